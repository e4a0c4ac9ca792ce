package com.tencent.rmonitor.base.config;

import com.tencent.rmonitor.base.config.data.RBaseConfig;
import com.tencent.rmonitor.base.config.data.RPluginConfig;

/**
 * Makes the default config of a plugin, or of another named part, that a feature module brings.
 * Answers null for names it doesn't know.
 */
public interface IConfigCreator {

    RPluginConfig createPluginConfig(String pluginName);

    RBaseConfig createConfig(String name);
}
