/*
 * Sends chat write operations to the server and reports the outcome through a Callback: sending a
 * private message, clearing a room's messages, and changing a room's state. shieldRoom maps a
 * boolean onto a state code for modifyRoomState. Each method builds its protocol request, wraps it
 * in an authenticated WnsRequest named after the server command, and hands it to ProtocolManager
 * with a listener and the UI handler. The methods keep no state of their own.
 */
package com.tencent.edu.module.chat.model.requester;

import androidx.annotation.Nullable;

import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.coursemsg.misc.UtilMsg;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbchat.PbChat;
import com.tencent.pbcoursemsg.PbCourseMsg;

import java.util.ArrayList;
import java.util.List;

public class ChatRequester {

    /**
     * Completes with the server's message id only when both the head result and the body result
     * are 0.
     */
    public static void sendMsg(MsgItemDef.MsgPack msgPack, final Callback<Long> callback) {
        PbCourseMsg.MsgBody msgBody = UtilMsg.translateMsgPackToPbMsg(msgPack);

        //路由头
        PbCourseMsg.Education educationMsg = new PbCourseMsg.Education();
        // Sender and receiver are sent in both numeric and string form.
        educationMsg.uint64_to_uin.set(msgPack.toUin);
        educationMsg.string_to_uin.set(String.valueOf(msgPack.toUin));
        educationMsg.uint32_room_id.set((int) msgPack.roomId);
        educationMsg.uint64_from_uin.set(msgPack.fromUin);
        educationMsg.string_from_uin.set(String.valueOf(msgPack.fromUin));
        PbCourseMsg.RoutingHead routingHead = new PbCourseMsg.RoutingHead();
        routingHead.msg_edu.set(educationMsg);

        //内容头
        PbCourseMsg.ContentHead contentHead = new PbCourseMsg.ContentHead();
        // 分包总数， 0为不分包
        contentHead.uint32_pkg_num.set(1);
        // 分包编号
        contentHead.uint32_pkg_index.set(0);
        // 自动回复标志（0：非自动回复，1：自动回复）
        contentHead.uint32_auto_reply.set(0);
        // 分包序列
        contentHead.uint32_div_seq.set(0);

        //业务头
        PbCourseMsg.ReqBody reqBody = new PbCourseMsg.ReqBody();
        reqBody.msg_routing_head.set(routingHead);
        reqBody.msg_content_head.set(contentHead);
        reqBody.msg_body.set(msgBody);
        // The pack's remarkId is sent as the sequence, narrowed to int.
        reqBody.uint32_msg_seq.set((int) msgPack.remarkId);
        // Yields a value from 0 to 9,999,999: Math.random() is below 1, so the truncated product
        // is at most 9,999,999.
        reqBody.uint32_msg_rand.set((int) (Math.random() * 10000000));
        reqBody.uint32_uid_type.set(KernelUtil.getAssetLoginType());

        //请求
        final PbChat.WnsPrivateMailReq req = new PbChat.WnsPrivateMailReq();
        req.req_body.set(reqBody);

        // The command string selects the server operation, and the response is parsed as
        // WnsPrivateMailRsp.
        WnsRequest request = new WnsRequest<>(AuthType.WithAuth, "SendPrivateMail", req, PbChat.WnsPrivateMailRsp.class);
        ICSRequestListener<PbChat.WnsPrivateMailRsp> protocolCallback = new ICSRequestListener<PbChat.WnsPrivateMailRsp>() {
            @Override
            public void onReceived(int errorCode, String errorMsg, PbChat.WnsPrivateMailRsp rsp) {
                // A non-zero transport error code is passed through unchanged.
                if (errorCode != 0) {
                    callback.onError(errorCode, errorMsg);
                    return;
                }
                // A missing head counts as failure here, unlike clearMsg.
                if (rsp.head.has()) {
                    int ret = (int) rsp.head.uint32_result.get();
                    if (ret != 0) {
                        String errMsg = rsp.head.string_err_msg.get();
                        callback.onError(ret, errMsg);
                        return;
                    }
                } else {
                    callback.onError(-1, "json null");
                    return;
                }
                // The body carries its own result code, checked separately once the head passes.
                PbCourseMsg.RspBody rsp_body = rsp.rsp_body.get();
                int result = (int) rsp_body.uint32_result.get();
                long msg_id = rsp_body.msg_id.get();
                if (result == 0) {
                    callback.onSucc(msg_id);
                } else {
                    // Body failures report the body's own result code and message.
                    String errMsg = rsp_body.str_errmsg.get();
                    callback.onError(result, errMsg);
                }
            }

            @Override
            public void onError(int errorCode, String s) {
                callback.onError(errorCode, s);
            }
        };
        ProtocolManager.getInstance().execute(request, protocolCallback, EduFramework.getUiHandler());
    }

