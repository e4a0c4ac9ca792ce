/*
 * Sends one flow-log event to the report SDK for each WNS command result, tagged with account,
 * version and QUA fields. Call init first: it initializes the SDK and caches the app version code,
 * which stays 0 until then.
 */
package com.tencent.edu.kernel.tiny;

import android.text.TextUtils;

import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.login.requester.GeneralLoginManager;
import com.tencent.reportsdk.OEDReport;
import com.tencent.reportsdk.field.Field;

public class WnsReport {
    public static void report(String cmd, int retCode, int resultCode) {
        Field.RequireField requireField = new Field.RequireField();
        requireField.module = "wns";
        requireField.logFlag = "flow";
        // Sends "0" as uin when the asset account ID is null or empty.
        requireField.uin = TextUtils.isEmpty(KernelUtil.getAssetAccountId()) ? "0" : KernelUtil.getAssetAccountId();
        Field field = new Field.Builder(requireField)
                .put("cmd", cmd)
                .put("ret_code", retCode)
                .put("result_code", resultCode)
                .put("protocol_type", "wns")
                .put("ver_code", versionCode)
                .put("qua", GeneralLoginManager.Companion.getInstance().qua())
                .build();

        OEDReport.report(field);
    }

    public static void init() {
        OEDReport.init(AppRunTime.getInstance().getApplication(), 1000471L, 1);
        versionCode = VersionUtils.getVersionCode();
    }

    private static int versionCode;
}
