/*
 * Sends an authenticated "UidInfo" protobuf request and turns the reply into a tiny id, a2 key,
 * sdk uid and key, avatar URL and nickname, which it hands to an IWXInfoCallBack. Transport errors
 * and undecodable replies reach the caller through callback.OnError. A non-zero result code or an
 * empty body does not call the callback; it publishes a failed "ev_Login" result through
 * LoginNotify instead. Each outcome is also reported to LoginMonitor. loginFail publishes a
 * failure through the same LoginNotify path.
 */
package com.tencent.edu.kernel.login.action;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.module.report.LoginMonitor;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbuserinfo.pbuserinfo;

public class WeChatLogin {
    private static final String TAG = "WeChatLogin";

    public void fetchUserInfo(final IWXInfoCallBack callback) {
        pbuserinfo.UidInfoReq req = new pbuserinfo.UidInfoReq();
        PBMsgHelper<pbuserinfo.UidInfoReq> helper =
                new PBMsgHelper<pbuserinfo.UidInfoReq>(PBMsgHelper.MsgType.withAuthType,
                        "UidInfo", req);

        // Records the request start with the monitor; each branch below reports a matching error
        // or success.
        LoginMonitor.getUidInfoRequest();

        // The listener is attached before send() at the end, so a handler is in place when the
        // request goes out.
        helper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onError(int i, String s) {
                LogUtils.e(TAG, "error code" + i + "," + s);
                // Transport-level failures pass the listener's code straight through to the
                // caller.
                callback.OnError(i);
                LoginMonitor.getUidInfoError(i,s,null);

            }

            @Override
            public void onReceived(int i, byte[] data) {
                // A non-zero i is a business error code. It is broadcast as the login failure
                // code, and the callback is not invoked.
                if (i != 0) {
                    LogUtils.e(TAG, "bizError code:" + i);
                    LoginNotify.notify(LoginDef.ResultCode.FAIL, i, null, "ev_Login");
                    LoginMonitor.getUidInfoError(i,null,null);

                    return;
                }
                if (data == null) {
                    LogUtils.e(TAG, "rsp buffer is null");
                    // A missing body has no server code, so -1 is broadcast instead.
                    LoginNotify.notify(LoginDef.ResultCode.FAIL, -1, null, "ev_Login");
                    LoginMonitor.getUidInfoError(i,"rsp buffer is null",null);
                    return;
                }
                pbuserinfo.UidInfoRsp uidRsp = new pbuserinfo.UidInfoRsp();
                try {
                    // mergeFrom throws InvalidProtocolBufferMicroException on a malformed body.
                    // The catch maps that to OnError(-1) and gives the monitor the partly filled
                    // uidRsp.
                    uidRsp.mergeFrom(data);
                    long tiny = uidRsp.uint64_tiny_id.get();
                    String a2 = uidRsp.string_tiny_a2_key.get();
                    String sdk_uid = uidRsp.string_sdk_uid.get();
                    String sdk_uid_key = uidRsp.string_sdk_uid_key.get();
                    String avatar = uidRsp.string_avatar_url.get();
                    String nick = uidRsp.string_nickname.get();
                    uidRsp.uint32_sex.get();
                    // The callback runs before success is reported to the monitor.
                    callback.onComplete(tiny, a2, sdk_uid, sdk_uid_key, avatar, nick);
                    LoginMonitor.getUidInfoSuccess(i,null,uidRsp);

                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                    callback.OnError(-1);
                    LoginMonitor.getUidInfoError(i,e.toString(),uidRsp);
                }
            }
        });
        helper.send();
    }

    /**
     * Codes -2 and -4 only add a warning log. Every code, those included, is still published as
     * FAIL with the caller's code and message.
     */
    public void loginFail(String strWeChatId, int code, String strMsg) {
        // -2: 用户取消, -4: 拒绝授权
        if (code == -2 || code == -4) {
            LogUtils.w(TAG, "cancel auth with wechat, openId:" + strWeChatId + " errorCode:" + code);
        }

        LoginNotify.notify(LoginDef.ResultCode.FAIL, code, strMsg, "ev_Login");
    }

    /**
     * onComplete receives the six decoded reply fields. OnError receives either the transport
     * error code or -1 for a reply that could not be parsed.
     */
    public interface IWXInfoCallBack {
        void onComplete(long tinyId, String a2Key, String sdkUid, String sdkUidKey, String avatarUrl, String nickname);

        void OnError(int code);
    }

}
