package com.tencent.rmonitor.custom;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Data the app adds to the monitor's records: values for all plugins, or for one plugin.
 */
public class CustomDataMng {

    private static final CustomDataMng INSTANCE = new CustomDataMng();

    private static final String ALL_PLUGINS = "";

    private final Map<String, Map<String, String>> customData = new ConcurrentHashMap<>();

    public static CustomDataMng getInstance() {
        return INSTANCE;
    }

    public void putCustomData(String pluginName, String key, String value) {
        String plugin = pluginName == null ? ALL_PLUGINS : pluginName;
        Map<String, String> values = customData.get(plugin);
        if (values == null) {
            synchronized (customData) {
                values = customData.get(plugin);
                if (values == null) {
                    values = new ConcurrentHashMap<>();
                    customData.put(plugin, values);
                }
            }
        }
        values.put(key, value);
    }

    /**
     * Puts the data for the plugin under "user_custom" in the given object, with the scene, when
     * there is any.
     */
    public void collectCustomData(String pluginName, String scene, JSONObject out) throws JSONException {
        JSONObject userCustom = new JSONObject();
        putAll(customData.get(ALL_PLUGINS), userCustom);
        if (pluginName != null) {
            putAll(customData.get(pluginName), userCustom);
        }
        if (userCustom.length() > 0) {
            if (scene != null) {
                userCustom.put("scene", scene);
            }
            out.put("user_custom", userCustom);
        }
    }

    private static void putAll(Map<String, String> values, JSONObject out) throws JSONException {
        if (values == null) {
            return;
        }
        for (Map.Entry<String, String> entry : values.entrySet()) {
            out.put(entry.getKey(), entry.getValue());
        }
    }
}
