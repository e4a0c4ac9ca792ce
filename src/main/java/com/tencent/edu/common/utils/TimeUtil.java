/*
 * Formats timestamps and second counts into display strings, labels dates relative to today, and
 * keeps a static map of per-key start times for elapsed-time checks. Text times are parsed with
 * GMT+8 formatters built per call. The relative-day checks instead parse "yyyy-MM-dd" strings
 * through a per-thread cached formatter and compare year and day-of-year with the current time in
 * the default calendar. covertDeadlineTime and covertLiveDateFormat first reformat their input
 * into such a date string, then try the day checks in turn and use the first match. setTimeLimit
 * must store a start time before isTimeLimit can return true.
 */
package com.tencent.edu.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {
    private static final String TAG = "TimeUtil";
    /**
     * Holds one "yyyy-MM-dd" formatter per thread, because a SimpleDateFormat instance keeps
     * mutable state while it parses and formats; getDateFormat fills it lazily.
     */
    private static ThreadLocal<SimpleDateFormat> dateFormatHolder = new ThreadLocal<>();
    /**
     * Start times by key; it stays null until the first setTimeLimit call creates it, and a later
     * call with the same key replaces the earlier time.
     */
    private static HashMap<String, Long> timeLimitMap;

    /**
     * Returns true only when a start time was stored for this key and no more than limitMinutes
     * minutes have passed since it; a missing map or key gives false.
     */
    public static boolean isTimeLimit(int limitMinutes, String key) {
        HashMap<String, Long> hashMap = timeLimitMap;
        if (hashMap == null) {
            return false;
        }
        Long startTime = hashMap.get(key);
        if (startTime == null) {
            return false;
        }
        long elapsedMillis = System.currentTimeMillis() - startTime.longValue();
        // Minutes to milliseconds, e.g. limitMinutes = 5 gives 300000; the long literals keep the
        // product from overflowing int.
        long limitMillis = limitMinutes * 60L * 1000L;
        LogUtils.d(TAG, "isTimeLimit diff: " + elapsedMillis + " limitTime: " + limitMillis);
        return elapsedMillis <= limitMillis;
    }

    /**
     * Formats epoch milliseconds with a year-month-day-hour-minute pattern that uses Chinese date
     * unit characters, in the default time zone.
     */
    public static String convertNotStartRecordTask(long timeMillis) {
        return covertDateFormat("yyyy年MM月dd日 HH:mm", timeMillis);
    }

    /**
     * Below 60 the count is shown in seconds; otherwise minutes are rounded up, so 60 gives 1, 61
     * gives 2 and 120 gives 2.
     */
    public static String convertTime(int seconds) {
        String format;
        if (seconds < 60) {
            format = String.format("%s秒", Integer.toString(seconds));
        } else {
            int minutes = seconds / 60;
            if (seconds % 60 > 0) {
                minutes++;
            }
            format = String.format("%s分钟", Integer.toString(minutes));
        }
        return format;
    }

    public static String covertDateFormat(String pattern, long timeMillis) {
        new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE).setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // getTimeDateFormat builds a new formatter with no zone set, so pattern is applied in the
        // default time zone.
        return getTimeDateFormat(pattern).format(new Date(timeMillis));
    }

    /**
     * time is parsed with pattern in GMT+8. The result is a deadline label only for dates from
     * two days back to two days ahead; any other date or a parse failure gives an empty string.
     */
    public static String covertDeadlineTime(String time, String pattern) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.CHINESE);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
            Date parse = simpleDateFormat.parse(time);
            // Reformatting to "yyyy-MM-dd" in the default zone turns the parsed instant into the
            // date string the day checks expect; the HH:mm shown in the label is also in the
            // default zone.
            time = getDateFormat().format(parse);
            if (isToday(time)) {
                return String.format("今天 %s 截止", getTimeDateFormat().format(parse));
            }
            if (isYesterday(time)) {
                return String.format("昨天 %s 截止", getTimeDateFormat().format(parse));
            }
            if (isTomorrow(time)) {
                return String.format("明天 %s 截止", getTimeDateFormat().format(parse));
            }
            if (isAfterTomorrow(time)) {
                return String.format("后天 %s 截止", getTimeDateFormat().format(parse));
            }
            // The checks run in the order today, yesterday, tomorrow, two days ahead, two days
            // back. A date matches at most one of them, so the order only decides how many checks
            // run before a match.
            return isBeforeYesterday(time) ? String.format("前天 %s 截止", getTimeDateFormat().format(parse)) : "";
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String covertLiveDateFormat(long timeMillis) {
        Date date = new Date(timeMillis);
        // This full string is only used by the day checks, which parse its leading "yyyy-MM-dd"
        // part and ignore the trailing time.
        String format = getTimeDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        try {
            if (isToday(format)) {
                format = "今日" + getTimeDateFormat("HH:mm").format(date);
            } else if (isTomorrow(format)) {
                format = "明天" + getTimeDateFormat("HH:mm").format(date);
            } else {
                // Any other day, yesterday included, falls back to month-day and time; if a day
                // check throws, the full date-time string built above is returned.
                format = getTimeDateFormat("MM-dd HH:mm").format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return format;
    }

    /**
     * Parses time with pattern in GMT+8 and reformats it as "yyyy-MM-dd HH:mm" in the default
     * time zone.
     */
    public static String covertStringFormatTime(String time, String pattern) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.CHINESE);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
            // The output formatter has no zone set, so an input of 10:00 in GMT+8 prints as 02:00
            // on a device running in UTC.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE).format(simpleDateFormat.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Seconds and minutes are zero-padded to two digits, hours are not. For example, 5 gives 00:05
     * and 125 gives 02:05. 3725 gives 1:02:05, since 3725 / 3600 = 1, 125 / 60 = 2 and 3725 % 60 =
     * 5.
     */
    public static String covertTimeFormat(int seconds) {
        if (seconds < 60) {
            Object[] objArr = new Object[1];
            if (seconds < 10) {
                objArr[0] = String.format("0%s", Integer.valueOf(seconds));
            } else {
                objArr[0] = String.format("%s", Integer.valueOf(seconds));
            }
            return String.format("00:%s", objArr);
        } else if (seconds < 3600) {
            int minutes = seconds / 60;
            int secs = seconds % 60;
            return String.format("%s:%s", minutes < 10 ? String.format("0%s", Integer.valueOf(minutes)) : String.format("%s", Integer.valueOf(minutes)), secs < 10 ? String.format("0%s", Integer.valueOf(secs)) : String.format("%s", Integer.valueOf(secs)));
        } else {
            int hours = seconds / 3600;
            int minutes = (seconds % 3600) / 60;
            int secs = seconds % 60;
            String format = minutes < 10 ? String.format("0%s", Integer.valueOf(minutes)) : String.format("%s", Integer.valueOf(minutes));
            String format2 = secs < 10 ? String.format("0%s", Integer.valueOf(secs)) : String.format("%s", Integer.valueOf(secs));
            return String.format("%s:%s:%s", Integer.toString(hours), format, format2);
        }
    }

    public static SimpleDateFormat getDateFormat() {
        if (dateFormatHolder.get() == null) {
            dateFormatHolder.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return dateFormatHolder.get();
    }

    /**
     * Builds a fresh formatter on every call, so callers may use it on any thread.
     */
    public static SimpleDateFormat getTimeDateFormat() {
        return new SimpleDateFormat("HH:mm", Locale.CHINA);
    }

    /**
     * Matches only when the date is exactly two days ahead, also across a new year.
     */
    public static boolean isAfterTomorrow(String date) throws ParseException {
        Calendar instance = Calendar.getInstance();
        instance.setTime(new Date(System.currentTimeMillis()));
        instance.add(Calendar.DAY_OF_YEAR, 2);
        Calendar instance2 = Calendar.getInstance();
        instance2.setTime(getDateFormat().parse(date));
        return instance2.get(Calendar.YEAR) == instance.get(Calendar.YEAR) && instance2.get(Calendar.DAY_OF_YEAR) - instance.get(Calendar.DAY_OF_YEAR) == 0;
    }

    public static boolean isBeforeYesterday(String date) throws ParseException {
        Calendar instance = Calendar.getInstance();
        instance.setTime(new Date(System.currentTimeMillis()));
        instance.add(Calendar.DAY_OF_YEAR, -2);
        Calendar instance2 = Calendar.getInstance();
        instance2.setTime(getDateFormat().parse(date));
        // Uses the same comparison as isAfterTomorrow, with now moved back two days. Every day
        // check throws ParseException when date does not start with a yyyy-MM-dd date.
        return instance2.get(Calendar.YEAR) == instance.get(Calendar.YEAR) && instance2.get(Calendar.DAY_OF_YEAR) - instance.get(Calendar.DAY_OF_YEAR) == 0;
    }

    /**
     * With no shift, a parsed date matches only if it falls on the current calendar day of the
     * default zone.
     */
    public static boolean isToday(String date) throws ParseException {
        Calendar instance = Calendar.getInstance();
        instance.setTime(new Date(System.currentTimeMillis()));
        Calendar instance2 = Calendar.getInstance();
        instance2.setTime(getDateFormat().parse(date));
        return instance2.get(Calendar.YEAR) == instance.get(Calendar.YEAR) && instance2.get(Calendar.DAY_OF_YEAR) - instance.get(Calendar.DAY_OF_YEAR) == 0;
    }

    public static boolean isTomorrow(String date) throws ParseException {
        Calendar instance = Calendar.getInstance();
        instance.setTime(new Date(System.currentTimeMillis()));
        instance.add(Calendar.DAY_OF_YEAR, 1);
        Calendar instance2 = Calendar.getInstance();
        instance2.setTime(getDateFormat().parse(date));
        return instance2.get(Calendar.YEAR) == instance.get(Calendar.YEAR) && instance2.get(Calendar.DAY_OF_YEAR) - instance.get(Calendar.DAY_OF_YEAR) == 0;
    }

    public static boolean isYesterday(String date) throws ParseException {
        Calendar instance = Calendar.getInstance();
        instance.setTime(new Date(System.currentTimeMillis()));
        instance.add(Calendar.DAY_OF_YEAR, -1);
        Calendar instance2 = Calendar.getInstance();
        instance2.setTime(getDateFormat().parse(date));
        return instance2.get(Calendar.YEAR) == instance.get(Calendar.YEAR) && instance2.get(Calendar.DAY_OF_YEAR) - instance.get(Calendar.DAY_OF_YEAR) == 0;
    }

    /**
     * isTimeLimit subtracts startTime from System.currentTimeMillis, so it is expected in epoch
     * milliseconds.
     */
    public static void setTimeLimit(String key, long startTime) {
        if (timeLimitMap == null) {
            timeLimitMap = new HashMap<>();
        }
        timeLimitMap.put(key, Long.valueOf(startTime));
    }

    public static SimpleDateFormat getTimeDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    /**
     * time must match "yyyy-MM-dd HH:mm" in GMT+8; the result uses pattern in the default time
     * zone, and a parse failure gives an empty string.
     */
    public static String covertDateFormat(String pattern, String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        try {
            return getTimeDateFormat(pattern).format(simpleDateFormat.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }
}
