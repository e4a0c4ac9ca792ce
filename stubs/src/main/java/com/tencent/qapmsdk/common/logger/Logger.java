// Stand-in for the performance monitoring SDK (not served): only the members the app calls.
package com.tencent.qapmsdk.common.logger;

import android.util.Log;

public class Logger {
    public static final Logger INSTANCE = new Logger();

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public void exception(String tag, Throwable t) {
        Log.e(tag, "exception", t);
    }
}
