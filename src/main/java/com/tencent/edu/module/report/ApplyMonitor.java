/*
 * Sends real-time reports for course applications: start, error and success, both for a single
 * course sect and for a course inside a package. Start and error reports go through reportRealTime
 * to RealTimeReport.abnormalReport with an underscore-joined stage string, and are skipped while
 * developer debugging. Success reports go straight to ReportDcLogController.reportCgiRealTime, so
 * the debugging check does not apply to them. The error and success methods read the code and
 * message from the response, defaulting to 0 and null.
 */
package com.tencent.edu.module.report;

import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.dclog.ReportDcLogController;
import com.tencent.edu.kernel.report.RealTimeReport;
import com.tencent.pbcourseapply.PbCourseApply;
import com.tencent.pbcoursepackage.PbCoursePackage;
import com.tencent.pbmsghead.pbmsghead;

public class ApplyMonitor {
    private static final String TAG = "edu_ApplyMonitor";

    private static final int EVENT_ID_APPLY_START = 2735179;    // 申请开始
    private static final int EVENT_ID_APPLY_RESULT = 2735180;   // 申请结果

    private static final int TYPE_COURSE_SECT = 0;      // 单课程
    private static final int TYPE_COURSE_PACKAGE = 1;   // 课程包中课程

    private static final String APPLY_COURSE_SECT_NAME = "ApplyCourseSect";  // 申请单课程事件名
    private static final String FREE_COURSE_PACKAGE_APPLY_NAME = "FreeCoursePackageApply"; // 申请课程包事件名

    /**
     * Adds the current network type. All other abnormalReport slots not taken from the arguments
     * get fixed null or -1 values.
     */
    private static void reportRealTime(int eventId, String eventName, int type, String detail, int resultCode,
                                       String errorMessage, String reportExtra, String enterIdentify, String stage,
                                       String argv4) {
        // 测试版本忽略实时打点
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        RealTimeReport.abnormalReport(eventId, eventName, type, detail, resultCode, errorMessage,
                NetworkUtil.getNetworkType(), reportExtra, argv4, null, -1, enterIdentify, null, stage);
    }

    /**
     * 申请单课程或者单课程报错
     *
     * @param id      courseId or packageId
     * @param rsp     响应
     */
    public static void applyCourseError(int type, String id, String argv4, String reportExtra, String enterIdentify,
                                        PbCourseApply.ApplyCourseSectRsp rsp) {
        // If rsp or its head is null, the error is reported with code 0 and a null message.
        int errorCode = 0;
        String errorMessage = null;
        if (rsp != null && rsp.head != null) {
            errorCode = rsp.head.uint32_result.get();
            errorMessage = rsp.head.string_err_msg.get();
        }
        // playId is passed as null, so reportApplyError always takes the single-course branch
        // here.
        reportApplyError(type, id, null, argv4, reportExtra, enterIdentify, errorCode, errorMessage);

    }

    /**
     * 申请课程包中的课程出错
     *
     * @param id      courseId
     * @param playId  playId
     * @param rsp     响应
     */
    public static void applyCoursePackageError(int type, String id, String playId, PbCoursePackage.OpCourseInPackageRsp rsp) {
        int errorCode = 0;
        String errorMessage = null;
        if (rsp != null) {
            errorCode = rsp.uint32_retCode.get();
            errorMessage = rsp.string_errMsg.get();
        }

        // playId is passed as both playId and argv4, with reportExtra null and enterIdentify fixed
        // to "CourseDetail". An empty playId sends the report down the single-course branch.
        reportApplyError(type, id, playId, playId, null, "CourseDetail", errorCode, errorMessage);
    }


