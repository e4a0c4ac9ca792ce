/*
 * Static helpers that turn classroom events into real-time monitoring reports. RTMP room entry,
 * video request, first frame and connection loss go through RealTimeReport.abnormalReport. Each
 * request call goes through ReportDcLogController.reportCgiRealTime as a start, success and error
 * set that shares one name constant, so the three entries for one call can be matched. Callers
 * report the request before sending it and report success or error when it completes. Variants
 * that take a protobuf response read its result code and message, and fall back to 0 and null when
 * the response or its head is missing. The class keeps no mutable state.
 */
package com.tencent.edu.module.report;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.kernel.dclog.ReportDcLogController;
import com.tencent.edu.kernel.listdatacache.ListDataCacheCallBack;
import com.tencent.edu.kernel.report.RealTimeReport;
import com.tencent.edu.module.audiovideo.session.RequestInfo;
import com.tencent.pbclassopt.PbClassOpt;
import com.tencent.pbcoursemember.PbCourseMember;
import com.tencent.pbcoursemsg.PbCourseMsg;
import com.tencent.pbmsghead.pbmsghead;
import com.tencent.pbpresenttool.pbpresenttool;
import com.tencent.pbroomagent.RoomAgent;
import com.tencent.pbtxcloudhandsup.pbtxcloudhandsup;
import com.tencent.pbtxcloudlogin.PbTXCloudLogin;

/**
 * 课堂监控数据上报
 */
public class ClassroomMonitor {

    private static final String LOG_TAG = "edu_ClassRoomMonitor";

    // 课堂中请求的工具方法
    // [rtmp]鉴权
    private static final String RTMP_AUTH_NAME = "EduRtmpAuth";
    // [tls]获取tls鉴权串
    private static final String TLS_PRIVILEGE_HANDLER_NAME = "TxcloudGetTlsPrivilegeHandler";
    // 发送花朵
    private static final String PRESENT_FLOWER_NAME = "PresentFlower";
    // 聊天消息
    private static final String CHAT_MSG_NAME = "ChatMsg";
    // 举手,申请发言
    private static final String TXCLOUD_HANDSUP_NAME = "TxcloudHandsup";
    // 自由发言
    private static final String CLASS_OPT_NAME = "ClassOpt";
    // 初次进入
    private static final String SIGN_IN_NAME = "SignIn";
    // 切换(听课/自学)
    private static final String ATTEND_NAME = "Attend";
    // 答题卡
    private static final String ANSWER_SHEET_NAME = "AnswerSheet";
    // 听课有效状态上报
    private static final String ATTEND_HEARTBEAT_NAME = "AttendHeartbeat";

    /**
     * These labels are what getString returns for the TYPE_* codes; the heartbeat reports pass
     * them as the third argument of reportCgiRealTime.
     */
    private static final String NORMAL_STATE = "Normal";
    private static final String ENTER_STATE = "Enter";
    private static final String EXIT_STATE = "Exit";

    // 成员列表
    private static final String CLASS_USER_NAME = "ClassUser";

    /**
     * State codes that callers pass to the heartBeat* methods; getString maps 0, 1 and 2 to
     * Normal, Enter and Exit, and any other value to null.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_ENTER = 1;
    private static final int TYPE_EXIT = 2;

    /**
     * Start entry for RTMP room entry. The network type is read at call time, and requestInfo is
     * dereferenced directly, so it must not be null.
     */
    public static void rtmpEnterRoomReq(RequestInfo requestInfo) {
        RealTimeReport.abnormalReport(2782880, "RtmpEnterRoomReq", NetworkUtil.getNetworkType(),
                requestInfo.termId, requestInfo.courseId, "ClassRoom", "start");
    }

    public static void rtmpEnterRoomSucc(RequestInfo requestInfo) {
        RealTimeReport.abnormalReport(2782881, "RtmpEnterRoomSucc", NetworkUtil.getNetworkType(),
                requestInfo.termId, requestInfo.courseId, "ClassRoom", "success");
    }

