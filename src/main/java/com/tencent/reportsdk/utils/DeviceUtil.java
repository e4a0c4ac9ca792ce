/*
 * Builds device description strings from Build values, caching the phone model in a static field.
 */
package com.tencent.reportsdk.utils;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.qmethod.pandoraex.monitor.DeviceInfoMonitor;

/**
 * <p>
 * description:获取设备信息
 */

public class DeviceUtil {
    public static String getDeviceInfo() {
        // For example, model M on Android 13 with SDK 33 gives "M Android 13 SDK 33".
        return getPhoneModel() + " Android " + getOSVersion() + " SDK " + getSDKVersion();
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }


    public static String getOs() {
        // The result starts with a space, as in " Android 13".
        return " Android " + getOSVersion();
    }

    private static String model = "";

    public static String getPhoneModel() {
        // An empty model triggers a new lookup on each call, so the value is cached only once
        // DeviceInfoMonitor returns non-empty text.
        if (TextUtils.isEmpty(model)) {
            model = DeviceInfoMonitor.getModel();
        }
        return model;
    }

}
