/*
 * Application entry point that starts the app kernel and forwards process-wide events. onCreate
 * records the start time, registers a foreground/background tracker that posts events on EventBus,
 * and creates AppCore. It then runs kernel startup between the two performance-tracker marks.
 * onLowMemory forwards through EventMgr. onStop records the exit path, may upload logs and
 * releases AV reporting. onTerminate shuts AppCore down.
 */
package com.tencent.edu;

import android.app.Application;

import com.tencent.edu.common.applife.AppStateTracker;
import com.tencent.edu.common.core.AppCore;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.misc.APPStartPerformanceTracker;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.EduEvent;
import com.tencent.edu.kernel.KernelSetup;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.audiovideo.report.AvReportManager;
import com.tencent.edu.module.homepage.newhome.HomeFragmentReport;
import com.tencent.edu.utils.EduLog;

import org.greenrobot.eventbus.EventBus;

public class EduApplication extends Application {
    private static final String TAG = "EduApplication";
    private AppCore appCore;
    private KernelSetup kernelSetup = null;

    /**
     * Wall-clock milliseconds taken right after super.onCreate; 0 until onCreate runs.
     */
    public long startTime;

    public AppCore getAppCore() {
        return appCore;
    }


    /**
     * Which process this is: the part of the process name after ':' ("service" for
     * "<package>:service"), or "" for the main process and when the name cannot be read.
     */
    public static String getProcessFlag() {
        String name = AndroidUtil.getProcessName();
        if (name == null) {
            return "";
        }
        int colon = name.indexOf(':');
        // indexOf finds the first colon, so "<package>:remote:sync" gives "remote:sync".
        return colon < 0 ? "" : name.substring(colon + 1);
    }

    public KernelSetup getKernelSetup() {
        return kernelSetup;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startTime = System.currentTimeMillis();
        EduLog.w(TAG, "EduApplication onCreate");
        registerAppStateTracker();
        appCore = new AppCore();

        // Started before kernel setup, so the ApplicationCoreInitFinished mark covers registering
        // the application proxy and StartupInitKernels.
        APPStartPerformanceTracker.start();

        // Registered before StartupInitKernels runs, so the proxy is already in place during
        // kernel startup.
        AppRunTime.getInstance().setApplicationProxy(this);
        kernelSetup = new KernelSetup();
        kernelSetup.StartupInitKernels(this);

        APPStartPerformanceTracker.track("ApplicationCoreInitFinished");
    }

    private void clearHomeReportSource() {
        HomeFragmentReport.currentReportPage = "";
    }

    private void registerAppStateTracker() {
        AppStateTracker.track(this, new AppStateTracker.AppStateChangeListener() {
            @Override
            public void appTurnIntoForeground() {
                EventBus.getDefault().post(new EduEvent("ev_app_foreground", null));
            }

            @Override
            public void appTurnIntoBackGround() {
                EventBus.getDefault().post(new EduEvent("ev_app_background", null));
            }
        });
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        EventMgr.getInstance().notify("ev_LowMemory", null);
    }

    public void onStop() {
        UserActionPathReport.pushPath("exitapp");

        if (KernelUtil.getIsNeedUploadLog()) {
            LogUtils.uploadLog();
        }

        AvReportManager.getInstance().release();

        clearHomeReportSource();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // appCore is set only in onCreate, so the guard covers a terminate without a completed
        // create.
        if (appCore != null) {
            appCore.onTerminate();
        }

        LogUtils.logTestStop();
    }
}
