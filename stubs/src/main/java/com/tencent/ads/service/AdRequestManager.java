// Stand-in for the video ad SDK's request queue (ad delivery, not rebuilt): requests are accepted and never sent.
package com.tencent.ads.service;

public class AdRequestManager {
    private static final AdRequestManager INSTANCE = new AdRequestManager();

    public static AdRequestManager getInstance() {
        return INSTANCE;
    }

    /** Would start the queue's sender; there is none. */
    public void start() {
    }

    public void send(MonitorRequest request) {
    }

    public void addRequest(AdRequest2 request) {
    }
}
