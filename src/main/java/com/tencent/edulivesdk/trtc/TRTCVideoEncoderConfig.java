package com.tencent.edulivesdk.trtc;

/**
 * Public, mutable encoder settings with default values; bitrate 200 and 10 fps unless changed.
 * Field names follow the TRTC encoder parameters they are copied into.
 */
public class TRTCVideoEncoderConfig {
    public int videoResolution = 52;
    /** 0 landscape, 1 portrait. */
    public int videoResolutionMode = 0;
    public int videoFps = 10;
    public int videoBitrate = 200;//编码器目标码率
    public int rotation = 0;
}
