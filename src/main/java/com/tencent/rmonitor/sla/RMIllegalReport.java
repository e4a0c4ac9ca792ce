package com.tencent.rmonitor.sla;

/**
 * Tells of records the monitor threw away because their data was not valid.
 */
public class RMIllegalReport {

    public static final String EVENT_CODE = "RMIllegalData";

    public static void report(String category, String pluginName, String errorCode, String clientIdentify,
            String data) {
        AttaEvent event = new AttaEvent(EVENT_CODE);
        event.setEventResult(0);
        try {
            event.setErrorCode(Integer.parseInt(errorCode));
        } catch (NumberFormatException e) {
            event.setErrorCode(-1);
        }
        event.setParams(category, pluginName, errorCode, clientIdentify, data);
        AttaEventReporter.Companion.getInstance().reportAsync(event, true);
    }
}
