package com.tencent.rmonitor.sla;

/**
 * Sends one event of the monitor's own health (start, config, report...) with its result, error
 * code and cost (ms).
 */
public interface IAttaReport {

    void reportAttaEvent(String eventCode, int eventResult, int errorCode, long eventCost);
}