    /**
     * The failure variant adds ddcode and strerr before the network type, and appName and fstate
     * after the ids, while keeping the same "ClassRoom" and status tags.
     */
    public static void rtmpEnterRoomFail(RequestInfo requestInfo, String appName, int fstate, int ddcode, String strerr) {
        RealTimeReport.abnormalReport(2782882, "RtmpEnterRoomFail", ddcode, strerr, NetworkUtil.getNetworkType(),
                requestInfo.termId, requestInfo.courseId, appName, fstate, "ClassRoom", "error");
    }

    // 请求音视频
    public static void rtmpRequestVideoReq(RequestInfo requestInfo) {
        // Video request reports follow the same start, success and error tags as the room entry
        // reports, under their own ids.
        RealTimeReport.abnormalReport(2782885, "RtmpRequestVideoReq", NetworkUtil.getNetworkType(),
                requestInfo.termId, requestInfo.courseId, "ClassRoom", "start");
    }

    public static void rtmpRequestVideoSucc(RequestInfo requestInfo) {
        RealTimeReport.abnormalReport(2782886, "RtmpRequestVideoSuc", NetworkUtil.getNetworkType(),
                requestInfo.termId, requestInfo.courseId, "ClassRoom", "success");
    }

    public static void rtmpRequestVideoFail(RequestInfo requestInfo) {
        RealTimeReport.abnormalReport(2782887, "RtmpRequestVideoFail", NetworkUtil.getNetworkType(),
                requestInfo.termId, requestInfo.courseId, "ClassRoom", "error");
    }

    // 直播当前无视频
    public static void rtmpQuitWithoutVideo(RequestInfo requestInfo, String event) {
        // The caller's event string fills the slot after courseId, and the final status argument
        // is null instead of a tag.
        RealTimeReport.abnormalReport(2782884, "RtmpQuitWithoutVideo", NetworkUtil.getNetworkType(),
                requestInfo.termId, requestInfo.courseId, event, "ClassRoom", null);
    }

    // 直播间首帧
    public static void liveFirstFrame(RequestInfo requestInfo, long token) {
        // The token is turned into text before it is sent, so 12345L is reported as "12345".
        RealTimeReport.abnormalReport(2782883, "RtmpLiveFirstFrame", NetworkUtil.getNetworkType(),
                requestInfo.termId, requestInfo.courseId, String.valueOf(token), "ClassRoom", null);
    }

    /**
     * 直播房间参数错误
     */
    public static void liveEnterParamError(RequestInfo requestInfo, String logstr) {
        // Unlike the other RTMP reports, termId is wrapped in String.valueOf, and the error code
        // is fixed at 0 with logstr as the message.
        RealTimeReport.abnormalReport(34274710, "LiveEnterParamError", 0, logstr, NetworkUtil.getNetworkType(),
                String.valueOf(requestInfo.termId), requestInfo.courseId, "ClassRoom", null);
    }

    /**
     * rtmp鉴权请求异常上报。
     */
    public static void rtmpAuthError(RequestInfo requestInfo, int roomId, String offical) {
        // roomId is packed into a one-field JSON object sent as the last argument; roomId 42
        // yields {"roomId":42}. All three auth reports build it the same way, so their entries
        // line up.
        JsonObject obj = new JsonObject();
        obj.addProperty("roomId", roomId);
        // offical fills the message slot, and every numeric result is fixed at 0 because no
        // response is available here.
        ReportDcLogController.reportCgiRealTime("ClassRoom"
                , RTMP_AUTH_NAME, null, 0, offical, 0, null, 0, requestInfo.termId, requestInfo.courseId,
                "error", obj.toString());
    }

    /**
     * rtmp鉴权请求上报。
     */
    public static void rtmpAuthRequest(RequestInfo requestInfo, int roomId) {
        JsonObject obj = new JsonObject();
        obj.addProperty("roomId", roomId);
        ReportDcLogController.reportCgiRealTime("ClassRoom"
                , RTMP_AUTH_NAME, null, 0, null, 0, null, 0, requestInfo.termId, requestInfo.courseId,
                "start", obj.toString());
    }

