/*
 * Drives quality reporting for one room session. Entering a room creates an EduAVQualityReport
 * from the stored ReportContext, and sub-video events start or stop a periodic collection loop on
 * the UI thread handler. Every 2000 ms the loop asks AvQualityParse for fresh room, main-video and
 * sub-video stats, adds them to the report, feeds the room stat to the slow-network detector and
 * schedules itself again. Stopping collection cancels the loop and makes the report send what it
 * has gathered. Leaving the room stamps the leave time and stops collection.
 */
package com.tencent.edulivesdk.report;

import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IEduLive;
import com.tencent.edulivesdk.base.LiveSdkThreadMgr;
import com.tencent.edulivesdk.event.EduLiveEvent;
import com.tencent.edulivesdk.event.IEduLiveEvent;
import com.tencent.edulivesdk.session.RequestInfo;

public class EduAVDataReportMgr
{
    /**
     * Bundles the request, a timestamp and a source label; it is handed to each new quality report
     * on room entry.
     */
    static class ReportContext
    {
        RequestInfo requestInfo;
        long timestamp;
        String source;

        ReportContext(RequestInfo _requestInfo, long _timestamp, String _source){
            requestInfo = _requestInfo;
            timestamp = _timestamp;
            source = _source;
        }

    }
    /**
     * Replaced on every room entry; null until the first entry, and each report call checks for
     * that.
     */
    private EduAVQualityReport qualityReport;
    /**
     * Created on the first collection and reused afterwards, so its maps and room stat persist
     * across ticks.
     */
    private AvQualityParse qualityParser;

    /**
     * Source type of the running collection; reset to 0 when collection stops.
     */
    private int videoSrcType = 0;
    /**
     * Prevents a second start from posting a duplicate loop and makes a second stop a no-op.
     */
    private boolean collecting = false;

    private ReportContext reportContext;

    private SlowNetWorkDetector slowNetDetector;

    private static final int INTERVAL_MS = 2000;

    /**
     * Zero until a first frame or cancel-view event sets it; render-frame events are ignored while
     * it is zero.
     */
    private long firstFrameTime = 0;
    private final IEduLive eduLive;
    public EduAVDataReportMgr(IEduLive eduLive){
        this.eduLive = eduLive;
    }

    private Runnable collectTask = new Runnable() {
        @Override
        public void run() {
            collectQualityStats();
            // Reposts itself after each collection, so ticks are spaced 2000 ms plus the time
            // collection takes, until stopCollect or room exit removes it.
            LiveSdkThreadMgr.getInstance().getUIThreadHandler().postDelayed(collectTask,INTERVAL_MS);
        }
    };

    // 0为进入房间，1为离开房间
    void onEnterOrLeaveRoom(int action) {
        // A single timestamp, taken before branching, serves as either the enter or the leave
        // time.
        long timts = System.currentTimeMillis();
        if(action == 0){
            // Uses whatever context was set last through setReportContext, so that must be called
            // before entry.
            qualityReport = new EduAVQualityReport(reportContext);
            qualityReport.setEnterRoomTimestamp(timts);
        } else if(action == 1) {
            if(qualityReport != null){
                qualityReport.setLeaveRoomTimestamp(timts);

                // Stops collection after stamping the leave time, so the report it sends includes
                // that time.
                stopCollect();
            }
            // Cancels the loop even when no report exists.
            LiveSdkThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(collectTask);
        }
    }

    void reportVideoLoadingDuration(long duration) {
        if(qualityReport != null) {
            qualityReport.addVideoLoadingDurationInfo(duration);
        }
    }

