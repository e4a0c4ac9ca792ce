/*
 * Stores the configuration JSON and the time of the last load attempt.
 */
package com.tencent.rmonitor.base.config.impl;

import org.json.JSONObject;

public interface IConfigSaver {

    long getLastLoadConfigTime();

    void markLoadConfig();

    JSONObject readConfig();

    boolean saveConfig(JSONObject dataJson);
}
