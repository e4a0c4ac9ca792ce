/*
 * Fetches course detail for one course and turns the supervision_config field of the result into
 * three playback permissions: speed change, download and fast forward. The result arrives through
 * RegulatoryConfigCallback, with -1 for a failed request or a missing field and -2 when the config
 * text is not valid JSON.
 */
package com.tencent.edu.module.course.common.data;

import com.google.gson.JsonObject;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.http.HttpModel;
import com.tencent.edu.kernel.http.data.JsonDataObserver;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class RegulatoryConfigRequester {

    private static final String TAG = RegulatoryConfigRequester.class.getName();

    /**
     * Sends course_id and scene_id "2" through HttpModel.getCourseDetail; the callback is called
     * from the observer methods and must be non-null.
     */
    public static void getRegulatoryConfig(String courseId, RegulatoryConfigCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("course_id", courseId);
        params.put("scene_id", "2");

        HttpModel.getCourseDetail(params, new JsonDataObserver() {

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(@NotNull Throwable e) {
                super.onError(e);
                LogUtils.e(TAG, "getRegulatoryConfig, onError, e: " + e);
                callback.onError(-1, "onError");
            }

            @Override
            public void onSuccessWithResult(@NotNull JsonObject result) {
                super.onSuccessWithResult(result);
                LogUtils.d(TAG, "result: " + result.toString());

                if (result.has("supervision_config")) {
                    // supervision_config holds JSON as a string, so it is read with getAsString
                    // and parsed a second time with org.json.
                    String config = result.get("supervision_config").getAsString();
                    LogUtils.i(TAG, "config: " + config);
                    try {
                        JSONObject configJsonObj = new JSONObject(config);
                        boolean enable_adjust_speed;
                        // Each flag is true when its key is absent. When the key is present,
                        // optInt falls back to 1 for a value it cannot read as a number, so only a
                        // value of 0 disables the flag. Example: {"enable_download":0} gives speed
                        // true, download false, fast forward true.
                        if (!configJsonObj.has("enable_adjust_speed")) {
                            //默认支持
                            enable_adjust_speed = true;
                        } else {
                            int value = configJsonObj.optInt("enable_adjust_speed", 1);
                            enable_adjust_speed = value != 0;
                        }
                        boolean enable_download;
                        if (!configJsonObj.has("enable_download")) {
                            //默认支持
                            enable_download = true;
                        } else {
                            int value = configJsonObj.optInt("enable_download", 1);
                            enable_download = value != 0;
                        }
                        boolean enable_fast_forward;
                        if (!configJsonObj.has("enable_fast_forward")) {
                            //默认支持
                            enable_fast_forward = true;
                        } else {
                            int value = configJsonObj.optInt("enable_fast_forward", 1);
                            enable_fast_forward = value != 0;
                        }

                        callback.onSuccess(enable_adjust_speed, enable_download, enable_fast_forward);
                    } catch (JSONException e) {
                        LogUtils.e(TAG, "getRegulatoryConfig, JSONException, e: " + e);
                        callback.onError(-2, "JSONException");
                    }
                } else {
                    LogUtils.e(TAG, "getRegulatoryConfig, result hasn't supervision_config.");
                    callback.onError(-1, "result hasn't supervision_config");
                }
            }
        });
    }

    /**
     * onSuccess gets the three parsed flags; onError gets -1 or -2 with a short message.
     */
    public interface RegulatoryConfigCallback {
        void onSuccess(boolean enableAdjustSpeed, boolean enableDownload, boolean enableFastForward);
        void onError(int code, String msg);
    }
}
