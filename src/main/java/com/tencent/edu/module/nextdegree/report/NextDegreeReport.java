/*
 * Sends custom analytics events through the Report builder for the next-degree course screens.
 * Each method stamps the current time in milliseconds as "ts", the user's uin from MiscUtils and
 * the fixed operator name "Edu", then submits the event under an action name. The string constants
 * are those action names. The TYPE_ values are the codes that reportDownload attaches as its
 * "type" parameter.
 */
package com.tencent.edu.module.nextdegree.report;

import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.kernel.report.Report;

public class NextDegreeReport {
    public static final String CLICK_COMMENT = "click_comment";
    public static final String CLICK_DOWNLOAD = "click_download";
    public static final String CLICK_DOWNLOAD_ALL = "click_downloadall";
    public static final String CLICK_RIGHT_DOWNLOAD = "click_right_download";
    public static final String CLICK_RIGHT_PAUSE = "click_right_pause";
    public static final String CLICK_RIGHT_DELETE = "click_right_delete";
    public static final String CLICK_SHARE = "click_share";
    public static final String CLICK_MORE = "click_more";
    public static final String CLICK_CONTINUE = "click_continue";
    public static final String EXPOSURE = "exposure";
    public static final String CLICK_TASK = "click_task";
    public static final String CLICK_ESCAPE = "click_escape";
    public static final String CLICK_CHAPTER = "click_chapter";
    public static final String STUDY_TIME = "studytime";
    private static String courseId;
    private static String courseName;
    /**
     * Codes sent as the "type" parameter of reportDownload: start, pause and delete.
     */
    public static final int TYPE_START = 1;
    public static final int TYPE_PAUSE = 2;
    public static final int TYPE_DELETE = 3;

    /**
     * Submits the three common parameters under the given action.
     */
    public static void report(String action, String event_id, String course_id, String task_id) {
        Report.customDataBulider()
                .addParam("ts", "" + System.currentTimeMillis())
                .addParam("uin", MiscUtils.getSelfUin())
                .addParam("opername", "Edu")
                .submit(action);
    }

    /**
     * Always submits under CLICK_RIGHT_DOWNLOAD, so start, pause and delete are told apart only by
     * the type parameter; for example, TYPE_PAUSE is sent as "2".
     */
    public static void reportDownload(int type) {
        Report.customDataBulider()
                .addParam("ts", "" + System.currentTimeMillis())
                .addParam("uin", MiscUtils.getSelfUin())
                .addParam("opername", "Edu").addParam("type", String.valueOf(type))
                .submit(CLICK_RIGHT_DOWNLOAD);
    }

    /**
     * Sends the duration as a decimal string in "time"; its unit is whatever the caller measured.
     */
    public static void reportTime(String action, long timelong) {
        Report.customDataBulider()
                .addParam("ts", "" + System.currentTimeMillis())
                .addParam("uin", MiscUtils.getSelfUin())
                .addParam("opername", "Edu").addParam("time", "" + timelong)
                .submit(action);
    }

    /**
     * Both values go into static fields shared by the whole process, so a later call overwrites
     * them for every user of this class.
     */
    public static void setCourseInfo(String id, String name) {
        courseName = name;
        courseId = id;
    }
}
