package com.tencent.ams.fusion.utils;

import org.json.JSONObject;

/**
 * Reads the parameters that scripts hand to native methods; a missing object or key gives the default.
 */
public final class JsonParamReader {

    private JsonParamReader() {
    }

    public static boolean getBoolean(JSONObject params, String key) {
        return params != null && params.optBoolean(key, false);
    }

    public static int getInt(JSONObject params, String key, int defaultValue) {
        return params != null ? params.optInt(key, defaultValue) : defaultValue;
    }
}
