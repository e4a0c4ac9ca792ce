package com.tencent.tddiag.util;

import android.util.Log;

import com.tencent.tddiag.protocol.LoggerAdapter;

/**
 * Log of the diagnose SDK: its lines go into the app's log through the LoggerAdapter once set,
 * and to logcat before that.
 */
public final class LogUtil {

    private static volatile LoggerAdapter sAdapter;

    private LogUtil() {
    }

    public static void setLoggerAdapter(LoggerAdapter adapter) {
        sAdapter = adapter;
    }

    public static void d(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        write(Log.WARN, tag, msg, null);
    }

    public static void e(String tag, String msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        write(Log.ERROR, tag, msg, throwable);
    }

    private static void write(int priority, String tag, String msg, Throwable throwable) {
        LoggerAdapter adapter = sAdapter;
        if (adapter != null) {
            adapter.printDiagnoseLog(tag, msg, throwable);
        } else if (throwable != null) {
            Log.println(priority, tag, msg + '\n' + Log.getStackTraceString(throwable));
        } else {
            Log.println(priority, tag, msg);
        }
    }
}
