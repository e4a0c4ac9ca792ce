/*
 * Represents a vod_play report at LEVEL_NORMAL. It keeps stage-normal items in insertion order,
 * and its event_data is an empty JSON object.
 */
package com.tencent.edu.module.audiovideo.report.bean;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class VodPlayReportInfo extends AvBaseReportInfo {
    private List<AvReportStageNormalItem> normalItems;

    public VodPlayReportInfo(AvReportParams params) {
        super(params);
        reportType = "vod_play";
        level = LEVEL_NORMAL;
        normalItems = new ArrayList<>();
    }

    @Override
    protected JsonObject buildEventData() {
        // A new empty object on each call.
        return new JsonObject();
    }

    @Override
    public void addReportItem(final AvReportBaseItem item) {
        // Items of other types, such as interrupt items, are dropped; duplicates are kept.
        if (item instanceof AvReportStageNormalItem) {
            normalItems.add((AvReportStageNormalItem) item);
        }
    }
}
