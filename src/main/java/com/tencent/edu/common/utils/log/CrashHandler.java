/*
 * Installs a process-wide uncaught-exception handler that logs the stack trace through LogUtils.
 * It then hands the crash to the default handler that was set before it, or, if there was none,
 * waits a second and kills its own process. The single instance comes from a lazily loaded holder
 * class.
 */
package com.tencent.edu.common.utils.log;

import android.content.Context;
import android.util.Log;

import com.tencent.edu.common.utils.LogUtils;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";

    private CrashHandler() {
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtils.e(TAG, "CrashHandler catch exception:" + Log.getStackTraceString(ex));
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                LogUtils.e(TAG, "error : " + e);
            }
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    public void init(final Context context) {
        // The previous handler must be read before this one is set; a second init call would store
        // this handler itself, making the delegation call back into itself.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private static class InstanceHolder {
        private static final CrashHandler INSTANCE = new CrashHandler();
    }

    public static CrashHandler getInstance() {
        return InstanceHolder.INSTANCE;
    }
}
