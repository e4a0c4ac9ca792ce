/*
 * Builds request maps for the campaign resource endpoints, sends them through HttpModel, and turns
 * the replies into HookItemBean lists for an OnResponseListener. The fetch methods differ only in
 * page, touchpoint ids and filter values: single-touchpoint requests go through buildCommonParams
 * and getCommonResource, pop requests that cover several touchpoints go through buildPopParams and
 * getPopResource, and parseHooksResponse parses every successful reply. The ack methods tell the
 * server that a resource was shown, clicked or closed, then pass the same map to tdwReport, which
 * sends it on only when a remote config switch equals 1. All members are static, so no state is
 * kept between calls.
 */
package com.tencent.edu.module.campaign.common;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tencent.edu.common.utils.DevicePrivacyInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.csc.CSCMgr;
import com.tencent.edu.kernel.http.HttpModel;
import com.tencent.edu.kernel.http.data.JsonDataObserver;
import com.tencent.edu.kernel.http.util.GsonUtil;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.module.campaign.bean.CouponInfoBean;
import com.tencent.edu.module.campaign.bean.HookItemBean;
import com.tencent.edu.module.campaign.bean.ResourceFilter;
import com.tencent.edu.module.homepage.HomePageDialogReport;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * 通用资源位请求类
 */
public class ResourceRequester {

    private static final String logTag = "ResourceRequester";

    /**
     * Sent as appid in every request map built here, and also as platform in the fetch and ack
     * maps.
     */
    private static final int appId = 1;

    private static final String KEY_APP_ID = "appid";
    private static final String KEY_PLATFORM = "platform";
    private static final String KEY_TOUCHPOINT_ID = "touchpoint_id";
    private static final String KEY_HOOK_ID = "hook_id";
    private static final String KEY_MATERIAL_ID = "material_id";
    private static final String KEY_MODULE = "module";
    private static final String KEY_ACTION_TYPE = "actiontype";
    private static final String KEY_VISITOR_ID = "visitor_id";
    private static final String KEY_PAGE = "page";

    /**
     * Passes a null callback, so the server reply to the ack is ignored; ackClose and ackShow do
     * the same for their action types.
     */
    public static void ackClick(String touchpoint_id, String hook_id, String material_id, String module) {
        ackClickResource(touchpoint_id, hook_id, material_id, module, null);
    }

    public static void ackClickResource(String touchpoint_id, String hook_id, String material_id, String module, final OnAckResponseListener callback) {
        ackResource(touchpoint_id, hook_id, material_id, module, ActionType.ACTION_CLICK, callback);
    }

    public static void ackClose(String touchpoint_id, String hook_id, String material_id, String module) {
        ackCloseResource(touchpoint_id, hook_id, material_id, module, null);
    }

    public static void ackCloseResource(String touchpoint_id, String hook_id, String material_id, String module, final OnAckResponseListener callback) {
        ackResource(touchpoint_id, hook_id, material_id, module, ActionType.ACTION_CLOSE, callback);
    }

