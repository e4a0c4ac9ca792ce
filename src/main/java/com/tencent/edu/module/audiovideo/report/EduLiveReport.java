/*
 * Reports live-classroom telemetry: each public method turns an ILiveConfig and/or an SDK event
 * into a RealTimeReport.abnormalReport call with module "ClassRoom". The enter-room result,
 * enter-room failure and connection timeout reports also send a Report.reportCustomData event
 * built on buildCommonParams. Most reporting methods return at once when
 * EduFramework.isDeveloperDebugging() is true. abnormalReport, reportCustomData, reportElapse and
 * reportEnterRoomRequest have no such check. The app id is the TX cloud id when isTXCloud() holds,
 * otherwise the floor app id. The class keeps no state, so calls may come in any order.
 */
package com.tencent.edu.module.audiovideo.report;

import com.tencent.edu.common.misc.NetworkState;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.report.RealTimeReport;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.audiovideo.session.EduRequestInfoMgr;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.EduLiveManager;
import com.tencent.edulivesdk.adapt.ILiveConfig;
import com.tencent.edulivesdk.event.EduLiveEvent;

import java.util.HashMap;
import java.util.Map;

public class EduLiveReport {
    private static final String TAG = "EduLive.EduLiveReport";
    /**
     * One phrase serves start, success and failure of room entry; the outcome goes in the last
     * string argument ("start", "success", "error").
     */
    private static final String ENTER_ROOM_EVENT = "EnterRoom";
    private static final String FIRST_FRAME_EVENT = "FirstFrame";

    /**
     * Builds a new HashMap on each call, so callers can add their own keys without touching other
     * reports. Every value is turned into a string, and a null uin is stored as a null value.
     * liveConfig must not be null.
     */
    private static Map<String, String> buildCommonParams(String uin, ILiveConfig liveConfig) {
        Map<String, String> params = new HashMap<>();
        params.put(EduAVReport.Key.UID, uin);
        params.put(EduAVReport.Key.IP, EduRequestInfoMgr.getInstance().getIpAddress());
        params.put(EduAVReport.Key.NETWORK, String.valueOf(NetworkUtil.getNetworkType()));
        params.put(EduAVReport.Key.TIMESTAMP, String.valueOf(KernelUtil.currentTimeMillis()));
        params.put(EduAVReport.Key.COURSE_ID, String.valueOf(liveConfig.getCourseId()));
        params.put(EduAVReport.Key.TERM_ID, String.valueOf(liveConfig.getTermId()));
        params.put(EduAVReport.Key.LESSON_ID, String.valueOf(liveConfig.getLessonId()));
        params.put(EduAVReport.Key.TASK_ID, String.valueOf(liveConfig.getTaskId()));
        params.put("wns_code", String.valueOf(CSMessageImp.getLastWNSErrorCodeinLast5S()));
        params.put("net_break_time", String.valueOf(NetworkState.getLastTimeNetChangeSec()));
        // TX cloud rooms report the TX cloud app id, any other room reports the floor app id; the
        // same rule is repeated in each report method below.
        int appId = liveConfig.isTXCloud() ? liveConfig.getTXCloudAppId() : liveConfig.getFloorAppId();
        params.put("app_id", String.valueOf(appId));
        // Pay status 5 becomes "1", anything else "0"; for example status 2 gives apply_type "0".
        params.put(EduAVReport.Key.APPLY_TYPE, String.valueOf(liveConfig.getPayStatus() == 5 ? 1 : 0));
        return params;
    }

    /**
     * Thin wrapper with no debugging check: termId is turned into a string, the phrase and course
     * id are passed as null, and realTimerft is forwarded unchanged.
     */
    public void abnormalReport(int eventId, int result, String rspCode, int net, int termId, String appId,
                               int realTimerft) {
        RealTimeReport.abnormalReport(eventId, null, result, rspCode, net, String.valueOf(termId), null, appId,
                realTimerft, "ClassRoom", null);
    }

    /**
     * Plain pass-through to Report.reportCustomData, sent even in developer debugging.
     */
    public void reportCustomData(String eventID, boolean isSucc, long durationLong, Map<String, String> params,
                                 boolean isRealTime) {
        Report.reportCustomData(eventID, isSucc, durationLong, params, isRealTime);
    }

    /**
     * Plain pass-through to Report.reportElapse, with no debugging check.
     */
    public void reportElapse(String eventId, Map<String, String> params, long time) {
        Report.reportElapse(eventId, params, time);
    }

