/*
 * Describes one timed stage of a report: its name, time, cost in long units, success status and a
 * cache flag. The item serializes itself to JSON for the item array in event_data.
 */
package com.tencent.edu.module.audiovideo.report.bean;

import com.google.gson.JsonObject;

/**
 * 阶段正常指标的结构体
 */
public class AvReportStageNormalItem extends AvReportBaseItem {

    /**
     * Uses the JSON key spellings for the stage fields so that logged output matches the
     * serialized names.
     */
    @Override
    public String toString() {
        return "AvReportStageNormalItem{" +
                "stage_name='" + stageName + '\'' +
                ", stage_time='" + stageTime + '\'' +
                ", stage_cost=" + stageCost +
                ", succ=" + succ +
                ", cache=" + cache +
                ", reportType='" + reportType + '\'' +
                '}';
    }

    // 阶段名称,类型为字符串
    private String stageName;
    // 阶段时间，类型为字符串
    private String stageTime;
    // 阶段耗时， 类型为long
    private long stageCost;
    // 阶段是否成功，类型为int
    private int succ;
    // 缓存标记
    private String cache;

    /**
     * Status values for succ. Only STATUS_FAIL makes isFail true.
     */
    public static final int STATUS_SUCC = 1;
    public static final int STATUS_FAIL = 2;
    /**
     * Cache flags for the int constructor, which stores them as text.
     */
    public static final int CACHE_DEFAULT = 1;
    public static final int CACHE_NONE = 0;

    /**
     * Converts cache to text, so CACHE_DEFAULT is stored and serialized as "1" and CACHE_NONE as
     * "0".
     */
    public AvReportStageNormalItem(String reporterType, String stageName, String stageTime, long stageCost, int succ, int cache) {
        this.stageName = stageName;
        this.stageTime = stageTime;
        this.stageCost = stageCost;
        this.succ = succ;
        this.cache = cache + "";
        this.reportType = reporterType;
    }

    /**
     * Stores cache unchanged, so it accepts any text, including null.
     */
    public AvReportStageNormalItem(String reporterType, String stageName, String stageTime, long stageCost, int succ, String cache) {
        this.stageName = stageName;
        this.stageTime = stageTime;
        this.stageCost = stageCost;
        this.succ = succ;
        this.cache = cache;
        this.reportType = reporterType;
    }

    /**
     * stage_cost and succ are written as JSON numbers, while cache is always a JSON string or
     * null.
     */
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("stage_name", stageName);
        json.addProperty("stage_time", stageTime);
        json.addProperty("stage_cost", stageCost);
        json.addProperty("succ", succ);
        json.addProperty("cache", cache);
        return json;
    }

    /**
     * Only succ equal to STATUS_FAIL (2) counts as failed. For example, 1, 0 or 3 all return
     * false.
     */
    public boolean isFail() {
        if (succ == STATUS_FAIL) {
            return true;
        }
        return false;
    }
}
