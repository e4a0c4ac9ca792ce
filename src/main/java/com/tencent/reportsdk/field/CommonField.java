/*
 * Holds the device and app values that every report shares. App ID, platform, model and device ID
 * are static: the first two are set by callers, and the last two are looked up lazily and cached.
 * OS, version and device info are per instance and are read when one is built from the
 * Application. WrapperField copies the static values in its field initializers, so setAppID and
 * setPlatform must run before any WrapperField is created, or those values stay 0.
 */
package com.tencent.reportsdk.field;

import android.app.Application;
import android.text.TextUtils;

import com.tencent.reportsdk.guid.GUIDManager;
import com.tencent.reportsdk.utils.AppUtil;
import com.tencent.reportsdk.utils.DeviceUtil;

/**
 * 一些静态的公共信息
 *
 */
public final class CommonField {
    private static long appID;
    private static int platform;
    private static String deviceID;
    private static String model;

    String ver;

    String os = DeviceUtil.getOs();

    String deviceInfo;

    public CommonField(Application application) {
        ver = AppUtil.getVersion(application);
        deviceInfo = DeviceUtil.getDeviceInfo();
    }

    public static long getAppID() {
        return appID;
    }
    public String getOs() {
        return os;
    }
    public static int getPlatform() {
        return platform;
    }
    public static String getModel() {
        // The cache is filled only once a lookup returns a non-empty model, so an empty result is
        // looked up again on the next call.
        if (TextUtils.isEmpty(model)) {
            model = DeviceUtil.getPhoneModel();
        }
        return model;
    }
    public static String getDeviceID() {
        // A device ID that comes back empty, for example before GUIDManager.init, is not kept, so
        // the lookup is retried on the next call.
        if (TextUtils.isEmpty(deviceID)) {
            deviceID = GUIDManager.getDeviceID().trim();
            return deviceID;
        }
        return deviceID.trim();
    }
    public String getVer() {
        return ver;
    }
    public String getDeviceInfo() {
        return deviceInfo;
    }

    public static void setAppID(long appID) {
        CommonField.appID = appID;
    }
    public static void setPlatform(int platform) {
        CommonField.platform = platform;
    }
}
