/*
 * Reports memory-metric errors as Atta events. reportErrorInfo wraps a name and an error text into
 * a QuantileErrorEvent and passes it to the shared reporter for asynchronous sending.
 */
package com.tencent.rmonitor.metrics.memory;

import com.tencent.rmonitor.sla.AttaEvent;
import com.tencent.rmonitor.sla.AttaEventReporter;

public class MemoryInfoAttaReporter {

    public static final String QUANTILE_ERROR_EVENT = "QuantileErrorEvent";

    public static final String VSS_PARSER_ERROR = "vss_parser_error";

    public static final String NAME_PARSER_ERROR = "name_parser_error";

    public static final String JSON_PARSER_ERROR = "json_parser_error";

    private static void reportEvent(String eventName, String... params) {
        AttaEvent event = new AttaEvent(eventName);
        // Params keep the caller's order, so for reportErrorInfo the name comes first and the
        // error text second.
        event.setParams(params);
        AttaEventReporter.Companion.getInstance().reportAsync(event, true);
    }

    public static void reportErrorInfo(String name, String err) {
        reportEvent(QUANTILE_ERROR_EVENT, name, err);
    }

}
