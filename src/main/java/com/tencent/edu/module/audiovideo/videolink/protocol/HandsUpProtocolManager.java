/*
 * Sends hand-up query and hand-up action requests and decodes pushed hand-up messages, turning
 * both into student and stream lists for the listeners. Each request serializes an inner body into
 * the outer message's req_body, goes out through ProtocolManager, and is answered through the UI
 * handler. Responses are unwrapped the same way, and the code in their header decides between
 * success and error. Pushes arrive on the observer registered in the constructor and are
 * dispatched by sub-command. The query response and the user-info push share lastUpdateTime, so an
 * older or equal timestamp from either is dropped; call onDestroy to unregister the observer.
 */
package com.tencent.edu.module.audiovideo.videolink.protocol;

import android.text.TextUtils;
import android.util.Base64;

import com.qq.jce.wup.UniAttribute;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.kernel.push.CSPush;
import com.tencent.edu.module.audiovideo.videolink.entity.HandUpSeverStreamInfo;
import com.tencent.edu.module.audiovideo.videolink.entity.LiveStreamInfo;
import com.tencent.edu.module.audiovideo.videolink.entity.StudentInfo;
import com.tencent.edu.module.audiovideo.videolink.listener.IHandUpActionListener;
import com.tencent.edu.module.audiovideo.videolink.listener.IHandsUpOptListener;
import com.tencent.edu.module.audiovideo.videolink.listener.IHandsUpPushListener;
import com.tencent.edu.module.audiovideo.videolink.listener.OnLiveHandUpListener;
import com.tencent.edu.module.develop.EnvMgr;
import com.tencent.edu.pbeduhandupsrv.HandUpSrv;
import com.tencent.edu.pbhandupdef.HandUpDef;
import com.tencent.edu.pbhanduppushnew.HandUpPush;
import com.tencent.edu.pbhandupstreamdef.HandUpStreamDef;
import com.tencent.edu.pbreqhead.ReqHead;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.EduLog;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 连麦协议相关的管理器
 */
@SuppressWarnings("UnusedParameters")
public class HandsUpProtocolManager {

    private final static String LOG_TAG = "EduLive.HandsUpNewProtocolManager";

    /**
     * Receives every decoded push and is fixed at construction.
     */
    private final IHandsUpPushListener pushListener;

    /**
     * Used only to build a placeholder teacher entry when a snapshot carries no teacher stream; it
     * stays null until setTeacherUin is called.
     */
    private String teacherUin;

    /**
     * Newest timestamp accepted from either the user-info push or the query response. Starting at
     * -1 lets the first message with time 0 or more through.
     */
    private long lastUpdateTime = -1;

    public HandsUpProtocolManager(IHandsUpPushListener iHandsUpPushObserver, IHandsUpOptListener handsUpOptListener) {
        pushListener = iHandsUpPushObserver;

        // pushObserver is declared below, but field initializers run before the constructor body,
        // so it is already built when it is registered here.
        CSPush.register("13000"
                , pushObserver);
    }

