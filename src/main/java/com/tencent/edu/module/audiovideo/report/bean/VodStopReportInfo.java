/*
 * Represents a vod_stop report at LEVEL_IMPORTANT. Unlike LiveDisconnectReportInfo, it keeps every
 * stage-interrupt item in insertion order, and its event_data is an empty JSON object.
 */
package com.tencent.edu.module.audiovideo.report.bean;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class VodStopReportInfo extends AvBaseReportInfo {
    private List<AvReportStageInterruptItem> interruptItems;

    public VodStopReportInfo(AvReportParams params) {
        super(params);
        reportType = "vod_stop";
        level = LEVEL_IMPORTANT;
        interruptItems = new ArrayList<>();
    }

    @Override
    protected JsonObject buildEventData() {
        // A new empty object on each call.
        return new JsonObject();
    }

    @Override
    public void addReportItem(final AvReportBaseItem item) {
        // Stage-normal items are dropped; each interrupt item is appended, duplicates included.
        if (item instanceof AvReportStageInterruptItem) {
            interruptItems.add((AvReportStageInterruptItem) item);
        }
    }
}
