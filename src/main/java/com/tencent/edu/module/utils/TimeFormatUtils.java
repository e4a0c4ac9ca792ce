/*
 * Converts between dates and compact yyyyMMddHH or yyyyMMdd strings. Each call builds its own
 * SimpleDateFormat, so no formatter state is shared between threads. The parsing methods log
 * failures and return null.
 */
package com.tencent.edu.module.utils;

import com.tencent.tddiag.logger.TDLog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatUtils {

    public static Date string2Date(String dateStr) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH");
            return sdf.parse(dateStr);
        } catch (Exception e) {
            TDLog.e(TAG, "string2Date fail.", e);
        }
        return null;
    }

    private static final String TAG = "TimeFormatUtils";

    public static String timeStamp2Date(long timestamp) {
        // Zero is treated as unset and returns an empty string instead of a formatted epoch date.
        if (timestamp == 0) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH");
        // The input is read as seconds and scaled to milliseconds for Date, then formatted in the
        // default time zone.
        Date d = new Date(timestamp * 1000);
        return sdf.format(d);
    }

    public static String transferDateToString(String dateStr) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Reformats a yyyy-MM-dd string as yyyyMMdd; input that does not start in that form
            // throws and ends in the null return below.
            Date date = sdf.parse(dateStr);
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
            return sdf1.format(date);
        } catch (Exception e) {
            TDLog.e(TAG, "string2Date fail.", e);
        }

        return null;
    }
}
