/*
 * Asks the server for an ad resource, using device ids and the install channel, and turns the
 * returned type and resource_id into an in-app jump. jumpToPage opens a course, a short video, a
 * fixed activity page or a category search screen; for activity ids it does not know, it uses a
 * link fetched from a second config request. The static hasRequested flag is set by the first
 * success response, after which getAdResourceInfo rejects every call at once. The listener is told
 * of success once a jump is dispatched, which can happen before an asynchronous link lookup
 * finishes.
 */
package com.tencent.edu.module.homepage.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.misc.TGPADeviceId;
import com.tencent.edu.common.utils.DevicePrivacyInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.flutter.route.search.SearchFlutterActivity;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.http.HttpModel;
import com.tencent.edu.kernel.http.data.JsonDataObserver;
import com.tencent.edu.kernel.http.util.GsonUtil;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class DeepLinkRequester {

    private static final String TAG = "DeepLinkRequester";
    /**
     * Static, so it lasts for the whole process; only a success response sets it, which means
     * failed requests can be retried.
     */
    private static boolean hasRequested;

    public interface OnResponseListener {
        void onSuccess();
        void onError(int code, String error);
    }

    public static void getAdResourceInfo(Context context, OnResponseListener listener) {
        if (hasRequested) {
            LogUtils.i(TAG, "dont to getAdResourceInfo, hasRequest: " + true);
            // The listener must be non-null; a repeat call gets code -1 without any network
            // request.
            listener.onError(-1, "dont to getAdResourceInfo, hasRequest: " + true);
            return;
        }
        LogUtils.i(TAG, "getAdResourceInfo: ");
        String qimei = DevicePrivacyInfo.getInstance().getQIMEI();
        String platform = VersionUtils.getChannelIdFromIni(AppRunTime.getApplicationContext());
        String oaid = TGPADeviceId.getInstance().getOaid();

        // Missing ids become empty strings, so the request always carries all three values.
        qimei = qimei == null ? "" : qimei;
        platform = platform == null ? "" : platform;
        oaid = oaid == null ? "" : oaid;

        LogUtils.i(TAG, "getAdResourceInfo: " + " platform=" + platform + " oaid=" + oaid);

        HttpModel.getAdResourceInfo(qimei, platform, oaid, new JsonDataObserver() {
            @Override
            public void onError(int msg, String e) {
                super.onError(e);
                LogUtils.e(TAG, "getAdResourceInfo onError, code: %s, e: %s", msg, e);
                listener.onError(msg, e);
            }

            @Override
            public void onSubscribe(@NotNull Disposable d) {
                LogUtils.i(TAG, "getAdResourceInfo request start");
            }

            @Override
            public void onSuccessWithResult(@NotNull JsonObject result) {
                super.onSuccessWithResult(result);
                LogUtils.i(TAG, "getAdResourceInfo onSuccessWithResult :" + result);
                String type = GsonUtil.getString(result, "type", "");
                String resource_id = GsonUtil.getString(result, "resource_id", "");
                String resource_name = GsonUtil.getString(result, "resource_name", "");
                // Set before the fields are checked, so a response with an empty type still blocks
                // later calls.
                hasRequested = true;
                // Both type and resource_id must be non-empty; resource_name may be empty.
                if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(resource_id)) {
                    jumpToPage(context, type, resource_id, resource_name);
                    // onSuccess follows the dispatch, even when jumpToPage only starts another
                    // request.
                    listener.onSuccess();
                } else {
                    listener.onError(-1, "type and resource_id cant be null");
                }

            }


        });
    }

    private static void jumpToPage(Context context, String type, String resource_id, String resource_name) {
        LogUtils.i(TAG, "jumpToPageLogic, type: %s, resourceId: %s, resource_name: %s", type, resource_id, resource_name);
        // Types are matched exactly and are case-sensitive.
        if (type.equals("course")) {
            String uri = "tencentedu://openpage/coursedetail?CourseId=" + resource_id;
            LocalUri.jumpToEduUri(uri);
        } else if (type.equals("video")) {
            String uri = "tencentedu://openpage/shortvideo?file_id=" + resource_id;
            LocalUri.jumpToEduUri(uri);
        } else if (type.equals("longTermAct")) { //常规活动
            // Either the id or the name selects a fixed page, so a matching name works with any
            // id, and the reverse.
            if (resource_id.equals("40001") || resource_name.equals("畅学卡")) {
                String sasUrl = "tencentedu://openpage/enjoy_study_card?theme=1&share=0&url=https://m.ke.qq.com/m-core/freeLearningList.html";

                LocalUri.jumpToEduUri(sasUrl);
            } else if (resource_id.equals("40004") || resource_name.equals("签到领堂豆得大奖")) { //日常的任务列表
                String uri = "https://m.ke.qq.com/m-core/dailyTask.html";
                LocalUri.jumpToEduUri(uri);
            } else if (resource_id.equals("40005") || resource_name.equals("赠一得一")) {
                String sasUrl = "https://m.ke.qq.com/m-core/g1g1List.html";
                LocalUri.jumpToEduUri(sasUrl);
            } else {
                // Ids not listed here fall back to the dynamic config lookup; if the config has no
                // entry for the id, nothing opens.
                LogUtils.i(TAG, "未约定的resource_id，请求sas看是否存在动态配置");
                //请求动态的信息流
                requestFlexibleLink(resource_id);
            }
        } else if (type.equals("shortTermAct")) {
            if (resource_id.equals("500001")) { //双11活动
                requestDoubleElevenLink();
            } else {
                LogUtils.i(TAG, "未约定的resource_id，请求sas看是否存在动态配置");
                //请求动态的信息流
                requestFlexibleLink(resource_id);
            }
        } else if (type.contains("Category")) {

            //跳转搜索
            Map<String, Object> searchMap = new HashMap<>();

            // Any type containing Category lands here. The search screen opens even when the
            // format check below fails, and then it carries only url_module and showResult.
            searchMap.put("url_module", "search");
            searchMap.put("showResult", 1);
            // Levels are joined by '-': type secondCategory with resource_id 12-34 gives mt=12 and
            // st=34, but firstCategory with 12-34 has two parts instead of one and only logs.
            String[] three_category = resource_id.split("-");

            if (type.equals("firstCategory") && three_category.length == 1) {
                searchMap.put("mt", three_category[0]);
            } else if (type.equals("secondCategory") && three_category.length == 2) {
                searchMap.put("mt", three_category[0]);
                searchMap.put("st", three_category[1]);
            } else if (type.equals("thirdCategory") && three_category.length == 3) {
                searchMap.put("mt", three_category[0]);
                searchMap.put("st", three_category[1]);
                searchMap.put("tt", three_category[2]);
            } else {
                LogUtils.i(TAG, "类目格式不符合约定");
            }

            String pageName = "searchPageApp";
            // The map is serialized to JSON and passed to the search screen as its extra info.
            String extinfo = new Gson().toJson(searchMap);
            SearchFlutterActivity.start(context, pageName, extinfo);
        } else {
            // Unknown types only log: nothing opens, but getAdResourceInfo has still reported
            // success.
            LogUtils.i(TAG, "未约定的type");
        }
    }

    /**
     * 请求动态配置的资源位链接，资源id、前缀和链接以"!"分隔一一对应
     */
    private static void requestFlexibleLink(String resource_id) {
        // Errors in the config request are only logged: nothing opens, and the caller's listener,
        // already told of success, hears nothing more.
        HttpModel.requestFlexibleActLink(new JsonDataObserver() {

            @Override
            public void onError(int msg, String e) {
                super.onError(e);
                LogUtils.e(TAG, "getFlexibleSasInfo onError, code: %s, e: %s", msg, e);

            }

            @Override
            public void onSubscribe(@NotNull Disposable d) {
                super.onSubscribe(d);
                LogUtils.i(TAG, "getFlexibleSasInfo request start");
            }

            @Override
            public void onSuccessWithResult(@NotNull JsonObject result) {
                super.onSuccessWithResult(result);
                String sas_resourceIds = GsonUtil.getString(result, "resource_id", "");
                String sas_preUrl = GsonUtil.getString(result, "pre", "");
                String sas_postUrl = GsonUtil.getString(result, "url", "");

                LogUtils.i(TAG, "getFlexibleSasInfo onSuccessWithResult result:%s ,resource_id: %s ,pre: %s ,url: %s ", result, sas_resourceIds, sas_preUrl, sas_postUrl);

                // All three fields must be non-empty; otherwise nothing opens.
                if (TextUtils.isEmpty(sas_resourceIds) || TextUtils.isEmpty(sas_preUrl) || TextUtils.isEmpty(sas_postUrl)) {
                    LogUtils.i(TAG, "getFlexibleSasInfo ,sas 动态配置的内容存在空值");
                    return;
                }

                // Entries line up by index: resource_id a!b, pre p1!p2, url u1!u2 and id b open p2
                // followed by u2. String.split drops trailing empty pieces, so a value ending in
                // '!' counts one entry fewer and can fail the length check.
                String[] res = sas_resourceIds.split("!");
                String[] preUrl = sas_preUrl.split("!");
                String[] postUrl = sas_postUrl.split("!");

                if (res.length != preUrl.length || res.length != postUrl.length) {
                    LogUtils.e(TAG, "getFlexibleSasInfo , sas 动态配置不符合格式");
                    return;
                }

                // Every index whose id matches triggers its own jump.
                for (int i = 0; i < res.length; i++) {
                    if (res[i].equals(resource_id)) {
                        LogUtils.i(TAG, "getFlexibleSasInfo suc ,jump h5 link" + preUrl[i] + postUrl[i]);
                        LocalUri.jumpToEduUri(preUrl[i] + postUrl[i]);
                    }
                }

            }


        });

    }

    /**
     * 双11的特殊sas逻辑
     */
    private static void requestDoubleElevenLink() {
        HttpModel.requestDoubleElevenActLink(new JsonDataObserver() {

            @Override
            public void onError(int msg, String e) {
                super.onError(e);
                LogUtils.e(TAG, "getSasInfo onError, code: %s, e: %s", msg, e);
                // A failed request still opens the fixed default page.
                String defaultLink = "https://ke.qq.com/hd/vision_202111_main_app-ke/index.html";
                LocalUri.jumpToEduUri(defaultLink);

            }

            @Override
            public void onSubscribe(@NotNull Disposable d) {
                super.onSubscribe(d);
                LogUtils.i(TAG, "getSasInfo request start");
            }

            @Override
            public void onSuccessWithResult(@NotNull JsonObject result) {
                super.onSuccessWithResult(result);
                String sas_resourceIds = GsonUtil.getString(result, "resource_id", "");
                String sas_preUrl = GsonUtil.getString(result, "pre", "");
                String sas_postUrl = GsonUtil.getString(result, "url", "");

                LogUtils.i(TAG, "getSasInfo onSuccessWithResult result:%s ,resource_id: %s ,pre: %s ,url: %s ", result, sas_resourceIds, sas_preUrl, sas_postUrl);

                // In this branch pre may be empty and is prefixed as it is; resource_id is only
                // checked for presence and not compared with anything.
                if (TextUtils.isEmpty(sas_resourceIds) || TextUtils.isEmpty(sas_postUrl)) {
                    String defaultLink = "https://ke.qq.com/hd/vision_202111_main_app-ke/index.html";
                    LocalUri.jumpToEduUri(defaultLink);
                } else {
                    LocalUri.jumpToEduUri(sas_preUrl + sas_postUrl);
                }

            }


        });
    }

    /**
     * Skips hasRequested and the ad request and jumps as shortTermAct with id 1234. Since that is
     * not the special id, it goes to the dynamic config lookup, and success is reported at once.
     */
    public static void mockData(Context context, OnResponseListener listener) {
        jumpToPage(context, "shortTermAct", "1234", "");
        listener.onSuccess();
    }
}
