/*
 * Maps plugin names to configuration objects for the crash monitor; only "http" is recognised, and
 * base configs are never produced here.
 */
package com.tencent.rmonitor.base.config.creator;

import com.tencent.bugly.common.configs.HttpRequestControlConfig;
import com.tencent.rmonitor.base.config.IConfigCreator;
import com.tencent.rmonitor.base.config.data.RBaseConfig;
import com.tencent.rmonitor.base.config.data.RPluginConfig;

public class CrashConfigCreator implements IConfigCreator {

    @Override
    public RPluginConfig createPluginConfig(String pluginName) {
        RPluginConfig mPluginConfig = null;

        // The constant-first equals means a null name does not throw; it just returns null.
        if ("http".equals(pluginName)) {
            mPluginConfig = new HttpRequestControlConfig(pluginName);
        }

        return mPluginConfig;
    }

    @Override
    public RBaseConfig createConfig(String name) {
        return null;
    }
}
