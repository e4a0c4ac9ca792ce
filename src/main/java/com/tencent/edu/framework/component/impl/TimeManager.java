/*
 * Estimates server time by storing a server timestamp together with the elapsed-realtime clock and
 * advancing it by the time elapsed since; before any server time is set, the device wall clock is
 * returned.
 */
package com.tencent.edu.framework.component.impl;

import android.os.SystemClock;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;

public class TimeManager extends PersistentAppComponent {
    private long serverTime = 0;
    private long elapsedBase = 0;

    public static TimeManager getInstance() {
        return EduFramework.getAppComponent(TimeManager.class);
    }

    public long currentTimeMillis() {
        // A stored value of 0 counts as unset, so setServerTime(0) also falls back to the device
        // clock.
        if (serverTime == 0) {
            return System.currentTimeMillis();
        }
        // Example: setServerTime(1,000,000) at elapsed 5,000, read at elapsed 8,000, gives
        // 1,003,000; elapsed realtime is unaffected by changes to the device clock.
        return SystemClock.elapsedRealtime() - elapsedBase + serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
        this.elapsedBase = SystemClock.elapsedRealtime();
    }
}
