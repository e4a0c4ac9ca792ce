package com.tencent.rmonitor.base.config.impl;

import com.tencent.rmonitor.base.config.data.RMonitorConfig;

import org.json.JSONObject;

/**
 * Config document of version 7: its "plugins" object holds one object per plugin name.
 */
public class ConfigParserImplV7 implements IConfigParser {

    @Override
    public void parseConfig(JSONObject rootJson, RMonitorConfig rMonitorConfig) {
        if (rootJson == null || rMonitorConfig == null) {
            return;
        }
        rMonitorConfig.parsePluginConfigs(rootJson.optJSONObject("plugins"));
    }
}
