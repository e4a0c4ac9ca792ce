/*
 * Holds string keys for report parameters, plus one public mutable static flag. KEY_COURSE_ID and
 * KEY_COURSE_ID_ALT hold the same string, so either one produces the same key. KEY_TERM_ID and
 * KEY_COURSE_ID_UNDERSCORE use the underscore spelling, while KEY_TERMID does not.
 */
package com.tencent.edu.module.report;

public class ReportConstant {

    public static final String KEY_COURSE_ID = "courseid";
    public static final String KEY_COURSE_ID_UNDERSCORE = "course_id";

    public static final String KEY_TERM_ID = "term_id";
    public static final String KEY_ACTION = "action";
    public static final String KEY_PACKAGE_ID = "package_id";
    public static final String KEY_PAGE = "page";
    public static final String KEY_COURSE = "course";
    public static final String KEY_COURSE_ID_ALT = "courseid";
    public static final String KEY_TERMID = "termid";
    public static final String KEY_COURSE_PACKAGE_ID = "coursepackageid";

    public static final String KEY_AGENCY_ID = "agencyid";
    public static final String KEY_ACTIVITY_TYPE = "activity_type";
    public static final String KEY_VER1 = "ver1";
    public static final String KEY_VER2 = "ver2";
    public static final String KEY_VER3 = "ver3";
    public static final String KEY_VER6 = "ver6";
    public static final String KEY_CONTENT_ID = "content_id";
    public static final String KEY_CONTENT_TYPE = "content_type";
    public static final String KEY_MOBILE = "mobile";

    /**
     * Starts false, as any boolean field does, and any class can change it without
     * synchronization.
     */
    public static boolean flag;
}
