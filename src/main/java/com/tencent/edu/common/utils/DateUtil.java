/*
 * Formats durations and timestamps, and answers date questions about a timestamp relative to the
 * current device time, in the default time zone. getMsgItemTime chains the today, yesterday and
 * same-week checks to choose a label. The day-offset checks use android.text.format.Time and
 * normalize a shifted copy of today, while the rest use Calendar. Each method builds its own
 * Calendar, Time or SimpleDateFormat, so no state is shared between calls.
 */
package com.tencent.edu.common.utils;

import android.annotation.SuppressLint;
import android.text.format.DateUtils;
import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间相关的工具类，可能不线程安全
 */
public class DateUtil {
    /**
     * 转换table string
     *
     * @param nSecond second
     * @return 占位符分别为hour, min, second
     */
    @SuppressLint("DefaultLocale")
    public static String StringOfTimeEx(long nSecond) {
        // Hours appear only when at least one full hour exists, and they are not wrapped at 24:
        // 3725 gives "01:02:05", 125 gives "02:05" and 90000 gives "25:00:00".
        long hour = nSecond / 3600;
        return hour > 0 ? String.format("%02d:%02d:%02d", hour, nSecond / 60 % 60, nSecond % 60)
                : String.format("%02d:%02d", nSecond / 60 % 60, nSecond % 60);
    }

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Reuses one Calendar, so the current week number and millis must be read before it is moved
     * to the target. Week numbers follow the default locale's first day of the week. The
     * under-two-weeks distance test stops a matching week number from another year from counting.
     */
    private static boolean isSameWeek(long mills) {
        Calendar todayCalendar = Calendar.getInstance();
        int week = todayCalendar.get(Calendar.WEEK_OF_YEAR);
        long todayMills = todayCalendar.getTimeInMillis();
        Date compareDate = new Date(mills);
        todayCalendar.setTime(compareDate);
        int compareWeek = todayCalendar.get(Calendar.WEEK_OF_YEAR);
        if (week == compareWeek && Math.abs(todayMills - mills) < 2 * DateUtils.WEEK_IN_MILLIS) {
            return true;
        }
        return false;
    }

