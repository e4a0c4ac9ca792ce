/*
 * Sends auto-report events for the vertical live-course page. It gets the ReportExtraInfo for the
 * context from AutoReportMgr and sets the event code, module and the fixed page name on it. It
 * then merges course id, platform and an optional impression id into its custom data and hands it
 * to Report.autoReportData. Nothing is sent when no extra info exists for the context.
 */
package com.tencent.edu.module.audiovideo.report;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.report.AutoReportMgr;

import java.util.HashMap;
import java.util.Map;

public class EduRecruitReport {

    public static final String SUBSCRIBE = "subscribe";


    private static final String TAG = "EduRecruitReport";

    /**
     * Every event from this class is stamped with this page name.
     */
    private static String PAGE_NAME = "livecourse_vertical_play";

    public static void reportEvent(Context context, String eventCode, String modeName,String courseId,String impressionId) {

        ReportExtraInfo extraInfo = AutoReportMgr.getReportExtraInfo(context);
        if (extraInfo == null) {
            return;
        }

        extraInfo.setEventCode(eventCode);
        extraInfo.setModule(modeName);
        extraInfo.setPage(PAGE_NAME);

        addCommonCustomData(extraInfo, courseId, impressionId);

        Report.autoReportData(extraInfo);
    }

    /**
     * * 设置通用CustomData
     */
    private static void addCommonCustomData(ReportExtraInfo extraInfo, String courseId, String impressionId) {
        // Reuses any custom data already on extraInfo so existing keys survive; a new map is
        // created only when none is set, and setCustomDatas attaches it.
        Map<String, String> map = extraInfo.getCustomDatas();
        if (map == null)
            map = new HashMap<>();

        map.put("courseid", courseId);
        // Platform is always sent as "3".
        map.put("platform", String.valueOf(3));
        // Impression id is added only when non-empty, while courseid is put even when it is null.
        if (!TextUtils.isEmpty(impressionId))
            map.put("impressionid", impressionId);
        extraInfo.setCustomDatas(map);
    }

}
