/*
 * Last step of the A2 login chain. A user-info failure runs loginFail with step 9. Success
 * announces the login with the saved response's uid type and origin uid type, and needBindPhone is
 * not consulted.
 */
package com.tencent.edu.kernel.login.mgr;

import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.utils.LogUtils;

class OAuthUserInfoCallback implements Callback<Boolean> {
    final OAuthConnCallback connCallback;

    OAuthUserInfoCallback(OAuthConnCallback callback) {
        this.connCallback = callback;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        LogUtils.e("LoginMgr", "userLogin step3 error,errorCode:" + errorCode + ",errorMsg:" + errorMsg);
        connCallback.loginCallback.loginMgr.loginFail(errorCode, 9);
    }

    @Override
    public void onSucc(Boolean needBindPhone) {
        connCallback.loginCallback.loginMgr.notifyLoginSuccess(connCallback.resp.uid_type.get(), null, connCallback.resp.uid_origin_uid_type.get());
    }
}
