/*
 * PanelRecycleBin pools at most three detached views for reuse. addScrapView drops a view once
 * three are held, and getScrapView returns them oldest first, or null when the pool is empty.
 */
package com.tencent.edu.module.coursemsg.misc;

import android.view.View;

import java.util.ArrayList;

public class PanelRecycleBin {
    private static final int MAX_SCRAP_VIEWS = 3;
    private ArrayList<View> scrapViews = new ArrayList<>();

    public void addScrapView(View scrap) {
        if (this.scrapViews.size() >= 3) {
            return;
        }
        this.scrapViews.add(scrap);
    }

    public void clearScrapViews() {
        this.scrapViews.clear();
    }

    public View getScrapView() {
        if (this.scrapViews.size() > 0) {
            return this.scrapViews.remove(0);
        }
        return null;
    }

    public int getSize() {
        return this.scrapViews.size();
    }
}
