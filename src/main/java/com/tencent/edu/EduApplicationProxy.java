/*
 * Acts as the Tinker ApplicationLike delegate carrying the app's startup and shutdown work.
 * onBaseContextAttached installs MultiDex before onCreate runs. onCreate then registers
 * foreground/background tracking, creates the AppCore, registers itself with AppRunTime and starts
 * the kernels through KernelSetup, with start-performance tracking around these steps. Low-memory
 * and terminate callbacks forward to the event manager and AppCore, and onStop does the exit-time
 * reporting. AppCore and KernelSetup are exposed through getters and stay null until onCreate has
 * run.
 */
package com.tencent.edu;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.multidex.MultiDex;

import com.tencent.edu.common.applife.AppStateTracker;
import com.tencent.edu.common.core.AppCore;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.misc.APPStartPerformanceTracker;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.EduEvent;
import com.tencent.edu.kernel.KernelSetup;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.audiovideo.report.AvReportManager;
import com.tencent.edu.module.homepage.newhome.HomeFragmentReport;
import com.tencent.edu.utils.EduLog;
import com.tencent.tinker.entry.DefaultApplicationLike;

import org.greenrobot.eventbus.EventBus;

public class EduApplicationProxy extends DefaultApplicationLike {
    private static final String TAG = "EduApplication";
    private AppCore appCore;
    private Application application;

    private KernelSetup kernelSetup = null; // 获取内核配置句柄
    public long startTime;

    public EduApplicationProxy(Application application, int tinkerFlags,
                               boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime,
                               long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag,
                applicationStartElapsedTime, applicationStartMillisTime,
                tinkerResultIntent);
    }

    @TargetApi(14)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callback) {
        getApplication().registerActivityLifecycleCallbacks(callback);
    }

    @TargetApi(14)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex must be installed here, before onCreate, so classes kept in secondary dex files
        // can load during startup.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        startTime = System.currentTimeMillis();
        EduLog.w(TAG, "EduApplication onCreate");

        // application must be assigned before registerAppStateListener, which returns without
        // tracking when it is still null.
        application = getApplication();

        registerAppStateListener();

        appCore = new AppCore();

        APPStartPerformanceTracker.start();

        // Registered before the kernels start, so the proxy is already reachable from AppRunTime
        // while StartupInitKernels runs.
        AppRunTime.getInstance().setApplicationProxy(this);

        kernelSetup = new KernelSetup();
        kernelSetup.StartupInitKernels(application.getApplicationContext());

        // Closes the span measured since APPStartPerformanceTracker.start above.
        APPStartPerformanceTracker.track("ApplicationCoreInitFinished");
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        EventMgr.getInstance().notify("ev_LowMemory", null);
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        // appCore is only assigned in onCreate, so this check covers termination without a
        // completed onCreate.
        if (appCore != null) {
            appCore.onTerminate();
        }
        LogUtils.logTestStop();
    }

    /**
     * Not an Android lifecycle override and must be called explicitly on exit; it records the exit
     * path, uploads logs only when the kernel flag asks for it, then releases AV reporting.
     */
    public void onStop() {
        // 保存用户操作路径
        UserActionPathReport.pushPath("exitapp");
        if (KernelUtil.getIsNeedUploadLog()) {
            LogUtils.uploadLog();
        }

        AvReportManager.getInstance().release();
        resetHomeFragmentReport();
    }

    private void resetHomeFragmentReport() {
        // 退出时清空首页上报参数
        HomeFragmentReport.sReportParam = "";
    }

    private void registerAppStateListener() {
        if (application == null) {
            return;
        }

        AppStateTracker.track(application, new AppStateListener());
    }

    /**
     * Static so it holds no reference to the proxy; it turns tracker callbacks into EduEvent posts
     * on the default EventBus.
     */
    private static class AppStateListener implements AppStateTracker.AppStateChangeListener {
        @Override
        public void appTurnIntoForeground() {
            EventBus.getDefault().post(new EduEvent("ev_app_foreground", null));
        }

        @Override
        public void appTurnIntoBackGround() {
            EventBus.getDefault().post(new EduEvent("ev_app_background", null));
        }
    }

    public AppCore getAppCore() {
        return appCore;
    }

    public KernelSetup getKernelSetup() {
        return kernelSetup;
    }
}
