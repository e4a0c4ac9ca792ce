/*
 * Drives a periodic heartbeat. A system alarm clock, plus a handler-based SimpleClock when needed,
 * feeds ticks into notifyAlarmTime. That method throttles them, refreshes WnsGlobal's runtime
 * state and calls every registered WnsAlarmListener. Both tick sources share LAST_ALARM_TIME, so
 * when both fire within one interval only the first tick is passed on. start replaces any earlier
 * timers, setInteval retunes the clocks and the throttle, and stop cancels them.
 */
package com.tencent.wns.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.base.Global;
import com.tencent.base.os.clock.AlarmClock;
import com.tencent.base.os.clock.AlarmClockService;
import com.tencent.base.os.clock.Clock;
import com.tencent.base.os.clock.OnClockListener;
import com.tencent.base.os.clock.SimpleClock;
import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.debug.WnsTracer;

import java.util.ArrayList;
import java.util.List;

public class WnsAlarm {

    /**
     * Named alarm with a 180000 ms (3 minute) period. Its name prefix is also the intent action
     * that stop cancels.
     */
    public static final AlarmClock SYSTEM_ALARM = new AlarmClock("wns.heartbeat", 180000L, new OnClockListener() {
        @Override
        public boolean onClockArrived(Clock clock) {
            notifyAlarmTime("SYSTEM");
            return true;
        }
    });

    /**
     * Set only by start's fallback branch.
     */
    private static SimpleClock simpleClock;

    private static final OnClockListener FOREGROUND_ALARM_LISTENER = new OnClockListener() {
        @Override
        public boolean onClockArrived(Clock clock) {
            notifyAlarmTime("FOREGROUND");
            return true;
        }
    };

    /**
     * Starts at class-load time, so the first tick is accepted only once nearly a whole interval
     * has passed since then.
     */
    private static volatile long LAST_ALARM_TIME = System.currentTimeMillis();

    private static volatile long NEXT_INTERVAL = 180000L;

    private static List<WnsAlarmListener> SYSTEM_ALARM_LISTENERS = new ArrayList<WnsAlarmListener>();


    public static void addListener(WnsAlarmListener listener) {
        synchronized (SYSTEM_ALARM_LISTENERS) {
            SYSTEM_ALARM_LISTENERS.add(listener);
        }
    }

    public static long getInterval() {
        return NEXT_INTERVAL;
    }

    private static void notifyAlarmTime(String from) {
        WnsTracer.autoTrace(WnsTracer.VERBOSE, "WnsAlarm", "Alarm Notify From " + from, null);
        final boolean isTimeArrived;
        synchronized (WnsAlarm.class) {
            long nowMillis = System.currentTimeMillis();
            // Accepts a tick once more than the interval minus 30 s has passed. With the default
            // 180000 ms, a tick 140 s after the last accepted one is denied and one at 160 s is
            // accepted, so ticks arriving up to 30 s early still pass.
            isTimeArrived = (nowMillis - LAST_ALARM_TIME) > NEXT_INTERVAL - 30000;
            if (isTimeArrived) {
                LAST_ALARM_TIME = nowMillis;
            }
        }

        if (!isTimeArrived) {
            WnsTracer.autoTrace(WnsTracer.DEBUG, "WnsAlarm", "Alarm Denied From " + from, null);
            return;
        }

        WnsGlobal.checkRuntimeState();
        notifyListeners();
    }

    private static void notifyListeners() {
        Object[] listeners;
        synchronized (SYSTEM_ALARM_LISTENERS) {
            // Listeners are copied under the lock and called outside it. A listener may therefore
            // add or remove listeners during its callback without a
            // ConcurrentModificationException; such changes take effect from the next tick.
            listeners = SYSTEM_ALARM_LISTENERS.toArray();
        }
        for (Object listener : listeners) {
            ((WnsAlarmListener) listener).onAlarmArrived();
        }
    }

    public static void removeListener(WnsAlarmListener listener) {
        synchronized (SYSTEM_ALARM_LISTENERS) {
            SYSTEM_ALARM_LISTENERS.remove(listener);
        }
    }

    /** 修改定时器间隔  */
    public static void setInteval(long millis) {
        synchronized (WnsAlarm.class) {
            NEXT_INTERVAL = millis;
        }
        // Retunes the system alarm and, if one was created, the SimpleClock. The throttle uses the
        // new value from the next tick.
        SYSTEM_ALARM.setInterval(millis);
        if (simpleClock != null) {
            simpleClock.setInterval(millis);
        }
    }

    /** 开启定时器 */
    public static void start() {

        // Cancels earlier timers so that repeated start calls do not stack alarms.
        stop();

        boolean amarlRe = AlarmClockService.set(SYSTEM_ALARM);

        String hbUseHandlerManu = (String) ConfigManager.getInstance().getSetting().getObject("HeartbeatHandlerManu", "");

        // The setting is matched by substring: any value containing the lowercased manufacturer
        // name enables the SimpleClock. The system alarm stays set in that case, so both sources
        // run.
        if (amarlRe == false || (!TextUtils.isEmpty(hbUseHandlerManu) && hbUseHandlerManu.contains(Build.MANUFACTURER.toLowerCase()))) {
            WnsTracer.autoTrace(WnsTracer.VERBOSE, "WnsAlarm", "alarmManager failed use SimpleClock ," +
                    "manu=" + Build.MANUFACTURER + "" +
                    ",hbUseHandlerManu=" + hbUseHandlerManu +
                    ",amarlMgr re=" + amarlRe, null);
            // Uses a fixed 180000 ms delay and period rather than NEXT_INTERVAL.
            simpleClock = SimpleClock.set(180000L, 180000L, FOREGROUND_ALARM_LISTENER);
        }

        WnsTracer.autoTrace(WnsTracer.INFO, "WnsAlarm", "Heartbeat Alarm Enabled :)", null);
    }

    /** 停止定时器 */
    public static void stop() {
        try {
            ((AlarmManager) Global.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(Global.getContext(), 0, new Intent(SYSTEM_ALARM.getNamePrefix()), PendingIntent.FLAG_UPDATE_CURRENT));
            SYSTEM_ALARM.cancel();
            SimpleClock.cancel(simpleClock);
        } catch (SecurityException e) {
            // A SecurityException skips the remaining cancels in this block and is only printed.
            e.printStackTrace();
        }
    }

    public static interface WnsAlarmListener {
        public void onAlarmArrived();
    }
}
