// Stand-in for the TRTC real-time A/V SDK (not served): only the members the app calls; no media engine or server here.
package com.tencent.trtc;

public class TRTCStatistics {
    public static class TRTCLocalStatistics {
    }

    public static class TRTCRemoteStatistics {
    }
}
