/*
 * Holds one interruption reason code and a free-text detail for a report, and turns them into the
 * JSON object used as event_data.
 */
package com.tencent.edu.module.audiovideo.report.bean;

import com.google.gson.JsonObject;

/**
 * 阶段中断指标的结构体
 */
public class AvReportStageInterruptItem extends AvReportBaseItem {
    @Override
    public String toString() {
        return "AvReportStageInterruptItem{" +
                "reason=" + reason +
                ", detail='" + detail + '\'' +
                ", reportType='" + reportType + '\'' +
                '}';
    }

    /**
     * REASON_CODE_3 to REASON_CODE_6 reuse the values 1 to 4.
     */
    public static final int REASON_CODE_0 = 0;

    public static final int REASON_CODE_1 = 1;
    public static final int REASON_CODE_2 = 2;

    public static final int REASON_CODE_3 = 1;
    public static final int REASON_CODE_4 = 2;
    public static final int REASON_CODE_5 = 3;
    public static final int REASON_CODE_6 = 4;
    private int reason;     // 原因
    private String detail;  // 描述

    /**
     * The report type is only stored on the item; the item does not check it against the report it
     * is added to.
     */
    public AvReportStageInterruptItem(String reportType, int reason, String detail) {
        this.reason = reason;
        this.detail = detail;
        this.reportType = reportType;
    }

    public String getDetail() {
        return detail;
    }

    public int getReason() {
        return reason;
    }

    /**
     * Writes only reason and detail; reportType is left out. A null detail becomes JSON null.
     */
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("reason", reason);
        json.addProperty("detail", detail);
        return json;
    }
}
