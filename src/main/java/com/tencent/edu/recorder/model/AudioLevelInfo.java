package com.tencent.edu.recorder.model;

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

    @Override
    public String toString() {
        return "AudioLevelInfo{level=" + level + "}";
    }
}
