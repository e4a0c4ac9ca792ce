/*
 * Maps memory-monitoring plugin names to default configuration objects. Three names get an
 * RPluginConfig built inline from fixed numbers, three get a dedicated config subclass, and any
 * other name yields null. Base configs are never created here.
 */
package com.tencent.rmonitor.base.config.creator;

import com.tencent.rmonitor.base.config.IConfigCreator;
import com.tencent.rmonitor.base.config.data.FdLeakPluginConfig;
import com.tencent.rmonitor.base.config.data.MemoryLeakPluginConfig;
import com.tencent.rmonitor.base.config.data.NatMemPluginConfig;
import com.tencent.rmonitor.base.config.data.RBaseConfig;
import com.tencent.rmonitor.base.config.data.RPluginConfig;

public class MemoryConfigCreator implements IConfigCreator {

    @Override
    public RPluginConfig createPluginConfig(String pluginName) {
        RPluginConfig mPluginConfig = null;

        if ("java_memory_ceiling_hprof".equals(pluginName)) {
            // Both Java memory ceiling entries pass the same trailing values and differ only in
            // the third argument: 2 here, 3 for the value plugin.
            mPluginConfig = new RPluginConfig("java_memory_ceiling_hprof",
                               false, 2, 0.0f, 0.1f, 85);
        }
        else if ("java_memory_ceiling_value".equals(pluginName)) {
            mPluginConfig = new RPluginConfig("java_memory_ceiling_value",
                               false, 3, 0.0f, 0.1f, 85);
        }
        else if ("big_bitmap".equals(pluginName)) {
            // This uses the shorter constructor overload, with five arguments instead of six.
            mPluginConfig = new RPluginConfig("big_bitmap",
                               false, 100, 0.0f, 150);
        }
        else if ("activity_leak".equals(pluginName)) {
            mPluginConfig = new MemoryLeakPluginConfig();
        }
        else if ("fd_leak".equals(pluginName)) {
            mPluginConfig = new FdLeakPluginConfig();
        }
        else if ("native_memory".equals(pluginName)) {
            mPluginConfig = new NatMemPluginConfig();
        }

        // Unknown names and a null name reach here unchanged and return null.
        return mPluginConfig;
    }

    @Override
    public RBaseConfig createConfig(String name) {
        return null;
    }
}