    void onEvent(IEduLiveEvent.EvtType evt, Object data){
        switch (evt) {
            case SubVideoStateChanged:
                EduLiveEvent.SubVideoStateChanged event = (EduLiveEvent.SubVideoStateChanged) data;
                // Stopping first means every state change sends the current report. When the sub video
                // started, a new record then starts with the new source type.
                stopCollect();
                if (event.mStart) {
                    startCollect(event.mNewVideoSrc);
                }
                break;
            case CancelView:
                // Both this event and FirstFrame restart the frame clock, enabling render-interval
                // tracking.
                firstFrameTime = System.currentTimeMillis();
                break;
            case FirstFrame:
                firstFrameTime = System.currentTimeMillis();
                break;
            case RendVideoFrame:
                // Render frames are skipped until a first frame or cancel-view event has set the
                // clock.
                if(firstFrameTime == 0){
                    break;
                }
                if(data instanceof EduLiveEvent.RendVideoFrame){
                    EduLiveEvent.RendVideoFrame frame = (EduLiveEvent.RendVideoFrame)data;
                    qualityReport.addVideoRendFrameInterval(frame.streamType);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Marks collection as active, starts a new record in the current report, resets the
     * slow-network detector and schedules the first tick one interval later.
     */
    private void startCollect(int videoSrcType) {
        if(collecting){
            return;
        }
        EduLog.i("EduAVReport","startCollect. videoSrcType=%d.",videoSrcType);
        collecting = true;
        this.videoSrcType = videoSrcType;

        if(qualityReport != null) {
            qualityReport.startRecord(videoSrcType);
        }

        if(slowNetDetector == null){
            slowNetDetector = new SlowNetWorkDetector();
        }
        // Reset on every start so that slow-network detection does not carry state from an earlier
        // session.
        slowNetDetector.reset();

        LiveSdkThreadMgr.getInstance().getUIThreadHandler().postDelayed(collectTask,INTERVAL_MS);
    }

    /**
     * Cancels the loop before triggering doReport, so no tick runs against a report that has
     * already been sent.
     */
    private void stopCollect() {
        if(!collecting){
            return;
        }
        EduLog.i("EduAVReport","stopCollect. videoSrcType=%d.",videoSrcType);
        LiveSdkThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(collectTask);
        collecting = false;
        this.videoSrcType = 0;
        if(qualityReport != null) {
            qualityReport.doReport();
        }
    }

    void setReportContext(ReportContext ctx) {
        this.reportContext = ctx;
    }
    void reportExitBeforeFirstFrame(long interval) {
        if(qualityReport != null) {
            qualityReport.addExitBeforeRecvFirstFrameInterval(interval);
        }
    }

    private void collectQualityStats() {
        // Skips the tick when there is no live context or the room is not entered; the loop keeps
        // rescheduling regardless.
        if(eduLive == null
                || eduLive.getEduAVContext() == null
                || !eduLive.getEduAVContext().isRoomEntered()){
            return;
        }

        if(qualityParser == null){
            qualityParser = new AvQualityParse(eduLive);
        }

        // Must run before the getters below, because they read only what this call stored.
        qualityParser.parseQualityParas();


        EduAVQuality.AVRoomStat roomStat = qualityParser.getRoomStat();

        // Either stream stat may be null, outside a room or when a listed stream has no entry; the
        // report helpers skip null.
        EduAVQuality.AVRecvVideoStat mainStat = qualityParser.getMainRecvVideoStat();

        EduAVQuality.AVRecvVideoStat subStat = qualityParser.getSubRecvVideoStat();

        reportRoomStat(roomStat);

        reportMainVideoStat(mainStat);

        reportSubVideoStat(subStat);

        reportCombinedStats(roomStat,mainStat,subStat);

        detectSlowNetwork(roomStat,mainStat,subStat);
    }

    private void detectSlowNetwork(EduAVQuality.AVRoomStat roomStat,EduAVQuality.AVRecvVideoStat mainStat,EduAVQuality.AVRecvVideoStat subStat){
        if(slowNetDetector == null){
            slowNetDetector = new SlowNetWorkDetector();
        }
        // Passes the interval so the detector can weigh each sample by the time it covers.
        slowNetDetector.onRoomStatColected(roomStat,INTERVAL_MS);
    }

    private void reportCombinedStats(EduAVQuality.AVRoomStat roomStat,EduAVQuality.AVRecvVideoStat mainStat,EduAVQuality.AVRecvVideoStat subStat){
    }

    private void reportRoomStat(EduAVQuality.AVRoomStat roomStat) {
        if(roomStat == null || qualityReport == null){
            return;
        }

        // Argument order from the parse mapping: send kbps, receive kbps, send loss, receive loss,
        // then d and h, and RTT last.
        qualityReport.addRoomStat(roomStat.a, roomStat.e,
                roomStat.c, roomStat.g, roomStat.d, roomStat.h, roomStat.j);
    }

    private void reportMainVideoStat(EduAVQuality.AVRecvVideoStat mainStat) {
        if(mainStat == null || qualityReport == null){
            return;
        }

        // Main-stream receive bitrate c and decode bitrate d, followed by fps, jitter, quality,
        // loss and the l counter.
        qualityReport.addMainVideoRecvInfo(mainStat.c, mainStat.d);
        qualityReport.addVideoMainDecFps(mainStat.e);
        qualityReport.addRecvJitter(mainStat.b);
        qualityReport.addMainVideoQuality(mainStat.k);
        qualityReport.addVideoRecvLossRate(mainStat.a);
        qualityReport.addMainVideoSendBigView(mainStat.l, false);
    }

    private void reportSubVideoStat(EduAVQuality.AVRecvVideoStat subStat) {
        if(subStat == null || qualityReport == null){
            return;
        }

        // Mirrors the main-stream reporting but uses the sub-stream report methods for bitrate,
        // fps, jitter and quality.
        qualityReport.addSubVideoRecvInfo(subStat.c, subStat.d);
        qualityReport.addVideoSubDecFps(subStat.e);
        qualityReport.addSubRecvJitter(subStat.b);
        qualityReport.addSubVideoQuality(subStat.k);
        qualityReport.addVideoRecvLossRate(subStat.a);

        qualityReport.addMainVideoSendBigView(subStat.l, false);
    }
}
