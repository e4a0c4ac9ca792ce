package com.tencent.rdelivery.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One delivered configuration: its key, switch, value, the sub task that was hit and debug text.
 */
public class RDeliveryData {

    private final String key;
    private Boolean switchValue;
    private String configValue;
    private String hitSubTaskID = "";
    private String debugInfo = "";

    public RDeliveryData(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public Boolean getSwitchValue() {
        return switchValue;
    }

    public void setSwitchValue(Boolean switchValue) {
        this.switchValue = switchValue;
    }

    public String getConfigValue() {
        return configValue;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }

    public String getHitSubTaskID() {
        return hitSubTaskID;
    }

    public void setHitSubTaskID(String hitSubTaskID) {
        this.hitSubTaskID = hitSubTaskID;
    }

    public String getDebugInfo() {
        return debugInfo;
    }

    public void setDebugInfo(String debugInfo) {
        this.debugInfo = debugInfo;
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("key", key);
            json.put("switchValue", switchValue);
            json.put("configValue", configValue);
            json.put("hitSubTaskID", hitSubTaskID);
            json.put("debugInfo", debugInfo);
        } catch (JSONException e) {
            // keys are fixed strings
        }
        return json;
    }

    /**
     * Reads the form {@link #toJSON()} writes; null without a key.
     */
    public static RDeliveryData fromJSON(JSONObject json) {
        String key = json.optString("key", "");
        if (key.length() == 0) {
            return null;
        }
        RDeliveryData data = new RDeliveryData(key);
        if (json.has("switchValue") && !json.isNull("switchValue")) {
            data.switchValue = json.optBoolean("switchValue");
        }
        data.configValue = json.isNull("configValue") ? null : json.optString("configValue", null);
        data.hitSubTaskID = json.optString("hitSubTaskID", "");
        data.debugInfo = json.optString("debugInfo", "");
        return data;
    }

    @Override
    public String toString() {
        return toJSON().toString();
    }
}
