/*
 * Collects live-room playback metrics as the player raises events and forwards them to several
 * report sinks. Stage items for open, TLS, enter room, first frame, stream arrival, downgrade and
 * errors are queued on one AvReportMergeRequest, while standalone events go out through Report and
 * EduLiveReport. Handlers share timing state: handleOpenLiveTime sets the baseline for
 * pretreatment and total cost, and handleRoomCreating sets requestInfo and the room-creation
 * baseline. The TLS and first-frame handlers act only until the first frame arrives. Class time
 * and portrait/fullscreen time are summed in milliseconds between start stamps and reported when
 * the room closes.
 */
package com.tencent.edu.module.audiovideo.report.live;

import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.audiovideo.report.AvReportMergeRequest;
import com.tencent.edu.module.audiovideo.report.EduAVActionReport;
import com.tencent.edu.module.audiovideo.report.EduLiveReport;
import com.tencent.edu.module.audiovideo.report.bean.AvReportParams;
import com.tencent.edu.module.audiovideo.report.bean.AvReportStageInterruptItem;
import com.tencent.edu.module.audiovideo.report.bean.AvReportStageNormalItem;
import com.tencent.edu.module.audiovideo.session.RequestInfo;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.EduLiveManager;
import com.tencent.edulivesdk.adapt.ILiveConfig;
import com.tencent.edulivesdk.event.EduLiveEvent;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.trtc.TRTCStatistics;

import java.util.HashMap;

/**
 * 直播播放统计，可提供直播间类的上报方法
 */

public class LiveRoomReport {

    private static final String                                                TAG            = "EduLive.LiveRoomReport";
    /**
     * Milliseconds summed by accumulateClassDuration; it is never reset here, so each
     * user-class-time report sends the running total.
     */
    private             long                                                   classDuration  = 0; // 班级播放时长
    private             boolean                                                fullscreen     = false;
    /**
     * Zero means no segment is open, so accumulateOrientationTime adds nothing.
     */
    private             long                                                   segmentStartTime =
            0; // 分段打点的起始时间，屏幕朝向改变前后打点
    private             long                                                   verticalPlayDuration   = 0;
    private             long                                                   fullscreenPlayDuration = 0;
    /**
     * Set by handleCreateFail on a non-zero retCode and cleared by handleRoomCreated; while it is
     * set, close-time and class-time reports are skipped.
     */
    private             boolean                                                roomError      = false;
    private             boolean                                                inRoom         = false;
    /**
     * Start of the running class-time stretch, or 0 when not timing; it is counted only while
     * inRoom and foreground are both true.
     */
    private             long                                                   classBeginTime;
    private             RequestInfo                                            requestInfo;
    /**
     * Cleared once by reportFirstFrame and never set again here; it gates the TLS stage items and
     * the quit-before-first-frame report.
     */
    private             boolean                                                waitingFirstFrame =
            true;
    private             boolean                                                foreground = true;
    private             TrtcStatisticsReport                                   trtcStatisticsReport =
            new TrtcStatisticsReport();
    private             LebStatisticsReport                                    lebStatisticsReport =
            new LebStatisticsReport();
    private             ILiveConfig                                            liveConfig;
    private             int                                                    appId;
    private             long                                                   tlsBeginTime;
    private             long                                                   openLiveTime;
    private             long                                                   roomCreatingTime      = 0L;
    private             AvReportMergeRequest                                   mergeRequest          = new AvReportMergeRequest();
    private             EduLiveReport                                          liveReport            = new EduLiveReport();
    /**
     * Request time per video stream, held until the first frame for that stream arrives and its
     * cost is reported.
     */
    private             HashMap<EduLiveEvent.VideoStream, Long>                streamRequestTimes    = new HashMap<>();
    /**
     * Once an enter-room success or failure has been queued, further start, success and failure
     * stage items are suppressed.
     */
    private             boolean                                                enterRoomReported;
    private             AvReportParams                                         avReportParams;

    /**
     * Adds the open stretch to classDuration and then clears the start, so a second call cannot
     * count the same time twice; e.g. a start at 5000 and a call at 65000 add 60000 ms.
     */
    private void accumulateClassDuration() {
        if (inRoom && foreground && classBeginTime != 0) {
            classDuration += (System.currentTimeMillis() - classBeginTime);
        }
        classBeginTime = 0;
    }

