package com.tencent.rmonitor.looper;

import com.tencent.rmonitor.base.config.ConfigProxy;
import com.tencent.rmonitor.base.config.data.RPluginConfig;

/**
 * Whether a looper plugin may still take stacks: while it has sent fewer lags than its config
 * allows.
 */
public class LooperConfig {

    public static final LooperConfig INSTANCE = new LooperConfig();

    private LooperConfig() {
    }

    public boolean isCanCollect(int pluginId) {
        RPluginConfig config = ConfigProxy.INSTANCE.getConfig().getPluginConfig(pluginId).config;
        return config != null && LooperReport.INSTANCE.getReportCount() < config.maxReportNum;
    }
}
