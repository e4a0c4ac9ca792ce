package com.tencent.rmonitor.looper.listener;

import com.tencent.rmonitor.looper.MonitorInfo;

/**
 * Told of each lag found, with the stacks taken during it.
 */
public interface IMonitorCallback {

    void onAfterStack(MonitorInfo stackInfo);
}
