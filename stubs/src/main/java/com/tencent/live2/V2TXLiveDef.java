// Stand-in for the live streaming SDK's player (not served): only the members the app calls; nothing plays here.
package com.tencent.live2;

public class V2TXLiveDef {
    public enum V2TXLiveFillMode {
    }

    public static class V2TXLivePlayerStatistics {
    }

    public enum V2TXLiveRotation {
    }

    public static class V2TXLiveVideoFrame {
    }
}