    /**
     * rtmp鉴权请求成功上报。
     */
    public static void rtmpAuthSuccess(RequestInfo requestInfo, int roomId) {
        JsonObject obj = new JsonObject();
        obj.addProperty("roomId", roomId);
        ReportDcLogController.reportCgiRealTime("ClassRoom"
                , RTMP_AUTH_NAME, null, 0, null, 0, null, 0, requestInfo.termId, requestInfo.courseId,
                "success", obj.toString());
    }


    /**
     * 获取TLS鉴权请求异常上报。
     */
    public static void tlsPrivilegeError(int serviceType, int dderr, String stringerr
            , PbTXCloudLogin.TxcloudGetLoginSigRsp response, String offical) {
        // When the response or its head is missing, the report falls back to result 0 and the
        // caller's offical text.
        int serverret = 0;
        String strerr = offical;
        if (response != null && response.rspHead != null) {
            serverret = response.rspHead.uint32_result.get();
            // A non-empty offical wins over the server message. With offical "" or null and a
            // server message "timeout", "timeout" is reported; with offical "net fail", "net fail"
            // is reported.
            strerr = TextUtils.isEmpty(offical) ? response.rspHead.string_err_msg.get() : offical;
        }
        // serviceType is stringified into the first id field, and the second id is left null.
        ReportDcLogController.reportCgiRealTime("ClassRoom"
                , TLS_PRIVILEGE_HANDLER_NAME, null, serverret, strerr, dderr, stringerr, 0
                , String.valueOf(serviceType), null, "error", null);
    }

    /**
     * 获取TLS鉴权请求上报。
     */
    public static void tlsPrivilegeRequest(int serviceType) {
        ReportDcLogController.reportCgiRealTime("ClassRoom"
                , TLS_PRIVILEGE_HANDLER_NAME, null, 0, null, 0, null, 0
                , String.valueOf(serviceType), null, "start", null);
    }

    /**
     * 获取TLS鉴权请求成功上报。
     */
    public static void tlsPrivilegeSuccess(int serviceType, int dderr, String stringerr
            , PbTXCloudLogin.TxcloudGetLoginSigRsp response) {
        // On success the server result and message are reported as received, with no caller
        // override.
        int serverret = 0;
        String strerr = null;
        if (response != null && response.rspHead != null) {
            serverret = response.rspHead.uint32_result.get();
            strerr = response.rspHead.string_err_msg.get();
        }
        ReportDcLogController.reportCgiRealTime("ClassRoom"
                , TLS_PRIVILEGE_HANDLER_NAME, null, serverret, strerr, dderr, stringerr, 0
                , String.valueOf(serviceType), null, "success", null);
    }

    /**
     * 赠送花朵CGI上报
     */
    public static void presentFlowerError(long giver, String anchor, int giftId
            , pbpresenttool.BizRspBody response, String offical) {
        // Only the result code is read from the response. giftId goes in the numeric slot and
        // offical in the text slot. This family passes 1 in the eighth position, where the auth
        // reports pass 0.
        int serverret = 0;
        if (response != null) {
            serverret = response.uint32_result.get();
        }
        ReportDcLogController.reportCgiRealTime("ClassRoom"
                , PRESENT_FLOWER_NAME, null, serverret, null, giftId, offical, 1
                , String.valueOf(giver), anchor, "error", null);
    }

    /**
     * 赠送花朵CGI上报
     */
    public static void presentFlowerRequest(long giver, String anchor) {
        ReportDcLogController.reportCgiRealTime("ClassRoom"
                , PRESENT_FLOWER_NAME, null, 0, null, 0, null, 1
                , String.valueOf(giver), anchor, "start", null);
    }

    /**
     * 赠送花朵CGI上报
     */
    public static void presentFlowerSuccess(long giver, String anchor, int giftId
            , pbpresenttool.BizRspBody response) {
        int serverret = 0;
        if (response != null) {
            serverret = response.uint32_result.get();
        }
        ReportDcLogController.reportCgiRealTime("ClassRoom"
                , PRESENT_FLOWER_NAME, null, serverret, null, giftId, null, 1
                , String.valueOf(giver), anchor, "success", null);
    }

