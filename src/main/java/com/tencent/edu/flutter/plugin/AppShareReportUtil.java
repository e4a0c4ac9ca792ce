/*
 * Sends analytics for a share-channel choice. reportClick picks the path from the share data.
 * Knowledge-type shares send a beacon exposure event with the content id and type. Shares whose
 * module is "bargain" send a click report whose ver1 field names the channel. Any other share
 * reports nothing.
 */
package com.tencent.edu.flutter.plugin;

import android.text.TextUtils;

import com.tencent.edu.common.utils.SimpleBeaconReportUtil;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.module.share.ShareSelector;
import com.tencent.edu.module.webinfopages.data.CommonShare;

import java.util.HashMap;
import java.util.Map;

public class AppShareReportUtil {

    /**
     * Only the Wx, QQ, QZone and Friends channels are reported; any other channel, such as
     * CopyLink, sends nothing.
     */
    private static void reportShareClickByChannel(ShareSelector.ShareEnum channel) {
        switch (channel) {
            case Wx:
                reportShareClickEvent("click", "qwechat");
                break;
            case QQ:
                reportShareClickEvent("click", "qq");
                break;
            case QZone:
                reportShareClickEvent("click", "kongjian");
                break;
            case Friends:
                reportShareClickEvent("click", "moment");
                break;
        }
    }

    /**
     * 资讯分享的点击上报
     */
    private static void reportKnowledgeShareExposure(ShareSelector.ShareEnum channel, Map data) {
        // contentId is cast, so a non-String value throws ClassCastException; a missing or empty
        // id skips the report before the channel is checked.
        String contentId = (String) data.get("contentId");
        int contentType = StringUtil.parseInt(data.get("contentType"));
        if (TextUtils.isEmpty(contentId)) {
            return;
        }
        String eventCode = null;
        // Each of the five channels has its own event code, and any other channel ends the method
        // without reporting.
        switch (channel) {
            case Wx:
                eventCode = "zzs_wxshare";
                break;
            case QQ:
                eventCode = "zzs_qqshare";
                break;
            case QZone:
                eventCode = "zzs_qzoneshare";
                break;
            case Friends:
                eventCode = "zzs_pyqshare";
                break;
            case CopyLink:
                eventCode = "zzs_copylinkshare";
                break;
            default:
                return;
        }
        Map map = new HashMap<>();
        // Both values are sent as strings; content_type is the integer from StringUtil.parseInt
        // turned back into text.
        map.put("content_id", contentId + "");
        map.put("content_type", contentType + "");
        SimpleBeaconReportUtil.reportExposureEvent(AppRunTime.getInstance().getCurrentActivity(), eventCode, "zzs_share",
                null, null, map);
    }

    private static void reportShareClickEvent(String eventCode, String ver1) {
        // Builds on the report info already tied to the current activity; without one nothing is
        // reported.
        ReportExtraInfo info = AutoReportMgr.getReportExtraInfo(AppRunTime.getInstance().getCurrentActivity());
        if (info != null) {
            info.setPage("app_share");
            info.setModule("share");
            info.setEventCode(eventCode);
            Map<String, String> customDatas = info.getCustomDatas();
            // Creates and attaches a custom data map when the info has none, so that ver1 can be
            // added; otherwise the existing map is reused and keeps its other entries.
            if (customDatas == null) {
                customDatas = new HashMap<>();
                info.setCustomDatas(customDatas);
            }
            customDatas.put("ver1", ver1);

            info.setCustomDatas(customDatas);
            Report.autoReportData(info);
        }
    }

    public static void reportClick(ShareSelector.ShareEnum channel, Map data) {
        // 一站式中资讯上报(不区分moudle)
        if (StringUtil.parseInt(data.get("type")) == CommonShare.ShareType.Knowledge.ordinal()) {
            reportKnowledgeShareExposure(channel, data);
            return;
        }
        // 一站式中砍价业务, module 为 bargain
        String bargainModule = "bargain";
        String module = StringUtil.parseString(data.get("module"));
        if (bargainModule.equals(module)) {
            reportShareClickByChannel(channel);
        }
    }
}
