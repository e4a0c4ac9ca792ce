/*
 * Sends automatic report events for a course item in a list. Each method fetches the report info
 * bound to the given context and tags it with an event code, the course module, the row position
 * and a course-id entry. It then hands the info to Report.autoReportData. Both methods stop
 * silently when the context has no report info.
 */
package com.tencent.edu.module.personalcenter.report;

import android.content.Context;

import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.report.AutoReportMgr;

import java.util.HashMap;
import java.util.Map;

/**
 * 最近课程上报信息
 */
public class RecentCourseReport {
    private static final String EVENT_CLICK = "click";
    private static final String EVENT_EXPOSURE = "exposure";
    private static final String MODULE_COURSE = "course";
    private static final String KEY_COURSE_ID = "courseid";
    private static final String COURSE_PACKAGE_ID_KEY = "coursepackageid";
    public static final String LAST_VISIT = "last_visit";

    /**
     * 上报Event Click
     *
     * @param context  activity context
     * @param position pos
     * @param courseId course id
     */
    public static void reportClickEvent(Context context, int position, String courseId) {
        // Without report info for this context there is nothing to attach the event to, so the
        // click is dropped instead of reported.
        ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(context);
        if (reportExtraInfo == null) {
            return;
        }
        // The course id travels as a custom key-value entry, while the position is sent as text,
        // so position 3 becomes "3".
        Map<String, String> data = new HashMap<String, String>();
        data.put(KEY_COURSE_ID, courseId);

        reportExtraInfo.setEventCode(EVENT_CLICK);
        reportExtraInfo.setModule(MODULE_COURSE);
        reportExtraInfo.setPosition(String.valueOf(position));
        reportExtraInfo.setCustomDatas(data);
        Report.autoReportData(reportExtraInfo);
    }

    /**
     * 上报Event Exposure
     *
     * @param context  activity context
     * @param position pos
     * @param courseId course id
     */
    public static void reportExposureEvent(Context context, int position, String courseId) {
        // These are the same steps as the click report and only the event code differs, so a field
        // added to one method must also be added to the other.
        ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(context);
        if (reportExtraInfo == null) {
            return;
        }
        Map<String, String> data = new HashMap<String, String>();
        data.put(KEY_COURSE_ID, courseId);

        reportExtraInfo.setEventCode(EVENT_EXPOSURE);
        reportExtraInfo.setModule(MODULE_COURSE);
        reportExtraInfo.setPosition(String.valueOf(position));
        reportExtraInfo.setCustomDatas(data);
        Report.autoReportData(reportExtraInfo);
    }
}
