/*
 * Carries the parameters for opening a course task page and serializes them into an openpage URI.
 * getUriString appends key=value pairs joined by '&' in a fixed order and skips empty strings and
 * a negative source. It always writes the iscycle, agency-authorize and force-bind-phone flags as
 * true or false, and adds forbidautoplay and the from-apply flag only when true. The page path is
 * chosen by isCodingCourse first, then isSpeedCourse. Only the course name and the coding-course
 * url are URL-encoded; other values are appended as they are.
 */
package com.tencent.edu.module.course.task;

import android.text.TextUtils;

import java.net.URLEncoder;

public final class CourseTaskExtraInfo {
    /**
     * Also used as query keys in getUriString.
     */
    public static final String SHOW_AGENCY_AUTHORIZE_KEY = "is_show_agency_authronize";

    public static final String FORCE_BIND_PHONE_KEY = "is_force_bind_phone";

    public static final String IS_FROM_APPLY_KEY = "is_from_apply";

    public String impressionId;

    public String abstractId;

    public String courseId;

    public String termId;

    public String lessonId;

    public String taskId;

    public String vid;

    /**
     * -1 means unset; getUriString omits any negative source.
     */
    public int source = -1; // 进入任务页的数据来源

    public String courseName;

    public String courseTime;

    public boolean isCycle; // 是否是循环课程

    public String from; // 来自哪里

    /**
     * Empty by default, so it is left out of the URI unless set; it is used only for coding
     * courses.
     */
    public String url = "";

    public boolean isCodingCourse;

    public boolean isSpeedCourse;

    public String fromPush;

    public boolean showAgencyAuthorize;

    public boolean forceBindPhone;

    public boolean forbidAutoPlay;

    public String locateTask;

    public boolean isFromApply;

    public String roomId;

    public String className; // 班级名

    public String startTime; // 上课时间（毫秒）

    public int taskType;

    public int courseType;

    public boolean isJsCourse;

    public boolean fromLiveCalendar; // 来自直播日历