    /**
     * The same map feeds both the ack request and tdwReport, so any key added here also appears in
     * the reported row. callback may be null, in which case neither success nor error is
     * forwarded. For guest logins the asset account id is added as visitor_id.
     */
    public static void ackResource(String touchpoint_id, String hook_id, String material_id, String module, int actiontype,
                                   final OnAckResponseListener callback) {
        LogUtils.d(logTag, "request ackResource: touchpoint_id:" + touchpoint_id
                + ", hookId:" + hook_id + ", materialId:" + material_id + ",module:" + module + ",actionType:" + actiontype);
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put(KEY_APP_ID, appId);
        requestMap.put(KEY_TOUCHPOINT_ID, touchpoint_id);
        requestMap.put(KEY_PLATFORM, appId);
        requestMap.put(KEY_HOOK_ID, hook_id);
        requestMap.put(KEY_MATERIAL_ID, material_id);
        requestMap.put(KEY_MODULE, module);
        requestMap.put(KEY_ACTION_TYPE, actiontype);
        if (LoginMgr.getInstance().isGuestLoginType()) {
            requestMap.put(KEY_VISITOR_ID, KernelUtil.getAssetAccountId());
        }
        HttpModel.ackResource(requestMap, new JsonDataObserver() {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(int code, @NotNull String msg) {
                super.onError(code, msg);
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void onSuccessWithResult(@NotNull JsonObject json) {
                super.onSuccessWithResult(json);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });

        // tdw上报数据
        tdwReport(requestMap);
    }

    public static void ackShow(String touchpoint_id, String hook_id, String material_id, String module) {
        ackShowResource(touchpoint_id, hook_id, material_id, module, null);
    }

    public static void ackShowResource(String touchpoint_id, String hook_id, String material_id, String module, final OnAckResponseListener callback) {
        ackResource(touchpoint_id, hook_id, material_id, module, ActionType.ACTION_SHOW, callback);
    }

    /**
     * Sets only positive ids, a non-empty category list and a non-empty search word; zero,
     * negative, null or empty values leave that field at its default. Example: aid 0 and course_id
     * 5 set only course_id.
     */
    @NonNull
    private static ResourceFilter buildResourceFilter(int aid, int course_id, List<Integer> category_ids, String search_word) {
        ResourceFilter resourceFilter = new ResourceFilter();
        if (category_ids != null && category_ids.size() > 0) {
            resourceFilter.setCategory_id(category_ids);
        }
        if (course_id > 0) {
            resourceFilter.setCourse_id(course_id);
        }
        if (aid > 0) {
            resourceFilter.setAid(aid);
        }
        if (!TextUtils.isEmpty(search_word)) {
            resourceFilter.setSearch_word(search_word);
        }
        return resourceFilter;
    }

    /**
     * resource_filter is sent as a JSON string, not as a nested object. visitor_id carries the
     * device QIMEI value only when isLoginWithGuest returns false.
     */
    @NonNull
    private static Map<String, Object> buildCommonParams(String page, int touchpointId, int aid, int course_id, List<Integer> category_ids, String search_word) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put(KEY_APP_ID, appId);
        requestParams.put(KEY_TOUCHPOINT_ID, touchpointId);
        requestParams.put(KEY_PLATFORM, appId);
        requestParams.put(KEY_PAGE, page);
        ResourceFilter resourceFilter = buildResourceFilter(aid, course_id, category_ids, search_word);
        Gson gson = new Gson();
        String resourceFilterJson = gson.toJson(resourceFilter);
        requestParams.put("resource_filter", resourceFilterJson);
        if (!LoginMgr.getInstance().isLoginWithGuest()) {
            requestParams.put(KEY_VISITOR_ID, DevicePrivacyInfo.getInstance().getQIMEI());
        }
        return requestParams;
    }

    /**
     * Same layout as buildCommonParams, except that touchpoint_id holds the Gson JSON array of the
     * ids (for example [1081,1115] for the home dialog request) instead of a single int.
     */
    @NonNull
    private static Map<String, Object> buildPopParams(String page, List<Integer> touchpointIds, int aid, int course_id,
                                                      List<Integer> category_ids, String search_word) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put(KEY_APP_ID, appId);
        Gson gson = new Gson();
        requestParams.put(KEY_TOUCHPOINT_ID, gson.toJson(touchpointIds));
        requestParams.put(KEY_PLATFORM, appId);
        requestParams.put(KEY_PAGE, page);
        ResourceFilter resourceFilter = buildResourceFilter(aid, course_id, category_ids, search_word);
        String resourceFilterJson = gson.toJson(resourceFilter);
        requestParams.put("resource_filter", resourceFilterJson);
        if (!LoginMgr.getInstance().isLoginWithGuest()) {
            requestParams.put(KEY_VISITOR_ID, DevicePrivacyInfo.getInstance().getQIMEI());
        }
        return requestParams;
    }

