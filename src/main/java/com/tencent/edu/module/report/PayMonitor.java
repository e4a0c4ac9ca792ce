/*
 * Reports payment start, success and failure as real-time events, for either a single course or a
 * course package, and logs each one. Success and failure treat an empty packageId as a course
 * payment and anything else as a package payment. The message string starts with 0 for a course
 * and 1 for a package. Reports are skipped while developer debugging is on.
 */
package com.tencent.edu.module.report;

import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.report.RealTimeReport;

public class PayMonitor {
    private static final String TAG = "edu_PayMonitor";

    private static final int EVENT_PAY_START = 2731887;

    private static final int EVENT_PAY_SUCC = 2731888;

    private static final int EVENT_PAY_FAIL = 2731889;

    private static final int EVENT_PAY_FAIL_SPECIAL = 2912631;

    private static final int PAY_FLAG_COURSE = 0;

    private static final int PAY_FLAG_PACKAGE = 1;

    private static final String CGI_PAY_COURSE = "PayCourse";

    private static final String CGI_PAY_PACKAGE = "PayPackage";

    /**
     * Reorders its arguments for RealTimeReport: the message goes before the return code, the
     * network type is inserted ahead of retmsg, and the page is fixed to "CourseDetail".
     */
    private static void reportAbnormal(int event, String cgiName, int errid, int retcode, String msg,
            String retmsg, String id, String status){
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        RealTimeReport.abnormalReport(event, cgiName, errid, msg, retcode, NetworkUtil.getNetworkType(), retmsg, id,
                null, -1, "CourseDetail", status);
    }

    static public void startPayCourse(String courseId, String uin){
        // For courseId 123 this is "0_0_0_start_123". The uin travels in the retmsg slot and the
        // course id in the id slot.
        String msg = "0_0_0_start_" + courseId;
        reportAbnormal(EVENT_PAY_START,
                CGI_PAY_COURSE, 0,
                0, msg,
                uin,
                courseId, "start");
        LogUtils.v(TAG, "startPayCourse:" + msg);
    }

    static public void paySucc(String packageId, String courseId, String uin) {
        String msg = "";
        // TextUtils.isEmpty treats both null and "" as no package, so this branch reports against
        // the course.
        if (TextUtils.isEmpty(packageId)) {
            msg = "0_0_0_succ_" + courseId;
            reportAbnormal(EVENT_PAY_SUCC,
                    CGI_PAY_COURSE, 0,
                    0, msg, uin,
                    courseId, "success");
        }
        else {
            msg = "1_0_0_succ_" + courseId;
            reportAbnormal(EVENT_PAY_SUCC,
                    CGI_PAY_PACKAGE, 0,
                    0, msg,
                    uin,
                    packageId, "success");
        }
        LogUtils.v(TAG, "payCourseSucc:" + msg);
    }

    static public void payFail(int errCode, String errMsg,
            String uin, String packageId, String courseId, String loginType) {
        String msg = "";
        // For a course payment with errCode 7, errMsg "x", uin 100 and courseId 123, the message
        // is "0_7_x_100_123". A package payment starts with 1 and ends with the package id
        // instead.
        if (TextUtils.isEmpty(packageId)) {
            msg = "0_" + errCode + "_" + errMsg + "_" + uin + "_" + courseId;
        }
        else {
            msg = "1_" + errCode + "_" + errMsg + "_" + uin + "_" + packageId;
        }
        // The listed error codes go to the separate special failure event; all other codes use the
        // general failure event.
        switch (errCode) {
            case 1677018:
            case 1677016:
            case 106631:
            case 166415:
                if (TextUtils.isEmpty(packageId)) {
                    reportAbnormal(EVENT_PAY_FAIL_SPECIAL,
                            CGI_PAY_COURSE, errCode,
                            errCode, courseId, msg,
                            loginType, "error");
                } else {
                    reportAbnormal(EVENT_PAY_FAIL_SPECIAL,
                            CGI_PAY_PACKAGE, errCode,
                            errCode, packageId, msg,
                            loginType, "error");
                }
                break;
            default:
                if (TextUtils.isEmpty(packageId)) {
                    reportAbnormal(EVENT_PAY_FAIL,
                            CGI_PAY_COURSE, errCode,
                            errCode, msg, loginType,
                            courseId, "error");
                } else {
                    reportAbnormal(EVENT_PAY_FAIL,
                            CGI_PAY_PACKAGE, errCode,
                            errCode, msg, loginType,
                            packageId, "error");
                }
                break;
        }
        LogUtils.v(TAG, "payCourseFail:" + msg);
    }

    static public void startPayCoursePacakge(String packageId){
        // No uin is known here, so the retmsg slot is null.
        String msg = "1_0_0_start_" + packageId;
        reportAbnormal(EVENT_PAY_START,
                CGI_PAY_PACKAGE, 0,
                0, msg,
                null,
                packageId, "start");
        LogUtils.v(TAG, "startPayCoursePacakge:" + msg);
    }
}