    public String getUriString() {
        // Each block adds '&' only if something is already written, so the first pair gets no
        // leading separator.
        StringBuilder paramils = new StringBuilder();
        if (!TextUtils.isEmpty(courseId)) {
            if (!TextUtils.isEmpty(paramils.toString())) {
                paramils.append("&");
            }
            paramils.append("courseid");
            paramils.append("=");
            paramils.append(courseId);
        }

        if (!TextUtils.isEmpty(termId)) {
            if (!TextUtils.isEmpty(paramils.toString())) {
                paramils.append("&");
            }
            paramils.append("termid");
            paramils.append("=");
            paramils.append(termId);
        }

        if (!TextUtils.isEmpty(lessonId)) {
            if (!TextUtils.isEmpty(paramils.toString())) {
                paramils.append("&");
            }
            paramils.append("lessonid");
            paramils.append("=");
            paramils.append(lessonId);
        }

        if (!TextUtils.isEmpty(taskId)) {
            if (!TextUtils.isEmpty(paramils.toString())) {
                paramils.append("&");
            }
            paramils.append("task_id");
            paramils.append("=");
            paramils.append(taskId);
        }

        if (!TextUtils.isEmpty(abstractId)) {
            if (!TextUtils.isEmpty(paramils.toString())) {
                paramils.append("&");
            }
            paramils.append("abstractid");
            paramils.append("=");
            paramils.append(abstractId);
        }

        if (!TextUtils.isEmpty(vid)) {
            if (!TextUtils.isEmpty(paramils.toString())) {
                paramils.append("&");
            }
            paramils.append("vid");
            paramils.append("=");
            paramils.append(vid);
        }

        if (!TextUtils.isEmpty(courseName)) {
            if (!TextUtils.isEmpty(paramils.toString())) {
                paramils.append("&");
            }
            paramils.append("coursename");
            paramils.append("=");
            // Only the name is encoded, e.g. 'A&B' becomes 'A%26B', so it cannot split the query.
            paramils.append(URLEncoder.encode(courseName));
        }

        if (!TextUtils.isEmpty(courseTime)) {
            if (!TextUtils.isEmpty(paramils.toString())) {
                paramils.append("&");
            }
            paramils.append("coursetime");
            paramils.append("=");
            paramils.append(courseTime);
        }

        // iscycle is written in both branches, so from here on the query is never empty and every
        // later pair gets an '&'.
        if (isCycle) {
            if (!TextUtils.isEmpty(paramils.toString())) {
                paramils.append("&");
            }
            paramils.append("iscycle");
            paramils.append("=");
            paramils.append(Boolean.TRUE.toString());
        } else {
            if (!TextUtils.isEmpty(paramils.toString())) {
                paramils.append("&");
            }
            paramils.append("iscycle");
            paramils.append("=");
            paramils.append(Boolean.FALSE.toString());
        }

        // source 0 is included; only negative values are skipped.
        if (source >= 0) {
            if (!TextUtils.isEmpty(paramils.toString())) {
                paramils.append("&");
            }
            paramils.append("source");
            paramils.append("=");
            paramils.append(String.valueOf(source));
        }

        // Like iscycle, written as true or false in both branches.
        if (showAgencyAuthorize) {
            if (!TextUtils.isEmpty(paramils.toString())) {
                paramils.append("&");
            }
            paramils.append(SHOW_AGENCY_AUTHORIZE_KEY);
            paramils.append("=");
            paramils.append(Boolean.TRUE.toString());
        } else {
            if (!TextUtils.isEmpty(paramils.toString())) {
                paramils.append("&");
            }
            paramils.append(SHOW_AGENCY_AUTHORIZE_KEY);
            paramils.append("=");
            paramils.append(Boolean.FALSE.toString());
        }

        if (forceBindPhone) {
            if (!TextUtils.isEmpty(paramils.toString())) {
                paramils.append("&");
            }
            paramils.append(FORCE_BIND_PHONE_KEY);
            paramils.append("=");
            paramils.append(Boolean.TRUE.toString());
        } else {
            if (!TextUtils.isEmpty(paramils.toString())) {
                paramils.append("&");
            }
            paramils.append(FORCE_BIND_PHONE_KEY);
            paramils.append("=");
            paramils.append(Boolean.FALSE.toString());
        }

        // 使用url
        if (isCodingCourse && !TextUtils.isEmpty(url)) {
            // getEncodedUrlParam has already encoded once and this encodes again, e.g. ':' becomes
            // '%3A' and then '%253A'.
            if (!TextUtils.isEmpty(paramils.toString())) {
                paramils.append("&");
            }
            paramils.append("url");
            paramils.append("=");
            paramils.append(URLEncoder.encode(getEncodedUrlParam()));
        }

        if (!TextUtils.isEmpty(fromPush)) {
            if (!TextUtils.isEmpty(paramils.toString())) {
                paramils.append("&");
            }
            paramils.append("from_push");
            paramils.append("=");
            paramils.append(fromPush);
        }

        if (!TextUtils.isEmpty(from)) {
            if (!TextUtils.isEmpty(paramils.toString())) {
                paramils.append("&");
            }
            paramils.append("from");
            paramils.append("=");
            paramils.append(from);
        }

        if (!TextUtils.isEmpty(locateTask)) {
            if (!TextUtils.isEmpty(paramils.toString())) {
                paramils.append("&");
            }
            paramils.append("locatetask");
            paramils.append("=");
            paramils.append(locateTask);
        }

        // Unlike iscycle, false values of forbidautoplay and the from-apply flag are left out.
        if (forbidAutoPlay) {
            if (!TextUtils.isEmpty(paramils.toString())) {
                paramils.append("&");
            }
            paramils.append("forbidautoplay");
            paramils.append("=");
            paramils.append(Boolean.TRUE.toString());
        }

        if (isFromApply) {
            if (!TextUtils.isEmpty(paramils.toString())) {
                paramils.append("&");
            }
            paramils.append(IS_FROM_APPLY_KEY);
            paramils.append("=");
            paramils.append(Boolean.TRUE.toString());
        }

        if (!TextUtils.isEmpty(impressionId)) {
            if (!TextUtils.isEmpty(paramils.toString())) {
                paramils.append("&");
            }
            paramils.append("impressionid");
            paramils.append("=");
            paramils.append(impressionId);
        }

        if (isCodingCourse) {
            return "tencentedu://openpage/codingcoursetask?actionbarrightview=more&" +
                    paramils.toString();
        } else if (isSpeedCourse) {
            return "tencentedu://openpage/coursetask_speed?" + paramils.toString();
        } else {
            return "tencentedu://openpage/coursetask?" + paramils.toString();
        }
    }

    /**
     * 构建经过编码的url参数
     */
    private String getEncodedUrlParam() {
        // Appends course_id and term_id to the stored url with '&', e.g. url 'a?x=1' and courseId
        // '5' give 'a?x=1&course_id=5' before encoding; returns an empty string for non-coding
        // courses or an empty url.
        if (isCodingCourse && !TextUtils.isEmpty(url)) {
            StringBuilder param = new StringBuilder();
            param.append(url);

            if (!TextUtils.isEmpty(courseId)) {
                param.append("&course_id=");
                param.append(courseId);
            }

            if (!TextUtils.isEmpty(termId)) {
                param.append("&term_id=");
                param.append(termId);
            }
            return URLEncoder.encode(param.toString());
        }

        return "";
    }
}
