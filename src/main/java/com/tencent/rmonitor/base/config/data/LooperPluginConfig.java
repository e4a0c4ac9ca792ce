package com.tencent.rmonitor.base.config.data;

/**
 * Config of the main looper's lag plugin; the threshold is the lag in ms.
 */
public class LooperPluginConfig extends RPluginConfig {

    public LooperPluginConfig(String pluginName, int pluginId, int mode, boolean enabled, int maxReportNum,
            float sampleRatio, int threshold) {
        super(pluginName, pluginId, mode, enabled, maxReportNum, sampleRatio, threshold);
    }
}
