/*
 * Gathers audio/video quality statistics for one video room and hands them to EduAVQualityReport.
 * setAVRoom with a room registers four event listeners and posts periodicReportTask on the UI
 * thread after REPORT_INTERVAL_MS. collectStats reads the room-level, main-stream and sub-stream
 * stats from the room and adds each set that is non-null, and reportNow sends what has been
 * gathered. setAVRoom(null) ends the cycle: it reports, cancels the pending task, detaches the
 * listeners and drops the event manager.
 */
package com.tencent.edu.module.audiovideo.report;

import com.tencent.av.sdk.AVRoomMulti.AVRoomStat;
import com.tencent.av.sdk.AVVideoCtrl.AVRecvVideoStat;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.module.audiovideo.session.EduAVEvent;
import com.tencent.edu.module.audiovideo.session.EduAVEventMgr;
import com.tencent.edu.module.audiovideo.session.EduVideoRoom;

public class EduAVDataReport implements EduAVEventMgr.ListenerHost {
    private static final int REPORT_INTERVAL_MS = 2000;
    private EduAVEventMgr eventMgr;
    private EduVideoRoom room;
    private EduAVQualityReport qualityReport = new EduAVQualityReport();
    private EduAVSliceReport sliceReport = new EduAVSliceReport();

    /**
     * Held in a field so that removeCallbacks cancels the exact instance that was posted.
     */
    Runnable periodicReportTask = new EduAVReportTask(this);

    public EduAVDataReport(EduAVEventMgr aEventMgr) {
        eventMgr = aEventMgr;
    }

    private void registerListeners() {
        eventMgr.addListener(EduAVEvent.EvtType.MainVideoStateChanged, mainVideoListener);
        eventMgr.addListener(EduAVEvent.EvtType.SubVideoStateChanged, subVideoListener);
        eventMgr.addListener(EduAVEvent.EvtType.RequestView, requestViewListener);
        eventMgr.addListener(EduAVEvent.EvtType.FirstFrame, firstFrameListener);
    }

    private void reportRoomStat(AVRoomStat roomStat) {
        if (roomStat != null) {
            qualityReport.addRoomStat(
                    roomStat.kbps_send,
                    roomStat.kbps_recv,
                    roomStat.loss_rate_send,
                    roomStat.loss_rate_recv,
                    roomStat.loss_model_send,
                    roomStat.loss_model_recv,
                    roomStat.rtt);
        }
    }

    private void reportMainVideoStat(AVRecvVideoStat aStat) {
        if (aStat != null) {
            qualityReport.addMainBitrate(aStat.br_r, aStat.br_dec);
            qualityReport.addMainFps(aStat.fps_10_r);
            qualityReport.addMainJitter(aStat.jitter_r);
            qualityReport.addMainVideoQuality(aStat.avg_video_quality);
            // The main and sub streams feed the same loss-rate and free-count totals, while
            // bitrate, fps, jitter and quality are kept per stream.
            qualityReport.addLossRate((int) aStat.loss_r);
            qualityReport.addFreeCount(aStat.free_count, false);
        }
    }

    private void reportSubVideoStat(AVRecvVideoStat aStat) {
        if (aStat != null) {
            qualityReport.addSubBitrate(aStat.br_r, aStat.br_dec);
            qualityReport.addSubFps(aStat.fps_10_r);
            qualityReport.addSubJitter(aStat.jitter_r);
            qualityReport.addSubVideoQuality(aStat.avg_video_quality);
            qualityReport.addLossRate((int) aStat.loss_r);
            qualityReport.addFreeCount(aStat.free_count, false);
        }
    }

    final void reportNow() {
        qualityReport.doReport();
    }

    final void collectStats() {
        // With no room nothing is read, so a task that runs after the room is cleared adds no
        // stats.
        if (room != null) {
            AVRoomStat roomStat = room.getRoomStat();
            AVRecvVideoStat mainVideoStat = room.getMainRecvVideoStat();
            AVRecvVideoStat subVideoStat = room.getSubRecvVideoStat();

            reportRoomStat(roomStat);
            reportMainVideoStat(mainVideoStat);
            reportSubVideoStat(subVideoStat);
        }
    }

    public void setAVRoom(EduVideoRoom aRoom) {
        room = aRoom;
        if (room != null) {
            registerListeners();
            // Posts the task only once; any repeat is up to the task itself.
            ThreadMgr.getInstance().getUIThreadHandler().postDelayed(
                    periodicReportTask, REPORT_INTERVAL_MS);
        } else {
            // Reports before cancelling, so stats gathered since the last report are not lost.
            reportNow();
            ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(periodicReportTask);
            eventMgr.removeListener(this);
            // After this the object cannot take a new room, because registerListeners would use
            // the null eventMgr.
            eventMgr = null;
        }
    }

    /**
     * These initializers are declared last but run before the constructor body, so the listeners
     * exist before setAVRoom can register them.
     */
    private EduAVEventMgr.Listener mainVideoListener = new MainVideoStateListener(this, this);
    private EduAVEventMgr.Listener subVideoListener = new SubVideoStateListener(this, this);
    private EduAVEventMgr.Listener requestViewListener = new RequestViewListener(this, this);
    private EduAVEventMgr.Listener firstFrameListener = new FirstFrameListener(this, this);
}
