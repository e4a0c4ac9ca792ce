/*
 * Reads the memory_monitor settings from CSCMgr once, in the constructor, and holds them for other
 * code to read. The sampling decision is made once, from the configured probability. interval is
 * raised to at least 10 seconds and threshold to at least 20, while maxReportNum is kept as read.
 */
package com.tencent.edu.module.report;

import com.tencent.edu.common.misc.Probability;
import com.tencent.edu.kernel.csc.CSCMgr;

class MemoryMonitorConfig {
    private static final int MIN_INTERVAL = 10;
    private static final int MIN_THRESHOLD = 20;
    private static final int MILLIS_PER_SECOND = 1000;

    /**
     * 上报阈值
     */
    int threshold;
    /**
     * 一段时间上报的最大次数
     */
    int maxReportNum;
    /**
     * 一段时间，单位秒
     */
    private int interval;
    private boolean sampled;

    MemoryMonitorConfig() {
        loadConfig();
    }

    private void loadConfig() {
        threshold = CSCMgr.getInstance().queryInt("memory_monitor", "threshold");
        int probability = CSCMgr.getInstance().queryInt("memory_monitor", "probability");
        maxReportNum = CSCMgr.getInstance().queryInt("memory_monitor", "max_report_num");
        interval = CSCMgr.getInstance().queryInt("memory_monitor", "interval");

        // The sampling decision uses the raw probability value, which is never clamped.
        sampled = Probability.isInProbabilityByApp(probability);

        // For example, a configured interval of 3 becomes 10, so getIntervalMillis returns 10000.
        // A threshold of 15 likewise becomes 20.
        if (interval < MIN_INTERVAL) {
            interval = MIN_INTERVAL;
        }
        if (threshold < MIN_THRESHOLD) {
            threshold = MIN_THRESHOLD;
        }
    }

    long getIntervalMillis() {
        return interval * MILLIS_PER_SECOND;
    }

    boolean isSampled() {
        return sampled;
    }
}
