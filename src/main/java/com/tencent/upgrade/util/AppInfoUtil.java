package com.tencent.upgrade.util;

import android.content.Context;

import com.tencent.upgrade.core.UpgradeManager;

public class AppInfoUtil {

    /**
     * Path of the apk the app runs from; null before the SDK is initialised.
     */
    public static String getCurrentApkFilePath() {
        Context context = UpgradeManager.getInstance().getContext();
        return context != null ? context.getApplicationInfo().sourceDir : null;
    }
}
