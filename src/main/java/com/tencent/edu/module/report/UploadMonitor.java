/*
 * Reports log-upload start and failure to the realtime channel through one private helper. The
 * helper drops the report in developer-debugging builds and when no network is available. Each
 * public method fixes the id, the event name and the extra tag.
 */
package com.tencent.edu.module.report;

import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.report.RealTimeReport;

public class UploadMonitor {
    private static final String TAG = "edu_UploadMonitor";

    private static final String UPLOAD_LOG_START_EVENT = "UploadLogStart"; // 开始上报日志
    private static final String UPLOAD_LOG_FAIL_EVENT  = "UploadLogFail";  // 上传日志失败

    private static final int START_LOG_ID  = 33671265; // 开始上传日志
    private static final int FAIL_LOG_ID   = 33671266; // 上传日志失败

    /**
     * Passes count, data and errorCode to abnormalReport in that order, with the term, course and
     * message slots null.
     */
    private static void reportUploadEvent(int logId, String event, int count, int errorCode, String data, String extra) {
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }

        if (!NetworkUtil.isNetworkAvailable()) {
            return;
        }

        RealTimeReport.abnormalReport(logId, event, count, data, errorCode,
                NetworkUtil.getNetworkType(), null, null, null, -1,
                "UploadLog", extra);
    }

    public static void startUploadLog() {
        reportUploadEvent(START_LOG_ID, UPLOAD_LOG_START_EVENT, 0, 0, null, "start");
    }

    public static void uploadLogFail(int errorCode, String errorMsg, long cost) {
        // data joins the code, message and cost; for example, 500, timeout and 1200 give
        // 500_timeout_1200. errorCode also fills the count slot.
        reportUploadEvent(FAIL_LOG_ID, UPLOAD_LOG_FAIL_EVENT, errorCode, errorCode, errorCode + "_" + errorMsg + "_" + cost, "error");
    }
}
