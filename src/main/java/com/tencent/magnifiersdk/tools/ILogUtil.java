package com.tencent.magnifiersdk.tools;

import android.util.Log;

/**
 * Log of the SDK; debug lines only when it was made with debug on.
 */
public class ILogUtil {

    private static final String TAG_PREFIX = "Magnifier_";

    private static volatile ILogUtil instance;

    private final boolean debug;

    private ILogUtil(boolean debug) {
        this.debug = debug;
    }

    public static ILogUtil getInstance(boolean debug) {
        if (instance == null) {
            synchronized (ILogUtil.class) {
                if (instance == null) {
                    instance = new ILogUtil(debug);
                }
            }
        }
        return instance;
    }

    public static String getTAG(Class<?> clazz) {
        return TAG_PREFIX + clazz.getSimpleName();
    }

    public void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public void exception(String tag, Throwable throwable) {
        Log.e(tag, "", throwable);
    }
}
