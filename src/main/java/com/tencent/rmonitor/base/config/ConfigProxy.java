package com.tencent.rmonitor.base.config;

import com.tencent.rmonitor.base.config.data.RMonitorConfig;

/**
 * Where every part of the monitor reads the one config of the process.
 */
public class ConfigProxy {

    public static final ConfigProxy INSTANCE = new ConfigProxy();

    private final RMonitorConfig config = new RMonitorConfig();

    private ConfigProxy() {
    }

    public RMonitorConfig getConfig() {
        return config;
    }
}
