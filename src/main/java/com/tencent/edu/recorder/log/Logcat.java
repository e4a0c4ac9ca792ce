package com.tencent.edu.recorder.log;

import android.util.Log;

/**
 * Log of the audio recorder, under one tag.
 */
public class Logcat {
    private static final String TAG = "QTAudioRecorder";
    public static boolean enabled = true;

    public static void d(String msg) {
        if (enabled) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (enabled) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        if (enabled) {
            Log.w(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
