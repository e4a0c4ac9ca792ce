/*
 * Formats play or like counts for display, shortening values of ten thousand and up to a
 * one-decimal figure with a "w" suffix.
 */
package com.tencent.edu.module.shortvideo.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 微课工具类
 */
public class ShortVideoUtil {

    public static String getCount(int count) {
        String formatCount;
        if (count >= 10000) {
            DecimalFormat decimalFormat = new DecimalFormat(".#");
            decimalFormat.setRoundingMode(RoundingMode.FLOOR);
            // Floor rounding truncates rather than rounds, so 19999 gives 1.9999 and becomes
            // "1.9w", 12345 becomes "1.2w", and 10000 becomes "1w" because the pattern drops a
            // zero fraction.
            formatCount = decimalFormat.format((double) count / 10000) + "w";
        } else {
            formatCount = String.valueOf(count);
        }
        return formatCount;
    }
}
