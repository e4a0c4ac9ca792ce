/*
 * Decides whether to show the push guide for a given module and, if so, launches PushGuideActivity
 * with the given titles. If notifications are already enabled, it answers false at once and sends
 * no request. Otherwise it fetches a server setting and checks the is_show flag, the platform and
 * module lists, and how long ago the user last clicked or closed the guide, using the timestamps
 * PushGuideActivity stores. The callback gets true just before the activity is started. Every
 * other path gives false, including request errors and exceptions thrown while the request is
 * being set up.
 */
package com.tencent.edu.module.push.pushguide;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.edu.common.callback.ResultCallback;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.http.HttpModel;
import com.tencent.edu.kernel.http.data.JsonDataObserver;
import com.tencent.edu.module.push.pushguide.util.NotificationsUtil;
import com.tencent.mobileqq.utils.SharePreferenceUtils;

import org.jetbrains.annotations.NotNull;

public class PushGuideDelegate {
    /**
     * 3600 * 1000 * 24 = 86,400,000 fits in an int. Holding it as a long makes the products with
     * the day counts below use long arithmetic.
     */
    private static final long oneDayMillis = 3600 * 1000 * 24;
    private static final String logTag = "PushGuideDelegate";
    private static final String clickKey = "KEY_HAS_USER_CLICK_APP_PUSH_GUIDE";
    private static final String closeKey = "KEY_HAS_USER_CLOSE_APP_PUSH_GUIDE";

    /**
     * The extra names match the keys that PushGuideActivity.setupTitles reads.
     */
    private static void startPushGuide(Context context, String title, String subTitle) {
        Intent intent = new Intent(context, PushGuideActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("sub_title", subTitle);
        context.startActivity(intent);
    }

    public static void toAppPush(final Context context, final String module, final String title,
                                 final String subTitle, final ResultCallback<Boolean> callback) {
        try {
            // Notifications already on: no guide is needed, so no request is made.
            if (NotificationsUtil.isNotificationEnabled(context)) {
                callback.onResult(false);
                return;
            }
            // From here on, the callback is answered from the observer's methods rather than from
            // this method.
            HttpModel.requestAppPushNotificationSetting(new JsonDataObserver() {
                @Override
                public void onSuccessWithResult(@NotNull JsonObject result) {
                    LogUtils.i(logTag, "fetchStudyPlanAppPushData, result=" + result.toString());
                    int isShow = result.get("is_show").getAsInt();
                    int clickNoShownDays = result.get("click_no_shown_days").getAsInt();
                    int closeNoShownDays = result.get("close_no_shown_days").getAsInt();
                    JsonArray platforms = result.getAsJsonArray("show_platform");
                    JsonArray modules = result.getAsJsonArray("show_module");
                    // If either list is absent, the guide is not shown.
                    if (platforms == null || modules == null) {
                        callback.onResult(false);
                        return;
                    }
                    // A match needs some platform entry equal to "Android" and some module entry
                    // equal to module, both ignoring case. The platform test sits inside the
                    // module loop, so it is repeated for each module. The break below leaves only
                    // the module loop, so a second "Android" entry repeats the same check.
                    for (int i = 0; i < platforms.size(); i++) {
                        for (int j = 0; j < modules.size(); j++) {
                            if ("Android".equalsIgnoreCase(platforms.get(i).getAsString())) {
                                if (module.equalsIgnoreCase(modules.get(j).getAsString())) {
                                    // A missing timestamp becomes "0", so the elapsed time spans
                                    // the whole epoch and that day limit passes. Example:
                                    // click_no_shown_days = 7 with a click 3 days ago gives
                                    // 259,200,000 ms, which is not above 604,800,000, so the guide
                                    // stays hidden.
                                    String clickTime = SharePreferenceUtils.get(context, clickKey).isEmpty() ?
                                            "0" : SharePreferenceUtils.get(context, clickKey);
                                    String closeTime = SharePreferenceUtils.get(context, closeKey).isEmpty() ?
                                            "0" : SharePreferenceUtils.get(context, closeKey);
                                    // 是否显示，点击不显示天数，关闭不显示天数
                                    if (isShow == 1 &&
                                            Math.abs(System.currentTimeMillis() - Long.parseLong(clickTime)) > clickNoShownDays * oneDayMillis &&
                                            Math.abs(System.currentTimeMillis() - Long.parseLong(closeTime)) > closeNoShownDays * oneDayMillis) {

                                        // The caller learns the result before the activity is
                                        // started.
                                        callback.onResult(true);
                                        startPushGuide(context, title, subTitle);
                                        return;
                                    }
                                    // The module matched but the flag or time check failed, so the
                                    // remaining modules for this platform are skipped.
                                    break;
                                }
                            }
                        }
                    }
                    // Reached when no Android/module pair matched, or when every matching pair
                    // failed the flag or time check.
                    callback.onResult(false);
                }

                @Override
                public void onError(int errCode, @NotNull String msg) {
                    // A request failure is treated as "don't show".
                    callback.onResult(false);
                    LogUtils.e(logTag, "fetchStudyPlanAppPushData error, code=" +
                            errCode + ",msg=" + msg);
                }

            });

        } catch (Exception e) {
            callback.onResult(false);
            LogUtils.e(logTag, "fetchStudyPlanAppPushData error:" + e.getMessage());
        }

    }

}
