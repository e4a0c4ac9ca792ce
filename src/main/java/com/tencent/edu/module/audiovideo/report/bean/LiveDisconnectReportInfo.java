/*
 * Represents a live_disconnect report at LEVEL_IMPORTANT. Its event_data is the reason and detail
 * of one stage-interrupt item, or an empty object if none was added.
 */
package com.tencent.edu.module.audiovideo.report.bean;

import com.google.gson.JsonObject;

public class LiveDisconnectReportInfo extends AvBaseReportInfo {
    /**
     * Only the most recently added interrupt item is kept; adding another replaces it.
     */
    private AvReportStageInterruptItem interruptItem;

    public LiveDisconnectReportInfo(AvReportParams params) {
        super(params);
        this.reportType = "live_disconnect";
        this.level = LEVEL_IMPORTANT;
    }

    @Override
    protected JsonObject buildEventData() {
        // With no item added, event_data is an empty object.
        return interruptItem != null ? interruptItem.toJson() : new JsonObject();
    }

    @Override
    public void addReportItem(final AvReportBaseItem item) {
        // Items of any other type are dropped.
        if (item instanceof AvReportStageInterruptItem) {
            interruptItem = (AvReportStageInterruptItem) item;
        }
    }
}
