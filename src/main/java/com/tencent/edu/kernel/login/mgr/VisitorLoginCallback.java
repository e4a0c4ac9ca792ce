/*
 * Receives the first response of a visitor login from LoginMgr.visitorLogin. On success it caches
 * the guest uin, saves the result as type 1001 and marks the asset type 1001. It then writes a
 * fresh cookie and starts unifiedConn with a VisitorConnCallback. On failure only the caller's
 * callback, if any, is told; no ev_Login event is posted and no logout runs from here.
 */
package com.tencent.edu.kernel.login.mgr;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.kernel.login.requester.GeneralLoginManager;
import com.tencent.edu.kernel.login.requester.IGeneralLoginCallback;
import com.tencent.edu.module.login.mgr.LoginGuestCache;
import com.tencent.pbgenerallogin.pbGeneralLogin;

class VisitorLoginCallback implements IGeneralLoginCallback {

    final LoginMgr loginMgr;
    final LoginMgr.GuestLoginCallback callback;

    VisitorLoginCallback(LoginMgr loginMgr, LoginMgr.GuestLoginCallback callback) {
        this.loginMgr = loginMgr;
        this.callback = callback;
    }

    @Override
    public void onError(long seq, int channelCode, int errorCode, String message) {
        LogUtils.e("EDU-GUEST.", "LoginMgr-visitorLogin onError channelCode: " + channelCode + " errCode: " + errorCode + " errMsg: " + message);

        if (callback != null) {
            callback.onFailed(errorCode);
        }
    }

    @Override
    public void onSuccess(pbGeneralLogin.LoginResp resp) {
        String guestUin = resp.uid_uin.get();
        LogUtils.i("EDU-GUEST.", "LoginMgr-visitorLogin onSuccess guestUin : " + guestUin);
        // The uin is cached before saveLoginResult, straight from the response.
        LoginGuestCache.cacheGuestUin(guestUin);
        loginMgr.saveLoginResult(resp, 1001);
        LoginStatus.setAssetLoginType(1001);
        UserDB.writeUserValue(LoginMgr.USER_COOKIES_KEY, KernelUtil.genGeneralCookie());

        LogUtils.i("EDU-GUEST.", "LoginMgr-visitorLogin step2: unifiedConn");
        GeneralLoginManager.Companion.getInstance().unifiedConn(resp.token.get(), new VisitorConnCallback(this, resp));
    }
}
