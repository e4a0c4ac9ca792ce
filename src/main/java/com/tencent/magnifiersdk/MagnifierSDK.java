/*
 * Starts and stops the monitoring SDK. A lazily created singleton stores the application, product
 * id and version in static fields read by other classes. runSDK checks those values, then queues
 * the heavier startup on a new "SDKStarter" thread: it opens the database, starts the reporter,
 * and runs leak inspection and IO/DB monitoring as the bitmask selects. Drop-frame monitoring
 * starts on the calling thread. stopSDK shuts down whichever parts have been created so far.
 */
package com.tencent.magnifiersdk;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.magnifiersdk.dropframe.DropFrameMonitor;
import com.tencent.magnifiersdk.dropframe.Foreground;
import com.tencent.magnifiersdk.io.IOMonitor;
import com.tencent.magnifiersdk.memory.LeakInspector;
import com.tencent.magnifiersdk.persist.DBHandler;
import com.tencent.magnifiersdk.reporter.ReporterMachine;
import com.tencent.magnifiersdk.tools.ILogUtil;

import java.util.List;

public class MagnifierSDK {
    public static final ILogUtil ILOGUTIL = ILogUtil.getInstance(true);//是否开启打印debug日志的开关
    public static int productId = 0;
    public static String version = "";
    public static long uin = 0;
    public static Application sApp = null;
    public static DBHandler dbHandler;

    private static MagnifierSDK sdk = null;
    private static DropFrameMonitor mDropFrameMonitor;
    private LeakInspector.InspectorListener liListener = null;
    IOMonitor mIO;

    /**
     * A null or empty ver is replaced by the app's versionName; if that lookup throws, version
     * keeps its previous value, so runSDK later returns false while it is still empty.
     */
    private MagnifierSDK(Application app, int pid, String ver) {
        sApp = app;
        productId = pid;
        if(ver == null || ver.length() == 0){
            try {
                version = sApp.getPackageManager().getPackageInfo(sApp.getPackageName(),0).versionName;
            }catch (Exception e) {

            }
        }
        else{
            version = ver;
        }
    }

    /**
     * Does nothing on foreground or background changes; it is only added and removed alongside the
     * drop-frame monitor.
     */
    private static Foreground.Listener mListener = new Foreground.Listener() {


        @Override
        public void onBecomeForeground() {
        }

        @Override
        public void onBecomeBackground() {
        }
    };

    /**
     * 单例返回监控类
     */
    public static MagnifierSDK getInstance(Application app, int pid, String ver) {
        // The arguments matter only on the first call; later calls return the existing instance
        // and ignore app, pid and ver.
        if (sdk == null) {
            synchronized (MagnifierSDK.class) {
                if (sdk == null) {
                    sdk = new MagnifierSDK(app, pid, ver);
                }
            }
        }
        return sdk;
    }

    /**
     * 设置UIN
     */
    public static void setUin(long uuidValue){
        uin = uuidValue;
    }

    /**
     * 传入自定义的回调接口
     */
    public void setInspectorListener(LeakInspector.InspectorListener listener)
    {
        // Takes effect only if set before inspectMemoryLeak runs on the starter thread; otherwise
        // a default listener is used.
        liListener = listener;
    }

    /**
     * 运行SDK
     */
    public boolean runSDK()
    {
        // leak inspector, IO and DB monitoring
        return runSDK(7);
    }

    /**
     * 运行SDK
     * @param plugins 选择性启动插件
     */
    public boolean runSDK(int plugins) {
        // Nothing starts unless productId is positive, version is non-empty and the app is set.
        if(productId <= 0 || version == null || version.length() == 0 || sApp == null)
        {
            return false;
        }



        // Startup runs asynchronously, so a true result means the work was queued, not that
        // monitors are already running.
        final HandlerThread t = new HandlerThread("SDKStarter");
        t.start();
        Handler starter = new Handler(t.getLooper());
        starter.post(new RunSDKRunnable(this,plugins));

        // Decided by Config alone, independent of the plugins mask.
        if(Config.RUN_DROPFRAME){
            initDropFrameMonitor(); //掉帧检测插件
        }

        return true;
    }


