package com.tencent.wns.service;

import android.content.Context;
import android.os.PowerManager;

import com.tencent.wns.debug.WnsLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out partial wake locks that keep the CPU up while a packet is handled. Each acquire
 * returns an id (0 when no lock could be taken) that release takes; a lock also ends by itself
 * after its timeout.
 */
public class WakeLockManager {

    private static final String TAG = "WakeLockManager";
    private static final WakeLockManager INSTANCE = new WakeLockManager();

    private final Map<Integer, PowerManager.WakeLock> locks = new HashMap<Integer, PowerManager.WakeLock>();
    private int nextId = 1;

    public static WakeLockManager getInstance() {
        return INSTANCE;
    }

    public synchronized int acquire(Context context, long timeoutMillis) {
        if (context == null) {
            return 0;
        }
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (pm == null) {
                return 0;
            }
            PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wns:" + TAG);
            lock.setReferenceCounted(false);
            lock.acquire(timeoutMillis > 0 ? timeoutMillis : 1000L);
            int id = nextId++;
            if (nextId <= 0) {
                nextId = 1;
            }
            locks.put(id, lock);
            return id;
        } catch (RuntimeException e) {
            // No WAKE_LOCK permission or no power service: run without a lock.
            WnsLog.w(TAG, "acquire failed", e);
            return 0;
        }
    }

    public synchronized void release(int id) {
        PowerManager.WakeLock lock = locks.remove(id);
        if (lock != null) {
            try {
                if (lock.isHeld()) {
                    lock.release();
                }
            } catch (RuntimeException e) {
                WnsLog.w(TAG, "release failed", e);
            }
        }
    }
}
