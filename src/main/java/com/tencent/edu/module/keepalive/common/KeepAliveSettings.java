/*
 * Reads keep-alive tuning values from the CSCMgr configuration under the "keepalive" module,
 * treating 0 as unset and substituting a fixed default: 20 wakes, minimum interval 30, hours 8 to
 * 24, a 30-minute push interval and a heartbeat of 1000*60*20. isKeepAliveSwitchOpen combines the
 * configured switch with the local preference switch in KeepAliveManager.
 */
package com.tencent.edu.module.keepalive.common;

import com.tencent.edu.kernel.csc.CSCMgr;

public class KeepAliveSettings {

    private static final String module = "keepalive";
    private static final String keepAliveWakeTimeKey = "day_max_times";
    private static final String keepAliveLatencyKey = "min_lateency";
    private static final String keepAliveSwitchKey = "switch";
    private static final String keepAliveMinWakeKey = "min_interval";
    private static final String keepAliveStartTimeKey = "alive_min_hour";
    private static final String keepAliveEndTimeKey = "alive_max_hour";
    private static final String keepAliveAlarmTimeKey = "time_heartbeat";

    public static int getTotalWakeTimes() {
        int result = CSCMgr.getInstance().queryInt(module, keepAliveWakeTimeKey);
        return result == 0 ? 20 : result;
    }

    public static boolean isKeepAliveSwitchOpen() {//如果在此开关后,有额外的时限范围管理,需要加在此处
        // Both must be true; the local preference defaults to true, so the configured value
        // decides unless the fast-restart guard or setPrefSwitch has turned it off.
        boolean result = CSCMgr.getInstance().queryBoolean(module, keepAliveSwitchKey);
        return result && KeepAliveManager.getKeepalivePrefSwitch();
    }

    public static int getMinWakeInterval() {
        int result = CSCMgr.getInstance().queryInt(module, keepAliveMinWakeKey);
        return result == 0 ? 30 : result;
    }

    public static int getStartWakeHour() {
        int result = CSCMgr.getInstance().queryInt(module, keepAliveStartTimeKey);
        return result == 0 ? 8 : result;
    }

    public static int getEndWakeHour() {
        int result = CSCMgr.getInstance().queryInt(module, keepAliveEndTimeKey);
        return result == 0 ? 24 : result;
    }

    public static long getNextPushTimeInterval() {
        long result = CSCMgr.getInstance().queryLong(module, keepAliveLatencyKey);
        // Default 1000*60*30 = 1,800,000 ms (30 minutes); an explicit 0 cannot be configured
        // because it reads as unset.
        return result == 0 ? 1000 * 60 * 30 : result;
    }

    public static int getHeartbeatTime() {
        int result = CSCMgr.getInstance().queryInt(module, keepAliveAlarmTimeKey);
        // Default 1000*60*20 = 1,200,000 when unset.
        return result == 0 ? 1000 * 60 * 20 : result;
    }
}
