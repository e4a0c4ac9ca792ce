package com.tencent.edulivesdk.trtc;

/**
 * Public, mutable encoder settings with default values; bitrate 200 and 10 fps unless changed.
 */
public class TRTCVideoEncoderConfig {
    public int resolution = 52;
    public int fps = 10;
    public int bitrate = 200;//编码器目标码率
    public int rotation = 0;
}
