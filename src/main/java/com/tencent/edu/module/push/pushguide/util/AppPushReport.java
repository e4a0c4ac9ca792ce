/*
 * Sends push-guide analytics events made of a page, a module and an event code. When the context
 * yields report extra info, the method fills that object and sends it through auto reporting,
 * adding an "impressionid" custom entry only when one is given. When it yields none, it falls back
 * to a report without extra info.
 */
package com.tencent.edu.module.push.pushguide.util;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.report.AutoReportMgr;

import java.util.HashMap;
import java.util.Map;

public class AppPushReport {
    public static void reportAppPushEvent(Context baseContext, String page, String module, String event) {
        // An empty impression id means no impressionid entry is added.
        reportAppPushEvent(baseContext, page, module, event, "");
    }

    public static void reportAppPushEvent(Context baseContext, String page, String module, String event, String impressionId) {
        ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(baseContext);
        if (reportExtraInfo == null) {
            Report.reportDataWithoutReportInfo(true, -1, page, module, event, false);
        } else {
            reportExtraInfo.setPage(page);
            reportExtraInfo.setModule(module);
            reportExtraInfo.setEventCode(event);
            Map<String, String> customDataMap = new HashMap<>();
            if (!TextUtils.isEmpty(impressionId)) {
                customDataMap.put("impressionid", impressionId);
            }
            // The custom data map is set even when it is empty.
            reportExtraInfo.setCustomDatas(customDataMap);
            Report.autoReportData(reportExtraInfo);
        }
    }
}