    /**
     * resultCallback may be null; every path checks it before calling.
     */
    public static void clearMsg(final long roomId, @Nullable final Callback<Long> resultCallback) {
        PbChat.WnsClearMsgReq req = new PbChat.WnsClearMsgReq();
        List<Long> roomIdList = new ArrayList<Long>();
        // The request takes a list of room ids; only the one room is sent.
        roomIdList.add(roomId);
        req.room_id.set(roomIdList);

        WnsRequest request = new WnsRequest<>(AuthType.WithAuth, "ClearRoomMsg", req, PbChat.WnsClearMsgRsp.class);

        ICSRequestListener<PbChat.WnsClearMsgRsp> callback = new ICSRequestListener<PbChat.WnsClearMsgRsp>() {

            @Override
            public void onReceived(int errorCode, String errorMsg, PbChat.WnsClearMsgRsp rsp) {
                if (errorCode != 0) {
                    if (resultCallback != null) {
                        resultCallback.onError(errorCode, errorMsg);
                    }
                    return;
                }

                // Unlike the other calls, a response without a head counts as success.
                if (rsp.head.has()) {
                    int ret = (int) (rsp.head.uint32_result.get());
                    String errMsg = rsp.head.string_err_msg.get();

                    if (ret != 0) {
                        if (resultCallback != null) {
                            resultCallback.onError(ret, errMsg);
                        }
                        return;
                    }
                }

                if (resultCallback != null) {
                    // Success echoes the requested roomId, not a value from the response.
                    resultCallback.onSucc(roomId);
                }
            }

            @Override
            public void onError(int erroCode, String errMsg) {
                if (resultCallback != null) {
                    resultCallback.onError(erroCode, errMsg);
                }
            }
        };
        ProtocolManager.getInstance().execute(request, callback, EduFramework.getUiHandler());
    }

    /**
     * Passes the agency and room through unchanged; only the boolean is translated.
     */
    public static void shieldRoom(long agencyId, long roomId, boolean shield, Callback<Long> callback) {
        // 2: shielded, 1: not shielded
        int state = 2;
        if (!shield) {
            state = 1;
        }
        modifyRoomState(agencyId, roomId, state, callback);
    }

    /**
     * The room id returned by the server, not the requested one, is what reaches onSucc.
     */
    public static void modifyRoomState(long agencyId, final long roomId, int roomState, final Callback<Long> callback) {
        PbChat.WnsModifyRoomStateReq req = new PbChat.WnsModifyRoomStateReq();
        req.agency_id.set(agencyId);
        req.room_id.set(roomId);
        // roomState is sent without checking its range.
        req.state.set(roomState);

        WnsRequest request = new WnsRequest<>(AuthType.WithAuth, "ModifyRoomState", req, PbChat.WnsModifyRoomStateRsp.class);
        ICSRequestListener<PbChat.WnsModifyRoomStateRsp> protocolCallback = new ICSRequestListener<PbChat.WnsModifyRoomStateRsp>() {
            @Override
            public void onReceived(int errorCode, String errorMsg, PbChat.WnsModifyRoomStateRsp rsp) {
                if (errorCode != 0) {
                    callback.onError(errorCode, errorMsg);
                    return;
                }

                // Defaults to success when the head is absent, so the room id check below decides.
                int result = 0;
                String errMsg = null;
                if (rsp.head.has()) {
                    result = (int) rsp.head.uint32_result.get();
                    errMsg = rsp.head.string_err_msg.get();
                }

                long lastRoomId = rsp.room_id.get();

                // Success needs result 0 and a positive returned room id; with no head and room_id
                // 0, the caller gets onError(0, null).
                if (result == 0 && lastRoomId > 0) {
                    callback.onSucc(lastRoomId);
                } else {
                    callback.onError(result, errMsg);
                }
            }

            @Override
            public void onError(int errorCode, String s) {
                callback.onError(errorCode, s);
            }
        };
        ProtocolManager.getInstance().execute(request, protocolCallback, EduFramework.getUiHandler());
    }
}
