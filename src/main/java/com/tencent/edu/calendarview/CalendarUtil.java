package com.tencent.edu.calendarview;

import java.util.ArrayList;
import java.util.List;

/**
 * Date arithmetic of the calendar view (months are 1-12).
 */
final class CalendarUtil {
    private CalendarUtil() {
    }

    static boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    static int getMonthDaysCount(int year, int month) {
        switch (month) {
            case 2:
                return isLeapYear(year) ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                return 31;
        }
    }

    /**
     * Day of the week of the date, 0 for Sunday.
     */
    static int getWeekDay(int year, int month, int day) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    static Calendar today() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        Calendar today = new Calendar();
        today.setYear(c.get(java.util.Calendar.YEAR));
        today.setMonth(c.get(java.util.Calendar.MONTH) + 1);
        today.setDay(c.get(java.util.Calendar.DAY_OF_MONTH));
        today.setWeek(c.get(java.util.Calendar.DAY_OF_WEEK) - 1);
        today.setCurrentDay(true);
        today.setCurrentMonth(true);
        return today;
    }

    static Calendar of(int year, int month, int day) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(day);
        c.setWeek(getWeekDay(year, month, day));
        return c;
    }

    /**
     * The day shifted by days (may be negative).
     */
    static Calendar addDays(Calendar from, int days) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(from.getYear(), from.getMonth() - 1, from.getDay());
        c.add(java.util.Calendar.DAY_OF_MONTH, days);
        return of(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                c.get(java.util.Calendar.DAY_OF_MONTH));
    }

    /**
     * The 42 days of a 6-week grid of the month, starting on the Sunday on or before the 1st.
     */
    static List<Calendar> monthGrid(int year, int month, Calendar today) {
        Calendar first = of(year, month, 1);
        Calendar start = addDays(first, -first.getWeek());
        List<Calendar> days = new ArrayList<>(42);
        for (int i = 0; i < 42; i++) {
            Calendar d = addDays(start, i);
            d.setCurrentMonth(d.getYear() == year && d.getMonth() == month);
            d.setCurrentDay(d.equals(today));
            days.add(d);
        }
        return days;
    }

    /**
     * The 7 days of the week (Sunday first) containing day.
     */
    static List<Calendar> weekOf(Calendar day, Calendar today) {
        Calendar start = addDays(day, -getWeekDay(day.getYear(), day.getMonth(), day.getDay()));
        List<Calendar> days = new ArrayList<>(7);
        for (int i = 0; i < 7; i++) {
            Calendar d = addDays(start, i);
            d.setCurrentMonth(d.getYear() == day.getYear() && d.getMonth() == day.getMonth());
            d.setCurrentDay(d.equals(today));
            days.add(d);
        }
        return days;
    }

    /**
     * Months from (y1, m1) to (y2, m2): 0 for the same month.
     */
    static int monthDiff(int y1, int m1, int y2, int m2) {
        return (y2 - y1) * 12 + (m2 - m1);
    }
}