    /**
     * An empty hooks array reports onError(-1, "no data"). A missing or non-array hooks field
     * throws inside the try and is reported as onError(-1, message). Because onSuccess is called
     * inside the try, an exception thrown by the listener is also reported back to it through
     * onError.
     */
    private static void parseHooksResponse(@NotNull JsonObject json, OnResponseListener listener) {
        try {
            JsonArray hooksJsonArray = json.getAsJsonArray("hooks");
            if (hooksJsonArray.size() > 0) {
                List<HookItemBean> hookItemBeans = new ArrayList<>();
                for (int i = 0; i < hooksJsonArray.size(); i++) {
                    JsonObject hookJson = hooksJsonArray.get(i).getAsJsonObject();
                    HookItemBean hookItemBean = parseHookItem(hookJson);
                    // Each item stores the whole reply JSON, not just its own entry in the array.
                    hookItemBean.setHookString(json.toString());
                    hookItemBeans.add(hookItemBean);
                }
                listener.onSuccess(hookItemBeans);
            } else {
                listener.onError(-1, "no data");
            }
        } catch (Exception e) {
            listener.onError(-1, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Passes a null tag, so no earlier request is named for cancellation and the new one carries
     * no tag.
     */
    private static void requestCommon(Map<String, Object> requestParams, final OnResponseListener listener) {
        requestCommonCancelable(requestParams, listener, null);
    }

    /**
     * The new request is sent with the same tag it cancels by, so the next call with that tag can
     * cancel this one while it is still pending.
     */
    private static void requestCommonCancelable(Map<String, Object> requestParams, final OnResponseListener listener, Object tag) {
        HttpModel.cancel(tag); // 取消上一个请求

        HttpModel.getCommonResource(requestParams, new JsonDataObserver() {
            @Override
            public void onError(int code, @NotNull String msg) {
                super.onError(code, msg);
                listener.onError(code, msg);
            }

            @Override
            public void onSuccessWithResult(@NotNull JsonObject json) {
                super.onSuccessWithResult(json);
                parseHooksResponse(json, listener);
            }
        }, tag);
    }

    /**
     * Context is null here, so requestPopResource skips the home-page report calls; the touchpoint
     * list holds only the coupon toast id.
     */
    public static void getCouponToastResource(String page, int aid, int course_id, List<Integer> category_ids, final OnResponseListener listener) {
        List<Integer> touchpointIds = new ArrayList<>();
        touchpointIds.add(TouchPointIds.COUPON_TOAST_ID);
        requestPopResource(null, page, touchpointIds, aid, course_id, category_ids, listener);
    }

    /**
     * Asks for both home dialog touchpoints in one pop call under page "training". requestHomePage
     * is recorded before sending; because context is passed and the type is "training",
     * responseHomePage then follows with true on success or false on error.
     */
    public static void getHomePageDialogResource(final Context context, final OnResponseListener listener) {
        List<Integer> touchpointIds = new ArrayList<>();
        touchpointIds.add(TouchPointIds.HOME_DIALOG_ID);
        touchpointIds.add(TouchPointIds.HOME_DIALOG_SECOND_ID);

        HomePageDialogReport.instance.requestHomePage();
        requestPopResource(context, "training", touchpointIds, 0, 0, new ArrayList<Integer>(), listener);
    }

    @NonNull
    private static JsonObject buildCouponToastObject() {
        JsonObject couponToast = new JsonObject();
        couponToast.addProperty("noticeIcon", "");
        couponToast.addProperty("noticeTitle", "来了！惊喜红包助你学习");
        couponToast.addProperty("noticeDesc", "指定课程可用");
        couponToast.addProperty("noticeBgColor", "#FFEBEE");
        couponToast.addProperty("noticeFontColor", "#FFFF0042");
        couponToast.addProperty("couponBtnBgColor", "");
        couponToast.addProperty("couponBtnFontColor", "");
        couponToast.addProperty("couponBtnText", "立即抢用");
        couponToast.addProperty("couponReceivedBtn", "");
        couponToast.addProperty("usageGuide", 1);
        couponToast.addProperty("styleType", 1);
        couponToast.addProperty("couponBgColor", "");
        couponToast.addProperty("couponFontColor", "");
        return couponToast;
    }

    /**
     * The fields are read in order inside one try, so a failure partway (for example coupon_info
     * not being an array) leaves the earlier fields set and the later ones at their defaults, and
     * the partly filled bean is still returned. material_contents is kept as raw JSON text so
     * callers can parse it by key later.
     */
    private static HookItemBean parseHookItem(JsonObject jsonObject) {
        HookItemBean hookItemBean = new HookItemBean();
        try {
            hookItemBean.setHook_id(GsonUtil.getInt(jsonObject, KEY_HOOK_ID));
            hookItemBean.setMaterial_id(GsonUtil.getInt(jsonObject, KEY_MATERIAL_ID));
            hookItemBean.setSourcetype(GsonUtil.getInt(jsonObject, "sourcetype"));
            hookItemBean.setContent_type(GsonUtil.getInt(jsonObject, "content_type"));
            hookItemBean.setMsg_id(GsonUtil.getInt(jsonObject, "msg_id"));
            if (jsonObject.has("material_contents")) {
                JsonObject materialContentsObject = jsonObject.getAsJsonObject("material_contents");
                LogUtils.d(logTag, "material_contents:" + materialContentsObject.toString());
                hookItemBean.setMaterialContentString(materialContentsObject.toString());
            }
            if (jsonObject.has("coupon_info")) {
                JsonArray couponInfoArray = jsonObject.getAsJsonArray("coupon_info");
                LogUtils.d(logTag, "coupon_info:" + couponInfoArray.toString());
                ArrayList<CouponInfoBean> couponInfoBeans = ResourceRequester.jsonToArrayList(couponInfoArray.toString(),
                        CouponInfoBean.class);
                hookItemBean.couponInfoBeans.addAll(couponInfoBeans);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hookItemBean;
    }

    /**
     * Parses the text as a list of generic JSON objects first, then maps each one onto clazz. This
     * avoids building a TypeToken for ArrayList<T>, whose T is erased at runtime. An empty JSON
     * array gives an empty list.
     */
    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> clazz) {
        Type type = new TypeToken<ArrayList<JsonObject>>() {
        }.getType();
        ArrayList<JsonObject> jsonObjects = new Gson().fromJson(json, type);

        ArrayList<T> arrayList = new ArrayList<>();
        for (JsonObject jsonObject : jsonObjects) {
            arrayList.add(new Gson().fromJson(jsonObject, clazz));
        }
        return arrayList;
    }

    /**
     * Returns without sending anything for an empty id or "0". The request carries only appid and
     * msg_id, and the reply is not passed on to the caller.
     */
    public static void readPopMsg(final String msgId) {
        if (TextUtils.isEmpty(msgId) || msgId.equals("0")) {
            return;
        }
        LogUtils.d(logTag, "request readPopMsg: msgId:" + msgId);
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put(KEY_APP_ID, appId);
        requestParams.put("msg_id", msgId);

        HttpModel.readPopMsg(requestParams, new JsonDataObserver() {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(int code, @NotNull String msg) {
                super.onError(code, msg);
            }

            @Override
            public void onSuccessWithResult(@NotNull JsonObject json) {
                super.onSuccessWithResult(json);
            }
        });
    }

    /**
     * Zero ids and empty lists leave every resource_filter field unset, so the filter serializes
     * with only its defaults.
     */
    public static void requestAdPictureResource(final OnResponseListener listener) {
        Map<String, Object> requestParams = buildCommonParams("startadpage", TouchPointIds.AD_PICTURE_ID, 0, 0, new ArrayList<Integer>(), "");
        requestCommon(requestParams, listener);
    }

    /**
     * Not cancelable. Transport errors go to the base observer and then to the listener.
     */
    public static void requestCommonResource(String page, int touchpointId, int aid, int course_id, final OnResponseListener listener) {
        // Unlike requestCommon, no tag is attached, so no other request is cancelled first; the
        // category and search filters are left empty.
        Map<String, Object> requestParams = buildCommonParams(page, touchpointId, aid, course_id, new ArrayList<Integer>(), "");
        HttpModel.getCommonResource(requestParams, new JsonDataObserver() {
            @Override
            public void onError(int code, @NotNull String msg) {
                super.onError(code, msg);
                listener.onError(code, msg);
            }

            @Override
            public void onSuccessWithResult(@NotNull JsonObject json) {
                super.onSuccessWithResult(json);

                parseHooksResponse(json, listener);
            }
        });
    }

    public static void requestJsTaskBannerResource(String page, String course_id, List<Integer> category_ids, final OnResponseListener listener) {
        // course_id arrives as a string and is parsed here, so a non-numeric value throws
        // NumberFormatException to the caller before any request is made.
        Map<String, Object> requestParams = buildCommonParams(page, TouchPointIds.JS_TASK_BANNER_ID, 0, Integer.parseInt(course_id), category_ids, "");
        requestCommon(requestParams, listener);
    }

    public static void requestMineBannerResource(final OnResponseListener listener) {
        Map<String, Object> requestParams = buildCommonParams("web_center", TouchPointIds.MINE_BANNER_ID, 0, 0, new ArrayList<Integer>(), "");
        requestCommon(requestParams, listener);
    }

    /**
     * Uses the cancelable path: passing the same tag on each call lets a new pendant request
     * cancel the previous one under that tag.
     */
    public static void requestPendantResource(String page, int aid, int course_id, List<Integer> category_ids, final OnResponseListener listener, Object tag) {
        Map<String, Object> requestParams = buildCommonParams(page, TouchPointIds.PENDANT_ID, aid, course_id, category_ids, "");
        requestCommonCancelable(requestParams, listener, tag);
    }

    /**
     * type is sent as the page value. The home-page report is notified only when type is
     * "training" and context is non-null, and always before the listener is called.
     */
    public static void requestPopResource(final Context context, final String type, List<Integer> touchpointIds, int aid, int course_id, List<Integer> category_ids, final OnResponseListener listener) {
        Map<String, Object> requestParams = buildPopParams(type, touchpointIds, aid, course_id, category_ids, "");
        HttpModel.getPopResource(requestParams, new JsonDataObserver() {

            @Override
            public void onError(int code, @NotNull String msg) {
                super.onError(code, msg);
                if ("training".equals(type) && context != null) {
                    HomePageDialogReport.instance.responseHomePage(context, false);
                }

                LogUtils.d(logTag, "code:" + code + ",msg: " + msg);
                listener.onError(code, msg);
            }

            @Override
            public void onSuccessWithResult(@NotNull JsonObject json) {
                super.onSuccessWithResult(json);

                if ("training".equals(type) && context != null) {
                    HomePageDialogReport.instance.responseHomePage(context, true);
                }
                parseHooksResponse(json, listener);
            }
        });
    }

    public static void requestStudyPlanPublicationResource(String page, final OnResponseListener listener) {
        Map<String, Object> requestParams = buildCommonParams(page, TouchPointIds.STUDY_PLAN_PUBLICATION_ID, 0, 0, new ArrayList<Integer>(), "");
        requestCommon(requestParams, listener);
    }

    public static void requestVideoBannerResource(String page, int aid, int course_id, List<Integer> category_ids, final OnResponseListener listener) {
        Map<String, Object> requestParams = buildCommonParams(page, TouchPointIds.VIDEO_BANNER_ID, aid, course_id, category_ids, "");
        requestCommon(requestParams, listener);
    }

    /**
     * Turns the map into one report row: fields holds each key wrapped in quotes, and datas holds
     * a single list of the matching values, both filled in the same key-set iteration order so
     * their positions line up. Example: appid 1 and module "x" become the field entries "appid"
     * and "module" with quotes, and the values 1 and "x" with quotes, at the same positions.
     */
    public static void tdwReport(Map<String, Object> requestParams) {
        // Reports only when the misc/tdw_report config value is exactly 1; any other value skips
        // the report.
        if (CSCMgr.getInstance().queryInt("misc", "tdw_report") != 1) {
            return;
        }
        Map<String, Object> reportParams = new HashMap<>();
        try {
            Set<String> key = requestParams.keySet();
            List<String> fileds = new ArrayList();
            List<Object> sub_datas = new ArrayList();
            List<List<Object>> datas = new ArrayList();
            if (null != key) {
                for (Object item : key) {
                    Object value = requestParams.get(item);
                    fileds.add("\"" + item + "\"");
                    if (value instanceof String) {
                        String parmas_string = (String) value;
                        // Only the first and last characters are checked, so any string such as
                        // "{a}" is treated as JSON and has its inner quotes escaped.
                        boolean is_json_string = (parmas_string.startsWith("{") && parmas_string.endsWith("}"))
                                || (parmas_string.startsWith("[") && parmas_string.endsWith("]"));
                        if (is_json_string) {
                            sub_datas.add("\"" + parmas_string.replace("\"", "\\\"") + "\"");
                        } else {
                            if ("url".equals(item)) {
                                // Quotes are escaped before URL encoding, so the escape
                                // backslashes are percent-encoded as well.
                                sub_datas.add("\"" + Uri.encode((parmas_string).replace("\"", "\\\"")) + "\"");
                            } else {
                                sub_datas.add("\"" + value + "\"");
                            }
                        }

                    } else {
                        // Non-string values such as the int appid are added unquoted and keep
                        // their type in the list.
                        sub_datas.add(value);
                    }
                }
            }
            datas.add(sub_datas);

            reportParams.put("fields", fileds);
            reportParams.put("datas", datas);
            reportParams.put("rettype", 2);
            reportParams.put("table", "dc03514");
            HttpModel.tdwReport(reportParams, new JsonDataObserver() {
                @Override
                public void onError(int code, @NonNull String msg) {

                    super.onError(code, msg);
                }

                @Override
                public void onSuccessWithResult(@NonNull JsonObject json) {
                    super.onSuccessWithResult(json);

                }
            });
        } catch (Exception e) {
            // An exception while building or sending the report is logged and dropped here, so it
            // does not reach ackResource or its caller.
            LogUtils.d(logTag, "tdwReport Exception:" + e.getMessage());
        }
    }

    public static class TouchPointKey {
        public static final String KEY_PENDANT = "pendant"; // 课程页悬浮框
        public static final String KEY_VIDEO_BANNER = "video_banner"; // 课程页banner位
        public static final String KEY_TASK_LIST_FAST_BANNER = "task_list_fast_banner";
        public static final String KEY_AD_PICTURE = "ad_picture";
        public static final String KEY_MINE_BANNER = "mine_banner";
        public static final String KEY_PUBLICATION_TEXT = "publication_text";
        public static final String KEY_PUBLICATION_TIPS_PICTURE = "publication_tips_picture";
    }

    /**
     * Ids sent as touchpoint_id. Each fetch method picks one of them; the home dialog request
     * sends two in one array.
     */
    public static class TouchPointIds {
        public static final int PENDANT_ID = 1036; // 课程页悬浮框
        public static final int VIDEO_BANNER_ID = 1040; // 课程页轮播图
        public static final int COUPON_TOAST_ID = 1082;
        public static final int HOME_DIALOG_ID = 1081;
        public static final int HOME_DIALOG_SECOND_ID = 1115;
        public static final int JS_TASK_BANNER_ID = 1151;
        public static final int AD_PICTURE_ID = 1184; // 开屏广告
        public static final int MINE_BANNER_ID = 1188; // h5中心资源位
        public static final int STUDY_PLAN_PUBLICATION_ID = 1183; // 学习计划通知
    }

    /**
     * Values for the actiontype field; the ackShow, ackClick and ackClose helpers pick them, so
     * callers need not pass the int.
     */
    public static class ActionType {
        public static final int ACTION_SHOW = 1;
        public static final int ACTION_CLICK = 2;
        public static final int ACTION_CLOSE = 3;
    }

    /**
     * onError receives the HTTP layer's code and message, or -1 when the hooks list is empty or
     * the reply cannot be parsed.
     */
    public interface OnResponseListener {
        void onSuccess(List<HookItemBean> hookItemBeans);

        void onError(int errCode, String errMsg);
    }

    public interface OnAckResponseListener {
        void onSuccess();

        void onError(int errCode, String errMsg);
    }
}
