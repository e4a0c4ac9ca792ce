/*
 * Builds device header strings once, at construction: a model-and-manufacturer pair, the SDK level
 * as an os string, and an imei entry taken from the caller's JSON custom info.
 */
package com.tencent.tiny.header;

import android.content.Context;
import android.os.Build;

import com.tencent.qmethod.pandoraex.monitor.DeviceInfoMonitor;

import org.json.JSONException;
import org.json.JSONObject;

public class TinyDeviceInfos {
    private final static String NOT_AVAILABLE = "N/A";

    private String customInfo;
    private String phoneModel;//model & manufacturer
    private String imsi;
    private String os;

    public TinyDeviceInfos(Context context, String custominfo) {
        this.customInfo = custominfo;
        this.phoneModel =
                "m=" + DeviceInfoMonitor.getModel() + "&f=" + Build.MANUFACTURER;
        this.os = "os=and/" + Build.VERSION.SDK_INT;
        // If the custom info is not valid JSON or has no imei key, the entry falls back to "imei="
        // with an empty value.
        try {
            JSONObject urlJson = new JSONObject(custominfo);
            imsi = "imei=" + urlJson.getString("imei");

        } catch (JSONException e) {
            imsi = "imei=";
        }
    }

    public String getCustomInfo() {
        return this.customInfo;
    }

    public String getImsi() {
        return this.imsi;
    }

    public String getOs() {
        return this.os;
    }

    public String getPhoneModel() {
        return this.phoneModel;
    }
}
