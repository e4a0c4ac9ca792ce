/*
 * Holds one flat set of CPU, round-trip, loss and traffic figures that either engine's statistics
 * can fill. updateStat has one overload for TRTCStatistics and one for AVQualityStats, and each
 * overwrites all seven fields. Whichever overload ran last therefore decides every value, and
 * toString prints all seven on one line.
 */
package com.tencent.edulivesdk.adapt;

import com.tencent.av.sdk.AVQualityStats;
import com.tencent.trtc.TRTCStatistics;

public class AVQualityStatistics {
    private static final String TAG = "AVQualityStatistics";

    public int appCpu;
    public int systemCpu;
    public int rtt;
    public int upLoss;
    public int downLoss;
    public long sendBytes;
    public long receiveBytes;

    @Override
    public String toString() {
        return "AVQualityStatistics{" +
                "appCpu=" + appCpu +
                ", systemCpu=" + systemCpu +
                ", rtt=" + rtt +
                ", upLoss=" + upLoss +
                ", downLoss=" + downLoss +
                ", sendBytes=" + sendBytes +
                ", receiveBytes=" + receiveBytes +
                '}';
    }

    /**
     * Copies field for field. A null argument throws NullPointerException at the first read,
     * before any field changes, and the AVQualityStats overload below behaves the same way.
     */
    public void updateStat(TRTCStatistics trtcStatistics) {
        appCpu = trtcStatistics.appCpu;
        systemCpu = trtcStatistics.systemCpu;
        rtt = trtcStatistics.rtt;
        upLoss = trtcStatistics.upLoss;
        downLoss = trtcStatistics.downLoss;
        sendBytes = trtcStatistics.sendBytes;
        receiveBytes = trtcStatistics.receiveBytes;
    }

    public void updateStat(AVQualityStats qualityStats) {
        appCpu = qualityStats.wExeCpuRate;
        systemCpu = qualityStats.wSysCpuRate;
        rtt = qualityStats.dwRTT;
        upLoss = qualityStats.wLossRateSend;
        downLoss = qualityStats.wLossRateRecv;
        sendBytes = qualityStats.dwKbpsSend;
        receiveBytes = qualityStats.dwKbpsRecv;
    }
}