    public void stopSDK(){
        // dbHandler is assigned only by the startup runnable, so it may still be null here.
        if(dbHandler != null){
            dbHandler.close();
        }
        // mIO is also assigned only by the startup runnable, so stopping before it runs leaves IO
        // monitoring untouched.
        if(mIO != null){
            mIO.stop();
        }
        if(mDropFrameMonitor != null){
            mDropFrameMonitor.stop();
            Foreground.getInstance(sApp).removeListener(mListener);
        }
    }
    /**
     * 检查内存泄露
     */
    public void inspectMemoryLeak(Application app) {
        // Each call starts a new thread whose looper serves the leak inspector's handler.
        HandlerThread t = new HandlerThread("LeakInspector");
        t.start();

        Handler h = new Handler(t.getLooper());
        if(liListener != null) {
            LeakInspector.initInspector(h, liListener);
        }
        else{
            //默认的空实现
            LeakInspector.initInspector(h, new LeakInspector.InspectorListener() {
                // The default listener reports every leak as handled, filters no object and
                // returns a null list from onPrepareDump.
                @Override
                public boolean onLeaked(LeakInspector.InspectUUID uuid) {
                    return true;
                }

                @Override
                public boolean filter(Object o) {
                    return false;
                }

                @Override
                public List<String> onPrepareDump(String dumpFilePath) {
                    return null;
                }

                @Override
                public void onFinishDump(boolean res, String originPrefix, String dumpFilePath) {

                }
            });
        }

        // Automatic dumping is switched on before activity inspection begins.
        LeakInspector.enableAutoDump(true);

        LeakInspector.startActivityInspect(app);
    }

    /**
     * 初始化帧率监控模块
     */
    public void initDropFrameMonitor() {
        mDropFrameMonitor =  DropFrameMonitor.getInstance();
        // When no monitor instance is available, neither the hook nor the foreground listener is
        // installed.
        if(mDropFrameMonitor != null){
            mDropFrameMonitor.startHook();
            Foreground.getInstance(sApp).addListener(mListener);
        }
    }

    /**
     * Runs the startup steps on the starter thread; func is the plugins bitmask given to runSDK.
     */
    static class RunSDKRunnable implements Runnable
    {
        final MagnifierSDK sdk;
        private int func = 0;

        public RunSDKRunnable(MagnifierSDK sdk, int func) {
            this.sdk = sdk;
            this.func = func;
        }
        @Override
        public void run() {
            //初始化一个数据库
            MagnifierSDK.dbHandler = DBHandler.getInstance(MagnifierSDK.sApp.getApplicationContext());
            // The database is opened before the reporter machine starts, and before any monitor
            // starts.
            MagnifierSDK.dbHandler.open();

            ReporterMachine.getInstance(1).startMachine();

            // Bits map to plugins: bit 0 leak inspector, bit 1 IO, bit 2 DB; for example func 5
            // (binary 101) enables leak and DB only, and higher bits are ignored.
            Config.RUN_LEAKINSPECTOR = (func & (1)) > 0;
            Config.RUN_IOSDK = (func & (1 << 1)) > 0;
            Config.RUN_DBSDK = (func & (1 << 2)) > 0;

            if(Config.RUN_LEAKINSPECTOR){
                sdk.inspectMemoryLeak(MagnifierSDK.sApp);
            }

            if(Config.RUN_IOSDK || Config.RUN_DBSDK) {
                // Mode 1 means IO only, 2 DB only and 3 both; func 6 (binary 110) therefore gives
                // mode 3.
                int monitorMode=0;

                if(Config.RUN_IOSDK && Config.RUN_DBSDK)
                {
                    monitorMode = 3;
                }
                else if(Config.RUN_DBSDK)
                {
                    monitorMode = 2;
                }
                else if(Config.RUN_IOSDK)
                {
                    monitorMode = 1;
                }

                // Stored on the SDK instance so stopSDK can stop it; the write happens on the
                // starter thread.
                sdk.mIO = new IOMonitor(MagnifierSDK.sApp,monitorMode,MagnifierSDK.version);
                sdk.mIO.start();
            }

        }
    }
}
