package com.tencent.qqlive.mediaplayer.opengl;

/**
 * The EGL configuration a surface asks for, by preset: "FASTEST" (16-bit color, no depth buffer) or "BEST" (32-bit
 * color with alpha and a 16-bit depth buffer); any other name is taken as "BEST".
 */
public class AppSettings {
    public static final String FASTEST = "FASTEST";
    public static final String BEST = "BEST";

    private final String preset;

    public AppSettings(String preset) {
        this.preset = preset;
    }

    public String getPreset() {
        return preset;
    }

    public boolean isFastest() {
        return FASTEST.equals(preset);
    }
}
