// Stand-in for the ad SDK's report service (ad reporting, not rebuilt): events are accepted and sent nowhere.
package com.tencent.ams.fusion.service;

import com.tencent.ams.fusion.service.event.impl.ReportEvent;

public class ReportService {
    private static final ReportService INSTANCE = new ReportService();

    private final EventService eventService = new EventService();

    public static ReportService getInstance() {
        return INSTANCE;
    }

    public EventService getEventService() {
        return eventService;
    }

    /** Takes report events; this stand-in has no server and drops them. */
    public static class EventService {
        public void report(ReportEvent event) {
        }
    }
}
