/*
 * Shared constants for the log reporter: result state strings, numeric levels, module names and a
 * fixed list of higher-priority module names.
 */
package com.tencent.edu.kernel.dclog;

import java.util.Arrays;
import java.util.List;

public class ReportDcLogCgiConstant {

    /**
     * report states
     */
    public static final String RESULT_SUCCESS = "success";
    public static final String RESULT_ERROR = "error";

    /**
     * report Log Level
     */
    public static final int LEVEL_VERBOSE = 0;
    /**
     * Levels rise with severity and equal the controller's LogLevel values, which are compared
     * with >= against a threshold. A threshold of 3 therefore keeps 3 and 4 and drops 0 to 2.
     */
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARN = 3;
    public static final int LEVEL_ERROR = 4;

    /**
     * report Module
     */
    public static final String MODULE_CLASS_ROOM = "ClassRoom";
    public static final String MODULE_LOGIN = "Login";
    public static final String MODULE_STUDY_PLAN = "StudyPlan";
    public static final String MODULE_COURSE_DETAIL = "CourseDetail";
    public static final String MODULE_COURSE_TASK = "CourseTask";
    public static final String MODULE_HOME_PAGE = "HomePage";
    public static final String MODULE_H5 = "H5";
    public static final String MODULE_DOWNLOAD = "Download";
    public static final String MODULE_DLNA = "DLNA";
    public static final String MODULE_PLAYER = "Player";
    public static final String MODULE_COMMON = "Common";
    public static final String MODULE_UPLOAD_LOG = "UploadLog";
    public static final String MODULE_CHAT_PRIVATE = "ChatPrivate";
    public static final String MODULE_OTHER = "Other";
    /**
     * The controller stores this as the module of every item built by reportCgiLog and
     * reportCgiOther, and puts the caller's module or command into cmd instead.
     */
    public static final String MODULE_LOG = "Log";
    public static final String MODULE_FLUTTER_WNS = "FlutterWns";
    public static final String MODULE_FLUTTER_DEGRADE = "FlutterDegrade";
    public static final String MODULE_FLUTTER_GRAY = "FlutterGray";
    public static final String MODULE_TICKET = "Ticket";

    /**
     * This is the same text the controller passes as the report state for tiny start events.
     */
    public static final String STATE_START = "start";
    /**
     * high priority modules
     */
    public static final List<String> HIGH_PRIORITY_MODULES = Arrays.asList(
            MODULE_LOGIN, MODULE_STUDY_PLAN, MODULE_COURSE_DETAIL, MODULE_COURSE_TASK,
            MODULE_HOME_PAGE);
}
