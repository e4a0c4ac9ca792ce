/*
 * Fetches splash-ad data from one of two back ends and hands the caller one AdInfo or an error
 * code through OnResponseListener. request checks for a logged-in account and stored cookies, then
 * asks HttpModel for the app splash and maps the response's result object onto AdInfo with the
 * Gson held here. requestZyg instead asks ResourceRequester for an ad-picture resource and builds
 * AdInfo field by field from the first item's material JSON. Error codes used are -1 (not logged
 * in or no cookies), -2 (request failed), -4 (parse failed), -5 (empty response), or the server's
 * nonzero retcode.
 */
package com.tencent.edu.module.splash.helper;

import android.text.TextUtils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.http.HttpModel;
import com.tencent.edu.kernel.http.util.GsonUtil;
import com.tencent.edu.module.campaign.bean.CommonImageBean;
import com.tencent.edu.module.campaign.bean.HookItemBean;
import com.tencent.edu.module.campaign.common.ResourceParseUtil;
import com.tencent.edu.module.campaign.common.ResourceRequester;
import com.tencent.edu.module.splash.model.AdInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInfoRequester {
    private static final String TAG = "AdInfoRequester";
    // fields starting with '_' (e.g. the local file) are not parsed from json
    private Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getName().startsWith("_");
        }

        // Returning false means the field-name rule above is the only thing that excludes
        // anything.
        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();

    /**
     * Resource errors pass to listener unchanged; only a JSONException from the material content
     * becomes -4.
     */
    private void requestAdPicture(final OnResponseListener listener) {
        ResourceRequester.requestAdPictureResource(new ResourceRequester.OnResponseListener() {

            @Override
            public void onError(int errorCode, String msg) {
                listener.onError(errorCode, msg);
            }

            @Override
            public void onSuccess(List<HookItemBean> resourceList) {

                try {
                    // Only the first resource item is used; the rest of the list is ignored.
                    HookItemBean bean = resourceList.get(0);
                    JSONObject jsonObject = new JSONObject(bean.getMaterialContentString());
                    // The material content is a JSON object whose ad_picture value is itself
                    // parsed into CommonImageBean, which supplies the image URL, the image type
                    // and the app jump URL.
                    CommonImageBean bean1 = ResourceParseUtil.fromJson(jsonObject.optString("ad_picture"),
                            CommonImageBean.class);
                    AdInfo adInfo = new AdInfo();
                    adInfo.setImg_url(bean1.getImgUrl());
                    adInfo.setAd_url(bean1.getJumpUrl().getApp());
                    adInfo.setTouchPointId(1184);
                    adInfo.setHookId(bean.getHook_id());
                    adInfo.setMaterialId(bean.getMaterial_id());
                    adInfo.setImg_type(bean1.getImgType());
                    String tipColor = jsonObject.optString("tips_color");
                    if (TextUtils.isEmpty(tipColor)) {
                        // The fallback has no leading '#', so AdViewWrap.showData does not parse
                        // it and uses opaque white, the same colour.
                        tipColor = "FFFFFFFF";
                    }
                    adInfo.setTips_color(tipColor);
                    // duration, start_time and end_time arrive as strings; a missing or empty
                    // value leaves the field at 0, which for duration makes getDuration report
                    // 3000.
                    String duration = jsonObject.optString("duration");
                    if (!TextUtils.isEmpty(duration)) {
                        adInfo.setDuration(Integer.parseInt(duration));
                    }
                    // id and materialId both hold the resource's material id.
                    adInfo.setId(bean.getMaterial_id());
                    String startTime = jsonObject.optString("start_time");
                    String endTime = jsonObject.optString("end_time");
                    if (!TextUtils.isEmpty(startTime)) {
                        adInfo.setStart_time(Integer.parseInt(startTime));
                    }
                    if (!TextUtils.isEmpty(endTime)) {
                        adInfo.setEnd_time(Integer.parseInt(endTime));
                    }
                    listener.onSuccess(adInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onError(-4, "parse error=" + e.toString());
                }
            }
        });
    }

    /**
     * Unlike requestAdPicture, every callback use here is null-checked; onSubscribe and onComplete
     * do nothing.
     */
    private void requestAppSplash(final OnResponseListener callback, String cookies, int robotTsId) {
        HttpModel.getAppSplash(robotTsId, cookies, new Observer<JsonObject>() {
            @Override
            public void onSubscribe(final Disposable d) {

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                if (jsonObject == null || TextUtils.isEmpty(jsonObject.toString())) {
                    if (callback != null) {
                        callback.onError(-5, "data is empty");
                    }
                    return;
                }

                // Only retcode 0 goes on to read result; any other value ends the handling here.
                int retCode = GsonUtil.getInt(jsonObject, "retcode");
                if (retCode != 0) {
                    if (callback != null) {
                        if (retCode == 904602) {
                            //904602等于没有广告数据
                            callback.onSuccess(null);
                        } else {
                            callback.onError(retCode, "retcode error");
                        }
                    }
                    return;
                }
                JsonObject result = jsonObject.getAsJsonObject("result");
                if (callback != null) {
                    try {
                        // Any exception from the Gson mapping is reported as -4 with its cause
                        // appended; a missing result gives onSuccess(null), the same as the no-ad
                        // retcode above.
                        callback.onSuccess(parseAdInfo(result));
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError(-4, "parse error=" + e.toString()
                                + (e.getCause() != null ? (" cause=" + e.getCause().toString()) : ""));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    // Transport or stream failures become -2; the message carries the exception
                    // and its cause, if any.
                    callback.onError(-2, "request error=" + e.toString()
                            + (e.getCause() != null ? (" cause=" + e.getCause().toString()) : ""));
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private AdInfo parseAdInfo(JsonObject result) {
        if (result == null) {
            return null;
        }
        return gson.fromJson(result, AdInfo.class);
    }

    /**
     * Both checks fail fast with -1 before any network call is made.
     */
    public void request(OnResponseListener callback) {
        if (TextUtils.isEmpty(KernelUtil.getAssetAccountId())) {
            //未登录
            if (callback != null) {
                callback.onError(-1, "do not login");
            }
            return;
        }
        String cookies = UserDB.readUserValue("user_cookies");
        if (TextUtils.isEmpty(cookies)) {
            if (callback != null) {
                callback.onError(-1, "cookies is null");
            }
            return;
        }

        requestAppSplash(callback, cookies, 1);
    }

    /**
     * Skips the login and cookie checks that request performs.
     */
    public void requestZyg(OnResponseListener callback) {
        requestAdPicture(callback);
    }

    /**
     * Callers should expect onSuccess(null) when there is no ad, from retcode 904602 or a missing
     * result.
     */
    public interface OnResponseListener {
        void onError(int errorCode, String msg);

        void onSuccess(AdInfo adInfo);
    }
}
