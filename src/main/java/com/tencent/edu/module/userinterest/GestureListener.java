package com.tencent.edu.module.userinterest;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Horizontal flings on the tag panel move to the next (fling left) or previous (fling right)
 * category, with the tab strip following. The category ring ignores flings.
 */
class GestureListener extends GestureDetector.SimpleOnGestureListener {
    private static final int MIN_DISTANCE = 50;
    private static final int MIN_SPEED = 200;

    private final UserInterestActivity activity;

    GestureListener(UserInterestActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null || activity.level != UserInterestActivity.MODE_SUB
                || activity.tabControl == null || Math.abs(velocityX) <= MIN_SPEED) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        if (Math.abs(dx) <= MIN_DISTANCE || Math.abs(dx) <= Math.abs(e2.getY() - e1.getY())) {
            return false;
        }
        int direction = dx < 0 ? 1 : -1;
        int index = activity.currentIndex + direction;
        if (index < 0 || index >= activity.tabControl.getTitleNum()) {
            return false;
        }
        activity.currentIndex = index;
        activity.tabControl.selectTitle(index);
        activity.selectTab(index, direction, UserInterestActivity.STATE_NONE);
        return true;
    }
}