    public static String formatTime(long mills, String formatSting) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatSting, Locale.getDefault());
        return simpleDateFormat.format(new Date(mills));
    }

    public static Date getDateAfter(Date date, int diff) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Relies on Calendar's default lenient mode to carry overflow into later months, e.g. the
        // 30th of a 31-day month plus 5 becomes the 4th of the next month. A negative diff moves
        // backwards the same way.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + diff);
        return calendar.getTime();
    }

    public static Date getDateBefore(Date date, int diff) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - diff);
        return calendar.getTime();
    }

    /**
     * Order matters: a timestamp from today shows HH:mm; one from yesterday gets the fixed label
     * even when it also falls in this week; an older one in the current week shows the weekday
     * name; anything else shows MM-dd.
     */
    public static String getMsgItemTime(long mills) {
        if (DateUtils.isToday(mills)) {
            return parseMilSecond2String(mills, "HH:mm");
        } else if (isYesterday(mills)) {
            return "昨天";
        } else if (isSameWeek(mills)) {
            return parseMilSecond2String(mills, "EEEE");
        } else {
            return parseMilSecond2String(mills, "MM-dd");
        }
    }

    public static long getSystemTime() {
        Calendar calendar = Calendar.getInstance();
        // Setting HOUR_OF_DAY to 24 on a lenient Calendar rolls over to 00:00:00.000 of the next
        // day, so at 15:30 the result is the coming midnight, not the current time.
        calendar.set(Calendar.HOUR_OF_DAY, 24);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 判断一个时间值与当前时间值之前是否是相隔一天
     *
     * @param targetTime 目标时间值
     * @param day        目标与当前相隔天数
     * @return 是即true, 否则false
     */
    public static boolean isDayForOne(long targetTime, int day) {
        // True when the target's calendar date equals today's date shifted by day days: 1 means
        // tomorrow, -1 yesterday and 0 today. The time of day is ignored.
        Time timeT = new Time();
        timeT.set(targetTime);

        int tempYear = timeT.year; // 获得目标时间值年份
        int tempMonth = timeT.month; // 获得目标时间值月份
        int tempDay = timeT.monthDay; // 获得目标时间值天数

        timeT.set(System.currentTimeMillis());
        // 先偏移天数再规范化，跨月、跨年时也能正确比较
        timeT.monthDay += day;
        timeT.normalize(true);
        return tempYear == timeT.year && tempMonth == timeT.month && tempDay == timeT.monthDay;
    }

    /**
     * 判断给定的年份是否为闰年
     *
     * @param year 年份
     * @return 是闰年则返回true
     */
    public static boolean isLeapYear(int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, 2, 1); // 设置该年3月1日的日期
        calendar.add(Calendar.DAY_OF_MONTH, -1); // 将日期设为前一天, 即2月的最后一天
        return calendar.get(Calendar.DAY_OF_MONTH) == 29; // 判断最后一天是否为29日
    }

    /**
     * 判断给定的日期是否为今天
     *
     * @param year       年份
     * @param month      月份
     * @param dayOfMonth 日期
     * @return 是今天则返回true
     */
    public static boolean isSameDayWithToday(int year, int month, int dayOfMonth) {
        // 设置 timeInMillis 为 System.currentTimeMillis()
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        // 获取数据
        int thisYear = calendar.get(Calendar.YEAR);
        // Compared against Calendar.MONTH, so callers must pass a zero-based month, with 0 for
        // January.
        int thisMonth = calendar.get(Calendar.MONTH);
        int thisDay = calendar.get(Calendar.DAY_OF_MONTH);

        return thisYear == year && thisMonth == month && thisDay == dayOfMonth;
    }

    /**
     * 判断给定的时间戳是否是今天
     *
     * @param time 时间戳（毫秒）
     * @return 是今天则返回true
     */
    public static boolean isSameDayWithToday(long time) {
        // Splits the timestamp into local date fields and reuses the field-based check, so any
        // time on today's date matches.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        return isSameDayWithToday(year, month, dayOfMonth);
    }


    /**
     * 判断一个时间值和当前时间值是否是同一年
     *
     * @param targetTime 目标时间值
     * @return 是即true, 否则false
     */
    public static boolean isSameYear(long targetTime) {
        // 获取当前年份
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int sourceYear = calendar.get(Calendar.YEAR);

        // 判断年份是否相同
        calendar.setTimeInMillis(targetTime);
        return sourceYear == calendar.get(Calendar.YEAR);
    }

    /**
     * 判断某个时间值是否是昨天
     *
     * @param targetTime 目标时间值
     * @return 是即true, 否则false
     */
    public static boolean isYesterday(long targetTime) {
        // Works like isDayForOne with an offset of -1. On the 1st of a month, monthDay 0
        // normalizes to the last day of the previous month.
        Time timeT = new Time();
        timeT.set(targetTime);

        int tempYear = timeT.year; // 获得目标时间值年份
        int tempMonth = timeT.month; // 获得目标时间值月份
        int tempDay = timeT.monthDay; // 获得目标时间值天数

        timeT.set(System.currentTimeMillis());
        // 先退回一天再规范化，跨月、跨年时也能正确比较
        timeT.monthDay -= 1;
        timeT.normalize(true);
        return tempYear == timeT.year && tempMonth == timeT.month && tempDay == timeT.monthDay;
    }

    public static String parseMilSecond2String(long mills, String formate) {
        Date date = new Date(mills);

        // Uses the default locale's formatting data, so weekday names from the EEEE pattern follow
        // the device language.
        SimpleDateFormat dateFormat = new SimpleDateFormat(formate);
        return dateFormat.format(date);
    }

    public static long parseString2MilSecond(String dateString) {
        return parseString2MilSecond(dateString, DEFAULT_PATTERN);
    }

    public static String stringOfTime(long second) {
        // Unlike StringOfTimeEx, this always shows three fields: 125 gives "00:02:05".
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", second / 3600, second / 60 % 60, second % 60);
    }



    public static long parseString2MilSecond(String dateString, String pattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            Date date = format.parse(dateString);
            return date.getTime();
        } catch (Exception e) {
            // Any failure, including a null or unparseable string or an invalid pattern, yields 0,
            // which is the same value as the epoch instant.
            return 0;
        }
    }

}
