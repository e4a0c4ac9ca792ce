/*
 * Supplies the duration report with the playing video's data. Every getter except the duration
 * reads the container's current fields on each call, so the reports follow episode changes without
 * a new listener. The length is fixed when the listener is created.
 */
package com.tencent.edu.module.series.views;

import com.tencent.edu.module.series.report.VideoDurationReport;

class VideoContainerReportListener implements VideoDurationReport.IReportListener {
    final VideoContainer container;
    final long videoDuration;

    VideoContainerReportListener(VideoContainer container, long videoDuration) {
        this.container = container;
        this.videoDuration = videoDuration;
    }

    @Override
    public int getEpId() {
        return container.playEpId;
    }

    @Override
    public String getFileId() {
        return container.playFileId;
    }

    @Override
    public int getSeqId() {
        return container.playSeqId;
    }

    @Override
    public long getVideoDuration() {
        // Returns -1 once the container's player is gone. VideoDurationReport then skips its
        // length-mismatch check, which needs positive lengths.
        if (container.player == null) {
            return -1;
        }
        return videoDuration;
    }

    @Override
    public long getWatchPos() {
        if (container.player == null) {
            return -1;
        }
        return container.player.getPlayPos();
    }

    @Override
    public String getWorkId() {
        return container.fileId;
    }

    @Override
    public boolean isSingleVideo() {
        return container.isFullScreenState;
    }

    @Override
    public String getUrlModule() {
        // Both URL fields are null, so the duration reports go out without a page or module.
        return null;
    }

    @Override
    public String getUrlPage() {
        return null;
    }

}
