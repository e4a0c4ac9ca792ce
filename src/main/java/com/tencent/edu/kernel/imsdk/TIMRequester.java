/*
 * Fetches the IM user signature for a business id through HttpModel and returns the "user_sig"
 * string, or an error code and message, through the caller's callback.
 */
package com.tencent.edu.kernel.imsdk;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.http.HttpModel;
import com.tencent.edu.kernel.http.data.JsonDataObserver;

public class TIMRequester {

    private static final String TAG = "com.tencent.edu.kernel.imsdk.TIMRequester";

    /**
     * 获取用户 UserSig
     */
    public static void getUserSigInfo(String bizId, final Callback<String> userSigCallback) {

        // An empty bizId fails at once with code -10000 and sends no request; a null callback just
        // means nothing is reported.
        if (TextUtils.isEmpty(bizId)) {
            LogUtils.e(TAG, "getUserSigInfo invalid by bizId null");
            if (null != userSigCallback) {
                userSigCallback.onError(-10000, "getUserSigInfo bizId is null");
            }
            return;
        }
        HttpModel.getUserSigInfo(bizId, new JsonDataObserver() {
            @Override
            public void onError(int code, @NonNull String msg) {
                super.onError(code, msg);
                LogUtils.e(TAG, "getUserSigInfo error code: " + code + " msg: " + msg);
                if (null != userSigCallback) {
                    userSigCallback.onError(code, msg);
                }
            }

            @Override
            public void onSuccessWithResult(@NonNull JsonObject result) {
                super.onSuccessWithResult(result);
                // Reads the "user_sig" field of the JSON result as a string and passes it to the
                // callback's success path.
                String timSign = result.get("user_sig").getAsString();
                if (null != userSigCallback) {
                    userSigCallback.onSucc(timSign);
                }
            }
        });
    }
}
