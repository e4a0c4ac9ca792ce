/*
 * Fetches decoration info for an app position through HttpModel and passes its fields to a
 * caller's listener. On success, missing fields fall back to 0 or the empty string before
 * onSuccess is called; errors are forwarded as received. With a null listener, both outcomes are
 * ignored.
 */
package com.tencent.edu.module.campaign.event;

import com.google.gson.JsonObject;
import com.tencent.edu.kernel.http.HttpModel;
import com.tencent.edu.kernel.http.data.JsonDataObserver;
import com.tencent.edu.kernel.http.util.GsonUtil;

import org.jetbrains.annotations.NotNull;

public class ShortVideoEventInfoRequester {
    public interface OnResponseListener {
        //description 装饰物文案
        //img_url 图片地址
        void onSuccess(String description, int img_type, String img_url, String act_url, int reportID);

        void onError(int errCode, String errMsg);
    }

    public enum ImageType {
        Image,
        Gif,
        APNG
    }

    public void request(String appPos, final OnResponseListener listener) {
        // "Android" is sent as the platform along with the position.
        HttpModel.getContentPendentInfo(appPos, "Android", new JsonDataObserver() {

            @Override
            public void onSuccessWithResult(@NotNull JsonObject jsonData) {
                // The superclass handler runs before the null-listener check, so it is called even
                // when no listener is given.
                super.onSuccessWithResult(jsonData);
                if (null == listener) {
                    return;
                }
                // Each key falls back independently: a response without report_id gives reportID 0
                // but still passes on the other fields.
                int reportID = GsonUtil.getInt(jsonData, "report_id", 0);
                int imgType = GsonUtil.getInt(jsonData, "img_type", 0);
                String description = GsonUtil.getString(jsonData, "wording", "");
                String imgUrl = GsonUtil.getString(jsonData, "img_url", "");
                String actUrl = GsonUtil.getString(jsonData, "act_url", "");

                listener.onSuccess(description, imgType, imgUrl, actUrl, reportID);
            }

            @Override
            public void onError(int errCode, @NotNull String errMsg) {
                if (null == listener) {
                    return;
                }
                listener.onError(errCode, errMsg);
            }
        });
    }
}
