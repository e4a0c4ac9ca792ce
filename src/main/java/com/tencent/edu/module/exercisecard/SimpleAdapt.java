/*
 * No-op implementation of both Animator.AnimatorListener and Animation.AnimationListener; every
 * callback body is empty, so a subclass overrides only the callbacks it needs, and Java picks each
 * overload by its Animator or Animation parameter type.
 */
package com.tencent.edu.module.exercisecard;

import android.animation.Animator;
import android.view.animation.Animation;

public class SimpleAdapt implements Animator.AnimatorListener, Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
