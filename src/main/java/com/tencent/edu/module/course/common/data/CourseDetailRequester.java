/*
 * Requests a course's details over HTTP and passes only its three industry category ids to the
 * caller's callback. The observer's success path reads industry1, industry2 and industry3 from the
 * JSON result in that order. Request errors and parse failures both end in the callback's onError.
 */
package com.tencent.edu.module.course.common.data;

import com.google.gson.JsonObject;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.http.HttpModel;
import com.tencent.edu.kernel.http.data.JsonDataObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class CourseDetailRequester {

    public interface OnCategoryIdsCallback {
        void onSuccess(List<Integer> ids); //result中没有分类id时，onSuccess(new ArrayList<Integer>())

        void onError(int code, String msg);
    }

    /**
     * 获取课程中的分类数据
     */
    public static void asyncGetCourseDetail(String courseId, final OnCategoryIdsCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("course_id", courseId);
        params.put("scene_id", "1");
        // Results reach the caller only through the observer's methods; this method returns
        // nothing itself.
        HttpModel.getCourseDetail(params, new JsonDataObserver() {

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(int errCode, @NotNull String errMsg) {
                super.onError(errCode, errMsg);
                callback.onError(errCode, errMsg);
            }

            @Override
            public void onSuccessWithResult(@NotNull JsonObject result) {
                super.onSuccessWithResult(result);
                LogUtils.d("result", result.toString());

                // A result without industry1 counts as success with an empty list, and industry2
                // and industry3 are not looked at in that case.
                if (!result.has("industry1")) {
                    callback.onSuccess(new ArrayList<Integer>());
                    return; // 返回空数组
                }

                // If industry1 exists but industry2 or industry3 is missing or not a number, get
                // or getAsInt throws. The caller then gets onError(-1, "parse exception") instead
                // of a partial list.
                try {
                    List<Integer> list = new ArrayList<>();
                    list.add(result.get("industry1").getAsInt());
                    list.add(result.get("industry2").getAsInt());
                    list.add(result.get("industry3").getAsInt());
                    callback.onSuccess(list);
                } catch (Exception e) {
                    callback.onError(-1, "parse exception");
                    e.printStackTrace();
                }
            }
        });
    }
}