    private static void reportApplyError(int type, String actionId, String playId, String argv4,
                                         String reportExtra, String enterIdentify,
                                         int retCode, String retMsg) {
        String stage;
        // The event name and stage prefix depend only on whether playId is empty, not on the
        // caller.
        if (TextUtils.isEmpty(playId)) {
            // Example: type 2, actionId "100", argv4 "A" gives "0_2_100_A".
            stage = TYPE_COURSE_SECT + "_" + type + "_" + actionId + "_" + argv4;
            reportRealTime(EVENT_ID_APPLY_RESULT, APPLY_COURSE_SECT_NAME, type, stage, retCode, retMsg, reportExtra,
                    enterIdentify, "error", argv4);
        } else {
            // Example: type 1, actionId "100", playId "P9" gives "1_1_100_P9".
            stage = TYPE_COURSE_PACKAGE + "_" + type + "_" + actionId + "_" + playId;
            reportRealTime(EVENT_ID_APPLY_RESULT, FREE_COURSE_PACKAGE_APPLY_NAME, type, stage, retCode, retMsg,
                    reportExtra, enterIdentify, "error", argv4);
        }

        LogUtils.v(TAG, "applyError:" + stage);
    }

    /**
     * 申请课程包中的课程请求
     *
     * @param id      courseId
     */
    public static void applyCoursePackageRequest(String id) {
        // Example: id "55" gives "1_0_0_start_55". The type and result code are fixed at 0.
        String stage = TYPE_COURSE_PACKAGE + "_" + 0 + "_" + 0 + "_" + "start" + "_" + id;
        reportRealTime(EVENT_ID_APPLY_START, FREE_COURSE_PACKAGE_APPLY_NAME, 0, stage, 0,
                null, null, "CourseDetail", "start", id);

        LogUtils.v(TAG, "applyCoursePackageRequest:" + stage);
    }

    /**
     * 申请课程包中的课程成功
     *
     * @param id      courseId
     * @param playId  playId
     */
    public static void applyCoursePackageSuccess(int type, String id, String playId, PbCoursePackage.OpCourseInPackageRsp rsp) {
        int retCode = 0;
        String retMsg = null;
        if (rsp != null) {
            retCode = rsp.uint32_retCode.get();
            retMsg = rsp.string_errMsg.get();
        }

        // enterIdentify is fixed to "CourseDetail". The last argument is built by concatenation,
        // so playId "123" gives {"pkgId":123} with the value unquoted.
        ReportDcLogController.reportCgiRealTime("CourseDetail", "FreeCoursePackageApply",
                null, retCode, retMsg, type,
                id, 0, null, playId, "success", "{" + "\"pkgId\":" + playId + "}");
    }

    /**
     * 申请单课程请求
     *
     * @param argv4         courseId or packageId
     * @param reportExtra   上报其他
     * @param enterIdentify 入口参数
     */
    public static void applyCourseRequest(String argv4, String reportExtra, String enterIdentify) {
        // Example: argv4 "7" gives "0_0_0_start_7". reportExtra and enterIdentify are passed
        // through unchanged.
        String stage = TYPE_COURSE_SECT + "_" + 0 + "_" + 0 + "_" + "start" + "_" + argv4;
        reportRealTime(EVENT_ID_APPLY_START, APPLY_COURSE_SECT_NAME, 0, stage, 0, null, reportExtra, enterIdentify,
                "start", argv4);
        LogUtils.v(TAG, "applyCourseRequest:" + stage);
    }

    /**
     * 申请单课程或者课程包
     *
     * @param argv4         courseId or packageId
     * @param reportExtra   上报其他
     * @param enterIdentify 入口参数
     */
    public static void applyCourseSuccess(String argv4, String reportExtra, String enterIdentify, int type,
                                          String id, PbCourseApply.ApplyCourseSectRsp rsp) {
        // If rsp or its head is null, the success report carries code 0 and a null message.
        int retCode = 0;
        String retMsg = null;
        if (rsp != null && rsp.head != null) {
            retCode = rsp.head.uint32_result.get();
            retMsg = rsp.head.string_err_msg.get();
        }

        // Unlike the package success report, the caller's enterIdentify is the first argument and
        // no JSON extra is sent.
        ReportDcLogController.reportCgiRealTime(enterIdentify, "ApplyCourseSect",
                null, retCode, retMsg, type,
                id, 0, reportExtra, argv4, "success", null);
    }
}
