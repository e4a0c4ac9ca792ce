// Stand-in for the mosaic script engine's utilities (a script engine, not rebuilt): the color parsing components use.
package com.tencent.ams.mosaic.utils;

import android.graphics.Color;

public final class MosaicUtils {
    private MosaicUtils() {
    }

    /** The color of a string such as "#RRGGBB" or "#AARRGGBB"; transparent when it can't be parsed. */
    public static int safeParseColor(String color) {
        if (color == null || color.isEmpty()) {
            return Color.TRANSPARENT;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }
}
