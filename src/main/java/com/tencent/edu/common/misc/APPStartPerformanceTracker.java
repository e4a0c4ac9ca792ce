package com.tencent.edu.common.misc;

import android.os.SystemClock;

import com.tencent.edu.common.utils.LogUtils;

/**
 * Logs the time of named start-up points, measured from the last start() call and from the
 * previous point.
 */
public class APPStartPerformanceTracker {
    private static final String TAG = "APPStartPerformance";
    private static long startTime = 0;
    private static long lastTime = 0;

    public static synchronized void start() {
        startTime = SystemClock.elapsedRealtime();
        lastTime = startTime;
    }

    public static synchronized void track(String point) {
        long now = SystemClock.elapsedRealtime();
        if (startTime == 0) {
            startTime = now;
            lastTime = now;
        }
        LogUtils.i(TAG, point + " total:" + (now - startTime) + "ms step:" + (now - lastTime) + "ms");
        lastTime = now;
    }
}
