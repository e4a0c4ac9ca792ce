package com.tencent.edu.module.ridewind;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.http.HttpModel;
import com.tencent.edu.kernel.http.data.JsonDataObserver;
import com.tencent.edu.kernel.http.util.GsonUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Asks the server for the signature that a video upload needs.
 */
public class UgcUploadSignRequester {
    private static final String TAG = "UgcUploadSignRequester";

    public interface ISignRequestCallback {
        void onError(int errCode, String errorMsg);

        void onSuccess(String sign);
    }

    /**
     * The sign comes in the reply's result object; a reply without one is an error.
     */
    public static void requestUgcUploadSign(final ISignRequestCallback callback) {
        HttpModel.getUgcUploadSign(new JsonDataObserver() {
            @Override
            public void onSuccessWithResult(@NotNull JsonObject result) {
                String sign = GsonUtil.getString(result, "sign", "");
                if (TextUtils.isEmpty(sign)) {
                    onError(-1, "sign is empty");
                    return;
                }
                callback.onSuccess(sign);
            }

            @Override
            public void onError(int code, @NotNull String msg) {
                LogUtils.e(TAG, "requestUgcUploadSign error, code:%s, msg:%s", code, msg);
                callback.onError(code, msg);
            }
        });
    }
}
