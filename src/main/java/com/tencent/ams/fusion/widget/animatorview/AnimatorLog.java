package com.tencent.ams.fusion.widget.animatorview;

import android.util.Log;

/**
 * Log of the animator view, its animators and layers, written to the Android log.
 */
public final class AnimatorLog {
    private static final String PREFIX = "AnimatorView_";

    private AnimatorLog() {
    }

    public static void info(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(PREFIX + tag, String.valueOf(msg), t);
    }
}
