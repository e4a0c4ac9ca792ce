/*
 * Fetches the operation data for the mine page and holds it in static fields: the gray flag that
 * decides whether the banner may show, the widget entry, the share code, keyword-to-jump-URL
 * mappings and the banner list. request() starts the operation request and the banner-resource
 * request together, at most once per second. The operation response updates the flag, widget and
 * share code and then posts ev_operation_result, which MineBannerPresenter listens for.
 * requestDirect separately fills the keyword map and posts ev_operation_direct_result. The
 * banner-resource response only replaces the list and posts no event, so readers see whatever it
 * last stored.
 */
package com.tencent.edu.module.homepage.newhome.mine.operation;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.http.HttpModel;
import com.tencent.edu.kernel.http.data.JsonDataObserver;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.module.campaign.bean.CommonImageBean;
import com.tencent.edu.module.campaign.bean.HookItemBean;
import com.tencent.edu.module.campaign.common.ResourceParseUtil;
import com.tencent.edu.module.campaign.common.ResourceRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class OperationPresenter {
    private static final String LOG_TAG = "OperationPresenter";
    /**
     * Replaced whole by each banner-resource response; null until the first one arrives.
     */
    private static List<MineBannerItem> bannerList;
    /**
     * False until parseGray first runs, and keeps its last value when a response has no gray
     * section.
     */
    private static boolean canShow;
    private static long lastRequestTime;
    private static String shareKouling;
    private static WidgetEntry widgetEntry;
    /**
     * Filled by parseDirectItems and never cleared here, so keywords build up across responses and
     * a repeated keyword takes the latest URL.
     */
    private static Map<String, String> keywordJumpUrls = new HashMap();

    private static void parseDirectItems(JsonArray jsonArray) {
        LogUtils.i(LOG_TAG, "parseDirectItems, jsonArray size: " + jsonArray.size());
        for (int i = 0; i < jsonArray.size(); i++) {
            JsonObject item = jsonArray.get(i).getAsJsonObject();
            // An entry is kept only if its active value is not the primitive 0, it has both time
            // bounds with the current time strictly between them, and it has a non-null keyword. A
            // number 0 and the string "0" both read as "0" and are dropped.
            if (item.has("active") && !(item.get("active").isJsonPrimitive() && "0".equals(item.get("active").getAsString())) && item.has("startTime") && item.has("endTime") && System.currentTimeMillis() > item.get("startTime").getAsLong() && System.currentTimeMillis() < item.get("endTime").getAsLong() && item.has("keyword") && !item.get("keyword").isJsonNull()) {
                LogUtils.i(LOG_TAG, "parseDirectItems, keyword: " + item.get("keyword").getAsString());
                LogUtils.i(LOG_TAG, "parseDirectItems, android_jump_url: " + item.get("android_jump_url").getAsString());
                keywordJumpUrls.put(item.get("keyword").getAsString(), item.get("android_jump_url").getAsString());
            }
        }
    }

    public static List<MineBannerItem> getBannerList() {
        return bannerList;
    }

    public static String getShareKouling() {
        return shareKouling;
    }

    public static Map<String, String> getShareKoulingDirect() {
        // Returns the live map, so callers also see later additions.
        return keywordJumpUrls;
    }

    public static WidgetEntry getWidgetEntry() {
        LogUtils.i(LOG_TAG, "Widget:" + widgetEntry);
        return widgetEntry;
    }

    public static boolean isCanShow() {
        LogUtils.i(LOG_TAG, "isCanShow:" + canShow);
        return canShow;
    }

    private static void parseShareKouling(JSONObject share) {
        // A missing or empty code leaves the previous shareKouling in place.
        String appKouling = share.optString("app_kouling");
        if (!TextUtils.isEmpty(appKouling)) {
            shareKouling = appKouling;
        }
    }

    private static void parseWidgetEntry(JSONObject widget) {
        // A fresh entry replaces the old one; missing times read as 0.
        WidgetEntry entry = new WidgetEntry();
        entry.startTime = widget.optLong("startTime");
        entry.endTime = widget.optLong("endTime");
        entry.imageUrl = MiscUtils.convertHttp(widget.optString("image"));
        entry.linkApp = MiscUtils.convertHttp(widget.optString("link_app"));
        entry.linkAppPop = MiscUtils.convertHttp(widget.optString("link_app_pop"));
        widgetEntry = entry;
    }

    private static void requestOperation() {
        HttpModel.requestOperation(new JsonDataObserver() {
            @Override
            public void onError(@NotNull String msg) {
                LogUtils.e(OperationPresenter.LOG_TAG, "requestMineBanner request error," + msg);
            }

            @Override
            public void onSuccessWithResult(@NotNull JsonObject jsonObject) {
                try {
                    LogUtils.i(OperationPresenter.LOG_TAG, "result:" + jsonObject.toString());
                    // The Gson tree is converted to org.json through its text form, and the
                    // helpers below read that form.
                    JSONObject result = new JSONObject(jsonObject.toString());
                    JSONObject entry = result.optJSONObject("entry");
                    if (result.has("gray")) {
                        OperationPresenter.parseGray(result.optJSONObject("gray"));
                    }
                    if (entry != null && entry.has("widget")) {
                        OperationPresenter.parseWidgetEntry(entry.optJSONObject("widget"));
                    } else {
                        // A response without entry.widget clears any earlier widget.
                        OperationPresenter.widgetEntry = null;
                    }
                    if (result.has("share")) {
                        OperationPresenter.parseShareKouling(result.optJSONObject("share"));
                    }
                    // Posted only after every section is parsed; a JSONException skips it, so
                    // listeners are not told.
                    EventMgr.getInstance().notify("ev_operation_result", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void parseGray(JSONObject gray) {
        LogUtils.i(LOG_TAG, "gray:" + gray.toString());
        int platform = gray.optInt("platform");
        int uin = gray.optInt("uin");
        String regexp = gray.optString("regexp");
        // Not being logged in sets the flag false, whatever the gray settings say.
        if (!LoginMgr.getInstance().isLogin()) {
            canShow = false;
        } else if (platform != 0 || KernelUtil.isWXAsset()) {
            if (uin == 1) {
                canShow = true;
                return;
            }
            String assetAccountId = KernelUtil.getAssetAccountId();
            if (TextUtils.isEmpty(assetAccountId)) {
                LogUtils.i(LOG_TAG, "uin null");
                canShow = false;
                return;
            }
            // String.matches must cover the whole id, so ".*" + regexp tests whether the id ends
            // with a match; regexp "[0-4]" passes "12344" but rejects "12345".
            canShow = assetAccountId.matches(".*" + regexp);
            LogUtils.i(LOG_TAG, "account:" + assetAccountId + ",regexp:" + regexp + ",isShow:" + canShow);
        } else {
            LogUtils.i(LOG_TAG, "only show in weixin");
            canShow = false;
        }
    }

    public static void request() {
        LogUtils.i(LOG_TAG, "request");
        // 0 means no request has been made yet, so the first call always goes through.
        // requestDirect is not throttled.
        // Throttle requests issued within one second of each other
        if (lastRequestTime > 0 && System.currentTimeMillis() - lastRequestTime < 1000) {
            LogUtils.i(LOG_TAG, "request operation so fast");
            return;
        }
        lastRequestTime = System.currentTimeMillis();
        // Only accepted calls reach this point; a dropped call skips the banner-resource request
        // as well.
        requestOperation();
        requestZygBanner();
    }

    public static void requestDirect() {
        LogUtils.i(LOG_TAG, "requestDirect");
        HttpModel.requestOperationDirect(new JsonDataObserver() {
            @Override
            public void onError(@NotNull String msg) {
                LogUtils.e(OperationPresenter.LOG_TAG, "requestOperationDirect request error," + msg);
            }

            @Override
            public void onSuccessWithResult(@NotNull JsonObject jsonObject) {
                if (jsonObject != null) {
                    try {
                        LogUtils.i(OperationPresenter.LOG_TAG, "requestOperationDirect, result:" + jsonObject.toString());
                        // Only the entry array is read; a response without it still posts the
                        // direct-result event.
                        JsonArray entries = jsonObject.getAsJsonArray("entry");
                        if (entries != null) {
                            OperationPresenter.parseDirectItems(entries);
                        }
                        EventMgr.getInstance().notify("ev_operation_direct_result", null);
                    } catch (JsonIOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public static void requestZygBanner() {
        ResourceRequester.requestMineBannerResource(new ResourceRequester.OnResponseListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.e(OperationPresenter.LOG_TAG, "requestZygBanner request error," + msg);
            }

            @Override
            public void onSuccess(List<HookItemBean> list) {
                // The list is rebuilt from scratch, so items missing from this response disappear.
                ArrayList items = new ArrayList();
                int index = 0;
                for (HookItemBean hookItemBean : list) {
                    CommonImageBean imageBean = ResourceParseUtil.parseCommonImageResource(hookItemBean, "mine_banner");
                    MineBannerItem mineBannerItem = new MineBannerItem();
                    // The index is one-based: the first hook gets 1.
                    index++;
                    mineBannerItem.index = index;
                    mineBannerItem.imageUrl = imageBean.getImgUrl();
                    mineBannerItem.imageType = imageBean.getImgType();
                    mineBannerItem.appJumpUrl = imageBean.getJumpUrl().getApp();
                    mineBannerItem.hookId = hookItemBean.getHook_id();
                    mineBannerItem.materialId = hookItemBean.getMaterial_id();
                    items.add(mineBannerItem);
                }
                // No event follows, so MineBannerPresenter picks this list up only on the next
                // ev_operation_result.
                OperationPresenter.bannerList = items;
                LogUtils.i(OperationPresenter.LOG_TAG, "requestZygBanner request success,size: " + OperationPresenter.bannerList.size());
            }
        });
    }
}
