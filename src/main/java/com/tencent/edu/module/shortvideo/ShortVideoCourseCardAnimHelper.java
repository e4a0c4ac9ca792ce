package com.tencent.edu.module.shortvideo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Grows the course card of a short video: the small card shows first, and after a while it gives
 * way to the expanded card (the small one fades out while the expanded one fades and slides in).
 * The callback runs once the expanded card is fully shown. unInit stops a pending or running
 * animation.
 */
class ShortVideoCourseCardAnimHelper {
    private static final long EXPAND_DELAY_MS = 3000L;
    private static final long ANIM_DURATION_MS = 300L;

    private final View collapsedCard;
    private final View expandedCard;
    private final View container;
    private final View content;
    private final Runnable onExpanded;
    private AnimatorSet animator;

    private final Runnable expandTask = new Runnable() {
        @Override
        public void run() {
            expand();
        }
    };

    ShortVideoCourseCardAnimHelper(View collapsedCard, View expandedCard, View container, View content, Runnable onExpanded) {
        this.collapsedCard = collapsedCard;
        this.expandedCard = expandedCard;
        this.container = container;
        this.content = content;
        this.onExpanded = onExpanded;
    }

    /** Shows the small card and schedules the expansion. */
    void init() {
        unInit();
        if (collapsedCard != null) {
            collapsedCard.setVisibility(View.VISIBLE);
            collapsedCard.setAlpha(1f);
        }
        if (expandedCard != null) {
            expandedCard.setVisibility(View.GONE);
            expandedCard.setAlpha(0f);
            expandedCard.setTranslationY(0f);
        }
        if (container != null) {
            container.postDelayed(expandTask, EXPAND_DELAY_MS);
        }
    }

    void unInit() {
        if (container != null) {
            container.removeCallbacks(expandTask);
        }
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    private void expand() {
        if (expandedCard == null) {
            return;
        }
        expandedCard.setVisibility(View.VISIBLE);
        float slide = content != null && content.getHeight() > 0 ? content.getHeight() / 4f : 0f;
        expandedCard.setTranslationY(slide);
        animator = new AnimatorSet();
        AnimatorSet.Builder builder = animator.play(ObjectAnimator.ofFloat(expandedCard, View.ALPHA, 0f, 1f))
                .with(ObjectAnimator.ofFloat(expandedCard, View.TRANSLATION_Y, slide, 0f));
        if (collapsedCard != null) {
            builder.with(ObjectAnimator.ofFloat(collapsedCard, View.ALPHA, 1f, 0f));
        }
        animator.setDuration(ANIM_DURATION_MS);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (collapsedCard != null) {
                    collapsedCard.setVisibility(View.GONE);
                }
                animator = null;
                if (onExpanded != null) {
                    onExpanded.run();
                }
            }
        });
        animator.start();
    }
}
