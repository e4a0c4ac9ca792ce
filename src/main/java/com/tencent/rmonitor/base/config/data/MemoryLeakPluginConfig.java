package com.tencent.rmonitor.base.config.data;

/**
 * Config of the activity (and fragment) leak plugin.
 */
public class MemoryLeakPluginConfig extends RPluginConfig {

    public MemoryLeakPluginConfig() {
        this(false, 10, 0.1f, 0.1f);
    }

    public MemoryLeakPluginConfig(boolean enabled, int maxReportNum, float eventSampleRatio, float sampleRatio) {
        super("activity_leak", enabled, maxReportNum, eventSampleRatio, sampleRatio, 0);
    }
}
