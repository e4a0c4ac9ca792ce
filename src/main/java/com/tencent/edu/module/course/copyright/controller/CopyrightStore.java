/*
 * Persists a per-course statement-seen flag in shared preferences, keyed by course id plus the
 * formatted current date, so a flag stored under one date is not found once the formatted date
 * changes.
 */
package com.tencent.edu.module.course.copyright.controller;

import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.common.utils.TimeUtil;

import java.util.Date;

public class CopyrightStore {
    private final static String LOG_TAG = "CopyrightStore";
    private final static String PREFS_NAME = "CopyrightStore";
    private final static String KEY_PREFIX = "key_copyright_";

    /**
     * Example: a course id of 123 gives KEY_PREFIX, then 123, then the TimeUtil date string for
     * the moment of the call.
     */
    private static String buildKey(String courseId) {
        String currentDate = TimeUtil.getDateFormat().format(new Date());
        return KEY_PREFIX + courseId + currentDate;
    }

    /**
     * 查看过今日的版权声明
     */
    public static boolean isStatementSeen(String courseId) {
        if (TextUtils.isEmpty(courseId)) {
            LogUtils.e(LOG_TAG, "isStatementSeen err by courseId is empty!");
            return false;
        }
        return SharedPrefsUtil.getBoolean(PREFS_NAME, buildKey(courseId), false);
    }

    public static void setStatementSeen(String courseId) {
        if (TextUtils.isEmpty(courseId)) {
            LogUtils.e(LOG_TAG, "setStatementSeen err by courseId is empty!");
            return;
        }
        SharedPrefsUtil.putBoolean(PREFS_NAME, buildKey(courseId), true);
    }

}
