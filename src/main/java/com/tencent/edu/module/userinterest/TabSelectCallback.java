package com.tencent.edu.module.userinterest;

import com.tencent.edu.module.userinterest.view.ScrollTabControl;

/**
 * A category picked in the tab strip (by a tap or a fling on it): its tags slide in from the side
 * of the move.
 */
class TabSelectCallback implements ScrollTabControl.OnSelectTabCallback {
    private final UserInterestActivity activity;

    TabSelectCallback(UserInterestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectTab(int index) {
        if (index == activity.currentIndex) {
            return;
        }
        int direction = index > activity.currentIndex ? 1 : -1;
        activity.currentIndex = index;
        activity.selectTab(index, direction, UserInterestActivity.STATE_NONE);
    }
}