    /**
     * Credits the open segment to whatever fullscreen holds at call time, then clears the start.
     * Time is counted again only after handleForeground, handleRoomCreating or
     * handleScreenOrientationChange set a new start.
     */
    private void accumulateOrientationTime() {
        if (segmentStartTime != 0) {
            long duration = System.currentTimeMillis() - segmentStartTime;
            if (fullscreen) {
                fullscreenPlayDuration += duration;
            } else {
                verticalPlayDuration += duration;
            }
        }
        segmentStartTime = 0;
    }

    private void reportClose(String termId) {
        // Still waiting here means the user left a room with a stream before any frame arrived;
        // the cost is measured from room creation.
        if (waitingFirstFrame) {
            long costTime = System.currentTimeMillis() - roomCreatingTime;
            EduAVActionReport.reportElapse(requestInfo, "exit_before_recv_first_frame_when_have_stream", costTime);
            liveReport.reportQuitWithoutVideo(termId, costTime);
        }
        reportOrientationDurations();
        // payType 1 is reported as a free class, and any other value as paid.
        reportClassTypeTime(requestInfo.payType == 1);
        trtcStatisticsReport.reportClose();
        lebStatisticsReport.reportClose();
    }

    private void reportOrientationDurations() {
        // Closing the open segment first credits the time since its start to the current
        // orientation before both totals are sent.
        accumulateOrientationTime();
        EduAVActionReport.reportScreenOrientationElapse(requestInfo, "livelesson_vertical_playlong", verticalPlayDuration);
        EduAVActionReport.reportScreenOrientationElapse(requestInfo, "livelesson_fullscreen_playlong", fullscreenPlayDuration);
    }

    private void reportClassTypeTime(boolean free) {
        // payStatus -1 is reported as having no stream, and every other value as having one.
        String hasStream = requestInfo.payStatus == -1 ? "no" : "yes";
        String classType = free ? "free" : "pay";
        reportUserClassTime(new EduLiveReportParam.UserClassTime(hasStream, classType));
    }

    public void handleCloseRoom() {
        // After a failed room creation, all close reports are skipped.
        if (roomError) {
            return;
        }
        String termId = requestInfo.termId;
        // reportClose runs before inRoom is cleared because accumulateClassDuration counts the
        // final stretch only while inRoom is true.
        reportClose(termId);
        inRoom = false;
    }

    public void handleCreateFail(EduLiveEvent.RoomCreateError error) {
        // A retCode of 0 still reports the failure below but leaves close-time reporting enabled.
        if (error.retCode != 0) {
            roomError = true;
        }
        liveReport.reportEnterRoomFail(error, liveConfig);

        // The stage item is queued only for live types 1 and 2, and at most once per instance,
        // because the flag is shared with the success path.
        if (!enterRoomReported
                && (EduLiveManager.getInstance().getLiveType() == 2 || EduLiveManager.getInstance().getLiveType() == 1)) {
            // 进房失败
            AvReportStageNormalItem liveDetailsFailItem = new AvReportStageNormalItem(
                    "live_play", "EnterRoomFail", String.valueOf(roomCreatingTime),
                    0L, 2, 0);
            mergeRequest.addReport(liveDetailsFailItem);

            Report.reportCustomData("enter_room_fail", true, -1L, new HashMap<>(), false);
            enterRoomReported = true;
            EduLog.i(TAG, "handleCreateFail add liveDetailsFailItem %s", liveDetailsFailItem);
        }
    }

    /**
     * Reports the delay from the latest handleRequestStream call for this stream to its first
     * frame, then drops the entry so later frames for the same stream add nothing; e.g. a request
     * at 2000 and a frame at 2600 give a cost of 600.
     */
    public void handleCurrentRequestHasFrameFrame(EduLiveEvent.VideoStream videoStream) {
        // 画面到
        if (videoStream != null && streamRequestTimes.containsKey(videoStream)) {
            // A key mapped to null is ignored, which also keeps the unboxing on the next line from
            // failing.
            if (streamRequestTimes.get(videoStream) == null) {
                return;
            }
            long requestTs = streamRequestTimes.get(videoStream);
            long costTime = System.currentTimeMillis() - requestTs;
            AvReportStageNormalItem liveRequestStreamItem = new AvReportStageNormalItem(
                    "live_play", "StreamAddedCost", String.valueOf(requestTs),
                    costTime, 1, 0);
            mergeRequest.addReport(liveRequestStreamItem);
            streamRequestTimes.remove(videoStream);
            EduLog.i(TAG, "handleCurrentRequestHasFrameFrame add liveRequestStreamItem %s", liveRequestStreamItem);
        }
    }