    /**
     * The error code goes in the result slot on success too, so callers usually pass 0 then.
     * liveConfig must not be null.
     */
    public void reportRequestVideo(boolean isSuccess, int errorCode, ILiveConfig liveConfig) {
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        int eventID = isSuccess ? EduAVReport.AV_REQUEST_VIDEO_SUC_CODE : EduAVReport.AV_REQUEST_VIDEO_FAIL_CODE;
        RealTimeReport.abnormalReport(eventID,
                isSuccess ? EduAVReport.AV_REQUEST_VIDEO_SUC : EduAVReport.AV_REQUEST_VIDEO_FAIL, errorCode, null,
                NetworkUtil.getNetworkType(), String.valueOf(liveConfig.getTermId()),
                liveConfig.getCourseId(), null, -1, "ClassRoom", null);
    }

    /**
     * Sends the room-entry start code with result 0, the live type as the response string and
     * marker "start". It then sends an ENTER_CLASSROOM custom-data event carrying the common
     * params plus live_type.
     */
    public void reportEnterRoomResult(ILiveConfig liveConfig) {
        EduLog.i(TAG, "reportEnterRoomResult--");
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        int appID = liveConfig.isTXCloud() ? liveConfig.getTXCloudAppId() : liveConfig.getFloorAppId();

        RealTimeReport.abnormalReport(EduAVReport.ENTER_ROOM_START_CODE, ENTER_ROOM_EVENT, 0,
                String.valueOf(liveConfig.getType()), NetworkUtil.getNetworkType(),
                String.valueOf(liveConfig.getTermId()), liveConfig.getCourseId(), String.valueOf(appID), -1,
                "ClassRoom", "start");
        Map<String, String> params = buildCommonParams(liveConfig.getUin(), liveConfig);
        params.put("live_type", String.valueOf(liveConfig.getType()));
        Report.reportCustomData(EduAVReport.ENTER_CLASSROOM, true, -1L, params, false);
    }

    /**
     * Only logs; nothing is sent for the request step.
     */
    public void reportEnterRoomRequest(ILiveConfig liveConfig) {
        EduLog.i(TAG, "reportEnterRoomRequest--");
    }

