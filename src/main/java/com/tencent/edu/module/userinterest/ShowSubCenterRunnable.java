package com.tencent.edu.module.userinterest;

/**
 * Runs when a category's panel has slid in: the first time the category is shown its tags move
 * out from the centre; later visits show them in place at once.
 */
class ShowSubCenterRunnable implements Runnable {
    private final UserInterestActivity activity;
    private final int index;

    ShowSubCenterRunnable(UserInterestActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.shownFlags == null || index >= activity.shownFlags.length
                || activity.currentCategory != index) {
            return;
        }
        if (activity.shownFlags[index] == UserInterestActivity.STATE_NONE) {
            activity.shownFlags[index] = UserInterestActivity.STATE_SELECTED;
            activity.playPositionAnimation();
        }
    }
}
