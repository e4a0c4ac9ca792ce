/*
 * Fills the proxy's time-cost report with the CDN id and play URL of one VideoInfo. Every timing,
 * error-code and sync value it returns is 0.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

import com.tencent.httpproxy.api.ITimecostReport;

public class TimecostReport implements ITimecostReport {

    private VideoInfo mVideoInfo;

    public TimecostReport(VideoInfo info) {
        mVideoInfo = info;
    }

    @Override
    public int getvinfo() {
        return 0;
    }

    @Override
    public int getM3U8() {
        return 0;
    }

    @Override
    public int getTS(int nTSIndex) {
        return 0;
    }

    @Override
    public int getConnectTime(int nTSIndex) {
        return 0;
    }

    @Override
    public int getDNSTime(int nTSIndex) {
        return 0;
    }

    @Override
    public int getkey() {
        return 0;
    }

    @Override
    public int getDataRecvTime(int nTSIndex) {
        return 0;
    }

    @Override
    public String getCDNID() {
        // The first CDN id is turned into text with String.valueOf. This getter and getPlayURL
        // both need a non-null VideoInfo from the constructor.
        return String.valueOf(mVideoInfo.getFirstCdnId());
    }

    @Override
    public String getPlayURL() {
        return mVideoInfo.getPlayUrl();
    }

    @Override
    public int getErrorCode(int nTSIndex) {
        return 0;
    }

    @Override
    public int syncTime() {
        return 0;
    }
}
