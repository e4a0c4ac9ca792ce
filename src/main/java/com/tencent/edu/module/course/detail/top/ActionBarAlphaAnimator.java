/*
 * Fades the course-detail action bar in or out in maxSteps steps, one step every 10 ms on the UI
 * thread. onScrollOverAnim sets the direction and starts the self-rescheduling animRunnable, but
 * only when the bar rests at the opposite end. Each run moves alphaStep one step toward 0 or
 * maxSteps and posts itself again, until it reaches that end or the activity is destroyed. uninit
 * cancels any pending step.
 */
package com.tencent.edu.module.course.detail.top;

import android.content.Context;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.commonview.activity.BaseActivity;

class ActionBarAlphaAnimator {
    private static final int FRAME_DELAY_MS = 10;

    private CourseDetailsActionBar actionBar;
    private Context context;
    /**
     * Kept within 0..maxSteps, because stepAlpha returns early at either end instead of moving
     * past it.
     */
    private int alphaStep = 0;
    private int maxSteps = 12;
    private boolean scrollingDown = false;

    ActionBarAlphaAnimator(Context context, CourseDetailsActionBar actionBar) {
        this.context = context;
        this.actionBar = actionBar;
    }

    private void stepAlpha() {
        if (scrollingDown) {
            if (alphaStep == maxSteps) {
                return;
            }
            alphaStep += 1;
        } else {
            if (alphaStep == 0) {
                return;
            }
            alphaStep -= 1;
        }

        // Maps the step to a 0-255 alpha using integer division. For example, step 6 of 12 gives
        // 6*255/12 = 127, and step 12 gives 255.
        int alpha = alphaStep * 255 / maxSteps;
        actionBar.setAlpha(alpha);
    }

    private void scheduleNextStep() {
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(animRunnable, FRAME_DELAY_MS);
    }

    private boolean needsAnimation() {
        return (scrollingDown && alphaStep == 0)
                || (!scrollingDown && alphaStep == maxSteps);
    }

    private boolean isAnimationComplete() {
        return (scrollingDown && alphaStep == maxSteps) ||
                (!scrollingDown && alphaStep == 0);
    }

    private Runnable animRunnable = new Runnable() {
        @Override
        public void run() {
            if ((context instanceof BaseActivity) && ((BaseActivity) context).isActivityDestroyed()) {
                // Course detail has been destroyed.
                return;
            } else if (isAnimationComplete()) { // Animation finished.
                return;
            }
            stepAlpha();
            scheduleNextStep();
        }
    };

    public void onScrollOverAnim(boolean down) {
        scrollingDown = down;
        // The animation only starts from a resting end. A direction change during a fade is picked
        // up by the runnable already queued, which reads scrollingDown on every step.
        if (needsAnimation()) {
            // Removing first keeps at most one runnable queued, so steps are never run twice per
            // frame.
            ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(animRunnable);
            scheduleNextStep();
        }
    }

    public void uninit() {
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(animRunnable);
    }
}
