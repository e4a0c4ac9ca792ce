package com.tencent.rmonitor.sla;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Share (0 to 1) of each health event that is sent; events the config doesn't name use the
 * default share.
 */
public class AttaConfig {

    private static final float DEFAULT_SAMPLE_RATIO = 0.1f;

    private volatile float defaultSampleRatio = DEFAULT_SAMPLE_RATIO;

    private final Map<String, Float> sampleRatios = new ConcurrentHashMap<>();

    public float getSampleRatio(String eventCode) {
        Float ratio = eventCode == null ? null : sampleRatios.get(eventCode);
        return ratio != null ? ratio : defaultSampleRatio;
    }

    public void update(AttaConfig other) {
        if (other == null || other == this) {
            return;
        }
        defaultSampleRatio = other.defaultSampleRatio;
        sampleRatios.clear();
        sampleRatios.putAll(other.sampleRatios);
    }

    /**
     * Reads {"sample_ratio": default, "events": {code: ratio, ...}}; null leaves the defaults.
     */
    public void parsePluginConfig(JSONObject json) {
        if (json == null) {
            return;
        }
        defaultSampleRatio = (float) json.optDouble("sample_ratio", defaultSampleRatio);
        JSONObject events = json.optJSONObject("events");
        if (events != null) {
            Iterator<String> keys = events.keys();
            while (keys.hasNext()) {
                String code = keys.next();
                sampleRatios.put(code, (float) events.optDouble(code, defaultSampleRatio));
            }
        }
    }

    @Override
    public String toString() {
        return "AttaConfig{default=" + defaultSampleRatio + ", events=" + sampleRatios + "}";
    }
}
