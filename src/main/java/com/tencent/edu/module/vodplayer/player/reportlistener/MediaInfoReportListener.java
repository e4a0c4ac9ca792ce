/*
 * Passes playback quality metrics to PlayerMonitor: seek cost, buffering versus play time, and
 * single buffering durations. The first two are tagged with the media info of a weakly held engine
 * and are dropped when get() yields null. Single buffering durations are reported without media
 * info, so they are sent whether or not the engine remains.
 */
package com.tencent.edu.module.vodplayer.player.reportlistener;

import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.eduvodsdk.player.datasource.SingleVodDataSource;
import com.tencent.edu.eduvodsdk.report.IDataReportListener;
import com.tencent.edu.media.IMediaEngine;
import com.tencent.edu.module.report.PlayerMonitor;

public class MediaInfoReportListener implements IDataReportListener {

    private WeakReference<IMediaEngine> engineRef;

    public MediaInfoReportListener(IMediaEngine engine) {
        engineRef = new WeakReference<IMediaEngine>(engine);
    }


    @Override
    public void onSeekCostTime(SingleVodDataSource singleVodDataSource, long costTime) {
        // No engine means no media info to attach, so the seek measurement is discarded.
        IMediaEngine engine = engineRef.get();
        if (engine == null) {
            return;
        }
        PlayerMonitor.seekCostTime(engine.getMediaInfo(), costTime);
    }

    @Override
    public void onBufferingRate(SingleVodDataSource singleVodDataSource, long bufferingTime, long playTime) {
        IMediaEngine engine = engineRef.get();
        if (engine == null) {
            return;
        }
        // Buffering time and play time go through in the same order they arrive; the rate is
        // derived inside PlayerMonitor.
        PlayerMonitor.playBuffingRate(engine.getMediaInfo(), bufferingTime, playTime);
    }

    @Override
    public void onSingleBuffering(SingleVodDataSource singleVodDataSource, long bufferingTime) {
        // No engine lookup here, so this metric is reported even after the engine is gone.
        PlayerMonitor.singleBufferingTime(bufferingTime);
    }
}