    /**
     * Nothing is reported while NetworkUtil says the network is unavailable, nor in developer
     * debugging. The response string joins message and live type; for example message "timeout"
     * with type 1 gives "Error:timeout_1".
     */
    public void reportRoomConnectTimeout(EduLiveEvent.TimeoutEvent event, ILiveConfig liveConfig) {
        EduLog.e(TAG, "handleTimeOut--" + event);
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            return;
        }
        int appId = liveConfig.isTXCloud() ? liveConfig.getTXCloudAppId() : liveConfig.getFloorAppId();
        RealTimeReport.abnormalReport(EduAVReport.AV_ROOM_CONNECT_BROKEN_CODE, EduAVReport.AV_ROOM_CONNECT_BROKEN,
                event.reason, "Error:" + event.message + "_" + liveConfig.getType(),
                NetworkUtil.getNetworkType(), String.valueOf(liveConfig.getTermId()), liveConfig.getCourseId(),
                String.valueOf(appId), -1, "ClassRoom", null);
        // The custom-data copy carries the same reason and message as separate keys, plus
        // live_type.
        Map<String, String> params = buildCommonParams(liveConfig.getUin(), liveConfig);
        params.put("reason", String.valueOf(event.reason));
        // A null event.message is stored as a null value, since HashMap accepts null values.
        params.put("errorMsg", event.message);
        params.put("live_type", String.valueOf(liveConfig.getType()));
        Report.reportCustomData(EduAVReport.CLASSROOM_DISCONNECTED, true, -1L, params, false);
    }

    /**
     * Uses the shorter abnormalReport overload with marker "success"; unlike the start and failure
     * reports, no custom-data event follows.
     */
    public void reportEnterRoomSuccess(ILiveConfig liveConfig) {
        EduLog.i(TAG, "handleRoomCreated--");
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        int appID = liveConfig.isTXCloud() ? liveConfig.getTXCloudAppId() : liveConfig.getFloorAppId();
        RealTimeReport.abnormalReport(EduAVReport.ENTER_ROOM_SUCCESS_CODE, ENTER_ROOM_EVENT,
                NetworkUtil.getNetworkType(), String.valueOf(liveConfig.getTermId()), liveConfig.getCourseId(),
                String.valueOf(appID), "ClassRoom", "success");
    }

    /**
     * Maps the failing module to a specific code and phrase, then sends up to two real-time
     * reports and one ENTER_CLASSROOM_FAILED custom-data event. A module outside the four cases
     * leaves reportEventId at 0 and phrase null. event.errorModule must not be null, because
     * switching on a null enum throws NullPointerException.
     */
    public void reportEnterRoomFail(EduLiveEvent.RoomCreateError event, ILiveConfig liveConfig) {
        EduLog.e(TAG, "handleCreateFail--" + event);
        int reportEventId = 0;
        String phrase = null;
        switch (event.errorModule) {
            case StartAVContext:
                reportEventId = EduAVReport.AV_CREATE_CONTEXT_FAIL_CODE;
                phrase = EduAVReport.AV_CREATE_CONTEXT_FAIL;
                break;
            case QueryInterface:
                reportEventId = EduAVReport.AV_INTERFACE_CONNECT_FAIL_CODE;
                phrase = EduAVReport.AV_INTERFACE_CONNECT_FAIL;
                break;
            case CreateRoomFail:
                reportEventId = EduAVReport.AV_CREATE_ROOM_FAIL_CODE;
                phrase = EduAVReport.AV_CREATE_ROOM_FAIL;
                break;
            case TIMLogin:
                reportEventId = EduAVReport.AV_IMSDK_LOGIN_FAIL_CODE;
                phrase = EduAVReport.AV_IMSDK_LOGIN_FAIL;
                break;
        }

        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        int appID = liveConfig.isTXCloud() ? liveConfig.getTXCloudAppId() : liveConfig.getFloorAppId();
        // The module-specific report is sent only when the switch matched a module.
        if (reportEventId > 0) {
            RealTimeReport.abnormalReport(reportEventId, ENTER_ROOM_EVENT, event.retCode, event.retMessage, 0, null,
                    NetworkUtil.getNetworkType(), String.valueOf(liveConfig.getTermId()),
                    liveConfig.getCourseId(), String.valueOf(appID), -1, "ClassRoom", phrase, "error");
        }
        // The general failure report is always sent; for example retMessage "x", module TIMLogin
        // and live type 2 give "Error:x_TIMLogin_2".
        RealTimeReport.abnormalReport(EduAVReport.ENTER_ROOM_FAIL_CODE, ENTER_ROOM_EVENT, event.retCode,
                "Error:" + event.retMessage + "_" + event.errorModule + "_" + liveConfig.getType(),
                0, null,
                NetworkUtil.getNetworkType(), String.valueOf(liveConfig.getTermId()), liveConfig.getCourseId(),
                String.valueOf(appID), -1, "ClassRoom", phrase, "error");

        LogUtils.e(TAG, "进入课堂成功率, 进入失败");
        Map<String, String> params = buildCommonParams(liveConfig.getUin(), liveConfig);
        params.put(EduAVReport.Key.RET_CODE, String.valueOf(event.retCode));
        // name() records the enum constant's declared name, such as "TIMLogin".
        params.put(EduAVReport.Key.ERROR_FROM, event.errorModule.name());
        params.put("live_type", String.valueOf(liveConfig.getType()));
        Report.reportCustomData(EduAVReport.ENTER_CLASSROOM_FAILED, true, -1L, params, false);
    }

    public void reportLebGetLiveStreamUrlFail(EduLiveEvent.RoomCreateError event, ILiveConfig liveConfig) {
    }

    /**
     * The source type is 2 for TRTC live and 1 otherwise, and it is joined with the time; for
     * example TRTC with time 850 gives "2_850". productType goes in the result slot and corrId in
     * the term id slot.
     */
    public void reportFirstFrame(String corrId, long time, int productType) {
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }

        String srcType = "" + (EduLiveManager.getInstance().isTRTCLive() ? 2 : 1);
        RealTimeReport.abnormalReport(EduAVReport.FIRST_FRAME_CODE, FIRST_FRAME_EVENT, productType,
                srcType + "_" + time, NetworkUtil.getNetworkType(), corrId, null,
                String.valueOf(time), -1, "ClassRoom", null);
    }

    /**
     * The decode and stuck times are divided by 1000 and the remainder is dropped. For example
     * srcType 2, decodeTime 2500, stuckTime 3999 and live type 1 give "2_2_3_1".
     */
    public void reportStuck(EduLiveEvent.StuckReportEvent event, ILiveConfig liveConfig) {
        EduLog.e(TAG, "handleStuck--" + event);
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        String type = "" + event.srcType;
        String decodetime = "" + event.decodeTime / 1000;
        String stucktime = "" + event.stuckTime / 1000L;
        String msg = type + "_" + decodetime + "_" + stucktime + "_" + liveConfig.getType();
        RealTimeReport.abnormalReport(EduAVReport.LIVE_STUCK_CODE, EduAVReport.AV_LIVE_STUCK, 0, msg,
                NetworkUtil.getNetworkType(), String.valueOf(liveConfig.getTermId()),
                liveConfig.getCourseId(), null,
                -1, "ClassRoom", null);
    }

    /**
     * Sends result 0 with the time as a string and corrId, using the long overload of
     * abnormalReport.
     */
    public void reportQuitWithoutVideo(String corrId, long time) {
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        RealTimeReport.abnormalReport(EduAVReport.AV_QUIT_WITHOUT_VIDEO_CODE, EduAVReport.AV_QUIT_WITHOUT_VIDEO, 0,
                null, 0, "" + time,
                NetworkUtil.getNetworkType(), corrId, null, null, -1, "ClassRoom", null, null);
    }
}
