/*
 * Tracks timing for one live-room session and turns it into reports when the room closes or the
 * first frame arrives. start(config) must run first, because it builds the RequestInfo that every
 * report reads. handleCreate then marks the room entered and opens the class-time interval, and
 * close or reportUserClassTime adds it up. Two clocks run side by side: attended class time,
 * counted only while in the room and in the foreground, and play time split by the fullscreen
 * flag. EduAVDataReportMgr receives the room context, the events, and enter and leave markers 0
 * and 1.
 */
package com.tencent.edulivesdk.report;

import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IEduLive;
import com.tencent.edulivesdk.adapt.IEduLiveReport;
import com.tencent.edulivesdk.adapt.ILiveConfig;
import com.tencent.edulivesdk.event.EduLiveEvent;
import com.tencent.edulivesdk.event.IEduLiveEvent;
import com.tencent.edulivesdk.internal.InternalApplication;
import com.tencent.edulivesdk.session.RequestInfo;
import com.tencent.edulivesdk.util.EduLiveReportUtil;

/**
 * 直播间内上报
 */
public class LiveRoomReport {
    private static final String TAG = "EduLive.LiveRoomReport";

    private final IEduLive eduLive;
    private RequestInfo requestInfo;
    /**
     * Sum of the in-room, foreground milliseconds from closed intervals. Nothing here resets it,
     * so reportUserClassTime always sends the running total.
     */
    private long attendClassTime = 0;
    private final EduAVDataReportMgr dataReportMgr;
    /**
     * Start of the open class-time interval, or 0 when none is open; calcAttendClassTime skips 0,
     * so an interval already closed is not added again.
     */
    private long classBeginTimestamp; // 本次應該計時 開始的時間戳

    private boolean fullscreen = false;

    /**
     * Start of the open orientation interval, or 0 when none is open. start and handleForeground
     * set it, and calcScreenOrientationElapse clears it.
     */
    private long orientationStartTime = 0;
    private long verticalElapse = 0;
    private long fullscreenElapse = 0;

    private boolean createFailed = false;
    private int appId;
    private boolean isK12; // 是否是K12
    private long createStartTime = 0;
    private boolean inRoom = false;
    private boolean waitingFirstFrame = false;
    private ViewReportInfo viewReport = new ViewReportInfo();
    private boolean realForeground = true;

    /**
     * Arms first-frame timing only if the remote view is requested within 5000 ms of handleCreate.
     * For example, a room created at t=1000 and requested at t=4500 has a 3500 ms gap and is
     * armed, while a request at t=7000 has a 6000 ms gap and is disarmed.
     */
    public void startRequestRemoteView() {
        long curTime = System.currentTimeMillis();
        if (Math.abs(curTime - createStartTime) <= 5000) {
            waitingFirstFrame = true;
        } else {
            waitingFirstFrame = false;
        }
    }

    private boolean isRealForeground() {
        return realForeground;
    }


    private void reportOrientationElapse() {

        calcScreenOrientationElapse();

        EduAVActionReport.reportScreenOrientationElapse(requestInfo, EduAVReport.livelessonVerticalPlaylong, verticalElapse);
        EduAVActionReport.reportScreenOrientationElapse(requestInfo, EduAVReport.livelessonFullscreenPlaylong, fullscreenElapse);

    }


    public LiveRoomReport(IEduLive eduLive) {
        this.eduLive = eduLive;
        this.dataReportMgr = new EduAVDataReportMgr(this.eduLive);
    }

    /**
     * 不在房间内或应用不在前台时, 不计做上课时间
     */


    // 计算上课时间
    public void calcAttendClassTime() {

        // Adds the open interval only while in the room and in the foreground. The timestamp is
        // cleared either way, so a second call cannot count the same span twice, and
        // calcClassBeginTimestamp must run before counting resumes.
        if (inRoom && isRealForeground()) {
            if (classBeginTimestamp != 0) {
                attendClassTime += (System.currentTimeMillis() - classBeginTimestamp);
            }
        }
        classBeginTimestamp = 0;
    }

    // 切换到前台 计算此次时间
    public void calcClassBeginTimestamp() {
        if (inRoom && isRealForeground()) {
            classBeginTimestamp = System.currentTimeMillis();
        } else {
            classBeginTimestamp = 0;
        }
    }

    /**
     * Credits the open interval to whichever orientation fullscreen holds at this moment, so it
     * must be called before setOrientation changes the flag. Afterwards no interval is open until
     * handleForeground or start sets a new start time.
     */
    public void calcScreenOrientationElapse() {
        if (orientationStartTime != 0) {
            long elapse = System.currentTimeMillis() - orientationStartTime;
            if (fullscreen) {
                fullscreenElapse += elapse;
            } else {
                verticalElapse += elapse;
            }
        }
        orientationStartTime = 0;
    }

