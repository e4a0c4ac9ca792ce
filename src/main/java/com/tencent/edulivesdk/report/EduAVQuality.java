package com.tencent.edulivesdk.report;

/**
 * Quality statistics of a live room, as the A/V SDK reports them. Rates are in hundredths of a
 * percent (1205 is 12.05%). Each type carries the fields under their descriptive names and, for
 * the callers written against the SDK's short field names, under those letters too; the two sets
 * are separate fields, each filled by the code that uses it.
 */
public class EduAVQuality {

    /**
     * Receive and decode statistics of one remote video.
     * Letters: a lossRate, b jitter, c recvKbps, d decodeKbps, e fps, f width, g height, h videoType,
     * i packets, j delay, k avgQuality, l free.
     */
    public static class AVRecvVideoStat {
        public int recvKbps;
        public int decodeKbps;
        public int lossRate;
        public int jitter;
        public int fps;
        public int width;
        public int height;
        public int videoType;
        public int packets;
        public int delay;
        public int avgQuality;
        public int free;

        public int a;
        public int b;
        public int c;
        public int d;
        public int e;
        public int f;
        public int g;
        public int h;
        public int i;
        public int j;
        public int k;
        public int l;
    }

    /**
     * Up- and downlink statistics of the room.
     * Letters: a sendKbps, b sendPackets, c sendLossRate, d sendUpRate, e recvKbps, f recvPackets,
     * g recvLossRate, h recvDownRate, i cpuRate, j rtt.
     */
    public static class AVRoomStat {
        public int sendKbps;
        public int sendPackets;
        public int sendLossRate;
        public int sendUpRate;
        public int recvKbps;
        public int recvPackets;
        public int recvLossRate;
        public int recvDownRate;
        public int cpuRate;
        public int rtt;
        /** Overall loss rate. */
        public int lossRate;

        public int a;
        public int b;
        public int c;
        public int d;
        public int e;
        public int f;
        public int g;
        public int h;
        public int i;
        public int j;
    }

    /**
     * One encoded stream (big or small).
     * Letters: a width, b height, c type, d fps, e kbps.
     */
    public static class StreamStat {
        public int type;
        public int width;
        public int height;
        public int kbps;
        public int fps;

        public int a;
        public int b;
        public int c;
        public int d;
        public int e;
    }

    /**
     * Capture and encode statistics of the local video.
     * Letters: a captureFps, b fecIFrame, c fecSpFrame, e bigStream, f smallStream, g stnsbN,
     * h stnsbSb, i avgAudioQuality (formatted before g), j stnsbLoss, k avgVideoQuality,
     * l avgMediaQuality, m stnsbSt.
     */
    public static class AVSendVideoStat {
        public int captureFps;
        public int fecIFrame;
        public int fecSpFrame;
        public StreamStat bigStream = new StreamStat();
        public StreamStat smallStream = new StreamStat();
        public int avgAudioQuality;
        public int avgVideoQuality;
        public int avgMediaQuality;
        public int stnsbSt;
        public int stnsbN;
        public int stnsbSb;
        public int stnsbLoss;

        public int a;
        public int b;
        public int c;
        public StreamStat e = new StreamStat();
        public StreamStat f = new StreamStat();
        public int g;
        public int h;
        public int i;
        public int j;
        public int k;
        public int l;
        public int m;
    }

    /**
     * Capture size. Letters: a width, b height.
     */
    public static class CapSize {
        public int width;
        public int height;

        public int a;
        public int b;
    }
}
