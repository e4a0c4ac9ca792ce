// Stand-in for the AV SDK (not served): only the members the app calls; no media engine runs here.
package com.tencent.av.sdk;

public class AVQualityStats {
    public int wLossRateSend;
    public int wLossRateRecv;
    public int wSysCpuRate;
    public int wExeCpuRate;
    public int dwKbpsSend;
    public int dwPktpsSend;
    public int dwKbpsRecv;
    public int dwPktpsRecv;
    public int dwRTT;

    public String toJsonString() {
        return "{\"wLossRateSend\":" + wLossRateSend + ",\"wLossRateRecv\":" + wLossRateRecv
                + ",\"wSysCpuRate\":" + wSysCpuRate + ",\"wExeCpuRate\":" + wExeCpuRate
                + ",\"dwKbpsSend\":" + dwKbpsSend + ",\"dwPktpsSend\":" + dwPktpsSend
                + ",\"dwKbpsRecv\":" + dwKbpsRecv + ",\"dwPktpsRecv\":" + dwPktpsRecv
                + ",\"dwRTT\":" + dwRTT + "}";
    }
}
