package com.tencent.ads.view;

import android.view.animation.Animation;

/**
 * Removes the landing page once its closing animation ends.
 */
class AnimationEndListener implements Animation.AnimationListener {
    private final AdPage page;

    AnimationEndListener(AdPage page) {
        this.page = page;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        page.removeLandingView();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
