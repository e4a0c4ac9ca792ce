package com.tencent.edu.module.userinterest;

import android.view.View;

/**
 * A category icon (or its label) on the ring: opens that category's tags, with the tab strip
 * shown and the category selected in it.
 */
class ItemClickListener implements View.OnClickListener {
    private final UserInterestActivity activity;
    private final int index;

    ItemClickListener(UserInterestActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (activity.level != UserInterestActivity.MODE_MAIN) {
            return;
        }
        activity.currentIndex = index;
        activity.selectTab(index, 0, UserInterestActivity.STATE_SELECTED);
        if (activity.tabControl != null) {
            activity.tabControl.selectTitle(index);
            activity.tabControl.showTitles();
        }
    }
}
