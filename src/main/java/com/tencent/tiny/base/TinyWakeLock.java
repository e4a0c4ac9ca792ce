/*
 * Process-wide singleton that creates one partial wake lock on first use and acquires it with a
 * timeout, so the CPU stays awake for a bounded time. Each acquire call first makes sure the lock
 * exists, then holds it for the given milliseconds.
 */
package com.tencent.tiny.base;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

/**
 * WakeLock持有类
 */
public class TinyWakeLock {

    public static final String TAG = "TinyWakeLock";

    /**
     * Timeouts in milliseconds, 10000 and 1000, meant to be passed as the timeout argument of
     * acquire.
     */
    public static final long TINY_KEEP_LOCK_REQUEST_TIME = 10 * 1000L;
    public static final long TINY_KEEP_LOCK_PING_TIME = 1000L;

    private static TinyWakeLock instance = new TinyWakeLock();
    private volatile PowerManager.WakeLock mWakeLock;

    private TinyWakeLock() {

    }

    private synchronized void aquireRealLock(Context context) {
        try {
            // The lock is created once; a failure or a null context leaves the field null, so
            // acquire does nothing and a later call tries again.
            if (context != null && mWakeLock == null) {
                PowerManager powerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
                mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Tiny:TinyWakeLock");
            }
        } catch (Exception e) {
            Log.e(TAG, "instance exception", e);
            mWakeLock = null;
        }
    }

    public static TinyWakeLock getInstance() {
        return instance;
    }

    public void acquire(Context context, long timeout) {
        aquireRealLock(context);
        if (mWakeLock != null) {
            mWakeLock.acquire(timeout);
            Log.i(TAG, "wakeLock acquired" + timeout);
        }
    }
}
