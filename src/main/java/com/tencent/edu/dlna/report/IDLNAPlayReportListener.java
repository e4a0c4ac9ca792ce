/*
 * Playback report callbacks for stop, pause, resume and dlnaPlayAfterPlay10s, each given the
 * playing SingleVodDataSource; only stop also passes screenFinish.
 */
package com.tencent.edu.dlna.report;

import com.tencent.edu.eduvodsdk.player.datasource.SingleVodDataSource;

public interface IDLNAPlayReportListener {
    void dlnaPlayStopped(SingleVodDataSource playInfo, boolean screenFinish);

    void dlnaPlayPaused(SingleVodDataSource playInfo);

    void dlnaPlayResumed(SingleVodDataSource playInfo);

    void dlnaPlayAfterPlay10s(SingleVodDataSource playInfo, long currentPos, long lastPos);
}
