/*
 * Reads the app's own version code and name from the package manager through a monitoring wrapper
 * and keeps each in a static cache, so later calls skip the lookup.
 */
package com.tencent.edulivesdk.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.qmethod.pandoraex.monitor.InstalledAppListMonitor;

/**
 * App工具类
 */
public class AppUtil {
    private static int versionCodeCache;
    private static String versionNameCache = "";

    /**
     * 获取打包版本号
     *
     * @param context
     * @return item not found return 0
     */
    public static int getVersionCode(Context context) {
        // Zero means not yet cached, so a package whose real version code is 0, or a failed
        // lookup, makes every call query the package manager again.
        int version = versionCodeCache;
        if (version != 0) {
            return version;
        }
        try {
            versionCodeCache = InstalledAppListMonitor.getPackageInfo(context.getPackageManager(), context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCodeCache;
    }

    /**
     * 获取打包版本名
     *
     * @return item not found return ""
     */
    public static String getVersionName(Context context) {
        // If the package has no version name, the cache becomes null, which isEmpty treats as
        // empty, so the next call looks it up again.
        if (!TextUtils.isEmpty(versionNameCache)) {
            return versionNameCache;
        }
        try {
            versionNameCache = InstalledAppListMonitor.getPackageInfo(context.getPackageManager(), context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionNameCache;
    }
}
