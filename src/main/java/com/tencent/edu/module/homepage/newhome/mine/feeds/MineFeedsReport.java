/*
 * Sends an exposure event for the recommendation tip on the web_center page through the app's
 * report pipeline. reportEvent sets the QIMEI from DevicePrivacyInfo as A3, adds the fixed
 * platform "3" and the stored experiment test id to the custom data, and sets page and module only
 * when they are non-empty.
 */
package com.tencent.edu.module.homepage.newhome.mine.feeds;

import android.text.TextUtils;

import com.tencent.edu.common.utils.DevicePrivacyInfo;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.report.Report;

import java.util.HashMap;
import java.util.Map;

public class MineFeedsReport {

    private static final String PAGE_NAME = "web_center";
    private static final String MODULE_NAME = "recommendation_tip";

    private static void reportEvent(String eventCode, String page, String module,Map<String,String> customDatas) {
        ReportExtraInfo reportExtraInfo = new ReportExtraInfo.Builder(AppRunTime.getApplicationContext()).setA3(DevicePrivacyInfo.getInstance().getQIMEI()).build();
        // A null map is replaced so the fixed keys can be added. A map supplied by the caller is
        // changed in place, and any platform or testid entries it has are overwritten.
        if (null == customDatas) {
            customDatas = new HashMap<>();
        }
        customDatas.put("platform", "3");
        // This is an empty string until getMineFeedsExp has stored an id.
        customDatas.put("testid", MineFeedsExp.getMineFeedsExpId());
        reportExtraInfo.setEventCode(eventCode);
        if (!TextUtils.isEmpty(page)) {
            reportExtraInfo.setPage(page);
        }
        if (!TextUtils.isEmpty(module)) {
            reportExtraInfo.setModule(module);
        }
        reportExtraInfo.setCustomDatas(customDatas);
        Report.autoReportData(reportExtraInfo);
    }

    public static void reportTipsExposure() {
        reportEvent("exposure", PAGE_NAME, MODULE_NAME, null);
    }

}
