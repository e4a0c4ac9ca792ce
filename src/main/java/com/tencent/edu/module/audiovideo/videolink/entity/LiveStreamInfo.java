/*
 * Mutable public-field record describing one stream: its on/off flag, source type, play URL, a
 * used flag, the previous URL and a timestamp. It has no logic beyond a log-friendly toString.
 */
package com.tencent.edu.module.audiovideo.videolink.entity;

public class LiveStreamInfo {
    public boolean start;
    public int srcType;
    public String playUrl;

    public boolean hasUsed;
    public String lastPlayUrl;
    public long streamTimestamp;


    /**
     * Labels carry an m prefix the fields lack, so log searches must use mStart, mPlayUrl,
     * mLastPlayUrl and so on.
     */
    @Override public String toString() {
        return "LiveStreamInfo{" +
                "mStart=" + start +
                ", mSrcType=" + srcType +
                ", mPlayUrl='" + playUrl +
                "', mHasUsed=" + hasUsed +
                ", mLastPlayUrl='" + lastPlayUrl +
                "', mStreamTimestamp=" + streamTimestamp +
                '}';
    }
}
