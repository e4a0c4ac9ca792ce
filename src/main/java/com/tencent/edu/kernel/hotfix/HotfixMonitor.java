/*
 * Static helpers that report the outcome of applying or rolling back a patch through
 * ReportDcLogController.reportCgiRealTime, each sending the same fixed arguments apart from the
 * second label and the result values.
 */
package com.tencent.edu.kernel.hotfix;

import com.tencent.edu.kernel.dclog.ReportDcLogController;

public class HotfixMonitor {
    private static final String TAG = "edu_HotfixMonitor";
    private static final String HOTFIX = "Hotfix";
    private static final String PATCH = "Patch";
    private static final String ROLLBACK = "Rollback";

    public static void reportPatchFail() {
        // Failure sends -1 in both numeric code positions and the text error, while success sends
        // 0 and success.
        ReportDcLogController.reportCgiRealTime(HOTFIX, PATCH, null, -1, "error", -1, "", 0, null, null, "error", null);
    }

    public static void reportPatchSuccess() {
        ReportDcLogController.reportCgiRealTime(HOTFIX, PATCH, null, 0, "success", 0, "", 0, null, null, "success", null);
    }

    public static void reportPatchRollbackFail() {
        ReportDcLogController.reportCgiRealTime(HOTFIX, ROLLBACK, null, -1, "error", -1, "", 0, null, null, "error", null);
    }

    public static void reportPatchRollbackSuccess() {
        ReportDcLogController.reportCgiRealTime(HOTFIX, ROLLBACK, null, 0, "success", 0, "", 0, null, null, "success", null);
    }
}
