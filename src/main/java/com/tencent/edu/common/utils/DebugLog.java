/*
 * Forwards tag and message pairs to android.util.Log at the debug, error, info and warn levels. It
 * logs only while EduFramework.isDeveloperDebugging() returns true; otherwise each call does
 * nothing.
 */
package com.tencent.edu.common.utils;

import android.util.Log;

import com.tencent.edu.framework.EduFramework;

public class DebugLog {

    public static void d(String tag, String message) {
        if (EduFramework.isDeveloperDebugging()) {
            Log.d(tag, message);
        }
    }

    public static void e(String tag, String message) {
        if (EduFramework.isDeveloperDebugging()) {
            Log.e(tag, message);
        }
    }

    public static void i(String tag, String message) {
        if (EduFramework.isDeveloperDebugging()) {
            Log.i(tag, message);
        }
    }

    public static void w(String tag, String message) {
        if (EduFramework.isDeveloperDebugging()) {
            Log.w(tag, message);
        }
    }
}