    /**
     * 发送聊天消息CGI上报
     */
    public static void chatMsgError(String roomId, String peerId, ListDataCacheCallBack.IDataCacheResultCallBack.ResultParam request
            , String error) {
        // The value reported is the ordinal of the cache result enum, so it depends on the order
        // in which that enum declares its constants. Reordering it changes the reported numbers.
        int resultid = 0;
        if (request != null) {
            resultid = request.code == null ? 0 : request.code.ordinal(); // the cache error code, 0 = success
        }
        // The caller's error text fills the server-message slot, while the server result stays 0.
        ReportDcLogController.reportCgiRealTime("ClassRoom"
                , CHAT_MSG_NAME, null, 0, error, resultid, null, 1
                , String.valueOf(roomId), peerId, "error", null);
    }

    /**
     * 发送聊天消息CGI上报
     */
    public static void chatMsgRequest(String roomId, String peerId) {
        ReportDcLogController.reportCgiRealTime("ClassRoom"
                , CHAT_MSG_NAME, null, 0, null, 0, null, 1
                , String.valueOf(roomId), peerId, "start", null);
    }

    /**
     * 发送聊天消息CGI上报
     */
    public static void chatMsgSuccess(String roomId, String peerId, ListDataCacheCallBack.IDataCacheResultCallBack.ResultParam request
            , PbCourseMsg.RspBody rspbody) {
        // A success entry carries both the cache code and the server result and message, so a
        // cache failure and a server failure can be told apart in one record.
        int resultid = 0;
        int serverret = 0;
        String strerr = null;
        if (request != null) {
            resultid = request.code == null ? 0 : request.code.ordinal(); // the cache error code, 0 = success
        }
        if (rspbody != null) {
            serverret = rspbody.uint32_result.get();
            strerr = rspbody.str_errmsg.get();
        }
        ReportDcLogController.reportCgiRealTime("ClassRoom"
                , CHAT_MSG_NAME, null, serverret, strerr, resultid, null, 1
                , String.valueOf(roomId), peerId, "success", null);
    }


    /**
     * 申请发言CGI上报
     */
    public static void handsUpRequest(int txappid, String uid, boolean isSetb) {
        // isSetb selects the name: true reports ClassOpt and false reports TxcloudHandsup. Callers
        // must pass the same flag later so the start entry matches its error or success entry.
        ReportDcLogController.reportCgiRealTime("ClassRoom"
                , (isSetb ? CLASS_OPT_NAME : TXCLOUD_HANDSUP_NAME), null, 0, null, 0, null, 0
                , String.valueOf(txappid), uid, "start", null);
    }

    /**
     * 自由发言CGI上报
     */
    public static void handsUpError(int txappid, String uid, int nexttime, String offical, PbClassOpt.OnlineOptRsp response) {
        // The handsUp overloads differ only in their last parameter. OnlineOptRsp versions always
        // report ClassOpt, TxcloudHandsupRsp versions always report TxcloudHandsup, and the
        // boolean version chooses between them. A bare null last argument is ambiguous between the
        // two response types and needs a cast.
        int serverret = 0;
        String strerr = null;
        if (response != null && response.head != null) {
            serverret = response.head.uint32_result.get();
            strerr = response.head.string_err_msg.get();
        }
        // nexttime fills the numeric slot that other families use for local error codes.
        ReportDcLogController.reportCgiRealTime("ClassRoom"
                , CLASS_OPT_NAME, null, serverret, strerr, nexttime, offical, 0
                , String.valueOf(txappid), uid, "error", null);
    }

    /**
     * 自由发言CGI上报
     */
    public static void handsUpSuccess(int txappid, String uid, int nexttime, String offical, PbClassOpt.OnlineOptRsp response) {
        int serverret = 0;
        String strerr = null;
        if (response != null && response.head != null) {
            serverret = response.head.uint32_result.get();
            strerr = response.head.string_err_msg.get();
        }
        ReportDcLogController.reportCgiRealTime("ClassRoom"
                , CLASS_OPT_NAME, null, serverret, strerr, nexttime, offical, 0
                , String.valueOf(txappid), uid, "success", null);
    }