    public void close() {
        // report runs before inRoom is cleared because it ends in calcAttendClassTime, which adds
        // the last open interval only while inRoom is true. A failed create skips both steps.
        if (!createFailed) {
            report(requestInfo.strTermId);
            inRoom = false;
        }
        if (null != dataReportMgr) {
            // Leave marker 1 goes to the data manager even when creation failed, mirroring the
            // enter marker 0 sent by handleCreate.
            dataReportMgr.onEnterOrLeaveRoom(1);
        }
    }

    public void handleCreate(int streamSrcType, String srcStr) {
        createStartTime = System.currentTimeMillis();
        createFailed = false;
        inRoom = true;
        this.classBeginTimestamp = System.currentTimeMillis();
        dataReportMgr.setReportContext(new EduAVDataReportMgr.ReportContext(requestInfo, streamSrcType, srcStr));
        dataReportMgr.onEnterOrLeaveRoom(0);
    }

    public void handleCreateFail(EduLiveEvent.RoomCreateError error) {
        // Only a nonzero retCode marks failure. A failure suppresses the reports in close and
        // reportUserClassTime, and the next handleCreate clears it.
        if (error.retCode != 0) {
            createFailed = true;
        }
    }

    public void handleEvent(IEduLiveEvent.EvtType key, Object event) {
        dataReportMgr.onEvent(key,event);
    }

    public void handleForeground() {
        orientationStartTime = System.currentTimeMillis();
    }

    public void report(String roomId) {
        // If the flag is still set at exit, no first frame arrived. The time since creation then
        // goes to the event log, the data manager and the application reporter, when one is set.
        if (waitingFirstFrame) {
            long elapse = System.currentTimeMillis() - createStartTime;

            EduLiveReportUtil.reportElapse(
                    EduAVReport.exitBeforeRecvFirstFrameWhenHaveStream,
                    EduAVActionReport.getReportCustomData(requestInfo),
                    elapse);

            dataReportMgr.reportExitBeforeFirstFrame(elapse);

            IEduLiveReport reporter = InternalApplication.get().getReport();
            if (null != reporter) {
                reporter.reportQuitWithoutVideo(roomId, elapse);
            }
        }

        reportOrientationElapse();
        final boolean paidCourse = requestInfo.payType == 1;

        if (paidCourse) {
            reportPaymentClassTime(true);
        } else {
            reportPaymentClassTime(false);
        }
    }

    public long reportFirstFrame(int streamSrcType) {
        long duration = 0;
        // Only the first frame after arming is timed. Clearing the flag makes later calls return
        // 0, while viewReport is still tried on every call.
        if (waitingFirstFrame) {
            duration = System.currentTimeMillis() - createStartTime;
            EduAVActionReport.reportElapse(requestInfo, EduAVReport.enterRecvFirstFrameWhenHaveStream, duration);

            IEduLiveReport reporter = InternalApplication.get().getReport();
            if (null != reporter) {
                RequestInfo requestInfo = this.requestInfo;
                // Falls back to term "0" when start has not built requestInfo.
                String termId = requestInfo != null ? requestInfo.strTermId : "0";
                reporter.reportFirstFrame(termId, duration, appId);
            }
            EduLog.e(TAG, "FirstFrame Duration: " + duration + "ms");
            waitingFirstFrame = false;

        }
        viewReport.tryReportFirstFrame(dataReportMgr, streamSrcType);
        return duration;
    }


    // 上报用户观看时长
    public void reportUserClassTime(String applyType, String payType) {
        if (!createFailed) {
            calcAttendClassTime();
            EduAVActionReport.reportUserClassTime(requestInfo, EduAVReport.userClassTime,
                    applyType, payType, attendClassTime);
        }
    }

    public void reset() {
        viewReport.reset();
    }

    public void setIsRealForeground(boolean curForeground) {
        realForeground = curForeground;
    }

    public void setOrientation(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public void setSrc(int streamSrcType) {
        viewReport.set(streamSrcType);
    }

    public void start(ILiveConfig config) {
        requestInfo = new RequestInfo(config);
        orientationStartTime = System.currentTimeMillis();
        isK12 = config.isK12();
        // The app id is the cloud app id or the floor app id, chosen by config.isTXCloud(), and is
        // sent with the first-frame report.
        appId = (config.isTXCloud() ? config.getTXCloudAppId() : config.getFloorAppId());
    }

    private void reportPaymentClassTime(boolean freeCourse) {
        // A payStatus of -1 yields "no" for the apply value; any other value yields "yes".
        reportUserClassTime(requestInfo.payStatus == -1 ? "no" : "yes", freeCourse ? "free" : "pay");
    }
}
