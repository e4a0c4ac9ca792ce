// Stand-in for the XG push SDK (not served): only the members the app calls.
package com.tencent.android.tpush;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The push settings the app makes; kept, as no push service reads them here. */
public class XGPushConfig {
    private static final Map<String, Object> SETTINGS = new ConcurrentHashMap<>();

    private static void put(String key, Object value) {
        if (value != null) {
            SETTINGS.put(key, value);
        }
    }

    public static void setMiPushAppId(Context context, String value) {
        put("mi_app_id", value);
    }

    public static void setMiPushAppKey(Context context, String value) {
        put("mi_app_key", value);
    }

    public static void setMzPushAppId(Context context, String value) {
        put("mz_app_id", value);
    }

    public static void setMzPushAppKey(Context context, String value) {
        put("mz_app_key", value);
    }

    public static void setOppoPushAppId(Context context, String value) {
        put("oppo_app_id", value);
    }

    public static void setOppoPushAppKey(Context context, String value) {
        put("oppo_app_key", value);
    }

    public static void setHuaweiDebug(boolean debug) {
        put("huawei_debug", debug);
    }

    public static void enableOtherPush(Context context, boolean enable) {
        put("other_push", enable);
    }

    public static void enableDebug(Context context, boolean enable) {
        put("debug", enable);
    }

    public static void enablePullUpOtherApp(Context context, boolean enable) {
        put("pull_up_other_app", enable);
    }
}
