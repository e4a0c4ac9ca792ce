/*
 * Text helpers for the series screens: a short form of comment counts in units of ten thousand
 * ("w"), and a clock-style time from a count of seconds.
 */
package com.tencent.edu.module.series.utils;

import java.text.DecimalFormat;

public class FormatUtils {

    public static String formatCommentCount(int commentCount) {
        if (commentCount < 10000) {
            return String.valueOf(commentCount);
        }
        if (commentCount == 10000) {
            return "1w";
        }
        // Above 10000 the count is divided by 10000 with one decimal and gets "w+". For example,
        // 15000 gives "1.5w+", and 10001 gives "1.0w+".
        return String.format("%sw+", new DecimalFormat("0.0").format(((float) commentCount) * 1.0f / 10000.0f));
    }

    /**
     * Negative input gives "00:00". The hour part appears only from 3600 seconds on, so 3725 gives
     * "01:02:05" and 125 gives "02:05".
     */
    public static String formatSecToDate(long second) {
        if (second < 0) {
            return "00:00";
        }
        long hour = 0;
        long minutes = 0;
        if (second >= 3600) {
            hour = second / 3600;
            second = second % 3600;
        }
        if (second >= 60) {
            minutes = second / 60;
            second = second % 60;
        }

        if (hour > 0) {
            return String.format("%02d", hour) + ":" +
                    String.format("%02d", minutes) + ":" +
                    String.format("%02d", second);
        }

        return String.format("%02d", minutes) + ":" +
                String.format("%02d", second);
    }
}
