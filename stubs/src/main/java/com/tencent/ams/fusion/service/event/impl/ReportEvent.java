// Stand-in for the ad SDK's report event (ad reporting, not rebuilt): the fields the app fills in.
package com.tencent.ams.fusion.service.event.impl;

public class ReportEvent {
    public int eventId;
    public boolean immediate = true;
    public int value;
    public final TimeInfo timeInfo = new TimeInfo();
    public final AdInfo adInfo = new AdInfo();

    public static class TimeInfo {
        public long elapsed;
        public int cost;
    }

    public static class AdInfo {
        public String orderId;
        public String adId;
    }
}
