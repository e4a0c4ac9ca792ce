package com.tencent.ads.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ads.utility.AdUtils;

import java.util.Calendar;

/**
 * The ads shown so far: when each order was last shown, how many ads were shown today and when the last one was.
 * A finished ad is recorded between prepareFinish and completeFinish, which writes the record to the preferences
 * of the context AdUtils holds (kept in memory only without one).
 */
public class AdPlayStats {
    private static final String PREFS = "ad_play_stats";
    private static final String KEY_DAY = "day";
    private static final String KEY_COUNT = "count";
    private static final String KEY_LAST = "last";
    private static final String KEY_OID = "oid_";

    private static AdPlayStats sInstance;

    private SharedPreferences.Editor pending;

    public static synchronized AdPlayStats getInstance() {
        if (sInstance == null) {
            sInstance = new AdPlayStats();
        }
        return sInstance;
    }

    private final java.util.Map<Long, Long> shown = new java.util.HashMap<Long, Long>();
    private int dayOfYear = -1;
    private int playedAmount;
    private long lastPlayTime;

    private AdPlayStats() {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            dayOfYear = prefs.getInt(KEY_DAY, -1);
            playedAmount = prefs.getInt(KEY_COUNT, 0);
            lastPlayTime = prefs.getLong(KEY_LAST, 0L);
        }
    }

    private static SharedPreferences prefs() {
        Context context = AdUtils.context;
        return context != null ? context.getSharedPreferences(PREFS, Context.MODE_PRIVATE) : null;
    }

    private static int today() {
        return Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }

    /** Ads shown today. */
    public synchronized int getPlayedAmount() {
        return dayOfYear == today() ? playedAmount : 0;
    }

    public synchronized long getLastPlayTime() {
        return lastPlayTime;
    }

    /** When the order was last shown (ms); 0 when never. */
    public synchronized long getLastShown(long oid) {
        Long time = shown.get(oid);
        if (time == null) {
            SharedPreferences prefs = prefs();
            time = prefs != null ? prefs.getLong(KEY_OID + oid, 0L) : 0L;
        }
        return time;
    }

    public synchronized void prepareFinish() {
        SharedPreferences prefs = prefs();
        pending = prefs != null ? prefs.edit() : null;
    }

    public synchronized void recordShown(long oid) {
        long now = System.currentTimeMillis();
        int day = today();
        if (day != dayOfYear) {
            dayOfYear = day;
            playedAmount = 0;
        }
        playedAmount++;
        lastPlayTime = now;
        shown.put(oid, now);
        if (pending != null) {
            pending.putInt(KEY_DAY, dayOfYear).putInt(KEY_COUNT, playedAmount).putLong(KEY_LAST, lastPlayTime)
                    .putLong(KEY_OID + oid, now);
        }
    }

    public synchronized void completeFinish() {
        if (pending != null) {
            pending.apply();
            pending = null;
        }
    }
}
