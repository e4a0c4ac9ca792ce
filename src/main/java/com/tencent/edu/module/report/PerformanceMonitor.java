/*
 * Reports home-page load time, app launch time and heap usage as custom data, each with a coarse
 * bucket in "range" beside the raw value. Memory reports can be delayed by 30 seconds on the sub
 * thread and cancelled before they run. homeLoadStartTime is a shared static: a caller sets it,
 * and reportHomeLoadTime reads and clears it.
 */
package com.tencent.edu.module.report;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.report.Report;

import java.util.HashMap;
import java.util.Map;

/**
 * APP性能指标统计
 */
public class PerformanceMonitor {

    /**
     * 首页加载开始时间
     */
    public static long homeLoadStartTime;


    /**
     * 内存上报类型
     */
    public static final int TYPE_APP_MEMORY = 0;

    public static final int TYPE_APP_LIVE_MEMORY = 1;

    /**
     * Held in static fields so removeDelayReport can cancel the exact Runnable that
     * delayReportMemory posted.
     */
    private static Runnable liveMemoryReporter = new Runnable() {
        @Override
        public void run() {
            reportMemorySize("app_live_memory");
        }
    };

    private static Runnable memoryReporter = new Runnable() {
        @Override
        public void run() {
            reportMemorySize("app_memory");
        }
    };

    private static long getFreeMemory() {
        return Runtime.getRuntime().freeMemory();
    }
    /**
     * Buckets milliseconds into one-second bands capped at 5. For example, 2500 ms gives 3,
     * anything over 4000 gives 5, and zero or negative times give 1.
     */
    private static int toTimeBucket(long time) {
        if (time <= 1000) {
            return 1;
        } else if (time <= 2000) {
            return 2;
        } else if (time <= 3000) {
            return 3;
        } else if (time <= 4000) {
            return 4;
        }
        return 5;
    }

    /**
     * Ten-megabyte bands by integer division, so 137 MB gives 13.
     */
    private static int toSizeBucket(long size) {
        return (int)(size / 10);
    }

    private static double getUsedMemoryMb() {
        // If reading the runtime throws, -1 bytes is converted instead, a tiny negative value that
        // becomes 0 when reportMemorySize casts it to long.
        long usedSize = -1;
        try {
            Runtime run = Runtime.getRuntime();
            usedSize = run.totalMemory() - run.freeMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return usedSize / 1024d / 1024d;
    }

    /**
     * 延时上报内存监控数据
     * @param type
     */
    public static void delayReportMemory(int type) {
        // Any type other than TYPE_APP_MEMORY schedules the live-memory report; removeDelayReport
        // follows the same rule.
        if (type == TYPE_APP_MEMORY) {
            ThreadMgr.postToSubThread(memoryReporter, 30 * 1000);
        } else {
            ThreadMgr.postToSubThread(liveMemoryReporter, 30 * 1000);
        }
    }

    public static void removeDelayReport(int type){
        if (type == TYPE_APP_MEMORY) {
            ThreadMgr.getInstance().getSubThreadHandler().removeCallbacks(memoryReporter);
        } else {
            ThreadMgr.getInstance().getSubThreadHandler().removeCallbacks(liveMemoryReporter);
        }
    }

    // APP_LAUNCH_TIME -> HOME_LOAD_TIME
    public static void reportHomeLoadTime() {
        // Zero means no start time was recorded, so nothing is sent. The time is cleared either
        // way, so each start yields at most one report.
        if (homeLoadStartTime != 0) {
            long time = System.currentTimeMillis() - homeLoadStartTime;
            int relativeTime = toTimeBucket(time);

            Map<String, String> params = new HashMap<String, String>();
            params.put("range", String.valueOf(relativeTime));
            params.put("time", String.valueOf(time));
            Report.reportCustomData("home_load_time", true, -1L, params, false);
        }
        homeLoadStartTime = 0;
    }

    // App launch to show
    public static void reportLaunchTime(long homeShowTime) {
        // The duration is measured from the application proxy's startTime, so homeShowTime has to
        // come from the same clock.
        long applicationTime = AppRunTime.getInstance().getApplicationProxy().startTime;
        long time = homeShowTime - applicationTime;
        int relativeTime = toTimeBucket(time);

        Map<String, String> params = new HashMap<String, String>();
        params.put("range", String.valueOf(relativeTime));
        params.put("time", String.valueOf(time));
        Report.reportCustomData("app_launch_time", true, -1L, params, false);
    }

    public static void reportMemorySize(String reportName) {
        // Used memory is truncated to whole megabytes before bucketing, so 137.9 MB reports
        // used_size 137 and range 13.
        long usedSize = (long) getUsedMemoryMb();
        int relativeUsed = toSizeBucket(usedSize);
        Map<String, String> params = new HashMap<String, String>();
        params.put("range", String.valueOf(relativeUsed));
        params.put("used_size", String.valueOf(usedSize));
        params.put("free_size", String.valueOf(getFreeMemory() / 1024 / 1024));
        Report.reportCustomData(reportName, true, -1L, params, false);
    }
}
