/*
 * Routes every log call to TDLog and mirrors it to EduDevelopHelper.TraceMessage with a numeric
 * level, returning 0 from the int methods. init sets up TDLog with a file path, verbose level and
 * console output. It then sets up TDDiag with the app id, key and the logger and device-info
 * adapters, sets the diagnostics user id when one is known, marks the class initialized and
 * subscribes to the foreground event. That event handler sets the user id again, so an account
 * that becomes available after init is still attached. The test and upload hooks do nothing.
 */
package com.tencent.edu.common.utils.log;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.protocol.EduDevelopHelper;
import com.tencent.tddiag.TDDiag;
import com.tencent.tddiag.TDDiagConfig;
import com.tencent.tddiag.logger.TDLog;
import com.tencent.tddiag.logger.TDLogConfig;

import java.io.File;

/**
 * TDOS 日志系统的包装
 */
public class TDosLogWrapper extends IBaseLog {

    private static final String TAG = "TDosLogWrapper";
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String APP_KEY = "YOUR_APP_KEY";
    /**
     * Computed once when the class loads, under FileUtils.getInternalLogPath(); LOG_PATH nests the
     * TDLog files further below it.
     */
    public static final String LOG_DIR = FileUtils.getInternalLogPath() + File.separator + "tdos";
    public static final String LOG_PATH =
            LOG_DIR + File.separator + "tdoslog/com.tencent.edu/TDosLog";

    /**
     * Static and volatile, so every instance and thread sees one flag; it is set only after both
     * SDKs are initialized and is never cleared.
     */
    private static volatile boolean sInitialized = false;

    /**
     * Trace levels used throughout: error 0, warn 1, info 2, debug 3.
     */
    @Override
    public int i(String tag, String log) {
        TDLog.i(tag, log);
        EduDevelopHelper.TraceMessage(2, tag, log);
        return 0;
    }

    @Override
    public int e(String tag, String log) {
        TDLog.e(tag, log);
        EduDevelopHelper.TraceMessage(0, tag, log);
        return 0;
    }

    @Override
    public int w(String tag, String log) {
        TDLog.w(tag, log);
        EduDevelopHelper.TraceMessage(1, tag, log);
        return 0;
    }

    @Override
    public int d(String tag, String log) {
        TDLog.d(tag, log);
        EduDevelopHelper.TraceMessage(3, tag, log);
        return 0;
    }

    @Override
    public int i(String tag, String msg, Throwable tr) {
        TDLog.i(tag, msg, tr);
        EduDevelopHelper.TraceMessage(2, tag, msg, tr);
        return 0;
    }

    @Override
    public int e(String tag, String msg, Throwable tr) {
        TDLog.e(tag, msg, tr);
        EduDevelopHelper.TraceMessage(0, tag, msg, tr);
        return 0;
    }

    @Override
    public int w(String tag, String msg, Throwable tr) {
        TDLog.w(tag, msg, tr);
        EduDevelopHelper.TraceMessage(1, tag, msg, tr);
        return 0;
    }

    @Override
    public int d(String tag, String msg, Throwable tr) {
        TDLog.d(tag, msg, tr);
        EduDevelopHelper.TraceMessage(3, tag, msg, tr);
        return 0;
    }

    /**
     * Verbose has no trace level of its own and reuses debug's 3.
     */
    @Override
    public void v(String tag, String log) {
        TDLog.v(tag, log);
        EduDevelopHelper.TraceMessage(3, tag, log);
    }

    @Override
    public void v(String tag, String msg, Throwable tr) {
        TDLog.v(tag, msg, tr);
        EduDevelopHelper.TraceMessage(3, tag, msg, tr);
    }

    @Override
    public void init() {

        TDLogConfig config =
                new TDLogConfig.Builder(AppRunTime.getInstance().getApplication())
                        .setLogPath(LOG_PATH)
                        .setLogLevel(Log.VERBOSE)
                        .setConsoleLog(true)
                        .build();

        // TDLog is set up before TDDiag, whose config names TDosLoggerAdapter as its logger.
        TDLog.initialize(AppRunTime.getInstance().getApplication(), config);


        TDDiagConfig diagConfig = new TDDiagConfig.Builder().setAppId(APP_ID)
                .setAppKey(APP_KEY)
                .setLoggerAdapter(new TDosLoggerAdapter())
                .setDeviceInfoAdapter(new TDosDeviceInfoAdapter())
                .build();

        TDDiag.initialize(AppRunTime.getInstance().getApplication(), diagConfig);
        String userId = KernelUtil.getLogAccountId();
        // No account id may exist yet at this point; the user id then stays unset until the
        // foreground listener finds one.
        if (!TextUtils.isEmpty(userId)) {
            LogUtils.d(TAG, "userId : %s", userId);
            TDDiag.setUserId(userId);
        }
        sInitialized = true;
        LogUtils.d(TAG, "init:");
        // Each init call adds this instance's observer for ev_InForeground.
        EventMgr.getInstance().addEventObserver("ev_InForeground", mForegroundListener);

    }

    @Override
    public boolean hasInit() {
        return sInitialized;
    }

    @Override
    public void logTestStart() {
        // do nothing
    }

    @Override
    public void logTestStop() {
        // do nothing
    }

    @Override
    public void uploadLog() {
        // do nothing
    }

    /**
     * Created with the instance, so it already exists when init registers it; event keys other
     * than ev_InForeground are ignored.
     */
    private EventObserver mForegroundListener = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object val) {
            if (!"ev_InForeground".equals(key)) {
                return;
            }
            LogUtils.i(TAG, "mForegroundListener onEvent");
            String userId = KernelUtil.getLogAccountId();
            if (!TextUtils.isEmpty(userId)) {
                LogUtils.d(TAG, "userId : %s", userId);
                TDDiag.setUserId(userId);
            }
        }
    };
}
