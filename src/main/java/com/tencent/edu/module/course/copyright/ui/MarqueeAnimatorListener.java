/*
 * Hides the marquee view when its scroll animation ends, so each run shows the text once and the
 * next show request starts a fresh run.
 */
package com.tencent.edu.module.course.copyright.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.tencent.edu.common.utils.LogUtils;

class MarqueeAnimatorListener extends AnimatorListenerAdapter {
    final CopyrightMarqueeView marqueeView;
    MarqueeAnimatorListener(CopyrightMarqueeView marqueeView) {
        this.marqueeView = marqueeView;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        LogUtils.d("CopyrightMarqueeView", "startAnim onAnimationEnd");
        marqueeView.setVisibility(View.GONE);
    }
}
