package com.tencent.edu.recorder.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The loudness of the latest recorded frame.
 */
public class AudioLevelInfo {
    private float level;

    public float getLevel() {
        return level;
    }

    public void setLevel(float level) {
        this.level = level;
    }

    /**
     * The value as a map for the Flutter channel: {"level": level}.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("level", (double) level);
        return map;
    }

    @Override
    public String toString() {
        return "AudioLevelInfo{level=" + level + "}";
    }
}
