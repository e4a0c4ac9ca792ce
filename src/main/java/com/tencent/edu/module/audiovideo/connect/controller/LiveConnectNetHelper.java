/*
 * Sends three authenticated WNS requests for a live room: reporting a user operation, fetching the
 * last live event, and fetching the live introduction. Each request builds the same kind of
 * header, using the term id as room id, plus the server app id and, when present, the current
 * asset account id as uin. Responses come back through ProtocolManager on the handler from
 * EduFramework.getUiHandler(). For the two fetches, transport errors, non-zero header codes,
 * missing payloads and parse exceptions all reach OnLiveNetListener.onError, and only a complete
 * response reaches onSuccess. reportEvent has no listener and only logs its outcome.
 */
package com.tencent.edu.module.audiovideo.connect.controller;

import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.develop.EnvMgr;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbliveintroduce.PbLiveIntroduce;
import com.tencent.pblivelastevent.PbLiveLastEvent;
import com.tencent.pblivereport.PbLiveReport;

import java.util.List;

public class LiveConnectNetHelper {
    private static final String TAG = "LiveConnectNetHelper";

    /**
     * Fire-and-forget report with no callback to the caller. The operation must lie in 1..6
     * inclusive, so 0 or 7 is logged and dropped before anything is built.
     */
    public static void reportEvent(final long termId, final int operation, String eventContext) {
        if (operation > 6 || operation < 1) {
            LogUtils.w(TAG, "reportEvent operation invalid type: " + operation + " termId: " + termId);
            return;
        }
        PbLiveReport.ReqHeader headInfo = new PbLiveReport.ReqHeader();
        headInfo.room_id.set(termId);
        headInfo.srv_appid.set(EnvMgr.getSrvAppId());
        String uid = AccountMgr.getInstance().getCurrentAccountData().getAssetAccountId();
        // The uin is set only for a non-empty account id. 0L is passed to parseLong as its
        // fallback value.
        if (!TextUtils.isEmpty(uid)) {
            headInfo.uin.set(StringUtil.parseLong(uid, 0L));
        }
        PbLiveReport.ReportUserLiveOptReq req = new PbLiveReport.ReportUserLiveOptReq();
        req.head_info.set(headInfo);
        req.term_id.set(termId);
        req.user_live_opt.set(operation);

        // A null or empty context leaves the optional field unset instead of sending an empty
        // string.
        if (!TextUtils.isEmpty(eventContext)) {
            req.event_context.set(eventContext);
        }

        WnsRequest<PbLiveReport.ReportUserLiveOptReq, PbLiveReport.ReportUserLiveOptRsp> wsReq = new WnsRequest<>(AuthType.WithAuth, "ReportUserLiveOpt", req, PbLiveReport.ReportUserLiveOptRsp.class);

        ProtocolManager.getInstance().execute(wsReq, new ICSRequestListener<PbLiveReport.ReportUserLiveOptRsp>() {
            @Override
            public void onReceived(int errType, String errMsg, PbLiveReport.ReportUserLiveOptRsp result) {
                // errType 0 only means the call itself succeeded. The business result is
                // header.code, where 0 is success and any other value comes with header.msg. An
                // exception while reading the header is caught and logged, so it never escapes
                // into the handler.
                if (errType == 0) {
                    try {
                        PbLiveReport.RspHeader header = result.header.get();
                        int errCode = header.code.get();
                        if (errCode == 0) {
                            LogUtils.d(TAG, "report live event success operation : " + operation);
                        } else {
                            LogUtils.e(TAG, "report live event errCode: " + errCode + " errMsg: " + header.msg.get());
                        }
                    } catch (Exception e) {
                        LogUtils.e(TAG, "report live event errMsg: " + e.getMessage());
                    }
                } else {
                    LogUtils.e(TAG, "report live event err code: " + errType + " errMsg: " + errMsg);
                }

            }

            @Override
            public void onError(int errCode, String errMsg) {
                LogUtils.e(TAG, "report live event err code: " + errCode + " errMsg: " + errMsg);
            }
        }, EduFramework.getUiHandler());
    }

