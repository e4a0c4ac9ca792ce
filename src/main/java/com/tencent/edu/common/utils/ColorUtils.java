package com.tencent.edu.common.utils;

import android.graphics.Color;

/**
 * Color helpers.
 */
public final class ColorUtils {
    private ColorUtils() {
    }

    /**
     * The color with its alpha replaced by alpha (clamped to 0..255), e.g. for a bar that fades in
     * while the page scrolls.
     */
    public static int getColorWithAlpha(int alpha, int color) {
        int a = Math.max(0, Math.min(255, alpha));
        return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * The color with alpha given as a fraction 0..1.
     */
    public static int getColorWithAlpha(float alpha, int color) {
        return getColorWithAlpha(Math.round(alpha * 255), color);
    }
}
