package com.tencent.rmonitor.base.plugin.monitor;

import com.tencent.rmonitor.base.config.ConfigProxy;
import com.tencent.rmonitor.base.config.data.RPluginConfig;

/**
 * What the config allows each plugin.
 */
public class PluginController {

    public static final PluginController INSTANCE = new PluginController();

    private PluginController() {
    }

    /**
     * The plugin's threshold from the config, or the given default when the config sets none.
     */
    public long getThreshold(int pluginId, long defaultThreshold) {
        RPluginConfig config = ConfigProxy.INSTANCE.getConfig().getPluginConfig(pluginId).config;
        return config != null && config.threshold > 0 ? config.threshold : defaultThreshold;
    }
}
