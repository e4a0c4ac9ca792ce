/*
 * Sends analytics for the coupon push popup as click, exposure and slide events. Each method gets
 * a report-info object for the context and stamps it with the event code, the page and the
 * coupon_push module. It then fills a string map with the course, hook and material fields, adds a
 * JSON string that carries the fixed position id, and hands the object to Report.autoReportData.
 * Click and exposure also acknowledge the resource through ResourceRequester before any of this.
 */
package com.tencent.edu.module.campaign.coupon;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.campaign.common.ResourceRequester;
import com.tencent.edu.module.report.AutoReportMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CouponReport {
    private static final String MODULE_COUPON_PUSH = "coupon_push";
    public static final String EVENT_SLIDE = "slide";

    /**
     * Position id passed to the ResourceRequester acks and also sent, as a string, inside the json
     * field of every event.
     */
    private static final int POSITION_ID = 1082;


    /**
     * styleType and couponIds go out as ver1 and ver2. The ack at the top runs before the null
     * check below, so the click is acknowledged even when no analytics event can be sent.
     */
    public static void reportClickEvent(Context context, String page, String courseId,
                                        int hookId, int materialId, int styleType, String couponIds, String contentType,
                                        String impressionId) {
        ResourceRequester.ackClick(String.valueOf(POSITION_ID), String.valueOf(hookId), String.valueOf(materialId),
                MODULE_COUPON_PUSH);

        ReportExtraInfo reportInfo = AutoReportMgr.getReportExtraInfo(context);
        // Without report info for this context no event is built and the method returns.
        if (null == reportInfo) {
            return;
        }

        reportInfo.setEventCode("click");
        reportInfo.setPage(page);
        reportInfo.setModule(MODULE_COUPON_PUSH);

        Map<String, String> customData = new HashMap<>();
        customData.put("courseid", courseId);
        customData.put("hookid", String.valueOf(hookId));
        customData.put("materialid", String.valueOf(materialId));
        customData.put("ver1", String.valueOf(styleType));
        customData.put("ver2", couponIds);
        // Content type is optional: a null or empty value leaves the contenttype key out of the
        // map instead of sending an empty string.
        if (!TextUtils.isEmpty(contentType)) {
            customData.put("contenttype", contentType);
        }
        Map<String, String> jsonParam = new HashMap<>();
        jsonParam.put("cd_position", String.valueOf(POSITION_ID));
        // The nested map is serialised to a JSON object string, for example
        // {"cd_position":"1082"}, and stored under the json key.
        customData.put("json", new JSONObject(jsonParam).toString());

        customData.put("impressionid", impressionId);
        reportInfo.setCustomDatas(customData);
        Report.autoReportData(reportInfo);
    }

    /**
     * Same as reportClickEvent but uses ackShow and the exposure event code. CouponToastManager
     * calls it when the popup's show animation ends.
     */
    public static void reportExposureEvent(Context context, String page, String courseId,
                                           int hookId, int materialId, int styleType, String couponIds, String contentType, String impressionId) {
        ResourceRequester.ackShow(String.valueOf(POSITION_ID), String.valueOf(hookId), String.valueOf(materialId),
                MODULE_COUPON_PUSH);

        ReportExtraInfo reportInfo = AutoReportMgr.getReportExtraInfo(context);
        if (null == reportInfo) {
            return;
        }

        reportInfo.setEventCode("exposure");
        reportInfo.setPage(page);
        reportInfo.setModule(MODULE_COUPON_PUSH);

        Map<String, String> customData = new HashMap<>();
        customData.put("courseid", courseId);
        customData.put("hookid", String.valueOf(hookId));
        customData.put("materialid", String.valueOf(materialId));
        customData.put("ver1", String.valueOf(styleType));
        customData.put("ver2", couponIds);
        if (!TextUtils.isEmpty(contentType)) {
            customData.put("contenttype", contentType);
        }
        Map<String, String> jsonParam = new HashMap<>();
        jsonParam.put("cd_position", String.valueOf(POSITION_ID));
        customData.put("json", new JSONObject(jsonParam).toString());

        customData.put("impressionid", impressionId);
        reportInfo.setCustomDatas(customData);
        Report.autoReportData(reportInfo);

        // After the report is sent, the module on this report info is set back to empty, which the
        // click and slide paths do not do.
        reportInfo.setModule("");
    }

    /**
     * Slide events carry no style or coupon ids (no ver1 or ver2) and send no ResourceRequester
     * ack. CouponToastManager.hide calls this when the popup is flung away.
     */
    public static void reportSlideEvent(Context context, String page, String courseId,
                                        int hookId, int materialId, String contentType, String impressionId) {
        ReportExtraInfo reportInfo = AutoReportMgr.getReportExtraInfo(context);
        if (null == reportInfo) {
            return;
        }

        reportInfo.setEventCode(EVENT_SLIDE);
        reportInfo.setPage(page);
        reportInfo.setModule(MODULE_COUPON_PUSH);

        Map<String, String> customData = new HashMap<>();
        customData.put("courseid", courseId);
        customData.put("hookid", String.valueOf(hookId));
        customData.put("materialid", String.valueOf(materialId));
        if (!TextUtils.isEmpty(contentType)) {
            customData.put("contenttype", contentType);
        }
        Map<String, String> jsonParam = new HashMap<>();
        jsonParam.put("cd_position", String.valueOf(POSITION_ID));
        customData.put("json", new JSONObject(jsonParam).toString());

        customData.put("impressionid", impressionId);
        reportInfo.setCustomDatas(customData);
        Report.autoReportData(reportInfo);
    }


}
