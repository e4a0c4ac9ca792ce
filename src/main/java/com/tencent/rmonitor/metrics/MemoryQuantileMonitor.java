/*
 * Starts a one-time memory quantile report: the first start call posts a task to the reporter
 * machine that asks the quantile reporter to send its event, and later start calls do nothing.
 */
package com.tencent.rmonitor.metrics;

import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin;
import com.tencent.rmonitor.base.reporter.ReporterMachine;
import com.tencent.rmonitor.metrics.memory.MemQuantileReporter;

public class MemoryQuantileMonitor extends QAPMMonitorPlugin {
    /**
     * Static, so it is shared by every instance; stop never clears it, so the report is posted at
     * most once per process.
     */
    private static boolean reportStarted = false;

    @Override
    public void start() {
        if (!reportStarted) {
            reportStarted = true;
            ReporterMachine.INSTANCE.post(new Runnable() {
                @Override
                public void run() {
                    MemQuantileReporter.getInstance().reportQuantileEvent();
                }
            });
        }
    }

    @Override
    public void stop() {
    }
}
