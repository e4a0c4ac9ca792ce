// Stand-in for the player statistics SDK (not served): only the members the app calls.
package com.tencent.odk.player.client.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "odk";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }
}