    @Deprecated
    public void handleDowngrade(boolean downgrade) {
    }

    public void handleExitLive() {
        mergeRequest.release();
    }

    public void handleForeground(boolean foreground) {
        // Credits any open segment first; a new segment starts only in foreground.
        accumulateOrientationTime();
        this.foreground = foreground;
        segmentStartTime = foreground ? System.currentTimeMillis() : 0;
    }

    public void handleLebLiveOnVideoLoading() {
        lebStatisticsReport.handleLebLiveOnVideoLoading();
    }

    public void handleLebLiveOnVideoPlaying() {
        lebStatisticsReport.handleLebLiveOnVideoPlaying();
    }

    public void handleLebLiveStatisticsUpdate(
            V2TXLiveDef.V2TXLivePlayerStatistics v2TXLivePlayerStatistics) {
        lebStatisticsReport.handleLebLiveStatisticsUpdate(v2TXLivePlayerStatistics);
    }

    public void handleLiveDownGradeReason(EduLiveEvent.LiveDowngradeReasonEvent reasonEvent) {
        if (reasonEvent == null) {
            return;
        }

        // The reason string itself becomes the stage name, and extra fills the last field.
        AvReportStageNormalItem normalItem = new AvReportStageNormalItem(
                "live_play", reasonEvent.reason, String.valueOf(System.currentTimeMillis()),
                0L, 2, reasonEvent.extra);
        mergeRequest.addReport(normalItem);
        mergeRequest.immediatelyMergeReport();

        Report.CustomDataReportBuilder reporter = Report.customDataBulider()
                .addParam("type", reasonEvent.reason)
                .addParam("reason", reasonEvent.detail)
                .addParam("cache", reasonEvent.extra);
        // Only the exact reason DownGradeToRTCSuccess counts as success; any other reason is
        // submitted as a failure.
        if ("DownGradeToRTCSuccess".equals(reasonEvent.reason)) {
            reporter.submit("downgrade_to_trtc_success");
        } else {
            reporter.submit("downgrade_to_trtc_failed");
        }

    }

    public void handleLiveError(EduLiveEvent.LiveSDKError error) {
        // Each SDK error queues an interrupt item and sends a custom event, then forces the merge
        // once both are done.
        AvReportStageInterruptItem liveInterruptItem = new AvReportStageInterruptItem(
                "live_disconnect", error.errorCode, error.errorMsg);
        mergeRequest.addReport(liveInterruptItem);
        EduLog.i(TAG, "handleLiveError Fail add liveInterruptItem %s", liveInterruptItem);

        Report.customDataBulider()
                .addParam("live_type", String.valueOf(error.liveType))
                .addParam("code", String.valueOf(error.errorCode))
                .addParam("message", error.errorMsg)
                .submit("live_play_failed");
        mergeRequest.immediatelyMergeReport();
    }

    /**
     * 小班课、直播所有步骤前的阶段，都使用openLiveTime来进行标识
     */
    public void handleOpenLiveTime(AvReportParams avReportParams) {
        // Baseline for the Pretreat and TotalCost stage items.
        openLiveTime = System.currentTimeMillis();
        this.avReportParams = avReportParams;
        mergeRequest.setAvReportParams(avReportParams);
    }

    public void handleRequestStream(EduLiveEvent.VideoStream stream) {
        if (stream == null) {
            return;
        }

        // Only the latest request time for a stream is kept, so the arrival cost is measured from
        // the most recent request.
        streamRequestTimes.remove(stream);
        streamRequestTimes.put(stream, System.currentTimeMillis());
    }

    public void handleRoomCreated() {
        // A successful creation clears an earlier failure and starts the class-time clock.
        roomError = false;
        inRoom = true;
        classBeginTime = System.currentTimeMillis();

        liveReport.reportEnterRoomRequest(liveConfig);

        if (!enterRoomReported) {
            // Entry cost runs from the handleRoomCreating stamp; e.g. creating at 1000 and created
            // at 1800 give 800 ms. Unlike the start and failure items, this one is not limited to
            // live types 1 and 2.
            long costTime = System.currentTimeMillis() - roomCreatingTime;
            AvReportStageNormalItem liveDetailsSuccItem = new AvReportStageNormalItem(
                    "live_play", "EnterRoomSucc", String.valueOf(roomCreatingTime),
                    costTime, 1, 0);
            mergeRequest.addReport(liveDetailsSuccItem);

            HashMap<String, String> params = new HashMap<>();
            params.put("cost_time", String.valueOf(costTime));
            Report.reportCustomData("enter_room_success", true, -1L, params, false);
            enterRoomReported = true;
            EduLog.i(TAG, "handleRoomCreated add liveDetailsSuccItem %s", liveDetailsSuccItem);
        }
    }

