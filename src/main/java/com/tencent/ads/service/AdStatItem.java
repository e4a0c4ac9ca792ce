package com.tencent.ads.service;

/**
 * Play statistics of one ad item of a response: its vid and order, how long it played, its duration and the play
 * quality reported for it.
 */
public class AdStatItem {
    private final String vid;
    private final long oid;
    private long playTime;
    private int duration;
    private AdQuality quality;

    public AdStatItem(String vid, long oid) {
        this.vid = vid;
        this.oid = oid;
    }

    public String getVid() {
        return vid;
    }

    public long getOid() {
        return oid;
    }

    public void recordPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void recordDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public void reportQuality(AdQuality quality) {
        this.quality = quality;
    }

    public AdQuality getQuality() {
        return quality;
    }
}
