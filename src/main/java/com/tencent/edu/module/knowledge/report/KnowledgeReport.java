/*
 * Sends analytics events for the video content page. Most public methods put a content id, and
 * sometimes a type and position, into a string map and pass it to reportEvent. reportEvent takes
 * the ReportExtraInfo that AutoReportMgr returns for the Context, fills its builder with event
 * code, page, module and custom data, and hands it to Report.autoReportData. reportDuration
 * instead goes through SimpleBeaconReportUtil. Every method is static and keeps no state between
 * calls.
 */
package com.tencent.edu.module.knowledge.report;

import android.content.Context;

import com.tencent.edu.common.utils.SimpleBeaconReportUtil;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.report.AutoReportMgr;

import java.util.HashMap;
import java.util.Map;

public class KnowledgeReport {
    /**
     * Event codes shared by the click and exposure reporters below.
     */
    private static final String EVENT_CLICK = "click";
    private static final String EVENT_EXPOSURE = "exposure";
    private static final String MODULE_CON_COLLECT = "zzs_concollect";
    private static final String MODULE_CON_PLAY = "zzs_conplay";
    private static final String MODULE_CON_SERIES = "zzs_conseries";
    private static final String MODULE_CON_SHARE = "zzs_conshare";
    private static final String MODULE_SIMILAR = "zzs_similar";
    private static final String PAGE_DURATION = "duration";
    private static final String PAGE_VIDEO_CONTENT = "zzs_videocontent";

    /**
     * The duration is turned into text with String.valueOf under the key ver6, so 1500 is sent as
     * "1500". This path skips AutoReportMgr entirely and passes null for two of the beacon call's
     * arguments.
     */
    public static void reportDuration(Context context, long duration, String contentId) {
        Map<String, String> map = new HashMap<>();
        map.put("ver6", String.valueOf(duration));
        map.put("contentid", contentId);
        SimpleBeaconReportUtil.reportEvent(context, "zzs_duration", "duration", PAGE_VIDEO_CONTENT, null, null, map);
    }

    public static void reportEvent(Context context, String eventCode, String page, String module, Map<String, String> customData) {
        // When no ReportExtraInfo is available for this context, the event is dropped silently: no
        // exception and no fallback sender.
        ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(context);
        if (reportExtraInfo != null) {
            // All fields must be set on the builder before autoReportData is called, because the
            // send reads the same ReportExtraInfo object.
            reportExtraInfo.getBuilder().setEventCode(eventCode).setPage(page).setModule(module).setCustomDatas(customData);
            Report.autoReportData(reportExtraInfo);
        }
    }

    public static void reportEventWithPosition(Context context, String eventCode, String page, String module, Map<String, String> customData, int position) {
        ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(context);
        if (reportExtraInfo != null) {
            // Unlike the similar reporters, position is set on the builder here (for example 3
            // becomes "3") instead of being put into the custom map.
            reportExtraInfo.getBuilder().setEventCode(eventCode).setPage(page).setModule(module).setCustomDatas(customData).setPosition(String.valueOf(position));
            Report.autoReportData(reportExtraInfo);
        }
    }

    public static void reportSeriesClick(Context context, String contentId) {
        Map<String, String> map = new HashMap<>();
        map.put("contentid", contentId);
        reportEvent(context, EVENT_CLICK, PAGE_VIDEO_CONTENT, MODULE_CON_SERIES, map);
    }

    public static void reportSeriesExposure(Context context, String contentId) {
        Map<String, String> map = new HashMap<>();
        map.put("contentid", contentId);
        reportEvent(context, EVENT_EXPOSURE, PAGE_VIDEO_CONTENT, MODULE_CON_SERIES, map);
    }

    /**
     * The ints go into the map as text. For example, contentType 2 at position 0 produces
     * contenttype="2" and position="0" next to contentid.
     */
    public static void reportSimilarClick(Context context, String contentId, int contentType, int position) {
        Map<String, String> map = new HashMap<>();
        map.put("contentid", contentId);
        map.put("contenttype", String.valueOf(contentType));
        map.put("position", String.valueOf(position));
        reportEvent(context, EVENT_CLICK, PAGE_VIDEO_CONTENT, MODULE_SIMILAR, map);
    }

    public static void reportSimilarExposure(Context context, String contentId, int contentType, int position) {
        Map<String, String> map = new HashMap<>();
        map.put("contentid", contentId);
        map.put("contenttype", String.valueOf(contentType));
        map.put("position", String.valueOf(position));
        reportEvent(context, EVENT_EXPOSURE, PAGE_VIDEO_CONTENT, MODULE_SIMILAR, map);
    }

    public static void reportVideoClickPlay(Context context, String contentId) {
        Map<String, String> map = new HashMap<>();
        map.put("contentid", contentId);
        reportEvent(context, EVENT_CLICK, PAGE_VIDEO_CONTENT, MODULE_CON_PLAY, map);
    }

    public static void reportVideoPageClickShare(Context context, String contentId) {
        Map<String, String> map = new HashMap<>();
        map.put("contentid", contentId);
        reportEvent(context, EVENT_CLICK, PAGE_VIDEO_CONTENT, MODULE_CON_SHARE, map);
    }

    public static void reportVideoPageExposure(Context context, String ver2, String contentId) {
        Map<String, String> map = new HashMap<>();
        // ver2 is already a String, so String.valueOf only matters for null, which it turns into
        // the text "null" instead of a null map value.
        map.put("ver2", String.valueOf(ver2));
        map.put("contentid", contentId);
        // Reports the page exposure without any of the module constants.
        reportEvent(context, EVENT_EXPOSURE, PAGE_VIDEO_CONTENT, "", map);
    }

    public static void reportVideoPageFavClick(Context context, String contentId) {
        Map<String, String> map = new HashMap<>();
        map.put("contentid", contentId);
        reportEvent(context, EVENT_CLICK, PAGE_VIDEO_CONTENT, MODULE_CON_COLLECT, map);
    }
}