    public void handleRoomCreating(ILiveConfig config) {
        // Must run before the close, first-frame and class-time reports, which read requestInfo,
        // and before handleRoomCreated, which measures from roomCreatingTime.
        liveConfig = config;
        requestInfo = new RequestInfo(liveConfig);
        // Opens the first orientation segment while the room is being created.
        segmentStartTime = System.currentTimeMillis();

        // appId, later sent with the first-frame report, comes from the cloud id or the floor id
        // depending on isTXCloud.
        appId = liveConfig.isTXCloud() ? liveConfig.getTXCloudAppId() : liveConfig.getFloorAppId();

        roomCreatingTime = System.currentTimeMillis();
        if (!enterRoomReported
                && (EduLiveManager.getInstance().getLiveType() == 2 || EduLiveManager.getInstance().getLiveType() == 1)) {
            AvReportStageNormalItem liveDetailsStartItem = new AvReportStageNormalItem(
                    "live_play",
                    "EnterRoomStart", String.valueOf(roomCreatingTime),
                    0L, 1, 0);

            mergeRequest.addReport(liveDetailsStartItem);
            EduLog.i(TAG, "handleRoomCreating add liveDetailsStartItem %s", liveDetailsStartItem);
        }
    }

    /**
     * The closed segment is credited to the old orientation before the flag is updated, and an
     * open segment is restarted for the new orientation.
     */
    public void handleScreenOrientationChange(boolean fullscreen) {
        // e.g. a portrait segment started at 1000 and a switch at 4000 add 3000 ms to vertical
        // time; a saved start of 0, as after going to background, leaves no segment open.
        long start = segmentStartTime;
        accumulateOrientationTime();
        this.fullscreen = fullscreen;
        if (start != 0) {
            segmentStartTime = System.currentTimeMillis();
        }
    }

    public void handleStuckReport(EduLiveEvent.StuckReportEvent stuckReportEvent) {
        if (stuckReportEvent == null) {
            return;
        }

        liveReport.reportStuck(stuckReportEvent, liveConfig);
    }

    public void handleTlsBeginTime(ILiveConfig liveConfig) {
        this.liveConfig = liveConfig;

        // The config and timestamp are updated on every call, but stage items are queued only
        // until the first frame.
        tlsBeginTime = System.currentTimeMillis();

        if (!waitingFirstFrame) {
            return;
        }

        // Pretreat cost is the gap from handleOpenLiveTime; e.g. opened at 10000 and TLS beginning
        // at 10250 give 250 ms.
        AvReportStageNormalItem pretreatCostItem = new AvReportStageNormalItem(
                "live_play",
                "Pretreat",
                String.valueOf(openLiveTime),
                tlsBeginTime - openLiveTime, 1, 0);

        mergeRequest.addReport(pretreatCostItem);
        EduLog.i(TAG, "handleTlsBeginTime add pretreatCostItem %s", pretreatCostItem);

        AvReportStageNormalItem liveDetailsStartItem = new AvReportStageNormalItem(
                "live_play",
                "LiveDetailsStart", String.valueOf(tlsBeginTime),
                0L, 1, 0);

        mergeRequest.addReport(liveDetailsStartItem);
        EduLog.i(TAG, "handleTlsBeginTime add liveDetailsStartItem %s", liveDetailsStartItem);
    }

