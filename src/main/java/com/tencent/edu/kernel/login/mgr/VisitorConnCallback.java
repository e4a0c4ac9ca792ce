/*
 * Handles the connect step of a visitor login. A failure posts FAIL on ev_Login, reports to
 * LoginMonitor under type 1001, and passes the code to the caller's GuestLoginCallback if one
 * exists. Success moves on to user info through VisitorUserInfoCallback, and the kept response
 * supplies the uid types for that step.
 */
package com.tencent.edu.kernel.login.mgr;

import com.tencent.edu.common.callback.VoidCallback;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.account.AccountLoginOrBindMgr;
import com.tencent.edu.kernel.login.action.LoginNotify;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.module.report.LoginMonitor;
import com.tencent.pbgenerallogin.pbGeneralLogin;

class VisitorConnCallback implements VoidCallback {

    final pbGeneralLogin.LoginResp resp;
    final VisitorLoginCallback loginCallback;


    VisitorConnCallback(VisitorLoginCallback callback, pbGeneralLogin.LoginResp resp) {
        this.loginCallback = callback;
        this.resp = resp;
    }

    @Override
    public void onError(int code, String errMsg) {
        LogUtils.e("EDU-GUEST.", "LoginMgr-visitorLogin step2: unifiedConn onError code: " + code + " errMsg: " + errMsg);
        LoginNotify.notify(LoginDef.ResultCode.FAIL, code, errMsg, "ev_Login");
        LoginMonitor.loginFail(1001, "oAuthPassword", code, errMsg,
                AccountMgr.getInstance().getCurrentAccountData().getOriginAccountId());

        // The caller's callback is optional: visitorLogin passes on whatever it received,
        // including null.
        if (loginCallback.callback != null) {
            loginCallback.callback.onFailed(code);
        }
    }

    @Override
    public void onSucc() {
        LogUtils.i("EDU-GUEST.", "LoginMgr-visitorLogin step3: getUserAllInfo");
        AccountLoginOrBindMgr.getUserAllInfo(new VisitorUserInfoCallback(this));
    }
}
