/*
 * Receives the first response of the custom A2 login started by LoginMgr.loginWns. On success it
 * saves the result as type 1008, stores the A2 and tiny id, and sets both origin and asset login
 * types to 1008. It then writes a fresh cookie before starting unifiedConn with an
 * OAuthConnCallback. On failure it posts FAIL on ev_Login and reports to LoginMonitor; no logout
 * runs on this path.
 */
package com.tencent.edu.kernel.login.mgr;

import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.login.action.LoginNotify;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.kernel.login.requester.GeneralLoginManager;
import com.tencent.edu.kernel.login.requester.IGeneralLoginCallback;
import com.tencent.edu.kernel.login.storage.AccountInfo;
import com.tencent.edu.module.report.LoginMonitor;
import com.tencent.pbgenerallogin.pbGeneralLogin;

class OAuthLoginCallback implements IGeneralLoginCallback {

    final String a2, tinyId;
    final LoginMgr loginMgr;

    /**
     * The order is (loginMgr, a2, tinyId); loginWns passes its token as a2 and its account as
     * tinyId.
     */
    OAuthLoginCallback(LoginMgr loginMgr, String a2, String tinyId) {
        this.loginMgr = loginMgr;
        this.a2 = a2;
        this.tinyId = tinyId;
    }

    @Override
    public void onError(long seq, int channelCode, int errorCode, String message) {
        LoginNotify.notify(LoginDef.ResultCode.FAIL, errorCode, message, "ev_Login");
        LoginMonitor.loginFail(1008, "oAuthPassword", errorCode, message, AccountMgr.getInstance().getCurrentAccountData().getOriginAccountId());
    }

    @Override
    public void onSuccess(pbGeneralLogin.LoginResp resp) {
        loginMgr.saveLoginResult(resp, 1008);
        AccountMgr.getInstance().saveA2(a2, tinyId);

        AccountInfo accountInfo = loginMgr.buildAccountInfo(resp);
        AccountMgr.getInstance().setOriginAccountData(accountInfo, 1008);
        LoginStatus.setOriginLoginType(1008);
        LoginStatus.setAssetLoginType(1008);
        UserDB.writeUserValue(LoginMgr.USER_COOKIES_KEY, KernelUtil.genGeneralCookie());
        GeneralLoginManager.Companion.getInstance().unifiedConn(resp.token.get(), new OAuthConnCallback(this, resp));
    }

}
