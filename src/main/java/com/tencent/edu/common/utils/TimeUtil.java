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
    private static ThreadLocal<SimpleDateFormat> dateFormatHolder = new ThreadLocal<>();
    private static HashMap<String, Long> timeLimitMap;

    /**
     * Returns true only when a start time was stored for this key and no more than i minutes have
     * passed since it; a missing map or key gives false.
     */
    public static boolean isTimeLimit(int i, String str) {
        HashMap<String, Long> hashMap = timeLimitMap;
        if (hashMap == null) {
            return false;
        }
        Long l = hashMap.get(str);
        if (l == null) {
            return false;
        }
        long currentTimeMillis = System.currentTimeMillis() - l.longValue();
        // Minutes to milliseconds, e.g. i = 5 gives 300000; the long literals keep the product
        // from overflowing int.
        long j = i * 60L * 1000L;
        LogUtils.d(TAG, "isTimeLimit diff: " + currentTimeMillis + " limitTime: " + j);
        // A stored time in the future gives a negative difference, which still counts as within
        // the limit.
        return currentTimeMillis <= j;
    }

    public static String convertNotStartRecordTask(long j) {
        return covertDateFormat("yyyy年MM月dd日 HH:mm", j);
    }

    /**
     * Under a minute it shows seconds; otherwise minutes are rounded up, so 61 gives 2 minutes and
     * 120 gives 2 minutes.
     */
    public static String convertTime(int i) {
        String format;
        if (i < 60) {
            format = String.format("%s秒", Integer.toString(i));
        } else {
            int i2 = i / 60;
            if (i % 60 > 0) {
                i2++;
            }
            format = String.format("%s分钟", Integer.toString(i2));
        }
        return format;
    }

    public static String covertDateFormat(String str, long j) {
        new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE).setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        return getTimeDateFormat(str).format(new Date(j));
    }

    /**
     * str is parsed with pattern str2 in GMT+8. The result is a deadline label only for dates from
     * two days back to two days ahead; any other date or a parse failure gives an empty string.
     */
    public static String covertDeadlineTime(String str, String str2) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(str2, Locale.CHINESE);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
            Date parse = simpleDateFormat.parse(str);
            str = getDateFormat().format(parse);
            if (isToday(str)) {
                return String.format("今天 %s 截止", getTimeDateFormat().format(parse));
            }
            if (isYesterday(str)) {
                return String.format("昨天 %s 截止", getTimeDateFormat().format(parse));
            }
            if (isTomorrow(str)) {
                return String.format("明天 %s 截止", getTimeDateFormat().format(parse));
            }
            if (isAfterTomorrow(str)) {
                return String.format("后天 %s 截止", getTimeDateFormat().format(parse));
            }
            return isBeforeYesterday(str) ? String.format("前天 %s 截止", getTimeDateFormat().format(parse)) : "";
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Formats the time once, then reparses that text to classify the day. On a ParseException the
     * full "yyyy-MM-dd HH:mm:ss" text is returned.
     */
    public static String covertLiveDateFormat(long j) {
        Date date = new Date(j);
        String format = getTimeDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        try {
            if (isToday(format)) {
                format = "今日" + getTimeDateFormat("HH:mm").format(date);
            } else if (isTomorrow(format)) {
                format = "明天" + getTimeDateFormat("HH:mm").format(date);
            } else {
                format = getTimeDateFormat("MM-dd HH:mm").format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return format;
    }

    /**
     * Parses str with pattern str2 in GMT+8 and reformats it as "yyyy-MM-dd HH:mm" in the default
     * time zone.
     */
    public static String covertStringFormatTime(String str, String str2) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(str2, Locale.CHINESE);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE).format(simpleDateFormat.parse(str));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Hours are not zero-padded and have no upper bound: 59 gives "00:59", 125 gives "02:05", 3725
     * gives "1:02:05".
     */
    public static String covertTimeFormat(int i) {
        if (i < 60) {
            Object[] objArr = new Object[1];
            if (i < 10) {
                objArr[0] = String.format("0%s", Integer.valueOf(i));
            } else {
                objArr[0] = String.format("%s", Integer.valueOf(i));
            }
            return String.format("00:%s", objArr);
        } else if (i < 3600) {
            int i2 = i / 60;
            int i3 = i % 60;
            return String.format("%s:%s", i2 < 10 ? String.format("0%s", Integer.valueOf(i2)) : String.format("%s", Integer.valueOf(i2)), i3 < 10 ? String.format("0%s", Integer.valueOf(i3)) : String.format("%s", Integer.valueOf(i3)));
        } else {
            int i4 = i / 3600;
            int i5 = (i % 3600) / 60;
            int i6 = i % 60;
            String format = i5 < 10 ? String.format("0%s", Integer.valueOf(i5)) : String.format("%s", Integer.valueOf(i5));
            String format2 = i6 < 10 ? String.format("0%s", Integer.valueOf(i6)) : String.format("%s", Integer.valueOf(i6));
            return String.format("%s:%s:%s", Integer.toString(i4), format, format2);
        }
    }

    /**
     * SimpleDateFormat holds mutable state, so each thread gets and reuses its own instance.
     */
    public static SimpleDateFormat getDateFormat() {
        if (dateFormatHolder.get() == null) {
            dateFormatHolder.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return dateFormatHolder.get();
    }

    public static SimpleDateFormat getTimeDateFormat() {
        return new SimpleDateFormat("HH:mm", Locale.CHINA);
    }

    /**
     * Matches only when the date is exactly two days ahead, also across a new year.
     */
    public static boolean isAfterTomorrow(String str) throws ParseException {
        Calendar instance = Calendar.getInstance();
        instance.setTime(new Date(System.currentTimeMillis()));
        instance.add(Calendar.DAY_OF_YEAR, 2);
        Calendar instance2 = Calendar.getInstance();
        // parse(String) stops after the date part, so inputs with a trailing time such as
        // "yyyy-MM-dd HH:mm:ss" still parse.
        instance2.setTime(getDateFormat().parse(str));
        // Field 1 is YEAR and 6 is DAY_OF_YEAR.
        return instance2.get(1) == instance.get(1) && instance2.get(6) - instance.get(6) == 0;
    }

    public static boolean isBeforeYesterday(String str) throws ParseException {
        Calendar instance = Calendar.getInstance();
        instance.setTime(new Date(System.currentTimeMillis()));
        instance.add(Calendar.DAY_OF_YEAR, -2);
        Calendar instance2 = Calendar.getInstance();
        instance2.setTime(getDateFormat().parse(str));
        return instance2.get(1) == instance.get(1) && instance2.get(6) - instance.get(6) == 0;
    }

    /**
     * Compares against the current date in the default time zone.
     */
    public static boolean isToday(String str) throws ParseException {
        Calendar instance = Calendar.getInstance();
        instance.setTime(new Date(System.currentTimeMillis()));
        Calendar instance2 = Calendar.getInstance();
        instance2.setTime(getDateFormat().parse(str));
        return instance2.get(1) == instance.get(1) && instance2.get(6) - instance.get(6) == 0;
    }

    public static boolean isTomorrow(String str) throws ParseException {
        Calendar instance = Calendar.getInstance();
        instance.setTime(new Date(System.currentTimeMillis()));
        instance.add(Calendar.DAY_OF_YEAR, 1);
        Calendar instance2 = Calendar.getInstance();
        instance2.setTime(getDateFormat().parse(str));
        return instance2.get(1) == instance.get(1) && instance2.get(6) - instance.get(6) == 0;
    }

    public static boolean isYesterday(String str) throws ParseException {
        Calendar instance = Calendar.getInstance();
        instance.setTime(new Date(System.currentTimeMillis()));
        instance.add(Calendar.DAY_OF_YEAR, -1);
        Calendar instance2 = Calendar.getInstance();
        instance2.setTime(getDateFormat().parse(str));
        return instance2.get(1) == instance.get(1) && instance2.get(6) - instance.get(6) == 0;
    }

    /**
     * A later call with the same key replaces the earlier start time.
     */
    public static void setTimeLimit(String str, long j) {
        if (timeLimitMap == null) {
            timeLimitMap = new HashMap<>();
        }
        timeLimitMap.put(str, Long.valueOf(j));
    }

    public static SimpleDateFormat getTimeDateFormat(String str) {
        return new SimpleDateFormat(str, Locale.CHINA);
    }

    public static String covertDateFormat(String str, String str2) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        try {
            return getTimeDateFormat(str).format(simpleDateFormat.parse(str2));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }
}
