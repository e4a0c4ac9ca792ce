package com.tencent.edu.module.homepage.newhome.mine.operation;

/**
 * The operation widget (floating entry) from the operation config: its image, its links and the
 * time it may show.
 */
public class WidgetEntry {
    public long startTime;
    public long endTime;
    public String imageUrl;
    /** Page the widget opens. */
    public String linkApp;
    /** Page shown as a pop-up dialog. */
    public String linkAppPop;

    /**
     * Shows within startTime..endTime, both bounds inclusive.
     */
    public boolean isNeedShow() {
        long now = System.currentTimeMillis();
        return now >= startTime && now <= endTime;
    }
}
