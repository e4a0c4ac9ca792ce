package com.tencent.upgrade.util;

import android.util.Log;

import com.tencent.upgrade.callback.Logger;

/**
 * Log of the upgrade SDK: through the app's logger when one is set, else to logcat.
 */
public class LogUtil {

    private static volatile Logger sLogger;

    public static void setLogger(Logger logger) {
        sLogger = logger;
    }

    public static void d(String tag, String msg) {
        Logger logger = sLogger;
        if (logger != null) {
            logger.d(tag, msg);
        } else {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        Logger logger = sLogger;
        if (logger != null) {
            logger.i(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        Logger logger = sLogger;
        if (logger != null) {
            logger.w(tag, msg);
        } else {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Logger logger = sLogger;
        if (logger != null) {
            logger.e(tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }
}
