package com.tencent.p2pproxy;

/**
 * A download record of the P2P proxy, as its native side reports it (see the model record); its id is "vid.format".
 */
public class DownloadRecord extends com.tencent.httpproxy.model.DownloadRecord {

    public DownloadRecord(byte[] recordId, byte[] vid, byte[] format, int state, long totalFileSize, int errorCode,
            int duration, long currentFileSize, boolean isCharge, boolean isDrm, long playDuration, int downloadType) {
        super(recordId, vid, format, state, totalFileSize, errorCode, duration, currentFileSize, isCharge, isDrm,
                playDuration, downloadType);
    }

    /** The record id of a video in a format; null when either is missing. */
    public static String makeId(String vid, String format) {
        return com.tencent.nonp2pproxy.DownloadRecord.makeId(vid, format);
    }
}
