/*
 * Holds the hands-up protocol shared by the AV and TX managers: subclasses supply the hands-up
 * action and the last-state query, and this class owns push handling and the speak-mode query. The
 * constructor registers two observers with CSPush under three push types. Each observer decodes
 * the push's UniAttribute payload, Base64-decodes its "msg" entry, parses that as protobuf and
 * turns it into calls on the single IHandsUpPushListener given at construction.
 * getHandsUpSpeakMode sends a one-off ClassMode request and reports the result through its own
 * IEduListener, not the push listener. onDestroy must be called on the same instance to drop the
 * registrations.
 */
package com.tencent.edu.module.audiovideo.handsup.protocol;

import android.text.TextUtils;
import android.util.Base64;

import com.qq.jce.wup.UniAttribute;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.kernel.push.CSPush;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.IEduListener;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.pbclassroommodepull.pbclassroommodepull;
import com.tencent.pbclassroommodepush.pbclassroommodepush;
import com.tencent.pbhandsuppush.pbhandsuppush;

/**
 * 举手协议 基类（AV和TX共有的）
 */
public abstract class BaseHandsUpProtocolManager {

    /**
     * Receives every decoded push from both observers; it is set only in the constructor.
     */
    private IHandsUpPushListener listener;  // 推送监听

    /**
     * The observer fields are assigned by their initializers before this body runs, so the objects
     * registered here are non-null and are the same instances that onDestroy later removes.
     */
    BaseHandsUpProtocolManager(IHandsUpPushListener pushListener) {
        listener = pushListener;

        // push speak mode change
        CSPush.register("16", speakModeObserver);

        // push speaker talk state
        CSPush.register("15", talkObserver);
        // talkObserver is registered for two push types and handles both the same way, since it
        // never branches on pushType.
        CSPush.register("14", talkObserver);
    }

    /**
     * Parses the inner RspBody from the outer response's rsp_body bytes and reports the speak mode
     * with code 0. Any exception while parsing or reading fields is reported as onError(-1,
     * message) instead.
     */
    private static void handleSpeakModeResponse(pbclassroommodepull.ClassModeRsp rsp, final IEduListener<Integer> listener) {
        try {
            pbclassroommodepull.RspBody rspBody = new pbclassroommodepull.RspBody();
            rspBody.mergeFrom(rsp.rsp_body.get().toByteArray());

            int speakMode = rspBody.msg_subcmd0x2_rsp_get_current_speak_mode.uint32_mode.get();
            LogUtils.w("educourse", "getHandsUpSpeakMode_onReceived_speakMode:" + speakMode);


            listener.onComplete(0, speakMode);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(-1, e.getMessage());
        }
    }

    /**
     * 获取当前的发言模式
     */
    public void getHandsUpSpeakMode(final int termId, final IEduListener<Integer> listener) {
        pbclassroommodepull.SubCmd0x2ReqGetCurrentSpeakMode req0x2 = new pbclassroommodepull.SubCmd0x2ReqGetCurrentSpeakMode();
        req0x2.uint32_course_abs_id.set(termId);

        pbclassroommodepull.ReqBody reqBody = new pbclassroommodepull.ReqBody();
        reqBody.msg_subcmd0x2_req_get_current_speak_mode.set(req0x2);
        // Sub-command 2 selects the get-current-speak-mode request inside the shared ClassMode
        // command, and termId is sent as the course id field.
        reqBody.uint32_sub_cmd.set(2);

        pbclassroommodepull.ClassModeReq req = new pbclassroommodepull.ClassModeReq();
        // The inner body is serialized and nested as bytes in the outer request, and the response
        // carries its body the same way, which handleSpeakModeResponse unpacks.
        req.req_body.set(ByteStringMicro.copyFrom(reqBody.toByteArray()));

        WnsRequest<pbclassroommodepull.ClassModeReq, pbclassroommodepull.ClassModeRsp> wnsRequest = new WnsRequest<pbclassroommodepull.ClassModeReq, pbclassroommodepull.ClassModeRsp>(
                AuthType.WithAuth, "ClassMode", req, pbclassroommodepull.ClassModeRsp.class);

        // Both callbacks are posted to the UI handler, so the caller's listener runs on the UI
        // thread.
        ProtocolManager.getInstance().execute(wnsRequest, new ICSRequestListener<pbclassroommodepull.ClassModeRsp>() {
            @Override
            public void onReceived(int errCode, String errMsg, pbclassroommodepull.ClassModeRsp rsp) {
                // A non-zero code is forwarded as is, and rsp is not read.
                if (errCode != 0) {
                    listener.onError(errCode, errMsg);
                    return;
                }

                handleSpeakModeResponse(rsp, listener);
            }

            @Override
            public void onError(int code, String msg) {
                listener.onError(code, msg);
            }
        }, EduFramework.getUiHandler());
    }

    /**
     * 举手
     */
    public abstract void handsUpAction(int termId, String sigBuff, boolean type, IEduListener listener);

    /**
     * 请求自己最近一次的举手状态
     */
    public abstract void getLastHandsUpState(int termId, IMyHandsUpInfoListener listener);

