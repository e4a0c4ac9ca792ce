package com.tencent.rmonitor.base.config.data;

/**
 * Config of the native memory plugin: the sizes (bytes) of the allocations it follows, its
 * sampling factor, which libraries it hooks and the memory use (bytes) that counts as a leak.
 */
public class NatMemPluginConfig extends RPluginConfig {

    public int minTraceSize;
    public int maxTraceSize;
    public int sampleFactor;
    public boolean hookSystemLibs;
    public boolean hookAppLibs;
    public long leakThreshold;

    public NatMemPluginConfig() {
        this(false, 10, 0.5f, 0.1f, 8192, 8192, 100, false, true, 1073741824L);
    }

    public NatMemPluginConfig(boolean enabled, int maxReportNum, float eventSampleRatio, float sampleRatio,
            int minTraceSize, int maxTraceSize, int sampleFactor, boolean hookSystemLibs, boolean hookAppLibs,
            long leakThreshold) {
        super("native_memory", enabled, maxReportNum, eventSampleRatio, sampleRatio, 0);
        this.minTraceSize = minTraceSize;
        this.maxTraceSize = maxTraceSize;
        this.sampleFactor = sampleFactor;
        this.hookSystemLibs = hookSystemLibs;
        this.hookAppLibs = hookAppLibs;
        this.leakThreshold = leakThreshold;
    }
}
