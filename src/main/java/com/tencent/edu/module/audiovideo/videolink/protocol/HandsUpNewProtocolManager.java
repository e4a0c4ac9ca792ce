/*
 * Client side of the hand-raise service. It queries a room's hand-raise configuration, sends the
 * user's own hand-raise operation, and turns two kinds of server push into IHandsUpPushNewListener
 * callbacks. The constructor registers both push observers with CSPush and onDestroy unregisters
 * them, so that pair bounds when pushes arrive. Each request serializes an inner body into an
 * outer request, runs it through ProtocolManager with results posted via the UI handler, and a
 * static handler unwraps the response and maps the server code to a success or error callback.
 */
package com.tencent.edu.module.audiovideo.videolink.protocol;

import android.text.TextUtils;
import android.util.Base64;

import com.qq.jce.wup.UniAttribute;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.KernelConfig;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.kernel.push.CSPush;
import com.tencent.edu.module.audiovideo.videolink.entity.StudentInfo;
import com.tencent.edu.module.audiovideo.videolink.listener.IHandUpActionListener;
import com.tencent.edu.module.audiovideo.videolink.listener.IHandsUpPushNewListener;
import com.tencent.edu.module.audiovideo.videolink.listener.OnLiveHandUpListener;
import com.tencent.edu.module.coursemsg.misc.S2CPassThroughPushObserver;
import com.tencent.edu.pbeduhandupsrv.HandUpSrv;
import com.tencent.edu.pbhandupdef.HandUpDef;
import com.tencent.edu.pbhanduppushnew.HandUpPush;
import com.tencent.edu.pbreqhead.ReqHead;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.EduLog;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbstreamchangepush.StreamChangePush;

import java.util.ArrayList;
import java.util.List;

/**
 * 举手协议管理类
 */
public class HandsUpNewProtocolManager {

    private static final String TAG = "HandsUpNewProtocolManager";
    /**
     * Receives every push-derived callback; it is set once in the constructor and never replaced.
     */
    private IHandsUpPushNewListener listener;
    /**
     * One list is reused for every roster push: it is cleared and refilled each time, and that
     * same instance is handed to the listener, so a listener keeping the reference sees it change
     * on the next push.
     */
    private List<StudentInfo> studentInfoList;

    /**
     * Registering in the body works because the observer fields below are instance initializers,
     * which run before the constructor body, so both are non-null when handed to CSPush; each new
     * instance registers again and needs its own onDestroy.
     */
    public HandsUpNewProtocolManager(IHandsUpPushNewListener listener) {
        this.listener = listener;

        studentInfoList = new ArrayList<>();

        /**
         * 举手push
         * 广播通道：13000
         */
        CSPush.register("13000", handUpPushObserver);

        /**
         * 台上学生名单
         */
        CSPush.register("5", passThroughPushObserver);
    }


    /**
     * 处理直播间状态的请求
     */
    private static void handleLiveHandUpStateRes(HandUpSrv.UserQueryHandupConfRes rsp, OnLiveHandUpListener listener) {
        // The payload arrives as serialized bytes in rsp_body and is decoded into the body message
        // here; a parse failure is reported as onError(-1, exception text).
        HandUpSrv.UserQueryHandupConfResBody body = new HandUpSrv.UserQueryHandupConfResBody();
        try {
            body.mergeFrom(rsp.rsp_body.get().toByteArray());
            ReqHead.ResHeadInfo resHead = body.res_head.get();
            int code = resHead.code.get();

            // Only a res_head code of zero counts as success; any other code goes to onError with
            // the server's message.
            if (code == 0) {
                //直播间举手状态
                int state = body.room_cfg.handup_conf_info.room_handup_state.get();
                int cameraOpt = body.room_cfg.handup_conf_info.handupext_opt.camera_opt.get();
                // Video counts as on only for camera option 12 or 14; any other value gives false.
                boolean videoOn = (cameraOpt == 12 || cameraOpt == 14);
                //间隔时间
                int refreshSecond = body.refresh_second.get();
                EduLog.d(TAG, "直播间状态信息：" + state);

                // State, video flag and the server-given refresh interval in seconds are passed on
                // unchanged; the caller decides how to use the interval.
                listener.onComplete(state, videoOn, refreshSecond);

            } else {
                String msg = resHead.msg.get();
                listener.onError(code, msg);
            }

        } catch (InvalidProtocolBufferMicroException e) {
            listener.onError(-1, e.toString());
            e.printStackTrace();
        }
    }