    /**
     * 最后消息内容请求
     *
     * @param termId
     */
    public static void requestLastLiveEvent(final long termId, final OnLiveNetListener<PbLiveLastEvent.LiveEventInfo> listener) {
        // A negative term id fails synchronously with code -1 and no request is sent. A term id of
        // 0 passes this check.
        if (termId < 0) {
            LogUtils.d(TAG, "requestLastLiveEvent err by termId invalid : " + termId);
            notifyError(-1, "termId invalid", listener);
            return;
        }
        PbLiveLastEvent.ReqHeader headInfo = new PbLiveLastEvent.ReqHeader();
        headInfo.room_id.set(termId);
        headInfo.srv_appid.set(EnvMgr.getSrvAppId());
        String uid = AccountMgr.getInstance().getCurrentAccountData().getAssetAccountId();
        if (!TextUtils.isEmpty(uid)) {
            headInfo.uin.set(StringUtil.parseLong(uid, 0L));
        }
        PbLiveLastEvent.GetLastLiveEventReq req = new PbLiveLastEvent.GetLastLiveEventReq();
        req.head_info.set(headInfo);
        req.term_id.set(termId);

        WnsRequest<PbLiveLastEvent.GetLastLiveEventReq, PbLiveLastEvent.GetLastLiveEventRsp> wsReq = new WnsRequest<>(AuthType.WithAuth, "GetLastLiveEvent", req, PbLiveLastEvent.GetLastLiveEventRsp.class);

        ProtocolManager.getInstance().execute(wsReq, new ICSRequestListener<PbLiveLastEvent.GetLastLiveEventRsp>() {
            @Override
            public void onReceived(int errType, String errMsg, PbLiveLastEvent.GetLastLiveEventRsp result) {
                // The two-level error scheme applies here: transport failures are forwarded as
                // they arrive, and a successful call is still checked by its header in
                // handleLastEventRsp.
                if (errType == 0) { //通信成功
                    handleLastEventRsp(result, listener);
                } else {
                    notifyError(errType, errMsg, listener);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                notifyError(errCode, errMsg, listener);
            }
        }, EduFramework.getUiHandler());

    }

    /**
     * Maps one response to exactly one listener call. Header code 0 with event_info set goes to
     * onSuccess. Code 0 without event_info goes to onError as -1 "no live message data". A
     * non-zero code goes to onError with the server's code and msg. Any exception goes to onError
     * as -1 with the exception message.
     */
    private static void handleLastEventRsp(PbLiveLastEvent.GetLastLiveEventRsp rsp, OnLiveNetListener<PbLiveLastEvent.LiveEventInfo> listener) {
        try {
            //获取到协议返回的包头
            PbLiveLastEvent.RspHeader header = rsp.header.get();
            //通信成功后的错误码
            int result = header.code.get();
            if (result == 0) { //错误码0表示成功，其他表示错误，错误消息存储在msg中
                if (!rsp.event_info.has()) {
                    notifyError(-1, "no live message data", listener);
                    return;
                }
                LogUtils.d(TAG, "req live last event success");

                listener.onSuccess(rsp.event_info.get());
            } else {
                listener.onError(result, header.msg.get());
            }
        } catch (Exception e) {
            notifyError(-1, e.getMessage(), listener);
        }
    }

    /**
     * 直播简介内容请求
     *
     * @param termId
     */
    public static void requestLiveIntroduce(final long termId, final OnLiveNetListener<List<PbLiveIntroduce.LiveMessage>> listener) {
        // Same guard as the last-event request: a negative term id is reported as -1 without a
        // network call.
        if (termId < 0) {
            LogUtils.d(TAG, "requestLiveIntroduce err by termId invalid : " + termId);
            notifyError(-1, "termId invalid", listener);
            return;
        }
        PbLiveIntroduce.ReqHeader headInfo = new PbLiveIntroduce.ReqHeader();
        headInfo.room_id.set(termId);
        headInfo.srv_appid.set(EnvMgr.getSrvAppId());
        String uid = AccountMgr.getInstance().getCurrentAccountData().getAssetAccountId();
        if (!TextUtils.isEmpty(uid)) {
            headInfo.uin.set(StringUtil.parseLong(uid, 0L));
        }
        PbLiveIntroduce.GetLiveIntroductionReq req = new PbLiveIntroduce.GetLiveIntroductionReq();
        req.head_info.set(headInfo);
        req.term_id.set(termId);

        WnsRequest<PbLiveIntroduce.GetLiveIntroductionReq, PbLiveIntroduce.GetLiveIntroductionRsp> wsReq = new WnsRequest<>(AuthType.WithAuth, "GetLiveIntroduction", req, PbLiveIntroduce.GetLiveIntroductionRsp.class);

        ProtocolManager.getInstance().execute(wsReq, new ICSRequestListener<PbLiveIntroduce.GetLiveIntroductionRsp>() {
            @Override
            public void onError(int errCode, String errMsg) {
                notifyError(errCode, errMsg, listener);
            }

            @Override
            public void onReceived(int errType, String errMsg,
                                   PbLiveIntroduce.GetLiveIntroductionRsp result) {
                if (errType == 0) { //通信成功
                    handleIntroduceRsp(result, listener);
                } else {
                    notifyError(errType, errMsg, listener);
                }
            }
        }, EduFramework.getUiHandler());
    }

    /**
     * Mirrors handleLastEventRsp, but the payload is the repeated live_messages list. The list is
     * passed to onSuccess as returned, so the presenter still has to handle empty or null entries.
     */
    private static void handleIntroduceRsp(PbLiveIntroduce.GetLiveIntroductionRsp rsp, OnLiveNetListener<List<PbLiveIntroduce.LiveMessage>> listener) {
        try {
            //获取到协议返回的包头
            PbLiveIntroduce.RspHeader header = rsp.header.get();
            //通信成功后的错误码
            int result = header.code.get();
            if (result == 0) { //错误码0表示成功，其他表示错误，错误消息存储在msg中
                if (!rsp.live_messages.has()) {
                    notifyError(-1, "no live message data", listener);
                    return;
                }
                LogUtils.d(TAG, "req live introduce success");
                listener.onSuccess(rsp.live_messages.get());
            } else {
                listener.onError(result, header.msg.get());
            }
        } catch (Exception e) {
            notifyError(-1, e.getMessage(), listener);
        }
    }


    /**
     * The shared error path for both fetches. It always logs, and it calls the listener only when
     * one was given, so callers may pass null.
     */
    private static void notifyError(int code, String errMsg, OnLiveNetListener listener) {
        LogUtils.e(TAG, "request LiveIntroduce err: " + errMsg);
        if (listener != null) {
            listener.onError(code, errMsg);
        }
    }

    /**
     * Each handled response in this class ends in one call to either onSuccess or onError.
     */
    public interface OnLiveNetListener<T> {
        void onSuccess(T data);

        void onError(int errCode, String errMsg);
    }
}