    /**
     * 申请发言CGI上报
     */
    public static void handsUpError(int txappid, String uid, int nexttime, String offical, boolean isSetb) {
        // This overload has no response, so the server result is 0 and the message is null; the
        // name follows the same isSetb choice as handsUpRequest.
        ReportDcLogController.reportCgiRealTime("ClassRoom"
                , (isSetb ? CLASS_OPT_NAME : TXCLOUD_HANDSUP_NAME), null, 0, null, nexttime, offical, 0
                , String.valueOf(txappid), uid, "error", null);
    }

    /**
     * 申请发言CGI上报
     */
    public static void handsUpError(int txappid, String uid, int nexttime, String offical, pbtxcloudhandsup.TxcloudHandsupRsp response) {
        int serverret = 0;
        String strerr = null;
        if (response != null && response.head != null) {
            serverret = response.head.uint32_result.get();
            strerr = response.head.string_err_msg.get();
        }
        ReportDcLogController.reportCgiRealTime("ClassRoom"
                , TXCLOUD_HANDSUP_NAME, null, serverret, strerr, nexttime, offical, 0
                , String.valueOf(txappid), uid, "error", null);
    }

    /**
     * 申请发言CGI上报
     */
    public static void handsUpSuccess(int txappid, String uid, int nexttime, String offical, pbtxcloudhandsup.TxcloudHandsupRsp response) {
        int serverret = 0;
        String strerr = null;
        if (response != null && response.head != null) {
            serverret = response.head.uint32_result.get();
            strerr = response.head.string_err_msg.get();
        }
        ReportDcLogController.reportCgiRealTime("ClassRoom"
                , TXCLOUD_HANDSUP_NAME, null, serverret, strerr, nexttime, offical, 0
                , String.valueOf(txappid), uid, "success", null);
    }

    /**
     * 拉取当前在线成员列表CGI上报
     */
    public static void classUserError(String classId, String roomId, PbCourseMember.ClassUserRsp rsp, String error) {
        // classId and roomId are passed through unchanged as the two id strings. The caller's
        // error text goes in the second message slot next to the fixed local code 0.
        int serverret = 0;
        String strerr = null;
        if (rsp != null && rsp.head != null) {
            serverret = rsp.head.uint32_result.get();
            strerr = rsp.head.string_err_msg.get();
        }
        ReportDcLogController.reportCgiRealTime("ClassRoom"
                , CLASS_USER_NAME, null, serverret, strerr, 0, error, 1
                , classId, roomId, "error", null);
    }

    /**
     * 拉取当前在线成员列表CGI上报
     */
    public static void classUserRequest(String classId, String roomId) {
        ReportDcLogController.reportCgiRealTime("ClassRoom"
                , CLASS_USER_NAME, null, 0, null, 0, null, 1
                , classId, roomId, "start", null);
    }

    /**
     * 拉取当前在线成员列表CGI上报
     */
    public static void classUserSuccess(String classId, String roomId, PbCourseMember.ClassUserRsp rsp) {
        int serverret = 0;
        String strerr = null;
        if (rsp != null && rsp.head != null) {
            serverret = rsp.head.uint32_result.get();
            strerr = rsp.head.string_err_msg.get();
        }
        ReportDcLogController.reportCgiRealTime("ClassRoom"
                , CLASS_USER_NAME, null, serverret, strerr, 0, null, 1
                , classId, roomId, "success", null);
    }

    /**
     * 当有效听课状态发生变化，包括正常、进入、退出几种状态
     */
    public static void heartBeatError(String classId, String roomId, int serverret, String errorMsg, int state) {
        // flag is null when state is not one of the TYPE_* codes; the entry is still sent.
        String flag = getString(state);
        ReportDcLogController.reportCgiRealTime("ClassRoom"
                , ATTEND_HEARTBEAT_NAME, flag, 0, null, serverret, errorMsg, 1
                , classId, roomId, "error", null);
    }

    /**
     * 当有效听课状态发生变化，包括正常、进入、退出几种状态
     */
    public static void heartBeatRequest(String classId, String roomId, int state) {
        String flag = getString(state);
        ReportDcLogController.reportCgiRealTime("ClassRoom"
                , ATTEND_HEARTBEAT_NAME, flag, 0, null, 0, null, 1
                , classId, roomId, "start", null);
    }

