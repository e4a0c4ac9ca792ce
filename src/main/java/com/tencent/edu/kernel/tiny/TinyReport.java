/*
 * Implements the tiny SDK's report callbacks by sending each event's Bundle to the OEDReport SDK.
 * Constructing the object routes the report SDK's logging to LogUtils, initializes OEDReport with
 * the application and records the app version code. Each on...Report callback maps to a fixed
 * logFlag and module and goes through reportBundle. That method builds the required fields from
 * the current account, copies the Bundle entries, and adds ver_code and qua. reportRace is a
 * static path that builds its own field set.
 */
package com.tencent.edu.kernel.tiny;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.LongSparseArray;

import androidx.annotation.NonNull;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.reportsdk.OEDReport;
import com.tencent.reportsdk.field.Field;
import com.tencent.reportsdk.log.ILogPrinter;
import com.tencent.reportsdk.log.OEDReportLog;
import com.tencent.tiny.ITinyReport;

import java.util.HashMap;

public class TinyReport implements ITinyReport {

    /**
     * Forwards each level, with or without a Throwable, to the matching LogUtils call and always
     * returns 0.
     */
    private ILogPrinter logPrinter = new ILogPrinter() {
        @Override
        public int d(String tag, String msg) {
            LogUtils.d(tag, msg);
            return 0;
        }

        @Override
        public int e(String tag, String msg) {
            LogUtils.e(tag, msg);
            return 0;
        }

        @Override
        public int i(String tag, String msg) {
            LogUtils.i(tag, msg);
            return 0;
        }

        @Override
        public int w(String tag, String msg) {
            LogUtils.w(tag, msg);
            return 0;
        }

        @Override
        public int d(String tag, String msg, Throwable tr) {
            LogUtils.d(tag, msg, tr);
            return 0;
        }

        @Override
        public int e(String tag, String msg, Throwable tr) {
            LogUtils.e(tag, msg, tr);
            return 0;
        }

        @Override
        public int i(String tag, String msg, Throwable tr) {
            LogUtils.i(tag, msg, tr);
            return 0;
        }

        @Override
        public int w(String tag, String msg, Throwable tr) {
            LogUtils.w(tag, msg, tr);
            return 0;
        }
    };

    private LongSparseArray<HashMap<String, String>> paramsByLogId = new LongSparseArray<>();

    /**
     * Read once at construction and attached to every event sent through reportBundle.
     */
    private int mInitVerCode;

    public TinyReport() {
        // Each construction resets the global log printer and calls OEDReport.init again.
        OEDReportLog.setLogPrinter(logPrinter);
        OEDReport.init(AppRunTime.getInstance().getApplication(), 1000471L, 1);

        mInitVerCode = VersionUtils.getVersionCode();
    }

    private void putExtra(long reportId, String key, String value) {
        if (TextUtils.isEmpty(key) || value == null) {
            return;
        }

        HashMap<String, String> exts = paramsByLogId.get(reportId);
        if (exts == null) {
            exts = new HashMap<>();
        }

        exts.put(key, value);
        paramsByLogId.put(reportId, exts);
    }

    private void reportBundle(Bundle extras, @NonNull String logFlag, @NonNull String module) {
        Field.RequireField requireField = new Field.RequireField();
        String originAccountId = AccountMgr.getInstance().getCurrentAccountData().getOriginAccountId();
        // An empty origin account id is replaced by a fixed uin, so the required uin field is
        // never empty.
        requireField.uin = TextUtils.isEmpty(originAccountId) ? "12345678" : originAccountId;
        requireField.logFlag = logFlag;
        requireField.module = module;
        Field.Builder builder = new Field.Builder(requireField);
        // A null Bundle throws inside this try; the error is caught and logged, and the event is
        // still reported with only ver_code and qua.
        try {
            for (String key : extras.keySet()) {
                // Bundle.getString with a default returns "" for missing, null or non-string
                // values, so those entries are sent as empty strings. Entries with an empty key
                // are skipped.
                String value = extras.getString(key, "");
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                builder.put(key, value);
            }
        } catch (Exception e) {
            LogUtils.e("TinyReport", e.getMessage());
        }
        builder.put("ver_code", mInitVerCode);
        builder.put("qua", TinyChannelMgr.getInstance().getQua());
        OEDReport.report(builder.build());
    }

    /**
     * Unlike reportBundle, reads the version code at call time. It reports module "race" with both
     * costs, and the protocol type is fixed to websocket.
     */
    public static void reportRace(String traceId, String cmd, long wnsCost, long tinyCost) {
        Field.RequireField requireField = new Field.RequireField();
        String originAccountId = AccountMgr.getInstance().getCurrentAccountData().getOriginAccountId();
        requireField.uin = TextUtils.isEmpty(originAccountId) ? "12345678" : originAccountId;
        requireField.logFlag = "flow";
        requireField.module = "race";
        Field.Builder builder = new Field.Builder(requireField);
        builder.put("wns_cost", wnsCost)
               .put("tiny_cost", tinyCost)
               .put("trace_id", traceId)
               .put("protocol_type", "websocket")
               .put("cmd", cmd)
               .put("ver_code", VersionUtils.getVersionCode())
               .put("qua", TinyChannelMgr.getInstance().getQua());

        OEDReport.report(builder.build());
    }

    @Override
    public void onIPRaceReport(Bundle extras) {
        reportBundle(extras, "flow", "IPLISTRACE");
    }

    @Override
    public void onIPTransformReport(Bundle extras) {
        reportBundle(extras, "flow", "IPTransform");
    }

    @Override
    public void onLogReport(Bundle extras) {
        // The module name comes from the logModule entry, which is also sent as an ordinary field.
        // Without that entry, nothing is reported.
        if (extras != null && extras.containsKey("logModule")) {
            String module = extras.getString("logModule");
            reportBundle(extras, "flow", module);
        }
    }

    @Override
    public void onPushReport(Bundle extras) {
        reportBundle(extras, "flow", "Push");
    }

    @Override
    public void onReqFailReport(Bundle extras) {
        reportBundle(extras, "flow", "ReqFail");
    }

    @Override
    public void onReqStartReport(Bundle extras) {
        reportBundle(extras, "flow", "ReqStart");
    }

    @Override
    public void onReqSucReport(Bundle extras) {
        reportBundle(extras, "flow", "ReqSuc");
    }

    @Override
    public void onTinyEventReport(Bundle extras) {
        // The only callback that uses a logFlag other than "flow".
        reportBundle(extras, "TinyEvent", "TinyEvent");
    }
}
