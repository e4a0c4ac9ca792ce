/*
 * Turns epoch milliseconds into calendar fields. It rebuilds them from a Calendar only when a time
 * falls outside the cached local day; otherwise it shifts the cached hour, minute, second and
 * millisecond by the time difference. cal picks the path, updateFields refills the cache and the
 * day bounds, and advance runs wrapField from milliseconds upward, passing overflow through the
 * shared carry field. Each cal returns a new Time snapshot that formats the fields as text; the
 * cache is mutable and unlocked.
 */
package com.tencent.tinylogsdk.util;

import java.util.Calendar;

/**
 * 缓存当天的日历字段，同一天内按时间差增量计算，避免每次都创建Calendar
 */
public class FastTimeFormat {

    private static final int ONE_SECOND = 1000;

    /**
     * carry is set by every wrapField call and read by advance right after it to decide whether
     * the next larger field changes.
     */
    private int carry;
    int hour = 0;
    int minute = 0;
    int second = 0;
    int millisecond = 0;
    int year;
    int month;
    int day;
    private long cachedTime;
    private long dayStart;

    private long dayEnd;

    private void updateFields(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        cachedTime = time;
        this.year = cal.get(Calendar.YEAR);
        this.month = cal.get(Calendar.MONTH);
        this.day = cal.get(Calendar.DAY_OF_MONTH);
        this.hour = cal.get(Calendar.HOUR_OF_DAY);
        this.minute = cal.get(Calendar.MINUTE);
        this.second = cal.get(Calendar.SECOND);
        this.millisecond = cal.get(Calendar.MILLISECOND);
        //now_day_start
        cal.set(this.year, this.month, this.day, 0, 0, 0);
        cal.set(Calendar.MILLISECOND, 0);
        dayStart = cal.getTimeInMillis();
        // Adding one calendar day rather than 24 hours gives the real next midnight, so a
        // daylight-saving day comes out 23 or 25 hours long and cal then skips the fast path.
        cal.add(Calendar.DAY_OF_MONTH, 1);
        dayEnd = cal.getTimeInMillis();
    }

    /**
     * Adds amount to field modulo bound and leaves the overflow in carry: 950 + 120 with bound
     * 1000 gives 70 and carry 1; 30 - 50 gives 980 and carry -1; 0 - 1000 gives 0 and carry -1.
     */
    private int wrapField(int amount, int field, int bound) {
        int result = field + amount;
        carry = 0;
        if (result >= bound) {
            carry = result / bound;
            result = result - (carry * bound);
        } else if (result < 0) {
            carry = -result / bound;
            result += (carry + 1) * bound;
            if (result == bound) {
                result = 0;
            } else {
                ++carry;
            }
            carry = -carry;
        }
        return result;
    }

    /**
     * Day, month and year are left alone because cal only comes here when the new time stays
     * inside the cached day; delta fits in an int since it is under one day's milliseconds.
     */
    private void advance(int delta) {
        millisecond = wrapField(delta, millisecond, ONE_SECOND);
        if (carry != 0) {
            second = wrapField(carry, second, 60);
            if (carry != 0) {
                minute = wrapField(carry, minute, 60);
                if (carry != 0) {
                    hour = wrapField(carry, hour, 60);
                }
            }
        }
    }

    public Time cal(long time) {
        // The cheap path needs a filled cache and a time strictly inside the cached day, and that
        // day must be exactly 24 hours long (no daylight-saving shift in it).
        // Otherwise, including the first call (cachedTime 0) and exactly dayStart, the fields are
        // rebuilt from a Calendar.
        if (cachedTime != 0 && time < dayEnd && time > dayStart
                && dayEnd - dayStart == 24L * 60 * 60 * ONE_SECOND) {
            advance((int) (time - cachedTime));
            cachedTime = time;
        } else {
            updateFields(time);
        }
        return new Time(this.year, this.month, this.day, this.hour, this.minute, this.second, this.millisecond);
    }

    public class Time {

        public int hour = 0;
        public int minute = 0;
        public int second = 0;
        public int millisecond = 0;
        public int year;
        public int month;
        public int day;

        public Time(int year, int month, int day, int hour, int minute, int second, int millisecond) {
            this.year = year;
            this.month = month;
            this.day = day;
            this.hour = hour;
            this.minute = minute;
            this.second = second;
            this.millisecond = millisecond;
        }

        public String toTime() {
            StringBuilder sb = new StringBuilder();
            sb.append(year);
            sb.append("-");
            // Calendar months run 0 to 11, so month < 9 means the printed month + 1 is a single
            // digit: month 8 prints as 09.
            if (month < 9) {
                sb.append(0);
            }
            sb.append(month + 1);
            sb.append("-");
            if (day < 10) {
                sb.append(0);
            }
            sb.append(day);
            sb.append(" ");
            if (hour < 10) {
                sb.append(0);
            }
            sb.append(hour);
            sb.append(":");
            if (minute < 10) {
                sb.append(0);
            }
            sb.append(minute);
            sb.append(":");
            if (second < 10) {
                sb.append(0);
            }
            sb.append(second);
            sb.append(".");
            // Milliseconds are padded to three digits: 7 prints as 007, 45 as 045.
            if (millisecond < 10) {
                sb.append("00");
            } else if (millisecond < 100) {
                sb.append(0);
            }
            sb.append(millisecond);
            return sb.toString();
        }

        /**
         * Builds the year followed by two-digit month and day with no separators, padding as
         * toTime does.
         */
        public String toDate() {
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append(year);
            if (month < 9) {
                sBuilder.append(0);
            }
            sBuilder.append(month + 1);

            if (day < 10) {
                sBuilder.append(0);

            }
            sBuilder.append(day);
            return sBuilder.toString();
        }

    }

}
