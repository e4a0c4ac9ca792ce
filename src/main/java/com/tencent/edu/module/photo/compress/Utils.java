package com.tencent.edu.module.photo.compress;

import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.kernel.AppRunTime;

/**
 * Helpers for uploads of compressed images.
 */
public final class Utils {
    private Utils() {
    }

    /**
     * Whether the device is on Wi-Fi.
     */
    public static boolean isWifi() {
        return NetworkUtil.isWifiConnected(AppRunTime.getApplicationContext());
    }
}
