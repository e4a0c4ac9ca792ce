package com.tencent.rmonitor.base.config.data;

import org.json.JSONObject;

/**
 * A named part of the monitor's config, which a config document can update.
 */
public class RBaseConfig {

    public final String name;

    public RBaseConfig(String name) {
        this.name = name;
    }

    /**
     * Takes the values the document holds for this part; the others keep their values.
     */
    public void parsePluginConfig(JSONObject json) {
    }
}
