/*
 * Sends three authenticated PbUnsubscribe requests, CheckLogout, Login and Unsubscribe, one per
 * static method. Each builds its request with the uin parsed from KernelUtil.getAssetAccountId,
 * runs it as a WithAuth WnsRequest through ProtocolManager, and delivers the result on the UI
 * handler. A result counts as success only when bizCode is 0 and the response body is non-null;
 * everything else reaches the callback's onError. The class holds no state, and every callback may
 * be null.
 */
package com.tencent.edu.module.setting;

import android.text.TextUtils;

import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.report.LoginMonitor;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.EduLog;
import com.tencent.pbunsubscribe.PbUnsubscribe;

public class AccountCancellationRequester {

    private static final String TAG = "AccountCancellationRequester";

    /**
     * 注销账号检查接口
     */
    public static void checkLogout(String appid, Callback<PbUnsubscribe.CheckLogoutRsp> resultCallback) {
        // With no account id the method returns silently and the callback is never called, so
        // callers cannot wait on it in that case. The id must parse as a long, or parseLong throws
        // before anything is sent.
        if (TextUtils.isEmpty(KernelUtil.getAssetAccountId())) {
            return;
        }
        EduLog.i(TAG, "CheckLogout.uin" + KernelUtil.getAssetAccountId() + ",name:" + appid);

        PbUnsubscribe.CheckLogoutReq checkLogoutReq = new PbUnsubscribe.CheckLogoutReq();
        checkLogoutReq.uin.set(Long.parseLong(KernelUtil.getAssetAccountId()));
        checkLogoutReq.name.set(appid);

        // A null or empty A2 key is sent as an empty openKey rather than left unset.
        String openKey = KernelUtil.getA2Key();
        if (TextUtils.isEmpty(openKey)) {
            openKey = "";
        }
        checkLogoutReq.openKey.set(openKey);

        WnsRequest<PbUnsubscribe.CheckLogoutReq, PbUnsubscribe.CheckLogoutRsp> request =
                new WnsRequest<>(AuthType.WithAuth, "CheckLogout", checkLogoutReq, PbUnsubscribe.CheckLogoutRsp.class);
        ProtocolManager.getInstance().execute(request, new ICSRequestListener<PbUnsubscribe.CheckLogoutRsp>() {
            @Override
            public void onError(int bizCode, String msg) {
                // Transport errors pass through unchanged; with a null callback they are dropped.
                if (resultCallback != null) {
                    resultCallback.onError(bizCode, msg);
                }
            }

            @Override
            public void onReceived(int bizCode, String msg, PbUnsubscribe.CheckLogoutRsp checkLogoutRsp) {

                if (resultCallback == null) {
                    return;
                }

                // A zero bizCode with a null body is still reported as an error, carrying bizCode
                // 0 and the server message.
                if (bizCode == 0 && checkLogoutRsp != null) {
                    resultCallback.onSucc(checkLogoutRsp);
                } else {
                    resultCallback.onError(bizCode, msg);
                }
            }
        }, EduFramework.getUiHandler());
    }

