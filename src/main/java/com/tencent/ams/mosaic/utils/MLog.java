package com.tencent.ams.mosaic.utils;

import android.util.Log;

/**
 * Log of the mosaic script components and the script console, written to the Android log.
 */
public final class MLog {
    private static final String PREFIX = "Mosaic_";

    private MLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }
}
