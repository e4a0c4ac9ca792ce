package com.tencent.ams.fusion.widget.animatorview;

/**
 * Switches of the animator view: whether colors, bitmaps and drawables are converted (to grey) before they are
 * drawn, and whether animators run on real time rather than on counted frames. Both are off unless set.
 */
public final class AnimatorConfig {
    private static volatile boolean colorConvertEnabled;
    private static volatile boolean realtime;

    private AnimatorConfig() {
    }

    public static boolean isColorConvertEnabled() {
        return colorConvertEnabled;
    }

    public static void setColorConvertEnabled(boolean enabled) {
        colorConvertEnabled = enabled;
    }

    /** Whether a color given to an animator is converted once, when the animator is made. */
    public static boolean shouldConvertColor() {
        return colorConvertEnabled;
    }

    public static boolean isRealtime() {
        return realtime;
    }

    public static void setRealtime(boolean realtime) {
        AnimatorConfig.realtime = realtime;
    }
}
