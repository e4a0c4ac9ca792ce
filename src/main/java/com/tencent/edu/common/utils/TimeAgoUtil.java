/*
 * Formats a timestamp as a short relative label: under a minute, whole minutes, whole hours, or a
 * calendar date once a day has passed. formatTime wraps the millis in a Date, and formatRelative
 * picks the band. Dates go through isSameYear and parseMilSecond2String in the default time zone
 * and locale.
 */
package com.tencent.edu.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeAgoUtil {

    private static final long MINUTE_MILLIS = 60 * 1000;

    private static final long HOUR_MILLIS = MINUTE_MILLIS * 60;

    private static final long DAY_MILLIS = HOUR_MILLIS * 24;

    private static final long WEEK_MILLIS = DAY_MILLIS * 7;

    private static final String MINUTE_AGO_SUFFIX = "分钟前";

    private static final String HOUR_AGO_SUFFIX = "小时前";

    private static String formatRelative(Date date) {

        final long now = new Date().getTime();
        // A future time gives a negative difference and lands in the first band.
        final long timeDiff = now - date.getTime();

        //just created
        if (timeDiff < MINUTE_MILLIS) {
            long seconds = toSeconds(timeDiff);
            return "刚刚";
        }

        //less than 45 minutes ago
        if (timeDiff < (45 * MINUTE_MILLIS)) {
            long minutes = toMinutes(timeDiff);
            minutes = minutes > 0 ? minutes : 1;
            return minutes + MINUTE_AGO_SUFFIX;
        }

        //less than 1 day
        if (timeDiff < DAY_MILLIS) {
            // Between 45 and 60 minutes the whole-hour count is 0, so the clamp reports 1; 50
            // minutes gives "1小时前".
            long hours = toHours(timeDiff);
            hours = hours > 0 ? hours : 1;
            return hours + HOUR_AGO_SUFFIX;
        }

        // Within the current calendar year the year is dropped.
        if (isSameYear(date.getTime())) {
            return parseMilSecond2String(date.getTime(), "MM-dd");
        } else {
            return parseMilSecond2String(date.getTime(), "yyyy-MM-dd");
        }
    }

    private static long toDays(long millis) {
        return toHours(millis) / 24;
    }

    private static long toHours(long millis) {
        return toMinutes(millis) / 60;
    }

    private static long toMinutes(long millis) {
        return toSeconds(millis) / 60;
    }

    private static long toMonths(long millis) {
        return toDays(millis) / 30;
    }

    private static long toSeconds(long millis) {
        return millis / 1000;
    }

    public static String formatTime(long milltime) {
        return formatRelative(new Date(milltime));
    }

    private static long toYears(long millis) {
        return toMonths(millis) / 365;
    }

    /**
     * Compares calendar years, not elapsed time, so a timestamp from last December differs on
     * January 1.
     */
    public static boolean isSameYear(long step) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int yearNow = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(step);
        int year = calendar.get(Calendar.YEAR);
        return yearNow == year;
    }

    public static String parseMilSecond2String(long mSecond, String format) {
        Date date = new Date(mSecond);
        // A new formatter is built per call in the default locale; an invalid pattern makes
        // SimpleDateFormat throw IllegalArgumentException.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(date);
    }

}
