// Stand-in for the crash/monitoring SDK's common library (not served): only the members the app calls.
package com.tencent.bugly.proguard;

import android.util.Log;

/** The SDK's logger. */
public class ap {
    private static final String TAG = "CrashReport";

    public static void c(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void b(Throwable t) {
        Log.w(TAG, t);
    }
}
