package com.tencent.rmonitor.base.plugin.listener;

/**
 * A listener the app can hand to the monitor.
 */
public interface IBaseListener {
}
