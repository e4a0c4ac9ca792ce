/*
 * Forwards DLNA cast playback events (pause, resume, stop, and the report after 10 seconds of
 * play) to DLNAPlayerMonitor, each tagged with the media info of the engine given at construction.
 * The engine is held through a WeakReference. Every handler checks get() and drops the event when
 * it yields null. The data source argument is not used.
 */
package com.tencent.edu.module.vodplayer.player.reportlistener;

import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.dlna.report.IDLNAPlayReportListener;
import com.tencent.edu.eduvodsdk.player.datasource.SingleVodDataSource;
import com.tencent.edu.media.IMediaEngine;
import com.tencent.edu.module.report.DLNAPlayerMonitor;

public class MediaInfoDLNAReportListener implements IDLNAPlayReportListener {

    /**
     * Set once in the constructor. Each handler reads it fresh, because the engine may no longer
     * be available when an event arrives.
     */
    private WeakReference<IMediaEngine> engineRef;

    public MediaInfoDLNAReportListener(IMediaEngine engine) {
        engineRef = new WeakReference<IMediaEngine>(engine);
    }

    @Override
    public void dlnaPlayPaused(SingleVodDataSource singleVodDataSource) {
        IMediaEngine engine = engineRef.get();
        if (engine == null) {
            return;
        }
        DLNAPlayerMonitor.dlnaPlayPause(engine.getMediaInfo());
    }

    @Override
    public void dlnaPlayResumed(SingleVodDataSource singleVodDataSource) {
        IMediaEngine engine = engineRef.get();
        if (engine == null) {
            return;
        }
        DLNAPlayerMonitor.dlnaPlayResumed(engine.getMediaInfo());
    }

    @Override
    public void dlnaPlayStopped(SingleVodDataSource singleVodDataSource, boolean autoStop) {
        IMediaEngine engine = engineRef.get();
        if (engine == null) {
            return;
        }
        // autoStop is passed through unchanged, so the monitor can tell an automatic stop from any
        // other stop.
        DLNAPlayerMonitor.dlnaPlayStopped(engine.getMediaInfo(), autoStop);
    }

    @Override
    public void dlnaPlayAfterPlay10s(SingleVodDataSource singleVodDataSource, long playTime, long buffingTime) {
        IMediaEngine engine = engineRef.get();
        if (engine == null) {
            return;
        }
        // The play and buffering times from the event are passed through as given.
        DLNAPlayerMonitor.dlnaPlayAfterPlay10s(engine.getMediaInfo(), playTime, buffingTime);
    }
}
