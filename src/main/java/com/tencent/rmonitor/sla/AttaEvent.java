package com.tencent.rmonitor.sla;

import java.util.Arrays;

/**
 * One event of the monitor's own health. A result of 1 is success.
 */
public class AttaEvent {

    private final String eventCode;
    private int eventResult = 1;
    private int errorCode = 0;
    private long eventCost = 0;
    private int debug = 0;
    private String[] params = new String[0];

    public AttaEvent(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getEventCode() {
        return eventCode;
    }

    public int getEventResult() {
        return eventResult;
    }

    public void setEventResult(int eventResult) {
        this.eventResult = eventResult;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public long getEventCost() {
        return eventCost;
    }

    public void setEventCost(long eventCost) {
        this.eventCost = eventCost;
    }

    /**
     * 1 when the event comes from a debug run.
     */
    public int getDebug() {
        return debug;
    }

    public void setDebug(int debug) {
        this.debug = debug;
    }

    public String[] getParams() {
        return params;
    }

    public void setParams(String... params) {
        this.params = params == null ? new String[0] : params;
    }

    @Override
    public String toString() {
        return "AttaEvent{" + eventCode + ", result=" + eventResult + ", errorCode=" + errorCode
                + ", cost=" + eventCost + ", params=" + Arrays.toString(params) + "}";
    }
}
