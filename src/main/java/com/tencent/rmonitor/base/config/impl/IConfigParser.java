package com.tencent.rmonitor.base.config.impl;

import com.tencent.rmonitor.base.config.data.RMonitorConfig;

import org.json.JSONObject;

/**
 * Reads a config document into the monitor's config.
 */
public interface IConfigParser {

    void parseConfig(JSONObject rootJson, RMonitorConfig rMonitorConfig);
}
