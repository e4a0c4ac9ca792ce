/*
 * Represents a live_play report at LEVEL_NORMAL. It collects stage-normal items in the order they
 * are added. When serialized, event_data lists each item and an overall succ that is 0 if any
 * stage failed.
 */
package com.tencent.edu.module.audiovideo.report.bean;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class LivePlayReportInfo extends AvBaseReportInfo {
    private List<AvReportStageNormalItem> normalItems;
    /**
     * Starts true and is only ever set to false, inside buildEventData, so once a failed item has
     * been seen every later getJson also reports 0.
     */
    private boolean succeeded; //本次交互是否是成功的

    public LivePlayReportInfo(AvReportParams params) {
        super(params);
        reportType = "live_play";
        level = LEVEL_NORMAL;
        succeeded = true;
        normalItems = new ArrayList<>();
    }

    @Override
    protected JsonObject buildEventData() {
        JsonObject body = new JsonObject();
        JsonArray itemArray = new JsonArray();
        // For example, items with succ 1, 2 and 1 give succ 0 because the second item fails; the
        // items keep insertion order in the array.
        for (AvReportStageNormalItem item : normalItems) {
            if (item.isFail()) { // 一步失败，则为整个动作失败
                succeeded = false;
            }
            itemArray.add(item.toJson());
        }
        // The overall flag is 1 or 0, unlike the item statuses 1 and 2.
        body.addProperty("succ", succeeded ? 1 : 0);
        body.add("item", itemArray);
        return body;
    }

    @Override
    public void addReportItem(final AvReportBaseItem item) {
        // Items of other types are dropped. Adding the same item twice lists it twice.
        if (item instanceof AvReportStageNormalItem) {
            normalItems.add((AvReportStageNormalItem) item);
        }
    }
}
