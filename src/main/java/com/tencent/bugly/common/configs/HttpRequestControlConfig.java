package com.tencent.bugly.common.configs;

import com.tencent.rmonitor.base.config.data.RPluginConfig;

/**
 * Config of the plugin that watches the app's HTTP requests ("http").
 */
public class HttpRequestControlConfig extends RPluginConfig {

    public HttpRequestControlConfig(String pluginName) {
        super(pluginName);
    }
}
