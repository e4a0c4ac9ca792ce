// Stand-in for the TRTC real-time A/V SDK (not served): only the members the app calls; no media engine or server here.
package com.tencent.trtc;

import java.util.ArrayList;

public class TRTCStatistics {
    public int appCpu;
    public int systemCpu;
    public int rtt;
    public int gatewayRtt;
    public int upLoss;
    public int downLoss;
    public long sendBytes;
    public long receiveBytes;
    public ArrayList<TRTCLocalStatistics> localArray = new ArrayList<TRTCLocalStatistics>();
    public ArrayList<TRTCRemoteStatistics> remoteArray = new ArrayList<TRTCRemoteStatistics>();

    public static class TRTCLocalStatistics {
        public int streamType;
        public int audioBitrate;
        public int videoBitrate;
    }

    public static class TRTCRemoteStatistics {
        public String userId;
        public int streamType;
        public int audioBitrate;
        public int videoBitrate;
        public int audioTotalBlockTime;
        public int videoTotalBlockTime;
        public int audioBlockRate;
        public int videoBlockRate;
    }
}