    public void handleTlsResult(EduLiveEvent.TlsRequestResult result) {
        if (result == null) {
            return;
        }

        if (!waitingFirstFrame) {
            return;
        }

        // Requires avReportParams from handleOpenLiveTime and a liveConfig set by an earlier
        // handler.
        if (result.errorCode == 0) {
            long successReportTime = System.currentTimeMillis();

            // The room id is filled from the group room id only on success.
            avReportParams.roomId = String.valueOf(liveConfig.getGroupRoomID());
            mergeRequest.setAvReportParams(avReportParams);

            // Live type 3 is recorded as type 2 with an extra EnterLEB stage item; every other
            // type becomes 1, and a failed result becomes 0.
            if (EduLiveManager.getInstance().getLiveType() == 3) {
                avReportParams.liveType = 2;

                AvReportStageNormalItem liveEnterLebItem = new AvReportStageNormalItem(
                        "live_play",
                        "EnterLEB", String.valueOf(successReportTime),
                        0L, 1, 0);

                mergeRequest.addReport(liveEnterLebItem);

                EduLog.i(TAG, "handleTlsResult Success add liveEnterLebItem %s", liveEnterLebItem);
            } else {
                avReportParams.liveType = 1;
            }

            // Cost runs from the handleTlsBeginTime stamp to this result.
            long costTime = successReportTime - tlsBeginTime;
            liveReport.reportEnterRoomResult(liveConfig);
            AvReportStageNormalItem liveDetailsSuccessItem = new AvReportStageNormalItem(
                    "live_play",
                    "LiveDetailsSucc", String.valueOf(tlsBeginTime),
                    costTime, 1, 0);

            mergeRequest.addReport(liveDetailsSuccessItem);

            EduLog.i(TAG, "handleTlsResult Success add liveDetailsSuccessItem %s", liveDetailsSuccessItem);
        } else {
            avReportParams.liveType = 0;
            mergeRequest.setAvReportParams(avReportParams);

            AvReportStageNormalItem liveDetailsFailItem = new AvReportStageNormalItem(
                    "live_play",
                    "LiveDetailsError", String.valueOf(tlsBeginTime),
                    0L, 2, 0);

            mergeRequest.addReport(liveDetailsFailItem);
            EduLog.i(TAG, "handleTlsResult Fail add liveDetailsFailItem %s", liveDetailsFailItem);
        }
    }

    public void handleTrtcStatisticsUpdate(TRTCStatistics trtcStatistics) {
        trtcStatisticsReport.handleStatisticsUpdate(trtcStatistics);
    }

    public void reportFirstFrame() {
        // Only the first call reports; later frames return here.
        if (!waitingFirstFrame) {
            return;
        }

        // 进房到首帧时长
        long initCost = System.currentTimeMillis() - roomCreatingTime;
        EduAVActionReport.reportElapse(requestInfo, "enter_recv_first_frame_when_have_stream", initCost);
        // 上课到首帧时长
        long totalCost = System.currentTimeMillis() - openLiveTime;

        // Falls back to the id "0" when no room has been created yet.
        String streamId = requestInfo != null ? requestInfo.termId : "0";
        liveReport.reportFirstFrame(streamId, initCost, appId);

        // Clearing this also stops the TLS handlers and the quit-before-first-frame report from
        // acting afterwards.
        waitingFirstFrame = false;

        // e.g. open at 1000, room creation at 1500 and first frame at 3000 give initCost 1500 and
        // totalCost 2000.
        AvReportStageNormalItem liveInitCostItem = new AvReportStageNormalItem(
                "live_play", "InitCost", String.valueOf(roomCreatingTime),
                initCost, 1, 0);
        mergeRequest.addReport(liveInitCostItem);
        EduLog.i(TAG, "reportFirstFrame add liveInitCostItem %s", liveInitCostItem);

        AvReportStageNormalItem liveTotalCost = new AvReportStageNormalItem(
                "live_play", "TotalCost", String.valueOf(openLiveTime),
                totalCost, 1, 0);
        mergeRequest.addReport(liveTotalCost);

        HashMap<String, String> params = new HashMap<>();
        params.put("cost_time", String.valueOf(initCost));
        Report.reportCustomData("live_report_first_frame", true, -1L, params, false);
        EduLog.i(TAG, "reportFirstFrame add liveTotalCost %s", liveTotalCost);
    }

    public void reportUserClassTime(EduLiveReportParam.UserClassTime reportParam) {
        // Skipped after a failed room creation, which leaves classDuration untouched.
        if (roomError) {
            return;
        }

        // Folds in the open stretch first, so the reported value is the running total up to now.
        accumulateClassDuration();

        EduAVActionReport.reportUserClassTime(requestInfo, "user_class_time", reportParam.hasStream,
                reportParam.classType, classDuration);
    }

    public void setClassBeginTimestamp() {
        // Starts a stretch only while in the room and in foreground; otherwise it clears the
        // start, and no time is counted until a later call.
        if (inRoom && foreground) {
            classBeginTime = System.currentTimeMillis();
        } else {
            classBeginTime = 0;
        }
    }


}
