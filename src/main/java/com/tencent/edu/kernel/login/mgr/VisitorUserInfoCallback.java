/*
 * Last step of the visitor chain. A user-info failure runs loginFail with step 9, which logs out
 * and posts FAIL, and then tells the caller's callback. On success the caller is told first, then
 * notifyLoginSuccess runs with the response's uid types.
 */
package com.tencent.edu.kernel.login.mgr;

import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.utils.LogUtils;

class VisitorUserInfoCallback implements Callback<Boolean> {
    final VisitorConnCallback connCallback;

    VisitorUserInfoCallback(VisitorConnCallback callback) {
        this.connCallback = callback;
    }

    @Override
    public void onError(int code, String errMsg) {
        LogUtils.e("EDU-GUEST.", "LoginMgr-visitorLogin step3: getUserAllInfo onError code: " + code + " errMsg: " + errMsg);
        LoginMgr loginMgr = connCallback.loginCallback.loginMgr;
        loginMgr.loginFail(code, 9);

        if (connCallback.loginCallback.callback != null) {
            connCallback.loginCallback.callback.onFailed(code);
        }
    }

    @Override
    public void onSucc(Boolean needBindPhone) {
        LogUtils.i("EDU-GUEST.", "LoginMgr-visitorLogin step3: getUserAllInfo onSuccess needBindPhone: " + needBindPhone);

        // The caller hears of the success before notifyLoginSuccess posts ev_Login and broadcasts
        // to Flutter.
        if (connCallback.loginCallback.callback != null) {
            connCallback.loginCallback.callback.onLoginSuccess();
        }
        connCallback.loginCallback.loginMgr.notifyLoginSuccess(connCallback.resp.uid_type.get(), null, connCallback.resp.uid_origin_uid_type.get());
    }
}
