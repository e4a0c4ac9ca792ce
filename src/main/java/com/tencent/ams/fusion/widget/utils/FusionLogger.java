package com.tencent.ams.fusion.widget.utils;

import android.util.Log;

/**
 * Log of the fusion widgets, written to the Android log; messages without a tag go under the widgets' own tag.
 */
public final class FusionLogger {
    private static final String TAG = "FusionWidget";

    private FusionLogger() {
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(TAG + "_" + tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(TAG + "_" + tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(TAG + "_" + tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(TAG + "_" + tag, String.valueOf(msg), t);
    }
}
