/*
 * Sends the online-class IM logic request over the WNS protocol channel and reports the sign-in
 * part of the answer to a caller. The inner request is built from ParamBuilder and serialized into
 * the req_body bytes of the outer envelope. The reply's rsp_body bytes are parsed back into the
 * inner response. Callbacks run on the UI handler and reach the listener only through
 * onSignUpStatus, so a request without sign-in data produces no callback.
 */
package com.tencent.edu.module.audiovideo.im;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.audiovideo.im.model.SignUpInfo;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbonlineclassim.PbOnlineClassIM;

public class IMStatusRequester {

    /**
     * A null builder returns without sending; with a null listener the request is still sent, but
     * the result is dropped.
     */
    public void request(final ParamBuilder builder, final OnStatusListener statusListener) {
        if (builder == null) return;

        final PbOnlineClassIM.OnlineClassImLogicReq req = new PbOnlineClassIM.OnlineClassImLogicReq();
        final PbOnlineClassIM.RealOnlineClassImLogicReq imLogicReq = new PbOnlineClassIM.RealOnlineClassImLogicReq();

        if (builder.signInfo != null) {// 同步签到信息
            // Sub-command 1 is listed next to its payload; with no sign-in data the inner request
            // goes out with an empty sub_cmd list.
            imLogicReq.sub_cmd.add(1);
            imLogicReq.msg_subcmd0x1_req_sign_info.setHasFlag(true);
            imLogicReq.msg_subcmd0x1_req_sign_info.set(builder.signInfo);
        }

        // The outer message carries the inner one only as opaque bytes, so both ends must agree on
        // the RealOnlineClassImLogicReq layout.
        req.req_body.set(ByteStringMicro.copyFrom(imLogicReq.toByteArray()));

        // Authenticated call to the command name OnlineClassImLogic; the reply is decoded into
        // OnlineClassImLogicRsp.
        WnsRequest<PbOnlineClassIM.OnlineClassImLogicReq, PbOnlineClassIM.OnlineClassImLogicRsp> wnsRequest = new WnsRequest<>(AuthType.WithAuth,
                "OnlineClassImLogic", req, PbOnlineClassIM.OnlineClassImLogicRsp.class);
        ProtocolManager.getInstance().execute(wnsRequest, new ICSRequestListener<PbOnlineClassIM.OnlineClassImLogicRsp>() {
            @Override
            public void onReceived(int result, String errMsg, PbOnlineClassIM.OnlineClassImLogicRsp rsp) {
                if (statusListener == null) return;

                // A nonzero result is passed on as the status, with a null SignUpInfo.
                if (result != 0) {
                    notifyError(builder, result, errMsg, statusListener);
                } else {
                    try {
                        PbOnlineClassIM.RealOnlineClassImLogicRsp imLogicRsp = new PbOnlineClassIM.RealOnlineClassImLogicRsp();
                        imLogicRsp.mergeFrom(rsp.rsp_body.get().toByteArray());

                        notifySuccess(builder, imLogicRsp, statusListener);
                    } catch (InvalidProtocolBufferMicroException e) {
                        e.printStackTrace();
                        notifyError(builder, -1, "parse rsp error", statusListener);
                    }
                }
            }

            @Override
            public void onError(final int errCode, final String errMsg) {
                if (statusListener == null) return;

                notifyError(builder, errCode, errMsg, statusListener);
            }
        }, EduFramework.getUiHandler());
    }

    /**
     * Only sign-in requests have a listener method, so errors for requests without sign-in data
     * are dropped.
     */
    private void notifyError(ParamBuilder builder, int result, String errMsg, OnStatusListener statusListener) {
        if (builder.signInfo != null) {
            statusListener.onSignUpStatus(result, errMsg, null);
        }
    }

    private void notifySuccess(ParamBuilder builder, PbOnlineClassIM.RealOnlineClassImLogicRsp imLogicRsp,
                               OnStatusListener statusListener) {
        if (builder.signInfo != null) {
            statusListener.onSignUpStatus(0, "", parseSignUpInfo(imLogicRsp));
        }
    }

    /**
     * Copies the sign-in sub-response field by field; the server's own result and err_msg stay
     * inside SignUpInfo, apart from the transport status passed as 0.
     */
    private SignUpInfo parseSignUpInfo(PbOnlineClassIM.RealOnlineClassImLogicRsp imLogicRsp) {
        PbOnlineClassIM.SubCmd0x1RspSignInfo sub = imLogicRsp.msg_subcmd0x1_rsp_sign_info.get();
        SignUpInfo info = new SignUpInfo();
        info.result = sub.result.get();
        info.errMsg = sub.err_msg.get();
        info.termId = sub.term_id.get();
        info.seq = sub.seq.get();
        info.lastSeconds = sub.last_seconds.get();
        info.teacherUin = sub.teacher_uin.get();

        return info;
    }

    public interface OnStatusListener {
        void onSignUpStatus(int status, String errMsg, SignUpInfo info);
    }

    public static class ParamBuilder {
        private PbOnlineClassIM.SubCmd0x1ReqSignInfo signInfo;

        public ParamBuilder setSignUpInfo(int termId) {
            signInfo = new PbOnlineClassIM.SubCmd0x1ReqSignInfo();
            signInfo.term_id.set(termId);
            return this;
        }
    }
}
