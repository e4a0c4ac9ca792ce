package com.tencent.rmonitor.looper;

import com.tencent.rmonitor.base.plugin.monitor.RMonitorPlugin;

/**
 * The work thread lag plugin: while it runs, the work threads named in its config are watched
 * ({@link WorkThreadMonitorWrapper}).
 */
public class WorkThreadMonitor extends RMonitorPlugin {

    private static volatile WorkThreadMonitor instance = null;

    private volatile boolean running = false;

    public WorkThreadMonitor() {
        instance = this;
    }

    /**
     * Null until the plugin is made.
     */
    public static WorkThreadMonitor getInstance() {
        return instance;
    }

    @Override
    public String getPluginName() {
        return "work_thread_lag";
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void start() {
        if (running) {
            return;
        }
        running = true;
        notifyStartResult(0, null);
    }

    @Override
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        notifyStopResult(0, null);
    }
}
