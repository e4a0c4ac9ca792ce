package com.tencent.edu.module.homepage.newhome.mine;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.common.utils.DevicePrivacyInfo;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.report.Report;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports of the "mine" tab (page "web_center").
 */
public final class MineReport {
    private static final String PAGE_NAME = "web_center";
    private static final String MODULE_BANNER = "banner";

    private MineReport() {
    }

    private static void reportEvent(Context context, String eventCode, String module, Map<String, String> customDatas) {
        ReportExtraInfo reportExtraInfo = new ReportExtraInfo.Builder(context)
                .setA3(DevicePrivacyInfo.getInstance().getQIMEI()).build();
        if (customDatas == null) {
            customDatas = new HashMap<>();
        }
        customDatas.put("platform", "3");
        reportExtraInfo.setEventCode(eventCode);
        reportExtraInfo.setPage(PAGE_NAME);
        if (!TextUtils.isEmpty(module)) {
            reportExtraInfo.setModule(module);
        }
        reportExtraInfo.setCustomDatas(customDatas);
        Report.autoReportData(reportExtraInfo);
    }

    private static Map<String, String> bannerData(int position, int hookId, int materialId, String impressionId) {
        Map<String, String> data = new HashMap<>();
        data.put("position", String.valueOf(position));
        data.put("hook_id", String.valueOf(hookId));
        data.put("material_id", String.valueOf(materialId));
        data.put("impression_id", impressionId);
        return data;
    }

    /**
     * A click on an entry of the page; the event names the module clicked.
     */
    public static void reportClick(Context context, String module) {
        reportEvent(context, "click", module, null);
    }

    public static void reportMineBannerClick(Context context, int position, int hookId, int materialId, String impressionId) {
        reportEvent(context, "click", MODULE_BANNER, bannerData(position, hookId, materialId, impressionId));
    }

    public static void reportMineBannerExposure(Context context, int position, int hookId, int materialId, String impressionId) {
        reportEvent(context, "exposure", MODULE_BANNER, bannerData(position, hookId, materialId, impressionId));
    }
}
