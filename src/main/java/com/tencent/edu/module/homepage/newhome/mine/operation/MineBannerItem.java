/*
 * Holds one banner entry for the mine page: where its image comes from and where it is cached,
 * where it jumps to, the ids used in reports, and a display window that isNeedShow checks.
 */
package com.tencent.edu.module.homepage.newhome.mine.operation;

import java.util.UUID;

class MineBannerItem {
    public long endTime;
    public String imageUrl;
    public String link;
    public String localImagePath;
    public long startTime;
    public String text;
    public int status;
    public int imageType;
    public int index;
    public String appJumpUrl;
    public int hookId;
    public String uuid = UUID.randomUUID().toString();
    public int materialId;
    /** WeChat mini program to open instead of appJumpUrl; none when empty. */
    public String miniProgramUserName;

    /**
     * Status 0 hides the item outright. Otherwise both ends of the window count, so with startTime
     * 100 and endTime 200 the item still shows at 200.
     */
    public boolean isNeedShow() {
        int i = this.status;
        if (i == 0) {
            return false;
        }
        long currentTimeMillis = System.currentTimeMillis();
        return currentTimeMillis >= this.startTime && currentTimeMillis <= this.endTime;
    }
}
