/*
 * Decides per event code whether an ATTA event is sampled, using one AttaConfig object. Local
 * saved config is read only while configLoaded is false, and any update through updateAttaConfig
 * sets that flag, so the local copy is then skipped.
 */
package com.tencent.rmonitor.sla;

import com.tencent.rmonitor.base.config.impl.ConfigSaverImpl;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.common.util.RMonitorUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ATTA事件的采样
 */
public class AttaSampling {

    public static AttaSampling getInstance() {
        return SamplingHolder.instance;
    }

    private static class SamplingHolder {
        private static final AttaSampling instance = new AttaSampling();
    }

    private static final String TAG_CONFIG = "RMonitor_config_atta";

    private final AttaConfig attaConfig;
    private boolean configLoaded = false;

    protected AttaSampling() {
        this.attaConfig = new AttaConfig();
    }

    public void checkConfig() {
        // Without base info nothing is loaded and configLoaded stays false, so a later call tries
        // again.
        if (!RMonitorUtil.checkBaseInfo()) {
            return;
        }

        if (!configLoaded) {
            loadLocalConfig();
        }
    }

    public boolean hitSampling(String eventCode) {
        // Math.random() returns a value in [0, 1), so a ratio of 0.25 hits about a quarter of
        // calls, a ratio of 0 never hits, and a ratio of 1 or more always hits.
        return Math.random() < attaConfig.getSampleRatio(eventCode);
    }

    public void updateAttaConfig(AttaConfig attaConfig) {
        Logger.INSTANCE.i(TAG_CONFIG, "updateAttaConfig, attaConfig: " + attaConfig);
        this.attaConfig.update(attaConfig);
        configLoaded = true;
    }

    private void loadLocalConfig() {

        ConfigSaverImpl saver = new ConfigSaverImpl();
        JSONObject json = saver.readConfig();

        // If the saved JSON is missing, lacks an "atta" key, or fails to parse, atta stays null
        // and is still passed to parsePluginConfig and applied.
        JSONObject atta = null;
        if (json != null && json.has("atta")) {
            try {
                atta = json.getJSONObject("atta");
            } catch (JSONException e) {
                Logger.INSTANCE.e(TAG_CONFIG, "loadLocalConfig, e: " + e);
            }
        }

        Logger.INSTANCE.d(TAG_CONFIG, "loadLocalConfig, atta: " + atta);

        AttaConfig localConfig = new AttaConfig();
        localConfig.parsePluginConfig(atta);

        updateAttaConfig(localConfig);
    }
}