    /**
     * Handles speak-mode switch pushes. A valid payload yields one onSpeakModeChanged call with
     * the pushed type, a missing or empty msg entry is ignored, and a parse failure is only
     * printed.
     */
    private CSPush.CSPushObserver speakModeObserver = new CSPush.CSPushObserver(new EventObserverHost()) {
        @Override
        public void onPushCome(String pushType, CSPush.PushInfo pushInfo) {
            LogUtils.w("educourse", "SpeakModePushObserver_onPushCome:" + pushType);
            if (pushInfo == null || pushType == null) {
                return;
            }

            // The push data is a UniAttribute map decoded as UTF-8, and the protobuf message sits
            // Base64-encoded under the "msg" key.
            UniAttribute attribute = new UniAttribute();
            attribute.setEncodeName("UTF-8");
            attribute.decode(pushInfo.getData());

            String base64Msg = (String) attribute.get("msg");
            if (!TextUtils.isEmpty(base64Msg)) {
                byte[] msg = Base64.decode(base64Msg, Base64.DEFAULT);

                pbclassroommodepush.MsgBody msgBody = new pbclassroommodepush.MsgBody();

                try {
                    msgBody.mergeFrom(msg);

                    int type = msgBody.msg_subcmd0x1_speak_mode_switch.uint32_type.get();
                    LogUtils.d("educourse", "SpeakModePushObserver_onPushCome_mode:" + type);
                    listener.onSpeakModeChanged(type);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };

    /**
     * Handles hands-up pushes by uint32_sub_cmd: 1 and 2 report queue or podium changes, and 3
     * ends the current talk. Other values and empty messages produce no callback.
     */
    private CSPush.CSPushObserver talkObserver = new CSPush.CSPushObserver(new EventObserverHost()) {
        @Override
        public void onPushCome(String pushType, CSPush.PushInfo pushInfo) {
            LogUtils.w("educourse", "TalkPushObserver_onPushCome:" + pushType);
            if (pushInfo == null || pushType == null) {
                return;
            }

            UniAttribute attribute = new UniAttribute();
            attribute.setEncodeName("UTF-8");
            attribute.decode(pushInfo.getData());

            String base64Msg = (String) attribute.get("msg");
            if (!TextUtils.isEmpty(base64Msg)) {
                byte[] msg = Base64.decode(base64Msg, Base64.DEFAULT);

                pbhandsuppush.SubCmd0x1Handsup handsup = new pbhandsuppush.SubCmd0x1Handsup();

                try {
                    handsup.mergeFrom(msg);

                    int subCmd = handsup.uint32_sub_cmd.get();
                    LogUtils.w("educourse", "TalkPushObserver_onPushCome_subCmd:" + subCmd);

                    switch (subCmd) {
                        case 1: {
                            boolean isSelf = false;
                            // Sub-command 1 always ends in onRankChanged, whatever uin the push
                            // names.
                            String selectUin = String.valueOf(handsup.msg_subcmd0x1_change_status.uint64_uin.get());
                            isSelf = TextUtils.equals(selectUin, AccountMgr.getInstance().getCurrentAccountData().getAssetAccountId());
                            listener.onRankChanged();
                            break;
                        }
                        case 2: {
                            boolean isSelf = false;

                            String selectUinStr = String.valueOf(handsup.msg_subcmd0x2_answer_switch.uint64_uin.get());
                            LogUtils.w("educourse", "TalkPushObserver_onPushCome_selectUinStr2:" + selectUinStr);
                            // The pushed uin is compared as a decimal string with the current
                            // account's asset account id, and only a match counts as this user.
                            isSelf = TextUtils.equals(selectUinStr, AccountMgr.getInstance().getCurrentAccountData().getAssetAccountId());

                            if (isSelf) {
                                // For this user, any type outside 0, 1 and 2 produces no callback
                                // at all, not even a rank refresh.
                                int answerSwitchType = handsup.msg_subcmd0x2_answer_switch.uint32_type.get();
                                LogUtils.w("educourse", "TalkPushObserver_onPushCome_answerSwitchType:" + answerSwitchType);

                                // 0: 上麦; 1、2: 下麦
                                if (answerSwitchType == 0) {
                                    listener.onTalk();
                                } else if (answerSwitchType == 1) {
                                    listener.onTalkOver();
                                } else if (answerSwitchType == 2) {
                                    listener.onTalkOver();
                                }
                            } else {
                                // 其他人的上下麦状态变化，刷新列表
                                listener.onRankChanged();
                            }
                            break;
                        }
                        case 3: {
                            int finishTermId = handsup.msg_subcmd0x3_finish_all_answer.uint32_termid.get();
                            LogUtils.w("educourse", "TalkPushObserver_onPushCome_finishTermId:" + finishTermId);
                            // A termid of 0 counts as absent, so only a non-zero value ends the
                            // talk; the value is not compared with any particular course.
                            if (finishTermId != 0) {
                                listener.onTalkOver();
                            }
                            break;
                        }
                    }
                } catch (Exception e) {
                    // Parse failures are only printed, so a malformed push is dropped without a
                    // callback.
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 逆注册
     */
    public void onDestroy() {
        // Removes the same three registrations made in the constructor. Without this call the
        // observers stay registered and keep calling the listener.
        CSPush.unregister("16", speakModeObserver);

        CSPush.unregister("15", talkObserver);
        CSPush.unregister("14", talkObserver);
    }
}
