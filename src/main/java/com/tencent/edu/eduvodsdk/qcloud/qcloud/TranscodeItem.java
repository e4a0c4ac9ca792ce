/*
 * Mutable record for one transcoded rendition of a video: its definition, URL, size, width and
 * height, expiry, duration, audio and video codecs, bitrate and a speedHd flag. The fields are
 * package-private, so same-package code can fill them directly, and nothing checks the values.
 * Unset numbers read 0, strings read null, and speedHd reads false.
 */
package com.tencent.edu.eduvodsdk.qcloud.qcloud;

public class TranscodeItem {
    int definition;
    String url;
    /**
     * Only size is a long; every other numeric field here is an int.
     */
    long size;
    int height;
    int width;
    int expire;

    int duration;
    String videoCodec;
    String audioCodec;
    int bitrate;

    boolean speedHd;

    public String getAudioCodec() {
        return audioCodec;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getDefinition() {
        return definition;
    }

    public int getDuration() {
        return duration;
    }

    public int getExpire() {
        return expire;
    }

    public int getHeight() {
        return height;
    }

    public long getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoCodec() {
        return videoCodec;
    }

    public int getWidth() {
        return width;
    }

    public boolean isSpeedHd() {
        return speedHd;
    }

    public void setAudioCodec(String audioCodec) {
        this.audioCodec = audioCodec;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * This writes the same flag that isSpeedHd reads, even though the setter name carries an extra
     * "Is".
     */
    public void setIsSpeedHd(boolean speedHd) {
        this.speedHd = speedHd;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
