/*
 * Server config source: loadConfigs returns a Result code, and getDataJson supplies the JSON after
 * NEW_CONFIG.
 */
package com.tencent.rmonitor.base.config.impl;

import org.json.JSONObject;

public interface IConfigApply {

    JSONObject getDataJson();

    int loadConfigs();

    interface Result {
        int NEW_CONFIG = 1;
        int FROM_CACHE = 2;
        int ERROR = 3;
    }

    enum LoadConfigMode {
        FROM_LOCAL, FROM_SERVICE
    }
}
