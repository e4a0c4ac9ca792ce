package com.tencent.qqlive.mediaplayer.utils;

import android.content.Context;

public class AppInfoUtils {

    /**
     * The app's version name; "" when unknown.
     */
    public static String getApkVersion(Context context) {
        return VcSystemInfo.getAppVersionName(context);
    }
}
