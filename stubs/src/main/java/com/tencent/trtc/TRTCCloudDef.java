// Stand-in for the TRTC real-time A/V SDK (not served): only the members the app calls; no media engine or server here.
package com.tencent.trtc;

public class TRTCCloudDef {
    public static class TRTCAudioFrame {
    }

    public static class TRTCParams {
    }

    public static class TRTCQuality {
    }

    public static class TRTCRenderParams {
    }

    public static class TRTCScreenShareParams {
    }

    public static class TRTCSwitchRoomConfig {
    }

    public static class TRTCTexture {
    }

    public static class TRTCVideoEncParam {
    }

    public static class TRTCVideoFrame {
    }

    public static class TRTCVolumeInfo {
    }
}
