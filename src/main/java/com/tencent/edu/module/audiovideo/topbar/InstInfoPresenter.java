/*
 * Fetches institution information for a course over HTTP and turns the JSON result into an
 * InstInfoBean handed to the callback. fetchInstInfo builds the query from four strings, and its
 * observer routes either the failure or the parsed result to the callback. Both the network-error
 * path and the parse-error path report code -2.
 */
package com.tencent.edu.module.audiovideo.topbar;

import com.google.gson.JsonObject;
import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.kernel.http.HttpModel;
import com.tencent.edu.kernel.http.data.JsonDataObserver;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 请求机构信息，并解析出来
 */
public class InstInfoPresenter {

    private static final String TAG = InstInfoPresenter.class.getName();

    /**
     * The Gson object is round-tripped through toString into an org.json object. cid, aid,
     * category_id and level are required: a missing or non-integer value throws JSONException,
     * which is reported as onError(-2). category_name and agency_info are optional and leave their
     * fields null when absent, but inside agency_info both keys are required.
     */
    private static void parseInstInfo(JsonObject data, Callback<InstInfoBean> callback) {
        LogUtils.i(TAG, "request institute info result:" + data.toString());
        try {
            JSONObject instInfoObj = new JSONObject(data.toString());
            InstInfoBean instInfo = new InstInfoBean();
            instInfo.cid = instInfoObj.getInt("cid");
            instInfo.aid = instInfoObj.getInt("aid");
            instInfo.categoryId = instInfoObj.getInt("category_id"); // 课程分类id
            instInfo.level = instInfoObj.getInt("level"); // 机构等级

            if (instInfoObj.has("category_name")) {
                instInfo.categoryName = instInfoObj.getString("category_name"); // 课程分类名称
            }

            if (instInfoObj.has("agency_info") && instInfoObj.getJSONObject("agency_info") != null) {
                JSONObject agencyInfo = instInfoObj.getJSONObject("agency_info");
                instInfo.agencyName = agencyInfo.getString("agency_name"); // 机构名称
                instInfo.agencyUrl = MiscUtils.convertHttp(agencyInfo.getString("agency_url")); // 机构头像
            }

            callback.onSucc(instInfo);
        } catch (JSONException e) {
            LogUtils.e(TAG, "parseInfo, e：" + e.getMessage());
            callback.onError(-2, e.getMessage());
        }
    }

    public static void fetchInstInfo(String cid, String aid, String categoryId, String getAgency, final Callback<InstInfoBean> callback) {
        // The four arguments are inserted as given. agency_info is parsed only if the response
        // includes it.
        String url = String.format("https://course.example/cgi-proxy/tsci/get_level_by_course?cid=%s&aid=%s&category_id=%s&get_agency=%s", cid, aid, categoryId, getAgency);
        LogUtils.i(TAG, "request institute info url:" + url);
        HttpModel.request(url, new JsonDataObserver() {
            @Override
            public void onError(@NotNull String error) {
                // The base handling runs before the failure is forwarded to the callback.
                super.onError(error);
                LogUtils.e(TAG, "fetchInstInfo, e：" + error);
                callback.onError(-2, error);
            }

            @Override
            public void onSuccessWithResult(@NotNull JsonObject resultData) {
                super.onSuccessWithResult(resultData);
                parseInstInfo(resultData, callback);
            }

        });
    }
}
