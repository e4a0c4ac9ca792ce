/*
 * Plugin entry for frame-rate monitoring. start checks the Android version and a running flag,
 * then pushes the configured threshold into the shared MetricMonitor and starts it; stop reverses
 * this. Both report their result to the plugin framework.
 */
package com.tencent.rmonitor.metrics.looper;

import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.rmonitor.base.plugin.monitor.PluginController;
import com.tencent.rmonitor.base.plugin.monitor.RMonitorPlugin;
import com.tencent.rmonitor.common.logger.Logger;

/**
 * 帧率监控入口
 */
public class LooperMetricMonitor extends RMonitorPlugin {
    private static final String TAG = "RMonitor_looper_Metric";

    private boolean running = false;

    private long loadThreshold() {
        // Read on every start, so a changed configuration takes effect at the next start.
        return PluginController.INSTANCE.getThreshold(155, 200);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void start() {
        // Below JellyBean the plugin reports start result 2 and leaves running false, so a later
        // start call checks the version again.
        if (!AndroidVersion.isOverJellyBean()) {
            String message = getPluginName() + " start fail for android sdk version is low than JellyBean.";
            Logger.INSTANCE.i(TAG, message);
            notifyStartResult(2, message);
            return;
        }

        if (running) {
            Logger.INSTANCE.i(TAG, getPluginName() + " has started before.");
            return;
        }

        Logger.INSTANCE.i(TAG, getPluginName() + " start");

        running = true;

        // The threshold is set before start so that the monitor begins with the current value.
        MetricMonitor.getInstance().setThreshold(loadThreshold());
        MetricMonitor.getInstance().start();

        notifyStartResult(0, null);
    }

    @Override
    public void stop() {
        if (!running) {
            Logger.INSTANCE.i(TAG, getPluginName() + " not start yet.");
            return;
        }

        Logger.INSTANCE.i(TAG, getPluginName() + " stop");

        running = false;

        MetricMonitor.getInstance().stop();

        notifyStopResult(0, null);
    }

    @Override
    public String getPluginName() {
        return "looper_metric";
    }
}
