/*
 * Asks the server whether a phone number, given with its country id, can be verified, and passes a
 * yes or no to an ICallback. fetch keeps the request's Disposable so that unInit can cancel it. A
 * reply without "auth_info" and any request error both go to onError.
 */
package com.tencent.edu.module.bindtelephone;

import com.google.gson.JsonObject;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.http.HttpModel;
import com.tencent.edu.kernel.http.data.JsonDataObserver;
import com.tencent.edu.kernel.http.util.GsonUtil;

import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

public class CheckUserSetPhoneRequester {
    private static final String logTag = "CheckUserSetPhoneRequester";
    /**
     * Holds only the latest fetch's subscription, because each onSubscribe overwrites it; unInit
     * therefore cancels only that request.
     */
    private Disposable disposable;

    public CheckUserSetPhoneRequester() {
    }

    public void fetch(String countryId, String telPhone, final ICallback iCallback) {
        HttpModel.checkUserSetPhone(countryId, telPhone, new JsonDataObserver() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
                disposable = d;
                LogUtils.i(logTag, "start request");
            }

            @Override
            public void onSuccessWithResult(@NotNull JsonObject result) {
                JsonObject authInfo = result.getAsJsonObject("auth_info");
                if (authInfo == null) {
                    LogUtils.w(logTag, "request failed, authInfo = null");
                    iCallback.onError();
                } else {
                    // An auth_flag of 1 gives canVerify true; any other value, such as 0 or 2,
                    // gives false.
                    int phoneFlag = GsonUtil.getInt(authInfo, "auth_flag");
                    // 是否可以验证手机号，1表示可以
                    final boolean canVerifyPhoneAuth = phoneFlag == 1;
                    iCallback.onSucc(canVerifyPhoneAuth);
                    LogUtils.i(logTag, "request success");
                }
            }

            @Override
            public void onError(int retCode, @NotNull String retMsg) {
                iCallback.onError();
                LogUtils.e(logTag, "code=" + retCode + ",msg=" + retMsg);
            }
        });
    }

    /**
     * Does nothing if no request has subscribed yet; disposing stops a pending reply from reaching
     * the callback.
     */
    public void unInit() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public interface ICallback {
        void onSucc(boolean canVerify);

        void onError();
    }
}
