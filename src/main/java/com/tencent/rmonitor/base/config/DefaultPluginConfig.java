package com.tencent.rmonitor.base.config;

import com.tencent.rmonitor.base.config.data.RPluginConfig;

/**
 * The config that stands for a plugin id: its defaults, updated by what the config loader brings.
 */
public class DefaultPluginConfig {

    public final int pluginId;
    public final RPluginConfig config;

    public DefaultPluginConfig(int pluginId, RPluginConfig config) {
        this.pluginId = pluginId;
        this.config = config;
    }
}
