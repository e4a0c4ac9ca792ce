/*
 * Exposes device and app facts to light-app script under "NativeDevice". Single values go back as
 * plain strings, and grouped values as a JSON map turned into a string. No method reads the param
 * argument.
 */
package com.tencent.edu.course.lapp.modules;

import android.os.Build;

import com.tencent.edu.common.utils.DevicePrivacyInfo;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.lapp.core.Exported;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.lapp.core.impl.ExportedComponent;
import com.tencent.edu.lapp.core.impl.JSONExportedMap;

public class DeviceComponent extends ExportedComponent {
    public DeviceComponent() {
        super("NativeDevice");
    }

    @Override
    protected final boolean isPersistent() {
        return true;
    }

    @Exported("getNetworkType")
    public void getNetworkType(String param, IFunction callback) {
        // The network type number is sent as its decimal text, not as JSON.
        String ntType = String.valueOf(NetworkUtil.getNetworkType());
        callback.invoke(ntType);
    }

    @Exported("getDeviceId")
    public void getDeviceId(String param, IFunction callback) {
        String qimei = DevicePrivacyInfo.getInstance().getQIMEI();
        callback.invoke(qimei);
    }

    @Exported("getDeviceInfo")
    public void getDeviceInfo(String param, IFunction callback) {
        // Manufacturer and SDK level come straight from Build, while brand, model, release and
        // deviceId go through DevicePrivacyInfo. deviceId is the same value that getDeviceId
        // returns.
        JSONExportedMap map = new JSONExportedMap();
        map.put("manufacturer", Build.MANUFACTURER);
        map.put("brand", DevicePrivacyInfo.getInstance().getBrand());
        map.put("model", DevicePrivacyInfo.getInstance().getModel());
        map.put("release", DevicePrivacyInfo.getInstance().getVersionRelease());
        map.put("level", Build.VERSION.SDK_INT);
        map.put("deviceId", DevicePrivacyInfo.getInstance().getQIMEI());
        callback.invoke(map.toString());
    }

    @Exported("getAppInfo")
    public void getAppInfo(String param, IFunction callback) {
        JSONExportedMap map = new JSONExportedMap();
        // version_code and version_name both come from VersionUtils.
        map.put("version_code", VersionUtils.getVersionCode());
        map.put("version_name", VersionUtils.getVersionName());
        callback.invoke(map.toString());
    }
}
