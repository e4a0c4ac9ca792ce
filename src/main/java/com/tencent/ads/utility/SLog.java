package com.tencent.ads.utility;

import android.util.Log;

/**
 * Log of the ad code; lines are written to the Android log only while the ad log is enabled (AdSetting).
 */
public final class SLog {
    private static final String TAG = "AdSDK";

    private SLog() {
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        if (AdSetting.isAdLogEnabled()) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (AdSetting.isAdLogEnabled()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (AdSetting.isAdLogEnabled()) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
