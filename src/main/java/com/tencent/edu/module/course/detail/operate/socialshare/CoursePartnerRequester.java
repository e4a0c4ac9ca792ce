/*
 * Static helper that asks the server through HttpModel for the partner share data of an activity
 * id, and turns its jump_url into an absolute share link for the caller's Callback.
 */
package com.tencent.edu.module.course.detail.operate.socialshare;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.kernel.http.HttpModel;
import com.tencent.edu.kernel.http.data.JsonDataObserver;
import com.tencent.edu.kernel.http.util.GsonUtil;
import com.tencent.edu.utils.EduLog;

import org.jetbrains.annotations.NotNull;

public class CoursePartnerRequester {
    private static final String TAG = "CoursePartnerRequester";


    /**
     * 请求获取actId对应的shareKey,生成邀请链接
     */
    public static void fetchPartnerShareKey(String actId, Callback callBack) {
        // Errors reach the caller as -1 with a null message. A success without jump_url is
        // reported the same way.
        HttpModel.fetchPartnerShareKey(actId, new JsonDataObserver() {
            @Override
            public void onError(@NotNull String s) {
                callBack.onError(-1, null);
            }

            @Override
            public void onSuccessWithResult(@NotNull JsonObject jData) {

                // Logs the whole response before parsing.
                EduLog.i(TAG, "fetchPartnerShareKey：" + jData.toString());

                JsonObject partner_info = jData.getAsJsonObject("partner_info");
                String jump_url = GsonUtil.getString(partner_info, "jump_url");

                String partnerShareUrl = "";

                if (!TextUtils.isEmpty(jump_url)) {
                    if (jump_url.startsWith("http")) {
                        partnerShareUrl = jump_url;
                    } else {
                        partnerShareUrl = "https:" + jump_url;
                    }
                } else {
                    callBack.onError(-1, null);
                    return;
                }
                // The link is passed as a String, which CoursePartnerPresenter.share checks with
                // instanceof.
                callBack.onSucc(partnerShareUrl);
            }
        });
    }

}
