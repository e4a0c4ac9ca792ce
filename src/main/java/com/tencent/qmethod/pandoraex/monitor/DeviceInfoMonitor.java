package com.tencent.qmethod.pandoraex.monitor;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Entry points to device identifiers and model data.
 */
public class DeviceInfoMonitor {

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Settings.Secure string, e.g. ANDROID_ID.
     */
    public static String getString(ContentResolver resolver, String name) {
        return Settings.Secure.getString(resolver, name);
    }

    public static String getSimOperator(TelephonyManager manager) {
        return manager.getSimOperator();
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getLine1Number(TelephonyManager manager) {
        return manager.getLine1Number();
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(TelephonyManager manager) {
        return manager.getDeviceId();
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(TelephonyManager manager) {
        return manager.getImei();
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSubscriberId(TelephonyManager manager) {
        return manager.getSubscriberId();
    }
}
