// Stand-in for the WeChat open SDK (not served): only the members the app calls; the user's answer is what a caller supplied, by default cancel.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new UserAnswerWXAPI(context);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new UserAnswerWXAPI(context);
    }

    /**
     * Sets what the user's next sign-in or share gives: an error code of BaseResp.ErrCode (the
     * default is ERR_USER_CANCEL) and, for a sign-in that succeeds, the authorisation code.
     */
    public static void setUserAnswer(int errCode, String authCode) {
        UserAnswerWXAPI.setUserAnswer(errCode, authCode);
    }
}
