package com.tencent.edu.module.userinterest;

import android.view.View;
import android.view.animation.Animation;

import com.tencent.edu.module.userinterest.util.AnimationUtils;

/**
 * The skip button's entry animation has ended: the category icons move out from the centre and
 * their labels fade in after them.
 */
class EntryEndListener implements Animation.AnimationListener {
    /** The icons move for 1000 ms (playPositionAnimation), so the labels start then. */
    private static final long LABEL_DELAY = 1000L;

    private final UserInterestActivity activity;

    EntryEndListener(UserInterestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.isFinishing() || activity.level != UserInterestActivity.MODE_MAIN) {
            return;
        }
        activity.playPositionAnimation();
        if (activity.itemLabels != null) {
            for (View label : activity.itemLabels) {
                if (label != null) {
                    label.setVisibility(View.VISIBLE);
                    AnimationUtils.alpha(label, 0f, 1f, LABEL_DELAY);
                }
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
