package com.tencent.rmonitor.looper;

import com.tencent.rmonitor.common.logger.Logger;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Takes the lags found on the watched work threads.
 */
public class LooperReport {

    public static final LooperReport INSTANCE = new LooperReport();

    private static final String TAG = "RMonitor_looper_Report";

    private final AtomicInteger reportCount = new AtomicInteger();

    private LooperReport() {
    }

    public void gotoReport(MonitorInfo info) {
        reportCount.incrementAndGet();
        Logger.INSTANCE.w(TAG, "lag on " + info.threadName + ": " + info.toJSONObject());
    }

    public int getReportCount() {
        return reportCount.get();
    }
}