    /**
     * 当有效听课状态发生变化，包括正常、进入、退出几种状态
     */
    public static void heartBeatSuccess(String classId, String roomId, int serverret, String errorMsg, int state
            , RoomAgent.LiveHeartbeatRsp resp) {
        // LiveHeartbeatRsp keeps its result in header.code and header.msg rather than
        // uint32_result. The caller-supplied serverret is reported in the numeric slot beside it.
        int serverret2 = 0;
        String strerr = null;
        if (resp != null && resp.header != null) {
            serverret2 = resp.header.code.get();
            strerr = resp.header.msg.get();
        }
        String flag = getString(state);
        ReportDcLogController.reportCgiRealTime("ClassRoom"
                , ATTEND_HEARTBEAT_NAME, flag, serverret2, strerr, serverret, errorMsg, 1
                , classId, roomId, "success", null);
    }

    /**
     * 课堂答题卡
     */
    public static void answerSheetError(String classId, int roomId, int serverret, String errorMsg) {
        // Answer sheet reports use SIGN_IN_NAME as the name and ANSWER_SHEET_NAME in the third
        // position. roomId is turned into text by string concatenation, so 7 becomes "7".
        ReportDcLogController.reportCgiRealTime("ClassRoom"
                , SIGN_IN_NAME, ANSWER_SHEET_NAME, 0, null, serverret, errorMsg, 0
                , classId, "" + roomId, "error", null);
    }

    /**
     * 课堂答题卡
     */
    public static void answerSheetRequest(String classId, int roomId) {
        ReportDcLogController.reportCgiRealTime("ClassRoom"
                , SIGN_IN_NAME, ANSWER_SHEET_NAME, 0, null, 0, null, 0
                , classId, "" + roomId, "start", null);
    }

    /**
     * 课堂答题卡
     */
    public static void answerSheetSuccess(String classId, int roomId, int serverret) {
        ReportDcLogController.reportCgiRealTime("ClassRoom"
                , SIGN_IN_NAME, ANSWER_SHEET_NAME, 0, null, serverret, null, 0
                , classId, "" + roomId, "success", null);
    }

    /**
     * 课堂听课CGI上报
     */
    public static void attendError(int roomId, int serverret, String errorMsg) {
        // Attend reports use the same name and sub-name scheme with ATTEND_NAME. Only roomId is
        // sent as an id, and the second id is null.
        ReportDcLogController.reportCgiRealTime("ClassRoom"
                , SIGN_IN_NAME, ATTEND_NAME, 0, null, serverret, errorMsg, 0
                , String.valueOf(roomId), null, "error", null);
    }

    /**
     * 课堂听课CGI上报
     */
    public static void attendRequest(int roomId) {
        ReportDcLogController.reportCgiRealTime("ClassRoom"
                , SIGN_IN_NAME, ATTEND_NAME, 0, null, 0, null, 0
                , String.valueOf(roomId), null, "start", null);
    }

    /**
     * 课堂听课CGI上报
     */
    public static void attendSuccess(int roomId, int serverret) {
        ReportDcLogController.reportCgiRealTime("ClassRoom"
                , SIGN_IN_NAME, ATTEND_NAME, 0, null, serverret, null, 0
                , String.valueOf(roomId), null, "success", null);
    }

    /**
     * Connection-loss report; the event slot and the final status argument are both null.
     */
    public static void rtmpConnectBroken(RequestInfo info) {
        RealTimeReport.abnormalReport(2782888, "RtmpRoomConnectBroken", NetworkUtil.getNetworkType(),
                info.termId, info.courseId,
                null, "ClassRoom", null);
    }

    /**
     * Turns a TYPE_* code into its label, for example 2 into "Exit" and 5 into null. The default
     * branch comes last, so its missing break causes no fall-through.
     */
    private static String getString(int state) {
        String str;
        switch (state) {
            case TYPE_ENTER: {
                str = ENTER_STATE;
                break;
            }
            case TYPE_EXIT: {
                str = EXIT_STATE;
                break;
            }
            case TYPE_NORMAL: {
                str = NORMAL_STATE;
                break;
            }
            default: {
                str = null;
            }
        }
        return str;
    }
}
