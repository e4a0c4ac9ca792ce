/*
 * Holds one catalog entry's display data and turns its watch progress and watch time into the
 * short labels the item views show.
 */
package com.tencent.edu.module.series.catalog.entity;

public class CatalogBean {
    public long progressPercent;
    public long watchSeconds;
    public String title;
    public boolean isLiving;
    public CatalogVideoBean video;
    public boolean hasLastWatched;
    public int seqId;
    public int epId;

    public CatalogBean() {

    }

    public String getProgress() {
        if (progressPercent == 100) {
            return "已学完";
        }
        return String.format("已学%d%%", progressPercent);
    }

    /**
     * Whole minutes by integer division, e.g. 150 s gives 2; any positive time up to 60 s shows 1,
     * zero or negative shows 0.
     */
    public String getTimeStr() {
        if (watchSeconds > 60) {
            return String.format("%d分钟", watchSeconds / 60);
        } else if (watchSeconds > 0) {
            return "1分钟";
        }
        return "0分钟";
    }
}
