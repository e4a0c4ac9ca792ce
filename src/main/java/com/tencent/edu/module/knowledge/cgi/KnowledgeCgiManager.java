/*
 * Wraps two HttpModel requests for knowledge content. Each converts the JSON result into a
 * response model with Gson and passes it to a caller's listener. The start of a request and any
 * error are logged. Errors reach the listener as onError without the code or message.
 */
package com.tencent.edu.module.knowledge.cgi;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.http.HttpModel;
import com.tencent.edu.kernel.http.data.JsonDataObserver;
import com.tencent.edu.module.knowledge.model.GetContentInfoResponse;
import com.tencent.edu.module.knowledge.model.GetContentRecommendResponse;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class KnowledgeCgiManager {

  public static String TAG = "KnowledgeCgiManager";

    public interface IGetContentInfoListener {
        void onError();
        void onSuccess(GetContentInfoResponse info);
    }

    /**
     * The listener may be null. A null parse result is not passed on, so in that case the caller
     * gets neither callback.
     */
    public static void getContentInfo(int serviceType, String serviceId, int externalFlag, String serialId, final IGetContentInfoListener listener) {
        HttpModel.getContentInfo(serviceType, serviceId, externalFlag, serialId, new JsonDataObserver() {
            @Override
            public void onError(int code, @NotNull String msg) {
                LogUtils.e(TAG, "getContentInfo request error, code:" + code +" msg:"+ msg);
                if (listener != null) {
                    listener.onError();
                }
            }

            @Override
            public void onSubscribe(@NotNull Disposable disposable) {
                LogUtils.i(TAG, "getContentInfo request start");
            }

            @Override
            public void onSuccessWithResult(@NotNull JsonObject jsonObject) {
                Gson gson = new Gson();
                // Gson throws JsonSyntaxException here if the JSON does not match the model;
                // nothing in this method catches it.
                GetContentInfoResponse newInfo = gson.fromJson(jsonObject, GetContentInfoResponse.class);
                if (listener != null && newInfo != null) {
                    listener.onSuccess(newInfo);
                }
            }
        });
    }

    public interface IGetRecommendInfoListener {
        void onError();
        void onSuccess(GetContentRecommendResponse response);
    }

    /**
     * Each id list is sent in its toString form, so [3, 7] becomes "[3, 7]". The lists and the
     * listener must therefore be non-null. The fixed numeric arguments are passed as they stand.
     */
    public static void getContentRecommend(List<Integer> mtIds, List<Integer> stIds, List<Integer> ttIds, List<Integer> labelIds,final IGetRecommendInfoListener listener) {
        // One Gson instance is created per call and captured by the observer.
        Gson gson = new Gson();
        HttpModel.getContentRecommend(1, 50, 1, mtIds.toString(), stIds.toString(), ttIds.toString(), labelIds.toString(), 1, new JsonDataObserver() {
            @Override
            public void onError(int code, @NotNull String msg) {
                LogUtils.e(TAG, "getContentRecommend request error," +
                        "code:" + code + "," + "msg:" + msg);
                listener.onError();
            }

            @Override
            public void onSubscribe(@NotNull Disposable disposable) {
                LogUtils.i(TAG, "getContentRecommend request start");
            }

            @Override
            public void onSuccessWithResult(@NotNull JsonObject jsonObject) {
                // The parsed response is handed on even if it is null, and the success log is
                // written only after the listener returns.
                GetContentRecommendResponse response = gson.fromJson(jsonObject, GetContentRecommendResponse.class);
                listener.onSuccess(response);
                LogUtils.i(TAG, "getContentRecommend request success");
            }

        });

    }
}
