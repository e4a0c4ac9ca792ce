// Stand-in for the AV SDK (not served): only the members the app calls; no media engine runs here.
package com.tencent.av.sdk;

import java.nio.ByteBuffer;

public class AVVideoCtrl {
    public static class VideoFrame {
        public byte[] data;
        public int dataLen;
        public int width;
        public int height;
        public int rotate;
        public int videoFormat;
        public int srcType;
        public long timeStamp;
        public String identifier;
    }

    public static class VideoFrameWithByteBuffer {
        public ByteBuffer data;
        public int dataLen;
        public int stride;
        public int width;
        public int height;
        public int rotate;
        public int videoFormat;
        public int srcType;
        public long timeStamp;
        public String identifier;
    }

    public static class CapSize {
        public int width;
        public int height;
    }

    public static class AVSendVideoStat {
    }

    public static class AVRecvVideoStat {
        public int dec_w;
        public int dec_h;
        public int dec_type;
        public float loss_r;
        public int jitter_r;
        public int br_r;
        public int br_dec;
        public int fps_10_r;
        public int pkt_r;
        public int delay;
        public int avg_video_quality;
        public int free_count;
    }

    public int fillScreenFrame(VideoFrameWithByteBuffer frame) {
        return AVError.AV_ERR_FAILED;
    }

    public void getStat(AVSendVideoStat stat, CapSize capSize) {
    }

    public void getRecvStat(String identifier, AVRecvVideoStat stat) {
    }
}
