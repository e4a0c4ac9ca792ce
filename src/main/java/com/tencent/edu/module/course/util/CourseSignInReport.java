/*
 * Sends analytics events for the course sign-in flow. Each public helper builds a new map holding
 * the account uin, the course id, a fixed platform value and sometimes a ver1 value. It then hands
 * that map to reportEvent with a click or exposure event code, the course page and a module name.
 * reportEvent fetches the context's ReportExtraInfo from AutoReportMgr, fills in event, page,
 * module and custom data, and passes it to Report.autoReportData. Nothing is kept between calls,
 * so the helpers can be called in any order.
 */
package com.tencent.edu.module.course.util;

import android.content.Context;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.report.AutoReportMgr;

import java.util.HashMap;
import java.util.Map;

public class CourseSignInReport {

    private static final String PAGE_COURSE = "course";
    private static final String EVENT_EXPOSURE = "exposure";
    private static final String EVENT_CLICK = "click";
    private static final String MODULE_SIGN_FAIL = "sign_fail";
    private static final String MODULE_SIGN_AGAIN = "sign_again";
    private static final String MODULE_SIGN_GIVE = "sign_give";
    private static final String MODULE_SIGN_IN = "sign_in";
    private static final String MODULE_SIGN_SUCC = "sign_succ";
    private static final String MODULE_SIGN_BUTTON= "sign_button";

    private static final String KEY_UIN = "uin";
    private static final String KEY_COURSE_ID = "courseid";
    private static final String KEY_VER1 = "ver1";
    private static final String KEY_PLATFORM = "platform";
    /**
     * The same string goes under the platform key in every event this class sends.
     */
    private static final String PLATFORM_VALUE = "3";

    /**
     * Drops the event without any sign when AutoReportMgr has no ReportExtraInfo for the context.
     * Otherwise it overwrites that object's event code, page, module and custom data before
     * sending, so the caller's map becomes the whole custom payload.
     */
    public static void reportEvent(Context context, String eventCode, String page, String module,
                               Map<String, String> map) {
        ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(context);
        if (null == reportExtraInfo) {
            return;
        }
        reportExtraInfo.setEventCode(eventCode);
        reportExtraInfo.setPage(page);
        reportExtraInfo.setModule(module);
        reportExtraInfo.setCustomDatas(map);
        Report.autoReportData(reportExtraInfo);
    }

    /**
     * Click on the sign_again module; unlike the sign-button helpers, no ver1 key is sent.
     */
    public static void reportSignAgainClick(Context context, String courseId) {
        Map<String, String> customs = new HashMap<String, String>();
        customs.put(KEY_UIN, EduFramework.getAccountManager().getUin());
        customs.put(KEY_COURSE_ID, courseId);
        customs.put(KEY_PLATFORM, PLATFORM_VALUE);
        reportEvent(context, EVENT_CLICK, PAGE_COURSE, MODULE_SIGN_AGAIN, customs);
    }

    /**
     * Click on the sign-in button. ver1 is stored as given, so a null ver1 is kept as a null value
     * under that key in the HashMap.
     */
    public static void reportSignInButtonClick(Context context, String courseId, String ver1) {
        Map<String, String> customs = new HashMap<String, String>();
        customs.put(KEY_UIN, EduFramework.getAccountManager().getUin());
        customs.put(KEY_COURSE_ID, courseId);
        customs.put(KEY_VER1, ver1);
        customs.put(KEY_PLATFORM, PLATFORM_VALUE);
        reportEvent(context, EVENT_CLICK, PAGE_COURSE, MODULE_SIGN_BUTTON, customs);
    }

    /**
     * Same payload and module as the button click but sent as an exposure, so button clicks and
     * exposures differ only by event code.
     */
    public static void reportSignInButtonExposure(Context context, String courseId, String ver1) {
        Map<String, String> customs = new HashMap<String, String>();
        customs.put(KEY_UIN, EduFramework.getAccountManager().getUin());
        customs.put(KEY_COURSE_ID, courseId);
        customs.put(KEY_VER1, ver1);
        customs.put(KEY_PLATFORM, PLATFORM_VALUE);
        reportEvent(context, EVENT_EXPOSURE, PAGE_COURSE, MODULE_SIGN_BUTTON, customs);
    }

    /**
     * Exposure of the sign_in module, sent without ver1.
     */
    public static void reportSignInDialogExposure(Context context, String courseId) {
        Map<String, String> customs = new HashMap<String, String>();
        customs.put(KEY_UIN, EduFramework.getAccountManager().getUin());
        customs.put(KEY_COURSE_ID, courseId);
        customs.put(KEY_PLATFORM, PLATFORM_VALUE);
        reportEvent(context, EVENT_EXPOSURE, PAGE_COURSE, MODULE_SIGN_IN, customs);
    }

    /**
     * Click on the sign_give module, sent without ver1.
     */
    public static void reportSignInGiveUpClick(Context context, String courseId) {
        Map<String, String> customs = new HashMap<String, String>();
        customs.put(KEY_UIN, EduFramework.getAccountManager().getUin());
        customs.put(KEY_COURSE_ID, courseId);
        customs.put(KEY_PLATFORM, PLATFORM_VALUE);
        reportEvent(context, EVENT_CLICK, PAGE_COURSE, MODULE_SIGN_GIVE, customs);
    }

    /**
     * Exposure of the sign_succ module.
     */
    public static void reportSignInSuccExposure(Context context, String courseId) {
        Map<String, String> customs = new HashMap<String, String>();
        customs.put(KEY_UIN, EduFramework.getAccountManager().getUin());
        customs.put(KEY_COURSE_ID, courseId);
        customs.put(KEY_PLATFORM, PLATFORM_VALUE);
        reportEvent(context, EVENT_EXPOSURE, PAGE_COURSE, MODULE_SIGN_SUCC, customs);
    }

    /**
     * Sends the timeout case as an exposure under the sign_fail module.
     */
    public static void reportSignInTimeoutExposure(Context context, String courseId) {
        Map<String, String> customs = new HashMap<String, String>();
        customs.put(KEY_UIN, EduFramework.getAccountManager().getUin());
        customs.put(KEY_COURSE_ID, courseId);
        customs.put(KEY_PLATFORM, PLATFORM_VALUE);
        reportEvent(context, EVENT_EXPOSURE, PAGE_COURSE, MODULE_SIGN_FAIL, customs);
    }
}
