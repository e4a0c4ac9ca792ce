// Stand-in for the XG push SDK (not served): only the members the app calls.
package com.tencent.android.tpush;

import android.content.Context;

/** The push settings the app makes; no push service reads them here, so they are dropped. */
public class XGPushConfig {
    public static void setMiPushAppId(Context context, String value) {
    }

    public static void setMiPushAppKey(Context context, String value) {
    }

    public static void setMzPushAppId(Context context, String value) {
    }

    public static void setMzPushAppKey(Context context, String value) {
    }

    public static void setOppoPushAppId(Context context, String value) {
    }

    public static void setOppoPushAppKey(Context context, String value) {
    }

    public static void setHuaweiDebug(boolean debug) {
    }

    public static void enableOtherPush(Context context, boolean enable) {
    }

    public static void enableDebug(Context context, boolean enable) {
    }

    public static void enablePullUpOtherApp(Context context, boolean enable) {
    }
}
