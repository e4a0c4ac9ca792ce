package com.tencent.rmonitor.base.plugin.monitor;

/**
 * A part of the monitor that can be started and stopped.
 */
public abstract class QAPMMonitorPlugin {

    public abstract void start();

    public abstract void stop();
}
