/*
 * Looks up the app's version name through the package manager once and caches it in a static field
 * for later calls.
 */
package com.tencent.reportsdk.utils;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.qmethod.pandoraex.monitor.InstalledAppListMonitor;

/**
 * <p>
 * description: 获取app信息
 */

public class AppUtil {
    private static String versionName = "";

    public static String getVersion(Application application) {
        // An empty or null cache means not yet loaded, so a lookup that fails or gives an empty
        // name is retried on the next call.
        if (versionName != null && !versionName.isEmpty()) {
            return versionName;
        }
        try {
            PackageInfo packageInfo = InstalledAppListMonitor.getPackageInfo(application.getPackageManager(), application.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    private static final String TAG = "AppUtil";
}