    /**
     * 获取举手状态
     */
    public void getLiveHandUpState(final long roomId, final OnLiveHandUpListener listener) {
        ReqHead.AuthHeadInfo authHead = new ReqHead.AuthHeadInfo();
        authHead.roomid.set(roomId);

        // srvappid is 201 when KernelConfig.DebugConfig.e is 0 and 200 otherwise; handUpAction
        // picks it the same way, so both requests carry the same service id.
        if (KernelConfig.DebugConfig.e == 0) {
            authHead.srvappid.set(201);
        } else {
            authHead.srvappid.set(200);
        }

        // The inner body is serialized and stored as bytes in the outer request's req_body;
        // handleLiveHandUpStateRes reverses this on the response.
        HandUpSrv.UserQueryHandupConfReqBody rspBody = new HandUpSrv.UserQueryHandupConfReqBody();
        rspBody.req_head.set(authHead);

        HandUpSrv.UserQueryHandupConfReq req = new HandUpSrv.UserQueryHandupConfReq();
        req.req_body.set(ByteStringMicro.copyFrom(rspBody.toByteArray()));

        WnsRequest wnsRequest =
                new WnsRequest<>(AuthType.WithAuth, "UserQueryHandupConf", req, HandUpSrv.UserQueryHandupConfRes.class);

        // A transport failure reaches listener.onError directly; only errorCode 0 goes on to body
        // parsing, and both paths run through the UI handler.
        ProtocolManager.getInstance().execute(wnsRequest, new ICSRequestListener<HandUpSrv.UserQueryHandupConfRes>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                listener.onError(errorCode, errorMsg);

            }

            @Override
            public void onReceived(int errorCode, String errorMsg, HandUpSrv.UserQueryHandupConfRes rsp) {
                if (errorCode != 0) {
                    listener.onError(errorCode, errorMsg);
                    return;
                }
                handleLiveHandUpStateRes(rsp, listener);
            }
        }, EduFramework.getUiHandler());
    }

    /**
     * 用户举手状态更新
     */
    public void handUpAction(final long roomId, final int handUpOpt, boolean videoOn, boolean isAuthorized, final IHandUpActionListener listener) {
        // Reported device states start from the flags: camera is 1, or 2 when videoOn; mic is 2
        // when isAuthorized, else 1. For example videoOn=true, isAuthorized=false sends camera 2
        // and mic 1.
        int cameraState = 1;
        int micState = isAuthorized ? 2 : 1;
        if (videoOn) {
            cameraState = 2;
        }

        // Operation 24 forces both states to 1 whatever the flags say, so videoOn=true with
        // isAuthorized=true still sends camera 1 and mic 1.
        if (handUpOpt == 24) {
            cameraState = 1;
            micState = 1;
        }

        AccountMgr.AccountData currentUserInfo = AccountMgr.getInstance().getCurrentAccountData();
        String uid = currentUserInfo.getAssetAccountId();
        // Returning here calls neither listener method, so a caller waiting for a result gets no
        // reply when uid or nickname is null.
        if (uid == null) { // 帐号被挤出
            EduLog.d(TAG, "帐号被挤出，uid为空");
            return;
        }
        String nickName = currentUserInfo.getNickName();
        if (nickName == null) {
            EduLog.d(TAG, "帐号被挤出，nickName为空");
            return;
        }
        // The current time in milliseconds is sent as the operation version, so a later call
        // normally carries a larger value.
        long versionId = System.currentTimeMillis();

        ReqHead.AuthHeadInfo authHead = new ReqHead.AuthHeadInfo();
        authHead.roomid.set(roomId);

        if (KernelConfig.DebugConfig.e == 0) {
            authHead.srvappid.set(201);
        } else {
            authHead.srvappid.set(200);
        }

        HandUpSrv.UserHandUpOptReqBody rspBody = new HandUpSrv.UserHandUpOptReqBody();
        rspBody.req_head.set(authHead);

        HandUpDef.UserHandupOpt userHandUpOpt = new HandUpDef.UserHandupOpt();
        userHandUpOpt.roomid.set(roomId);

        HandUpDef.UidInfo uidInfo = new HandUpDef.UidInfo();
        uidInfo.uid.set(StringUtil.parseLong(uid, 0L));
        uidInfo.uid_type.set(currentUserInfo.getAssetLoginType());
        userHandUpOpt.uid_info.set(uidInfo);
        userHandUpOpt.version.set(versionId);
        userHandUpOpt.nick_name.set(nickName);

        // Platform is always sent as 1 from this code.
        userHandUpOpt.platform.set(1);

        userHandUpOpt.image_url.set(currentUserInfo.getFaceUrl());
        userHandUpOpt.handup_opt.set(handUpOpt);
        HandUpDef.HandupExt_State handupExtState = new HandUpDef.HandupExt_State();
        handupExtState.camera_state.set(cameraState);
        handupExtState.mic_state.set(micState);
        userHandUpOpt.handupext_state.set(handupExtState);

        //版本号
        userHandUpOpt.appversion.set(VersionUtils.getVersionCode());

        // The filled operation goes into the inner body, which is serialized into the outer
        // request the same way as in getLiveHandUpState.
        rspBody.handup_opt.set(userHandUpOpt);

        HandUpSrv.UserHandUpOptReq req = new HandUpSrv.UserHandUpOptReq();
        req.req_body.set(ByteStringMicro.copyFrom(rspBody.toByteArray()));

        WnsRequest wnsRequest = new WnsRequest<>(AuthType.WithAuth, "UserHandUpOpt", req,
                HandUpSrv.UserHandUpOptRes.class);

        // Error handling mirrors getLiveHandUpState: transport errors go straight to onError, and
        // success is decided by handleHandUpActionRes.
        ProtocolManager.getInstance().execute(wnsRequest, new ICSRequestListener<HandUpSrv.UserHandUpOptRes>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                listener.onError(errorCode, errorMsg);
            }

            @Override
            public void onReceived(int errorCode, String errorMsg, HandUpSrv.UserHandUpOptRes rsp) {

                if (errorCode != 0) {
                    listener.onError(errorCode, errorMsg);
                    return;
                }
                handleHandUpActionRes(rsp, listener);
            }
        }, EduFramework.getUiHandler());
    }

    /**
     * Unregisters both observers the constructor registered; until this runs they stay registered
     * with CSPush and keep calling the listener.
     */
    public void onDestroy() {
        CSPush.unregister("13000", handUpPushObserver);
        CSPush.unregister("5", passThroughPushObserver);
    }

    /**
     * 处理用户举手状态更新请求
     */
    private static void handleHandUpActionRes(HandUpSrv.UserHandUpOptRes rsp, IHandUpActionListener listener) {
        HandUpSrv.UserHandUpOptResBody body = new HandUpSrv.UserHandUpOptResBody();
        try {
            // Decoding and code checks mirror handleLiveHandUpStateRes, including onError(-1, ...)
            // on a parse failure.
            body.mergeFrom(rsp.rsp_body.get().toByteArray());
            ReqHead.ResHeadInfo resHead = body.res_head.get();
            int code = resHead.code.get();

            if (code == 0) {
                int nextHandUpState = body.user_ctlinfo.user_nexthandup_state.get();
                int cameraOpt = body.user_ctlinfo.handupext_opt.camera_opt.get();
                int micOpt = body.user_ctlinfo.handupext_opt.mic_opt.get();
                boolean cameraOn = cameraOpt == 12 || cameraOpt == 14;
                // Camera and mic each count as on only for option 12 or 14, so camera 14 with mic
                // 13 yields cameraOn true and micOn false.
                boolean micOn = micOpt == 12 || micOpt == 14;

                // user_nexthandup_state is reported as the state the user is in after this
                // operation.
                listener.onSuccess(nextHandUpState, cameraOn, micOn);

            } else {
                String msg = resHead.msg.get();
                listener.onError(code, msg);
            }

        } catch (InvalidProtocolBufferMicroException e) {
            listener.onError(-1, e.toString());
            e.printStackTrace();
        }
    }


    /**
     * 举手状态变更push
     */
    private CSPush.CSPushObserver handUpPushObserver = new CSPush.CSPushObserver(new EventObserverHost()) {
        @Override
        public void onPushCome(String biz, CSPush.PushInfo push) {
            LogUtils.w(TAG, "HandUpPushObserver_onPushCome:" + biz);

            // A null push or biz is dropped without any callback.
            if (push != null && biz != null) {

                // The push data is a UniAttribute package decoded as UTF-8; its msg entry holds
                // Base64 text of the protobuf push body.
                UniAttribute uniAttribute = new UniAttribute();
                uniAttribute.setEncodeName("UTF-8");
                uniAttribute.decode(push.getData());
                String msg = (String) uniAttribute.get("msg");//msg里是包含base64string

                // An empty or missing msg ends handling with no callback.
                if (!TextUtils.isEmpty(msg)) {
                    boolean cameraOn = false;
                    byte[] b = Base64.decode(msg, Base64.DEFAULT);
                    HandUpPush.EduRoomHandupPushMsgBody rspBody = new HandUpPush.EduRoomHandupPushMsgBody();
                    try {
                        rspBody.mergeFrom(b);
                        int subCmd = rspBody.uint32_sub_cmd.get();

                        LogUtils.w(TAG, "HandUpPushObserver_onPushCome_subCmd:" + subCmd);
                        // room_cfg is read from the sub-command 1 section before the switch for
                        // every push, though only case 1 uses it.
                        HandUpDef.RoomCfg roomCfg = rspBody.subcmd0x1_room_state.room_cfg.get();

                        // Sub-command 1 carries the room-wide state sent to everyone, and 3
                        // carries only this user's own state; any other value is ignored.
                        switch (subCmd) {
                            //直播间状态变更（所有人）
                            case 1: {
                                int roomState = roomCfg.handup_conf_info.room_handup_state.get();
                                int cameraOpt = roomCfg.handup_conf_info.handupext_opt.camera_opt.get();
                                cameraOn = (cameraOpt == 12 || cameraOpt == 14);
                                listener.onHandUpStateChanged(roomState, cameraOn);
                            }
                            break;
                            //个人状态变更（仅限自己）
                            case 3: {
                                HandUpDef.UserCtlInfo userCtlInfo = rspBody.subcmd0x3_user_ctlinfo.user_ctlinfo.get();
                                int handUpState = userCtlInfo.user_nexthandup_state.get();
                                int cameraOpt = userCtlInfo.handupext_opt.camera_opt.get();
                                int micOpt = userCtlInfo.handupext_opt.mic_opt.get();
                                cameraOn = (cameraOpt == 12 || cameraOpt == 14);
                                boolean micOn = micOpt == 12 || micOpt == 14;
                                // Unlike the room-wide case, this callback also carries the mic
                                // flag derived from the same 12-or-14 rule.
                                listener.onUserHandUpStateChanged(handUpState, cameraOn, micOn);
                            }
                            break;

                            default:
                                break;
                        }

                    } catch (InvalidProtocolBufferMicroException e) {
                        // A parse failure is only logged; the listener is not told.
                        EduLog.d(TAG, "InvalidProtocolBufferMicroException :" + e.toString());
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * 台上学生变化push
     */
    private S2CPassThroughPushObserver passThroughPushObserver = new S2CPassThroughPushObserver(new EventObserverHost(), "258") {

        @Override
        protected void onPassThroughMessage(String businessId, byte[] data) {
            // The observer was created with business id 258 and gets that message's raw bytes,
            // which are parsed as a stream-change body and turned into the roster.
            LogUtils.w(TAG, "StreamChangePushObserver_onPushCome:" + "258");
            StreamChangePush.MsgBody msgBody = new StreamChangePush.MsgBody();
            try {
                msgBody.mergeFrom(data);
                updateStudentList(msgBody);
            } catch (InvalidProtocolBufferMicroException e) {
                // A malformed message is only logged, and the previous roster stays unchanged and
                // unreported.
                LogUtils.e(TAG, "InvalidProtocolBufferMicroException:" + e.toString());
                e.printStackTrace();
            }
        }
    };

    /**
     * 更新台上学生列表
     */
    private void updateStudentList(StreamChangePush.MsgBody msgBody) {
        // Clearing first makes the list hold exactly the latest push; an empty stu_streams still
        // produces a callback with an empty list.
        studentInfoList.clear();
        LogUtils.d(TAG, "StreamInfo come, size:" + msgBody.stu_streams.size());
        for (StreamChangePush.StreamInfo streamInfo : msgBody.stu_streams.get()) {
            StudentInfo studentInfo = new StudentInfo();
            // Each stream entry maps to one StudentInfo: stream uid, roll-call type, nickname and
            // avatar URL from its user properties.
            studentInfo.setUin(streamInfo.stream_uid.get());
            studentInfo.setRollCallType(streamInfo.roll_call_type.get());
            studentInfo.setNickName(streamInfo.user_prop.nick_name.get());
            studentInfo.setImgUrl(streamInfo.user_prop.url_avatar.get());

            studentInfoList.add(studentInfo);
            LogUtils.d(TAG, "StreamInfo :" + studentInfo);
        }
        // The listener gets the shared field itself rather than a copy.
        listener.onStudentRollCallChange(studentInfoList);
    }


}
