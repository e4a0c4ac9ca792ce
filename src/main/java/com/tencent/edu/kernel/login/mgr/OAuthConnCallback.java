/*
 * Handles the connect step of the A2 login started by LoginMgr.loginWns. A failure posts FAIL on
 * ev_Login and reports to LoginMonitor under type 1008. Success fetches user info through
 * OAuthUserInfoCallback. Both links are kept so the next step can reach LoginMgr and the
 * response's uid types.
 */
package com.tencent.edu.kernel.login.mgr;

import com.tencent.edu.common.callback.VoidCallback;
import com.tencent.edu.kernel.account.AccountLoginOrBindMgr;
import com.tencent.edu.kernel.login.action.LoginNotify;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.module.report.LoginMonitor;
import com.tencent.pbgenerallogin.pbGeneralLogin;

class OAuthConnCallback implements VoidCallback {
    final OAuthLoginCallback loginCallback;
    final pbGeneralLogin.LoginResp resp;

    OAuthConnCallback(OAuthLoginCallback callback, pbGeneralLogin.LoginResp resp) {
        this.loginCallback = callback;
        this.resp = resp;
    }

    @Override
    public void onError(int code, String errMsg) {
        // This failure path does not call loginFail, so no logout follows it.
        LoginNotify.notify(LoginDef.ResultCode.FAIL, code, errMsg, "ev_Login");
        LoginMonitor.loginFail(1008, "oAuthPassword", code, errMsg,
                AccountMgr.getInstance().getCurrentAccountData().getOriginAccountId());
    }

    @Override
    public void onSucc() {
        AccountLoginOrBindMgr.getUserAllInfo(new OAuthUserInfoCallback(this));
    }
}
