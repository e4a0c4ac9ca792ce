package com.tencent.edu.common.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Guards against repeated taps: a key (e.g. a view id) counts as clicked too fast when its last
 * accepted click is less than the interval ago.
 */
public class ClickTooFastProtectUtil {
    private static final Map<String, Long> LAST_CLICK = new HashMap<>();

    public static synchronized boolean isClickTooFast(String key, long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        Long last = LAST_CLICK.get(key);
        if (last != null && now - last < intervalMs) {
            return true;
        }
        LAST_CLICK.put(key, now);
        return false;
    }
}
