package com.tencent.rmonitor.base.config.data;

import android.util.SparseArray;

import com.tencent.rmonitor.base.config.DefaultPluginConfig;
import com.tencent.rmonitor.common.logger.Logger;

import org.json.JSONObject;

/**
 * The monitor's config: one config per plugin id, starting from the defaults
 * ({@link DefaultRPluginConfigMng}).
 */
public class RMonitorConfig {

    private static final String TAG = "RMonitor_config";

    private final SparseArray<DefaultPluginConfig> pluginConfigs = new SparseArray<>();

    private volatile long lastLoadTimeMillis = 0;

    /**
     * Never null: an id without defaults gets a disabled config under the plugin's name.
     */
    public synchronized DefaultPluginConfig getPluginConfig(int pluginId) {
        DefaultPluginConfig pluginConfig = pluginConfigs.get(pluginId);
        if (pluginConfig == null) {
            RPluginConfig config = DefaultRPluginConfigMng.getDefaultConfig(pluginId);
            if (config == null) {
                String name = PluginConstantsMapper.getPluginName(pluginId);
                config = new RPluginConfig(name == null ? String.valueOf(pluginId) : name, pluginId,
                        0, false, 0, 0f);
            }
            pluginConfig = new DefaultPluginConfig(pluginId, config);
            pluginConfigs.put(pluginId, pluginConfig);
        }
        return pluginConfig;
    }

    /**
     * Takes the plugin configs of a config document: each key is a plugin name.
     */
    public void parsePluginConfigs(JSONObject json) {
        if (json == null) {
            return;
        }
        java.util.Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String name = keys.next();
            int pluginId = PluginConstantsMapper.getPluginID(name);
            JSONObject item = json.optJSONObject(name);
            if (pluginId != 0 && item != null) {
                getPluginConfig(pluginId).config.parsePluginConfig(item);
            }
        }
    }

    public void markLoadConfig() {
        lastLoadTimeMillis = System.currentTimeMillis();
    }

    public long getLastLoadTimeMillis() {
        return lastLoadTimeMillis;
    }

    public synchronized void dump(String reason) {
        StringBuilder sb = new StringBuilder(reason).append(':');
        for (int i = 0; i < pluginConfigs.size(); i++) {
            sb.append(' ').append(pluginConfigs.valueAt(i).config);
        }
        Logger.INSTANCE.d(TAG, sb.toString());
    }
}
