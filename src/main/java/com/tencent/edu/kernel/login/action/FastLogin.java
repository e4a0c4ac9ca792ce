/*
 * Starts QQ login through the Tencent SDK and routes its outcome. On success, the JSON result,
 * with its appid overwritten, goes to the caller's callback. On error or cancel, an "ev_Login"
 * event carrying a failure result is posted instead. setTinyCallBack must run before
 * handleActivityResult, because handleActivityResult hands the stored listener to the SDK. A call
 * made less than 1000 ms after the last accepted one is ignored.
 */
package com.tencent.edu.kernel.login.action;

import android.app.Activity;
import android.content.Intent;

import com.tencent.edu.common.callback.ResultCallback;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.module.report.LoginMonitor;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Note 快速登录实现类，负责手Q登录。
 */

public class FastLogin {

    private static final String TAG = "FastLogin";
    private static final String APP_ID = "YOUR_APP_ID";
    /**
     * Each FastLogin object creates its own SDK instance with the application context when it is
     * constructed.
     */
    private final Tencent tencent = Tencent.createInstance(APP_ID, AppRunTime.getInstance().
            getApplication().getApplicationContext());
    /**
     * Stays null until the first accepted setTinyCallBack call, and is replaced by each later
     * accepted call.
     */
    private IUiListener uiListener;

    /**
     * Holds the time of the last accepted call, not the last attempt.
     */
    private long lastClickTime = 0;

    /**
     * Only request code 11101 is forwarded, together with the current listener. Every other code
     * is ignored.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 手Q登录
            case 11101:
                Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
                break;
            default:
                break;

        }
    }

    public void setTinyCallBack(Activity ctx, final ResultCallback<Object> callback) {
        long clickTime = System.currentTimeMillis();
        // Example: lastClickTime 5000 and now 5800 gives 800, which is under 1000. The method
        // returns, so no listener is replaced and no login starts.
        if (clickTime - lastClickTime < 1000) {
            LogUtils.d(TAG, "click too fast setTinyCallBack");
            return;
        }
        lastClickTime = clickTime;
        uiListener = new IUiListener() {

            @Override
            public void onComplete(Object o) {
                // A null callback or a result that is not a JSONObject is dropped without notice.
                if (null != callback && o instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) o;
                    try {
                        //覆盖掉后台返回的appid
                        jsonObject.put("appid", APP_ID);
                    } catch (JSONException e) {
                        // If the put fails, the error is only printed, and the callback still
                        // receives the object.
                        e.printStackTrace();
                    }
                    callback.onResult(jsonObject);
                }
            }

            @Override
            public void onError(UiError uiError) {
                // The caller's callback is not invoked on error or cancel. Those outcomes reach
                // listeners through the event, and errors also go to LoginMonitor.
                UiError iUiListenerError = uiError;
                LogUtils.e(TAG, "exception " + iUiListenerError.errorMessage);
                LogUtils.e("EDU-LOGIN.",
                        "setTinyCallBack jumpToQQ login error: " + iUiListenerError.errorCode + " errMsg: "
                                + iUiListenerError.errorMessage);
                LoginDef.LoginParam loginParam = new LoginDef.LoginParam();
                loginParam.resultCode = LoginDef.ResultCode.FAIL;
                loginParam.errorMsg = iUiListenerError.errorMessage;
                EventMgr.getInstance().notify("ev_Login", loginParam);

                LoginMonitor.loginFail(0, "qq ActivityResult", -1, "data exception", "");
            }

            @Override
            public void onCancel() {
                LogUtils.e(TAG, "qq login onCancel ");
                LoginDef.LoginParam loginParam = new LoginDef.LoginParam();
                loginParam.resultCode = LoginDef.ResultCode.FAIL_CANCEL;
                loginParam.errorMsg = "取消登录";
                EventMgr.getInstance().notify("ev_Login", loginParam);
            }

            @Override
            public void onWarning(int errCode) {
                // A warning is only logged.
                LogUtils.w(TAG, "qq login onWarning i = %d", errCode);
            }
        };
        LogUtils.d("login", "mTencent.login");
        LogUtils.d("EDU-LOGIN.", "setTinyCallBack real qq login execute");
        // Requests the "all" scope. The SDK later reports the outcome to the listener stored
        // above.
        tencent.login(ctx, "all", uiListener);
    }
}
