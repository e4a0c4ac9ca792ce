// Stand-in for the WeChat open SDK (not served): only the members the app calls; the user's answer is what a caller supplied, by default cancel.
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * Plays the user in place of the WeChat app: a sign-in or share request is answered as a caller
 * set it, by starting the app's own wxapi.WXEntryActivity the way WeChat would, and handleIntent
 * there turns that answer into the response. Nothing else is sent anywhere.
 */
class UserAnswerWXAPI implements IWXAPI {
    private static final String WX_PACKAGE = "com.tencent.mm";
    private static final String EXTRA_TYPE = "wxapi_stand_in_type";
    private static final String EXTRA_ERR_CODE = "wxapi_stand_in_err_code";
    private static final String EXTRA_AUTH_CODE = "wxapi_stand_in_auth_code";
    private static final String EXTRA_STATE = "wxapi_stand_in_state";
    private static final String EXTRA_TRANSACTION = "wxapi_stand_in_transaction";

    private static volatile int answerErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
    private static volatile String answerAuthCode;

    private final Context context;

    UserAnswerWXAPI(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    static void setUserAnswer(int errCode, String authCode) {
        answerErrCode = errCode;
        answerAuthCode = authCode;
    }

    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public void unregisterApp() {
    }

    @Override
    public boolean isWXAppInstalled() {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public int getWXAppSupportAPI() {
        return 0;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (context == null || req == null
                || (req.getType() != SendAuth.TYPE && req.getType() != SendMessageToWX.TYPE)) {
            return false;
        }
        Intent answer = new Intent();
        answer.setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity"));
        answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        answer.putExtra(EXTRA_TYPE, req.getType());
        answer.putExtra(EXTRA_ERR_CODE, answerErrCode);
        answer.putExtra(EXTRA_TRANSACTION, req.transaction);
        if (req instanceof SendAuth.Req) {
            answer.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
            if (answerErrCode == BaseResp.ErrCode.ERR_OK) {
                answer.putExtra(EXTRA_AUTH_CODE, answerAuthCode);
            }
        }
        context.startActivity(answer);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null || !intent.hasExtra(EXTRA_TYPE)) {
            return false;
        }
        BaseResp resp;
        if (intent.getIntExtra(EXTRA_TYPE, 0) == SendAuth.TYPE) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = intent.getStringExtra(EXTRA_AUTH_CODE);
            auth.state = intent.getStringExtra(EXTRA_STATE);
            resp = auth;
        } else {
            resp = new SendMessageToWX.Resp();
        }
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
        resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
        handler.onResp(resp);
        return true;
    }
}
