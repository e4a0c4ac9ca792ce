/*
 * Web-callable module "NativeDevice". It returns the telephony device id, the network type, build
 * details and the app version to JS. The device info and app info calls return JSON strings, and
 * the callback is always invoked.
 */
package com.tencent.edu.module.webapi.plugin;

import android.os.Build;
import android.telephony.TelephonyManager;

import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.web.bridge.Callback;
import com.tencent.edu.web.bridge.ForWebMethod;
import com.tencent.edu.web.bridge.WebContext;
import com.tencent.edu.web.module.BaseLocalModule;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceModule extends BaseLocalModule {
    public DeviceModule(WebContext ictx) {
        super(ictx);
    }

    @Override // com.tencent.edu.web.module.BaseLocalModule
    public String getName() {
        return "NativeDevice";
    }

    public String getDeviceId() {
        // Looks up the telephony service by its context name "phone".
        TelephonyManager tm = (TelephonyManager) AppRunTime.getInstance().getApplication().getSystemService("phone");
        String deviceid = tm.getDeviceId();
        // A null id becomes an empty string, so both the direct result and the "deviceId" field
        // are never null.
        if (deviceid == null) {
            return "";
        }
        return deviceid;
    }

    @ForWebMethod
    public void getDeviceId(Callback callback) {
        callback.invoke(getDeviceId());
    }

    @ForWebMethod
    public void getNetworkType(Callback callback) {
        // The network type from NetworkUtil is converted to its string form before it is returned
        // to JS.
        String networkType = String.valueOf(NetworkUtil.getNetworkType());
        callback.invoke(networkType);
    }

    @ForWebMethod
    public void getDeviceInfo(Callback callback) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("manufacturer", Build.MANUFACTURER);
            jobj.put("brand", Build.BRAND);
            jobj.put("model", Build.MODEL);
            jobj.put("release", Build.VERSION.RELEASE);
            // "level" is stored as a JSON number, while "release" is the version string.
            jobj.put("level", Build.VERSION.SDK_INT);
            jobj.put("deviceId", getDeviceId());
        } catch (JSONException e) {
        }
        // The exception is ignored, so JS still receives the fields added before any failure.
        callback.invoke(jobj.toString());
    }

    @ForWebMethod
    public void getAppInfo(Callback callback) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("version_code", VersionUtils.getVersionCode());
            jobj.put("version_name", VersionUtils.getVersionName());
        } catch (JSONException e) {
        }
        callback.invoke(jobj.toString());
    }
}
