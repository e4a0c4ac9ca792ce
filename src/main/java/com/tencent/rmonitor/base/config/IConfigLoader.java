package com.tencent.rmonitor.base.config;

import com.tencent.rmonitor.base.config.data.RMonitorConfig;

/**
 * Fills the monitor's config from wherever the loader takes it (server or local copy).
 */
public interface IConfigLoader {

    void loadConfig(RMonitorConfig rMonitorConfig);
}
