package com.tencent.rmonitor.base.config.data;

import org.json.JSONObject;

/**
 * Config of the fd leak plugin: the threshold is the count of open fds that counts as a leak;
 * bit 0 of the flags turns the fd hook and the stripping of heap dumps on.
 */
public class FdLeakPluginConfig extends RPluginConfig {

    public int fdHookFlags = 0;
    public int hprofStripFlags = 0;

    public FdLeakPluginConfig() {
        this(false, 10, 0.5f, 0.1f, 800);
    }

    public FdLeakPluginConfig(boolean enabled, int maxReportNum, float eventSampleRatio, float sampleRatio,
            int threshold) {
        super("fd_leak", enabled, maxReportNum, eventSampleRatio, sampleRatio, threshold);
    }

    @Override
    public void parsePluginConfig(JSONObject json) {
        super.parsePluginConfig(json);
        if (json != null) {
            fdHookFlags = json.optInt("fd_hook_flags", fdHookFlags);
            hprofStripFlags = json.optInt("hprof_strip_flags", hprofStripFlags);
        }
    }
}
