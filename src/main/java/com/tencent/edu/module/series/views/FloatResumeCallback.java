/*
 * Runs when the user returns from the floating player to the full series page. It saves the
 * current seek position and speed ratio in VideoContainer statics, reports study progress and
 * opens the series detail page as a multi-video scene. It sends the click-back and close reports,
 * unregisters the float duration listener, releases the player, detaches the player view and
 * unregisters itself from the float manager.
 */
package com.tencent.edu.module.series.views;

import com.tencent.edu.module.floatmedia.FloatSeriesVideoManager;
import com.tencent.edu.module.floatmedia.bean.SeriesVideoBean;
import com.tencent.edu.module.series.catalog.entity.CatalogIdManager;
import com.tencent.edu.module.series.report.SeriesVideoReport;
import com.tencent.edu.module.series.report.VideoDurationReport;
import com.tencent.edu.module.series.utils.SeriesRouteHelper;
import com.tencent.edu.module.shortvideo.bean.VideoBean;

class FloatResumeCallback implements FloatSeriesVideoManager.FloatViewCallBack {
    final VideoContainer container;
    final VideoBean videoBean;
    final SeriesVideoBean seriesVideoBean;

    FloatResumeCallback(VideoContainer container, VideoBean videoBean, SeriesVideoBean seriesVideoBean) {
        this.container = container;
        this.videoBean = videoBean;
        this.seriesVideoBean = seriesVideoBean;
    }

    @Override
    public void resume() {
        // Read before releasePlayer, while the player still holds its position and speed.
        VideoContainer.savedSeekPos = container.player.getPlayPos();
        VideoContainer.savedSpeedRatio = container.player.getSpeedRatioType();
        container.reportStudyProgress("floatBack");
        // The sequence id goes into the playEpId argument, so it appears as seq_id only when
        // positive.
        SeriesRouteHelper.jumpToSeriesDetail(container.fileId, container.getPlaySeqId(),
                SeriesRouteHelper.SCENE_MULTI,
                "home", "feed", "");
        VideoBean videoBean = this.videoBean;
        // Both reports are skipped when the bean or its file id is null. They use the episode and
        // sequence ids from CatalogIdManager, not the container's.
        if (null != videoBean && null != videoBean.getFileId()) {
            SeriesVideoReport.reportVideoSmallPlayerClickToBack(container.getContext(),
                    videoBean.isSingle(),
                    videoBean.getFileId(), String.valueOf(CatalogIdManager.getCurEpId()), String.valueOf(CatalogIdManager.getCurSeqId()));
        }
        VideoDurationReport.release(VideoDurationReport.TAG_FLOAT);
        container.releasePlayer("float resume");
        seriesVideoBean.setPlayerView(null);
        VideoBean videoBean1 = this.videoBean;
        if (null != videoBean1 && null != videoBean1.getFileId()) {
            SeriesVideoReport.reportSth(container.getContext(),
                    videoBean1.isSingle(),
                    videoBean1.getFileId(), String.valueOf(CatalogIdManager.getCurEpId()), String.valueOf(CatalogIdManager.getCurSeqId()),
                    "close", "svideo");
        }
        FloatSeriesVideoManager.getInstance().setFloatViewCallBack(null);
    }
}
