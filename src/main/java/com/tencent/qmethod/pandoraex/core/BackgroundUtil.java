/*
 * Keeps the uptime timestamp at which the app went to background, both in a volatile field and in
 * persistent storage, so getBackgroundDuration can report the time elapsed since then. Every read
 * and write of the timestamp goes through one lock, and each get re-reads the stored value.
 * Clearing resets the time to zero, after which the duration equals the whole uptime since boot.
 */
package com.tencent.qmethod.pandoraex.core;

import android.content.Context;
import android.os.SystemClock;

import com.tencent.qmethod.pandoraex.api.PandoraEx;
import com.tencent.qmethod.pandoraex.api.PandoraExStorage;

public class BackgroundUtil {

    private static final String TAG = "BackgroundUtil";
    // 记录后台时间
    private static volatile long backgroundTime = 0;
    private static final String KEY_BACKGROUND_TIME = "key_background_time";

    private static final Object lock = new Object();

    /**
     * 清理后台时间
     */
    public static void clearBackgroundTime() {
        synchronized (lock) {
            backgroundTime = 0;
            Context context = PandoraEx.getApplicationContext();
            if (null != context) {
                PandoraExStorage.remove(context, KEY_BACKGROUND_TIME);
            }
        }
    }

    public static long getBackgroundDuration() {
        long bgTime = getBackgroundTime();
        long res = 0;
        long now = SystemClock.uptimeMillis();
        // Guards against a recorded time ahead of now: bgTime 5000 with now 3000 gives 0 rather
        // than -2000, which can happen because uptime restarts at boot while the stored value
        // persists.
        if (now > bgTime) {
            res = now - bgTime;
        }
        return res;
    }

    public static long getBackgroundTime() {
        synchronized (lock) {
            Context context = PandoraEx.getApplicationContext();
            if (null != context && PandoraExStorage.contain(context, KEY_BACKGROUND_TIME)) {
                long bgTime = PandoraExStorage.getLong(context, KEY_BACKGROUND_TIME);
                // The time only moves forward: a larger stored value replaces the field, while a
                // stored older value never overrides a newer in-memory one.
                if (bgTime > backgroundTime) {
                    backgroundTime = bgTime;
                }
            }
            return backgroundTime;
        }
    }

    /**
     * 设置后台时间
     */
    public static void setBackgroundTime() {
        synchronized (lock) {
            backgroundTime = SystemClock.uptimeMillis();
            // Without a context the time stays only in memory and is lost when the process ends.
            if (null != PandoraEx.getApplicationContext()) {
                PandoraExStorage.save(PandoraEx.getApplicationContext(), KEY_BACKGROUND_TIME, backgroundTime);
            }
        }
    }

}
