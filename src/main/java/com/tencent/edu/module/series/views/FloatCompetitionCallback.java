/*
 * Runs when the floating series player signals the end of playback. It closes duration tracking
 * with a final report and then reports study progress as watched to the end. It unregisters itself
 * from the float manager and releases the container's player.
 */
package com.tencent.edu.module.series.views;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.floatmedia.FloatSeriesVideoManager;
import com.tencent.edu.module.series.report.SeriesVideoReport;
import com.tencent.edu.module.series.report.VideoDurationReport;

class FloatCompetitionCallback implements FloatSeriesVideoManager.FloatPlayerCompetition {
    final VideoContainer container;
    final long videoDuration;

    FloatCompetitionCallback(VideoContainer container, long videoDuration) {
        this.container = container;
        this.videoDuration = videoDuration;
    }

    @Override
    public void competition() {
        LogUtils.d(VideoContainer.TAG, "float video onComplete duration: " + videoDuration);
        VideoDurationReport.stopRecord("competition", false);
        // Both position and total are the full duration in seconds, truncated; for example, 90500
        // ms gives 90.
        SeriesVideoReport.reportStudyProgress("floatVideoFinish", container.isFullScreenState,
                container.fileId,
                container.playEpId, container.playSeqId, container.playFileId,
                videoDuration / 1000, videoDuration / 1000);
        FloatSeriesVideoManager.getInstance().setFloatPlayerCompetition(null);
        // The player is released last, after stopRecord has made its final report.
        container.releasePlayer("float complete");
    }
}
