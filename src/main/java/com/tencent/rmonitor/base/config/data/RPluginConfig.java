package com.tencent.rmonitor.base.config.data;

import org.json.JSONObject;

/**
 * Config of one plugin: whether it is on, how many reports it may send, the share of events and of
 * users it samples, and its threshold (what the threshold measures depends on the plugin).
 */
public class RPluginConfig extends RBaseConfig {

    public final int pluginId;
    public final int mode;
    public boolean enabled;
    public int maxReportNum;
    public float eventSampleRatio;
    public float sampleRatio;
    public int threshold;

    public RPluginConfig(String pluginName) {
        this(pluginName, PluginConstantsMapper.getPluginID(pluginName),
                PluginConstantsMapper.getPluginMode(pluginName), false, 0, 0f, 0f, 0);
    }

    public RPluginConfig(String pluginName, boolean enabled, int maxReportNum, float sampleRatio, int threshold) {
        this(pluginName, PluginConstantsMapper.getPluginID(pluginName),
                PluginConstantsMapper.getPluginMode(pluginName), enabled, maxReportNum, 0f, sampleRatio, threshold);
    }

    public RPluginConfig(String pluginName, boolean enabled, int maxReportNum, float eventSampleRatio,
            float sampleRatio, int threshold) {
        this(pluginName, PluginConstantsMapper.getPluginID(pluginName),
                PluginConstantsMapper.getPluginMode(pluginName), enabled, maxReportNum, eventSampleRatio,
                sampleRatio, threshold);
    }

    public RPluginConfig(String pluginName, int pluginId, int mode, boolean enabled, int maxReportNum,
            float sampleRatio) {
        this(pluginName, pluginId, mode, enabled, maxReportNum, 0f, sampleRatio, 0);
    }

    public RPluginConfig(String pluginName, int pluginId, int mode, boolean enabled, int maxReportNum,
            float sampleRatio, int threshold) {
        this(pluginName, pluginId, mode, enabled, maxReportNum, 0f, sampleRatio, threshold);
    }

    public RPluginConfig(String pluginName, int pluginId, int mode, boolean enabled, int maxReportNum,
            float eventSampleRatio, float sampleRatio, int threshold) {
        super(pluginName);
        this.pluginId = pluginId;
        this.mode = mode;
        this.enabled = enabled;
        this.maxReportNum = maxReportNum;
        this.eventSampleRatio = eventSampleRatio;
        this.sampleRatio = sampleRatio;
        this.threshold = threshold;
    }

    @Override
    public void parsePluginConfig(JSONObject json) {
        if (json == null) {
            return;
        }
        enabled = json.optBoolean("enabled", enabled);
        maxReportNum = json.optInt("max_report_num", maxReportNum);
        eventSampleRatio = (float) json.optDouble("event_sample_ratio", eventSampleRatio);
        sampleRatio = (float) json.optDouble("sample_ratio", sampleRatio);
        threshold = json.optInt("threshold", threshold);
    }

    @Override
    public String toString() {
        return name + "{id=" + pluginId + ", enabled=" + enabled + ", maxReportNum=" + maxReportNum
                + ", eventSampleRatio=" + eventSampleRatio + ", sampleRatio=" + sampleRatio
                + ", threshold=" + threshold + "}";
    }
}
