package com.tencent.wns.util;

import android.os.Build;

import com.tencent.base.os.info.NetworkDash;

/** A short text about the device and its network, sent with requests and hashed into session ids. */
public class DeviceInfos {

    private static final DeviceInfos INSTANCE = new DeviceInfos();

    public static DeviceInfos getInstance() {
        return INSTANCE;
    }

    /** "model;sdk;apn", with the network part left out when withNetwork is false. */
    public String getSimpleDeviceInfos(boolean withNetwork) {
        StringBuilder sb = new StringBuilder();
        sb.append(Build.MODEL).append(';').append(Build.VERSION.SDK_INT);
        if (withNetwork) {
            sb.append(';').append(NetworkDash.getApnName());
        }
        return sb.toString();
    }
}
