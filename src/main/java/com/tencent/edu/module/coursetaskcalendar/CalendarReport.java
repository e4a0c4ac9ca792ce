/*
 * Sends calendar analytics events through Report.autoReportData. The shorter overloads fill in an
 * empty session id and position -1, then delegate to the six-argument method. That method takes
 * the ReportExtraInfo for the context from AutoReportMgr, sets event code, page and module, and
 * attaches optional custom data. The constants are the event codes, pages, sources and modules
 * that callers pass.
 */
package com.tencent.edu.module.coursetaskcalendar;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.report.AutoReportMgr;

import java.util.HashMap;
import java.util.Map;

public class CalendarReport {

    public static final String EVENT_PAGEVIEW = "pageview";
    public static final String EVENT_CLICK = "click";
    public static final String EVENT_EXPOSURE = "exposure";

    public static final String PAGE_LIVE_CALENDAR = "live_calendar";
    public static final String PAGE_PERSONAL_CENTER = "personalcenter";

    public static final String SOURCE_FIND_COURSE = "findcourse";
    public static final String SOURCE_ICON_CALENDAR = "iconcalendar";
    public static final String SOURCE_KEDIAN = "kedian";

    public static final String MODULE_CALENDAR_DATE = "calendar_date";
    public static final String MODULE_CALENDAR_TASK = "calendar_task";

    /**
     * 统计上报
     */
    public static void reportEvent(Context context, String eventCode, String page, String module) {
        reportEvent(context, eventCode, page, module, "");
    }

    public static void reportEvent(Context context, String eventCode, String page, String module, String sessionid) {
        reportEvent(context, eventCode, page, module, sessionid, -1);
    }

    public static void reportEvent(Context context, String eventCode, String page, String module, String sessionid, int position) {

        // When no extra info exists for the context, nothing is reported.
        ReportExtraInfo extraInfo = AutoReportMgr.getReportExtraInfo(context);
        if (extraInfo != null) {
            Map<String, String> customDatas = new HashMap<>();
            // The session id is sent under the key "impressionid" and only when non-empty.
            if (!TextUtils.isEmpty(sessionid)) {
                customDatas.put("impressionid", sessionid);
            }

            // -1 means no position; any other index is sent 1-based, so index 0 is reported as
            // "1".
            if (position != -1) {
                customDatas.put("position", String.valueOf(position + 1));
            }
            extraInfo.setEventCode(eventCode);
            extraInfo.setPage(page);
            extraInfo.setModule(module);
            extraInfo.setCustomDatas(customDatas);
            Report.autoReportData(extraInfo);
        }
    }
}