    // 消息推送
    private final CSPush.CSPushObserver pushObserver = new CSPush.CSPushObserver(new EventObserverHost()) {
        @Override
        public void onPushCome(String protocol, CSPush.PushInfo pushInfo) {

            LogUtils.w(LOG_TAG, "HandUpPushObserver_onPushCome:" + protocol);
            if (pushInfo == null || protocol == null) {
                return;
            }

            // The payload is a UniAttribute map whose "msg" entry holds the Base64 text of the
            // protobuf push body. A missing or empty msg drops the push without any callback.
            UniAttribute attribute = new UniAttribute();
            attribute.setEncodeName("UTF-8");
            attribute.decode(pushInfo.getData());

            String msg = (String) attribute.get("msg");


            if (!TextUtils.isEmpty(msg)) {
                byte[] protoArryBytes = Base64.decode(msg, Base64.DEFAULT);

                // 连麦推送消息相关，统一解析
                HandUpPush.EduRoomHandupPushMsgBody msgBody = new HandUpPush.EduRoomHandupPushMsgBody();
                try {
                    // Malformed bytes throw and fall into the catch below, so a bad push is logged
                    // and skipped without reaching pushListener.
                    msgBody.mergeFrom(protoArryBytes);

                    final int subCmd = msgBody.uint32_sub_cmd.get();
                    LogUtils.w(LOG_TAG, "HandUpPushObserver_onPushCome_subCmd:" + subCmd);
                    // Only sub-commands 1, 3, 4 and 5 are handled; any other value is silently
                    // ignored.
                    switch (subCmd) {
                        // 房间配置信息改变
                        case 1:
                            handleRoomStateChanged(msgBody);
                            break;
                        // 收到用户控制信息
                        case 3:
                            handleUserCtlInfoChanged(msgBody);
                            break;
                        // 收到课堂举手状态变化
                        case 4:
                            handleUserHandUpInfoChanged(msgBody);
                            break;
                        // 收到房间流信息
                        case 5:
                            handleRoomStreamsChanged(msgBody);
                            break;
                        default:
                            break;
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    EduLog.d(LOG_TAG, "InvalidProtocolBufferMicroException :" + e.toString());
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Builds one stream entry per student, in the same order. Each entry carries only a main
     * stream (srcType 1) whose start flag mirrors the speaking flag and whose URL is the student's
     * URL, which is empty for non-speakers. An empty input gives an empty list.
     */
    private ArrayList<HandUpSeverStreamInfo> convertToStreamInfoList(ArrayList<StudentInfo> studentInfoList) {
        ArrayList<HandUpSeverStreamInfo> handUpSeverStreamInfos = new ArrayList<>();
        for (StudentInfo studentInfo : studentInfoList) {
            HandUpSeverStreamInfo handUpSeverStreamInfo = new HandUpSeverStreamInfo(studentInfo.getUin(), studentInfo.getUinMd5());
            LiveStreamInfo liveStreamInfo = new LiveStreamInfo();
            liveStreamInfo.srcType = 1;
            liveStreamInfo.start = studentInfo.isIsSpeaking();
            liveStreamInfo.hasUsed = false;
            liveStreamInfo.playUrl = studentInfo.getStreamUrl();
            handUpSeverStreamInfo.setServerMainStreamInfo(liveStreamInfo);
            handUpSeverStreamInfos.add(handUpSeverStreamInfo);
        }
        return handUpSeverStreamInfos;
    }

    /**
     * Appends exactly one teacher entry to the list, creating the list if it is null, and returns
     * it. The entry takes its identity from the main stream's user when that uid_md5 is non-empty;
     * otherwise it uses the aux stream's user. The main stream is stored as srcType 1 and the aux
     * stream as srcType 2. Both are marked started and stamped with updateTime.
     */
    private ArrayList<HandUpSeverStreamInfo> addTeaStreamsToList(long updateTime, HandUpStreamDef.TeaStreams teaStreams, ArrayList<HandUpSeverStreamInfo> handUpSeverStreamInfos) {
        if (handUpSeverStreamInfos == null) {
            handUpSeverStreamInfos = new ArrayList<>();
        }
        HandUpSeverStreamInfo teaSeverStreamInfo = null;

        HandUpStreamDef.StreamInfo teaMainStreamInfo = teaStreams.main_stream;
        if (!TextUtils.isEmpty(teaMainStreamInfo.stream_user.uid_md5.get())) {
            teaSeverStreamInfo = new HandUpSeverStreamInfo(teaMainStreamInfo.stream_user.uid.get(), teaMainStreamInfo.stream_user.uid_md5.get());
            LiveStreamInfo liveStreamInfo = new LiveStreamInfo();
            liveStreamInfo.srcType = 1;
            liveStreamInfo.start = true;
            liveStreamInfo.hasUsed = false;
            liveStreamInfo.playUrl = teaMainStreamInfo.url_qwebrtc.get();
            liveStreamInfo.streamTimestamp = updateTime;
            teaSeverStreamInfo.setServerMainStreamInfo(liveStreamInfo);
        }

        HandUpStreamDef.StreamInfo teaAuxStreamInfo = teaStreams.aux_stream;
        if (!TextUtils.isEmpty(teaAuxStreamInfo.stream_user.uid_md5.get())) {
            // Main stream is absent but aux is present, so the aux stream's user identifies the
            // teacher entry.
            if (teaSeverStreamInfo == null) {
                teaSeverStreamInfo = new HandUpSeverStreamInfo(teaAuxStreamInfo.stream_user.uid.get(), teaAuxStreamInfo.stream_user.uid_md5.get());
            }
            LiveStreamInfo liveStreamInfo = new LiveStreamInfo();
            liveStreamInfo.srcType = 2;
            liveStreamInfo.start = true;
            liveStreamInfo.hasUsed = false;
            liveStreamInfo.playUrl = teaAuxStreamInfo.url_qwebrtc.get();
            liveStreamInfo.streamTimestamp = updateTime;
            teaSeverStreamInfo.setServerAuxStreamInfo(liveStreamInfo);
        }

        // 没有老师的流数据也要组建一个空的
        if (teaSeverStreamInfo == null) {
            // Relies on setTeacherUin having been called earlier. This placeholder gets neither a
            // main nor an aux stream set in this method.
            teaSeverStreamInfo = new HandUpSeverStreamInfo(teacherUin, StringUtil.get32MD5(teacherUin));
            LogUtils.i(LOG_TAG, "addTeaStreamsToSeverStreamInfoList : teacher stream info is null, new HandUpSeverStreamInfo");
        }

        // The entry is appended after any student entries already in the list, so callers find the
        // teacher last.
        LogUtils.i(LOG_TAG, "addTeaStreamsToSeverStreamInfoList : teaMainStreamInfo = %s, teaAuxStreamInfo = %s", teaSeverStreamInfo.getServerMainStreamInfo(), teaSeverStreamInfo.getServerAuxStreamInfo());

        // 将老师的流信息放入服务器的 list
        handUpSeverStreamInfos.add(teaSeverStreamInfo);

        return handUpSeverStreamInfos;
    }

    /**
     * 将连麦服务器回包的信息里面的用户列表和流列表合并成 list
     */
    private ArrayList<StudentInfo> convertToStudentInfoList(List<HandUpDef.UserHandupInfo> handleUserHandUpList, List<HandUpStreamDef.StreamInfo> streamInfoList) {

        EduLog.i(LOG_TAG, "convertToStudentInfoList ： handleUserHandUpList = %s, streamInfoList =  %s", handleUserHandUpList.size(), streamInfoList.size());

        ArrayList<StudentInfo> studentInfos = new ArrayList<>();
        // Students are indexed by their uid_md5 string so the second loop can attach stream URLs,
        // while the returned list keeps the handup order. Example: A is speaking, B is not, and
        // streams exist for A and C. A gets its URL, B keeps an empty URL, and C's stream is
        // dropped because C has no handup entry.
        Map<String, StudentInfo> stuInfoMap = new HashMap<>();

        for (HandUpDef.UserHandupInfo handUpUserInfo : handleUserHandUpList) {

            String streamUidMd5 = String.valueOf(handUpUserInfo.uid_info.uid_md5.get());
            StudentInfo studentInfo = new StudentInfo(streamUidMd5);

            if (handUpUserInfo.user_stateinfo.user_handup_state.get() == 4) { // 是发言状态
                studentInfo.setIsSpeaking(true);
            } else {
                studentInfo.setIsSpeaking(false);
                studentInfo.setStreamUrl(""); // 设置为不发言状态后 streamUrl 也设为空
            }
            // If two handup entries share a uid_md5, both stay in the list but the map keeps only
            // the later one, so only that one can receive a URL.
            stuInfoMap.put(streamUidMd5, studentInfo);
            studentInfo.setUin(String.valueOf(handUpUserInfo.uid_info.uid.get()));
            // Only mic_state 2 counts as unmuted; any other value marks the student muted.
            // Likewise camera_state 2 maps to roll-call type 1 and anything else to 2.
            studentInfo.setMute(handUpUserInfo.user_stateinfo.handupext_state.mic_state.get() != 2);
            if (handUpUserInfo.user_stateinfo.handupext_state.camera_state.get() == 2) {
                studentInfo.setRollCallType(1);
            } else {
                studentInfo.setRollCallType(2);
            }
            studentInfo.setNickName(handUpUserInfo.user_baseinfo.nick_name.get());
            studentInfo.setImgUrl(handUpUserInfo.user_baseinfo.image_url.get());

            LogUtils.d(LOG_TAG, "convertToStudentInfoList userInfo： handleUserHandUpList  = " + studentInfo);
            // 组装 list
            studentInfos.add(studentInfo);
        }

        for (HandUpStreamDef.StreamInfo streamInfo : streamInfoList) {

            String streamUinMd5 = String.valueOf(streamInfo.stream_user.uid_md5.get());
            LogUtils.d(LOG_TAG, "convertToStudentInfoList ： streamInfo streamUinMd5 is %s, url_qwebrtc is %s", streamUinMd5, streamInfo.url_qwebrtc.get());

            // Streams for users missing from the handup list, or for students who are not
            // speaking, are skipped, so a non-speaker's URL stays empty.
            if (stuInfoMap.containsKey(streamUinMd5)) {
                StudentInfo studentInfo = stuInfoMap.get(streamUinMd5);
                if (studentInfo != null && studentInfo.isIsSpeaking()) {
                    studentInfo.setStreamUrl(streamInfo.url_qwebrtc.get()); // 只有发言的学生才设置 URL
                    LogUtils.d(LOG_TAG, "convertToStudentInfoList addStreamInfo： studentInfo  = " + studentInfo);
                }
            }
        }

        return studentInfos;
    }

    /**
     * 处理连麦配置信息改变的协议
     */
    private void handleRoomStateChanged(HandUpPush.EduRoomHandupPushMsgBody pushMsgBody) {

        HandUpDef.RoomCfg roomCfg = pushMsgBody.subcmd0x1_room_state.room_cfg.get();
        int roomHandupState = roomCfg.handup_conf_info.room_handup_state.get();

        boolean cameraOn = false;
        int cameraOpt = roomCfg.handup_conf_info.handupext_opt.camera_opt.get();
        // Camera counts as on only for option values 12 and 14. The same two-value test is applied
        // to every camera and microphone option this class reads.
        if (cameraOpt == 12
                || cameraOpt == 14) {
            cameraOn = true;
        }

        pushListener.onRoomStateChanged(roomHandupState, cameraOn);
    }

    /**
     * 处理连麦老师流信息改变的协议
     */
    private void handleRoomStreamsChanged(HandUpPush.EduRoomHandupPushMsgBody pushMsgBody) {

        // update_time is parsed with 0 as the fallback and only stamps the teacher streams. Unlike
        // the user-info push, this push is never compared with lastUpdateTime.
        long updateTime = MiscUtils.parseLong(pushMsgBody.subcmd0x5_room_streams.room_streams.update_time.get(), 0);

        ArrayList<HandUpSeverStreamInfo> handUpSeverStreamInfos = new ArrayList<>();

        HandUpStreamDef.TeaStreams teaStreams = pushMsgBody.subcmd0x5_room_streams.room_streams.tea_streams.get();
        handUpSeverStreamInfos = addTeaStreamsToList(updateTime, teaStreams, handUpSeverStreamInfos);

        // The list passed on holds only the teacher entry, never student entries.
        pushListener.onRoomStreamsChanged(handUpSeverStreamInfos);
    }

    /**
     * Turns a user-control push into the next hand-up state plus camera and microphone flags,
     * using the 12/14 rule for both. No timestamp check is applied.
     */
    private void handleUserCtlInfoChanged(HandUpPush.EduRoomHandupPushMsgBody pushMsgBody) {

        // 解析上麦状态和麦克风控制等信息
        HandUpDef.UserCtlInfo userCtlInfo = pushMsgBody.subcmd0x3_user_ctlinfo.user_ctlinfo.get();
        int nextState = userCtlInfo.user_nexthandup_state.get();
        boolean cameraOn = false;
        int cameraOpt = userCtlInfo.handupext_opt.camera_opt.get();
        if (cameraOpt == 12
                || cameraOpt == 14) {
            cameraOn = true;
        }
        boolean microphoneOn = false;
        int microphoneOpt = userCtlInfo.handupext_opt.mic_opt.get();
        if (microphoneOpt == 12
                || microphoneOpt == 14) {
            microphoneOn = true;
        }

        pushListener.onUserCtlInfoChanged(nextState, cameraOn, microphoneOn);
    }

    private void handleUserHandUpInfoChanged(HandUpPush.EduRoomHandupPushMsgBody pushMsgBody) {

        // push_time is compared with lastUpdateTime, which the query response also advances. Equal
        // times are dropped too: with lastUpdateTime at 1000, a push at 1000 is discarded, while
        // one at 1001 is accepted and stored.
        long updateTime = MiscUtils.parseLong(pushMsgBody.push_time.get(), 0);
        // 先对比时间搓，如果本次回包时间搓小于上一次的, 丢弃
        if (updateTime <= lastUpdateTime) {
            LogUtils.i(LOG_TAG, "onUserHandUpInfoChanged : updateTime < lastUpdateTime abandon, updateTime = %d, lastUpdateTime = %d", updateTime, lastUpdateTime);
            return;
        }
        lastUpdateTime = updateTime;
        LogUtils.i(LOG_TAG, "handleUserInfoChang : currentUpdateTime %d", updateTime);

        // Students come from uinfo and their URLs from the student streams; teacher streams are
        // not added for this push.
        List<HandUpDef.UserHandupInfo> handleUserHandUpList = pushMsgBody.subcmd0x4_user_info_change.uinfo.get();
        List<HandUpStreamDef.StreamInfo> streamInfoList = pushMsgBody.subcmd0x4_user_info_change.room_streams.stu_streams.get();

        ArrayList<StudentInfo> studentInfoList = convertToStudentInfoList(handleUserHandUpList, streamInfoList);
        // The stream list is derived from the student list, so both share length and order.
        ArrayList<HandUpSeverStreamInfo> handUpSeverStreamInfos = convertToStreamInfoList(studentInfoList);

        pushListener.onUserInfoChanged(studentInfoList, handUpSeverStreamInfos);
    }

    /**
     * Unwraps the inner body from the rsp_body bytes. A header code of 0 reports the next state
     * with camera and microphone flags, and any other code reports that code with the server's
     * message. A parse failure reports -1 with the exception text, so each call fires exactly one
     * callback.
     */
    private void handleHandUpOptResponse(HandUpSrv.UserHandUpOptRes rsp, IHandUpActionListener handUpOptListener) {
        final HandUpSrv.UserHandUpOptResBody resBody = new HandUpSrv.UserHandUpOptResBody();
        try {
            resBody.mergeFrom(rsp.rsp_body.get().toByteArray());
            ReqHead.ResHeadInfo resHeadInfo = resBody.res_head.get();
            int errorCode = resHeadInfo.code.get();
            if (errorCode == 0) {
                int nextState = resBody.user_ctlinfo.user_nexthandup_state.get();

                boolean isCameraOn = false;
                int cameraOpt = resBody.user_ctlinfo.handupext_opt.camera_opt.get();
                if (cameraOpt == 12
                        || cameraOpt == 14) {
                    isCameraOn = true;
                }

                boolean isMicrophoneOn = false;
                int microphoneOpt = resBody.user_ctlinfo.handupext_opt.mic_opt.get();
                if (microphoneOpt == 12
                        || microphoneOpt == 14) {
                    isMicrophoneOn = true;
                }

                handUpOptListener.onSuccess(nextState, isCameraOn, isMicrophoneOn);
            } else {
                handUpOptListener.onError(errorCode, resHeadInfo.msg.get());
            }
        } catch (InvalidProtocolBufferMicroException e) {
            handUpOptListener.onError(-1, e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 重要! 合并连麦老师和学生列表，处理连麦状态等相关事件的处理函数
     * @param rsp 连麦当前状态信息回包
     * @param handUpStateListener 连麦初始化数据回调函数
     */
    private void handleQueryHandupConfResponse(HandUpSrv.UserQueryHandupConfRes rsp, OnLiveHandUpListener handUpStateListener) {
        final HandUpSrv.UserQueryHandupConfResBody resBody = new HandUpSrv.UserQueryHandupConfResBody();
        try {
            resBody.mergeFrom(rsp.rsp_body.get().toByteArray());

            ReqHead.ResHeadInfo resHeadInfo = resBody.res_head.get();
            int errorCode = resHeadInfo.code.get();
            if (errorCode == 0) {
                // The stale check runs only when the header code is 0, and it shares
                // lastUpdateTime with the user-info push. A snapshot no newer than the last
                // applied update returns early and fires neither onComplete nor onError.
                long updateTime = MiscUtils.parseLong(resBody.qry_time.get(), 0);
                // 先对比时间搓，如果本次回包时间搓小于上一次的, 丢弃
                if (updateTime <= lastUpdateTime) {
                    LogUtils.i(LOG_TAG, "parseLiveHandUpState : updateTime < lastUpdateTime abandon, updateTime = %d, lastUpdateTime = %d", updateTime, lastUpdateTime);
                    return;
                }
                lastUpdateTime = updateTime;
                LogUtils.i(LOG_TAG, "parseLiveHandUpState : currentUpdateTime %d", updateTime);

                int roomHandupState = resBody.room_cfg.handup_conf_info.room_handup_state.get();
                EduLog.d(LOG_TAG, "直播间状态信息：" + roomHandupState);

                boolean cameraOn = false;
                int cameraOpt = resBody.room_cfg.handup_conf_info.handupext_opt.camera_opt.get();
                if (cameraOpt == 12
                        || cameraOpt == 14) {
                    cameraOn = true;
                }

                int refreshSecond = resBody.refresh_second.get();
                // 这个字段是扩展字段，不一定在协议里面会有
                int heartBeatDuration = resBody.heartbeat_duration.has() ? resBody.heartbeat_duration.get() : -1;

                boolean muteFillStream = true;
                // 这个字段是扩展字段，不一定在协议里面会有，如果没有默认用 true
                if (resBody.user_ctlinfo.mute_fill_stream.has()) {
                    muteFillStream = resBody.user_ctlinfo.mute_fill_stream.get();
                }

                List<HandUpDef.UserHandupInfo> handleUserHandUpList = resBody.handup_list.get();
                List<HandUpStreamDef.StreamInfo> streamInfoList = resBody.room_streams.stu_streams.get();
                HandUpStreamDef.TeaStreams teaStreams = resBody.room_streams.tea_streams.get();

                ArrayList<StudentInfo> studentInfoList = convertToStudentInfoList(handleUserHandUpList, streamInfoList);
                ArrayList<HandUpSeverStreamInfo> handUpSeverStreamInfos = convertToStreamInfoList(studentInfoList);
                // Student entries come first and the teacher entry is appended last, stamped with
                // qry_time; the student entries get no stream timestamp here.
                handUpSeverStreamInfos = addTeaStreamsToList(updateTime, teaStreams, handUpSeverStreamInfos);

                handUpStateListener.onComplete(roomHandupState, cameraOn, refreshSecond,
                        heartBeatDuration, muteFillStream, studentInfoList, handUpSeverStreamInfos);

            } else {
                handUpStateListener.onError(errorCode, resHeadInfo.msg.get());
            }
        } catch (InvalidProtocolBufferMicroException e) {
            handUpStateListener.onError(-1, e.toString());
            e.printStackTrace();
        }
    }


    // 获取房间配置信息
    public void getLiveHandUpState(long roomId, final OnLiveHandUpListener handUpStateListener) {

        // The query body carries only the auth header with the room id and service app id. It is
        // serialized and wrapped as req_body of the outer request.
        ReqHead.AuthHeadInfo authHeadInfo = new ReqHead.AuthHeadInfo();
        authHeadInfo.roomid.set(roomId);
        authHeadInfo.srvappid.set(EnvMgr.getSrvAppId());

        final HandUpSrv.UserQueryHandupConfReqBody userQueryHandupConfReqBody = new HandUpSrv.UserQueryHandupConfReqBody();
        userQueryHandupConfReqBody.req_head.set(authHeadInfo);

        HandUpSrv.UserQueryHandupConfReq pbBody = new HandUpSrv.UserQueryHandupConfReq();
        pbBody.req_body.set(ByteStringMicro.copyFrom(userQueryHandupConfReqBody.toByteArray()));

        WnsRequest<HandUpSrv.UserQueryHandupConfReq, HandUpSrv.UserQueryHandupConfRes> request =
                new WnsRequest<>(AuthType.WithAuth, "UserQueryHandupConf", pbBody, HandUpSrv.UserQueryHandupConfRes.class);

        // Listener callbacks are delivered through the UI handler.
        ProtocolManager.getInstance().execute(request, new ICSRequestListener<HandUpSrv.UserQueryHandupConfRes>() {
            @Override
            public void onError(int errCode, String errMsg) {
                handUpStateListener.onError(errCode, errMsg);
            }

            @Override
            public void onReceived(int errCode, String errMsg, HandUpSrv.UserQueryHandupConfRes result) {
                // A nonzero transport errCode is passed through unchanged; only errCode 0 goes on
                // to the header-code check in the parser.
                if (errCode != 0) {
                    handUpStateListener.onError(errCode, errMsg);
                } else {
                    handleQueryHandupConfResponse(result, handUpStateListener);
                }
            }
        }, EduFramework.getUiHandler());
    }


    /**
     * Sends one hand-up operation for the current account and reports the decoded result through
     * handUpOptListener.
     */
    public void handUpAction(long roomId, int actionType, boolean cameraOn, boolean microphoneOn, String reason, IHandUpActionListener handUpOptListener) {
        // Camera and microphone states are sent as 2 for on and 1 for off, matching the mic_state
        // 2 test used when reading student lists. actionType 24 forces both to 1. Example:
        // cameraOn true with microphoneOn false gives camera 2 and mic 1, but with actionType 24
        // both become 1.
        int microphoneState = microphoneOn ? 2 : 1;
        int cameraState = cameraOn ? 2 : 1;
        if (actionType == 24) {
            microphoneState = 1;
            cameraState = 1;
        }

        AccountMgr.AccountData accountData = AccountMgr.getInstance().getCurrentAccountData();

        String uid = accountData.getAssetAccountId();
        // A null account id or nickname returns early without calling either listener method, so
        // the caller never gets a reply.
        if (uid == null) {
            EduLog.d(LOG_TAG, "帐号被挤出，uid为空");
            return;
        }
        String nickname = accountData.getNickName();
        if (nickname == null) {
            EduLog.d(LOG_TAG, "帐号被挤出，nickName为空");
            return;
        }

        final ReqHead.AuthHeadInfo authHeadInfo = new ReqHead.AuthHeadInfo();
        authHeadInfo.roomid.set(roomId);
        authHeadInfo.srvappid.set(EnvMgr.getSrvAppId());

        final HandUpSrv.UserHandUpOptReqBody userHandUpOptReqBody = new HandUpSrv.UserHandUpOptReqBody();
        userHandUpOptReqBody.req_head.set(authHeadInfo);

        final HandUpDef.UserHandupOpt handupOpt = new HandUpDef.UserHandupOpt();
        handupOpt.roomid.set(roomId);

        final HandUpDef.UidInfo uidInfo = new HandUpDef.UidInfo();
        // The account id string is parsed to a long with 0 as the fallback.
        uidInfo.uid.set(StringUtil.parseLong(uid, 0));
        uidInfo.uid_type.set(accountData.getAssetLoginType());

        handupOpt.uid_info.set(uidInfo);
        handupOpt.version.set(System.currentTimeMillis()); // 固定当前时间搓
        handupOpt.nick_name.set(nickname);

        handupOpt.platform.set(1);
        handupOpt.image_url.set(accountData.getFaceUrl());
        handupOpt.handup_opt.set(actionType);

        final HandUpDef.HandupExt_State handupExt_state = new HandUpDef.HandupExt_State();
        handupExt_state.camera_state.set(cameraState);
        handupExt_state.mic_state.set(microphoneState);
        handupOpt.handupext_state.set(handupExt_state);
        handupOpt.appversion.set(VersionUtils.getVersionCode());
        handupOpt.opt_reason.set(reason);

        userHandUpOptReqBody.handup_opt.set(handupOpt);

        final HandUpSrv.UserHandUpOptReq pbBody = new HandUpSrv.UserHandUpOptReq();
        // The option body is serialized into req_body the same way as in the query request.
        pbBody.req_body.set(ByteStringMicro.copyFrom(userHandUpOptReqBody.toByteArray()));

        WnsRequest<HandUpSrv.UserHandUpOptReq, HandUpSrv.UserHandUpOptRes> request =
                new WnsRequest<>(AuthType.WithAuth, "UserHandUpOpt", pbBody, HandUpSrv.UserHandUpOptRes.class);

        ProtocolManager.getInstance().execute(request, new ICSRequestListener<HandUpSrv.UserHandUpOptRes>() {
            @Override
            public void onError(int errCode, String errMsg) {
                handUpOptListener.onError(errCode, errMsg);
            }

            @Override
            public void onReceived(int errCode, String errMsg, HandUpSrv.UserHandUpOptRes result) {
                // A nonzero transport errCode goes straight to onError; otherwise the header code
                // inside the body decides the outcome.
                if (errCode != 0) {
                    handUpOptListener.onError(errCode, errMsg);
                } else {
                    handleHandUpOptResponse(result, handUpOptListener);
                }
            }
        }, EduFramework.getUiHandler());
    }

    public void onDestroy() {
        // Unregisters the observer that the constructor registered under the same id.
        CSPush.unregister("13000", pushObserver);
    }

    /**
     * Affects only later snapshots that lack teacher streams, where it supplies the placeholder
     * entry's identity.
     */
    public void setTeacherUin(String uin) {
        LogUtils.i(LOG_TAG, "setTeacherUin:" + uin);
        teacherUin = uin;
    }
}