    /**
     * 二次登录
     */
    public static void secondLogin(Callback<Long> callback) {
        // Returns with only a log line, and no callback, when there is no account id or the login
        // is a guest login.
        if (TextUtils.isEmpty(KernelUtil.getAssetAccountId())) {
            LogUtils.i("AccountLogoutMgr.", "secondLogin intercept by uin null");
            return;
        }
        if (LoginMgr.getInstance().isGuestLoginType()) {
            // 游客登录时不发起二次登录
            LogUtils.i("AccountLogoutMgr.","secondLogin intercept by guest login");
            return;
        }

        PbUnsubscribe.LoginReq loginReq = new PbUnsubscribe.LoginReq();
        loginReq.uin.set(Long.parseLong(KernelUtil.getAssetAccountId()));
        String nickname = KernelUtil.getNickname();
        // A missing nickname is sent as an empty name.
        loginReq.name.set(nickname == null ? "" : nickname);

        EduLog.i(TAG, "login.uin：" + KernelUtil.getAssetAccountId() + ",name:" + KernelUtil.getNickname());

        // 二次登录请求 登录日志上报
        LoginMonitor.secondLoginRequest();

        WnsRequest<PbUnsubscribe.LoginReq, PbUnsubscribe.LoginRsp> request =
                new WnsRequest<>(AuthType.WithAuth, "Login", loginReq, PbUnsubscribe.LoginRsp.class);
        ProtocolManager.getInstance().execute(request, new ICSRequestListener<PbUnsubscribe.LoginRsp>() {
            @Override
            public void onError(int bizCode, String msg) {
                EduLog.e(TAG, "Login.errorCode:" + bizCode + ",msg:" + msg);
                if (callback != null) {
                    callback.onError(bizCode, msg);
                }

                // 二次登录失败 上报
                LoginMonitor.secondLoginError(bizCode, msg, null);
            }

            @Override
            public void onReceived(int bizCode, String msg, PbUnsubscribe.LoginRsp rspBody) {
                // Without a callback, the result is still reported to LoginMonitor, as onError does.
                if (callback == null) {
                    if (bizCode == 0 && rspBody != null) {
                        LoginMonitor.secondLoginSuccess(bizCode, msg, rspBody);
                    } else {
                        LoginMonitor.secondLoginError(bizCode, msg, rspBody);
                    }
                    return;
                }

                // On success the ret field of the response goes to the callback as a Long before
                // LoginMonitor is told. The failure branch likewise reports after onError, passing
                // the possibly null body.
                if (bizCode == 0 && rspBody != null) {
                    long uin = rspBody.ret.get();
                    callback.onSucc(uin);

                    // 二次登录成功 登录日志上报
                    LoginMonitor.secondLoginSuccess(bizCode, msg, rspBody);
                } else {
                    callback.onError(bizCode, msg);

                    // 二次登录失败 上报
                    LoginMonitor.secondLoginError(bizCode, msg, rspBody);
                }
            }
        }, EduFramework.getUiHandler());
    }

    /**
     * 注销账号提交接口
     */

    public static void unsubscribe(String appid,Callback<Long> resultCallback) {

        // Same silent return as checkLogout; unlike that request, no openKey is attached here.
        if (TextUtils.isEmpty(KernelUtil.getAssetAccountId())) {
            return;
        }
        EduLog.i(TAG, "Unsubscribe.uin" + KernelUtil.getAssetAccountId() + ",name:" + appid);

        PbUnsubscribe.UnsubscribeReq unsubscribeReq = new PbUnsubscribe.UnsubscribeReq();
        unsubscribeReq.uin.set(Long.parseLong(KernelUtil.getAssetAccountId()));
        unsubscribeReq.name.set(appid);

        WnsRequest<PbUnsubscribe.UnsubscribeReq, PbUnsubscribe.UnsubscribeRsp> request =
                new WnsRequest<>(AuthType.WithAuth, "Unsubscribe", unsubscribeReq, PbUnsubscribe.UnsubscribeRsp.class);
        ProtocolManager.getInstance().execute(request, new ICSRequestListener<PbUnsubscribe.UnsubscribeRsp>() {
            @Override
            public void onError(int bizCode, String msg) {
                if (resultCallback != null) {
                    resultCallback.onError(bizCode, msg);
                }
            }

            @Override
            public void onReceived(int bizCode, String msg, PbUnsubscribe.UnsubscribeRsp unsubscribeRsp) {
                // Logged before the null-callback check, so every response is recorded.
                EduLog.i(TAG, "UnsubscribeReq.onReceived:" + "bizCode:" + bizCode + ",msg:" + msg);
                if (resultCallback == null) {
                    return;
                }

                if (bizCode == 0 && unsubscribeRsp != null) {
                    // The callback receives the response's ret field, not the uin that was sent.
                    long uin = unsubscribeRsp.ret.get();
                    resultCallback.onSucc(uin);
                } else {
                    resultCallback.onError(bizCode, msg);
                }
            }
        }, EduFramework.getUiHandler());
    }
}
