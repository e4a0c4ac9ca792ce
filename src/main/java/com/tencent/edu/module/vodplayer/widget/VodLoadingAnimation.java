/*
 * Fades one view in and out with two 500 ms alpha animators, and can delay the fade-in by one
 * second through the UI thread handler. The isShowing and isHiding flags are set by the animators'
 * listeners and keep a running fade from being restarted. While a gesture is in progress, set by
 * gestureSlide and cleared by gestureEnd, delayed fade-ins are refused and any pending or running
 * one is dropped.
 */
package com.tencent.edu.module.vodplayer.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.View;

import com.tencent.edu.common.core.ThreadMgr;

public class VodLoadingAnimation {

    private static final String TAG = VodLoadingAnimation.class.getSimpleName();
    private View view;
    private Handler handler;
    private boolean isShowing;
    private boolean isHiding;
    private boolean gestureInProgress;

    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;

    public VodLoadingAnimation(View view) {
        this.view = view;
        initAnimators(view);
    }

    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            showAnimator.start();
        }
    };

    private void initAnimators(View view) {
        showAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        showAnimator.setDuration(500);
        // The view becomes visible when a fade-in starts and gone when a fade-out ends. Because
        // cancel() also fires onAnimationEnd, cancelling a fade-in clears isShowing and cancelling
        // a fade-out hides the view.
        AnimatorListenerAdapter showAnimatorListener = new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                VodLoadingAnimation.this.isShowing = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                VodLoadingAnimation.this.isShowing = true;
                setViewVisible(true);
            }

        };
        showAnimator.addListener(showAnimatorListener);

        hideAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        hideAnimator.setDuration(500);
        AnimatorListenerAdapter hideAnimatorListener = new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                VodLoadingAnimation.this.isHiding = false;
                setViewVisible(false);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                VodLoadingAnimation.this.isHiding = true;
            }

        };
        hideAnimator.addListener(hideAnimatorListener);
    }

    private void ensureHandler() {
        if (handler == null) {
            handler = ThreadMgr.getInstance().getUIThreadHandler();
        }
    }

    private void setViewVisible(boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 手势事件结束
     */
    public void gestureEnd() {
        if (gestureInProgress) {
            gestureInProgress = false;
        }

    }

    /**
     * 开始手势事件，要先检测隐藏当前的显示动画
     */
    public void gestureSlide() {
        if (gestureInProgress) {
            return;
        }
        gestureInProgress = true;

        // The handler is only created when a delay is requested, so while it is still null there
        // is nothing pending to remove.
        if (handler != null) {
            handler.removeCallbacks(showRunnable);
        }
        if (isShowing) {
            if (showAnimator != null) {
                // Cancelling clears isShowing through the end listener, and the view is then
                // hidden at once rather than faded out.
                showAnimator.cancel();
                setViewVisible(false);
            }
        }
    }

    /**
     * 移除显示动画
     */
    public void removeShowAnimationDelay() {
        ensureHandler();
        handler.removeCallbacks(showRunnable);
    }

    /**
     * 延时出现动画
     */
    public void showAnimationDelay() {
        if (gestureInProgress) {
            return;
        }
        ensureHandler();
        // Removing before posting restarts the one-second wait, so repeated calls push the fade-in
        // back instead of queueing several.
        handler.removeCallbacks(showRunnable);
        handler.postDelayed(showRunnable, 1000);
    }

    /**
     * 渐隐效果，撤消
     */
    public void startHiddenAnimation() {
        if (!isHiding) {
            hideAnimator.start();
        }
        isShowing = false;

        // The pending delayed fade-in is dropped, so it cannot bring the view back after this
        // hide.
        removeShowAnimationDelay();

    }

    public void startShowAnimation() {
        // The fade-out is cancelled first because its end listener sets the view gone. The
        // fade-in's start listener then makes it visible again, whereas the reverse order would
        // leave it gone.
        hideAnimator.cancel();
        if (!isShowing) {
            showAnimator.start();
        }
        isHiding = false;
    }
}
