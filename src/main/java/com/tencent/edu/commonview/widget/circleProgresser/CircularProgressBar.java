package com.tencent.edu.commonview.widget.circleProgresser;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A ring that fills clockwise from the top, used as a countdown: setProgressWithAnimation(100,
 * duration) fills it over duration ms and calls the OnCountDownFinish listener when full.
 */
public class CircularProgressBar extends View {

    public interface OnCountDownFinish {
        void onCountDownFinish();
    }

    private static final float MAX = 100f;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress = 0f;
    private boolean ringVisible = true;
    private ValueAnimator animator;
    private OnCountDownFinish onCountDownFinish;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = 3 * context.getResources().getDisplayMetrics().density;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(stroke);
        backgroundPaint.setColor(0x33ffffff);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xffffffff);
    }

    public void setOnCountDownFinish(OnCountDownFinish listener) {
        onCountDownFinish = listener;
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Progress 0-100, without animation.
     */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(MAX, progress));
        invalidate();
    }

    /**
     * Animates from the current progress to target over durationMs; reaching 100 calls the
     * countdown listener.
     */
    public void setProgressWithAnimation(float target, long durationMs) {
        cancelAnimation();
        final float to = Math.max(0f, Math.min(MAX, target));
        animator = ValueAnimator.ofFloat(progress, to);
        animator.setDuration(Math.max(0L, durationMs));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && to >= MAX && onCountDownFinish != null) {
                    onCountDownFinish.onCountDownFinish();
                }
            }
        });
        animator.start();
    }

    public void setProgressBarColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setBackgroundProgressBarColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    public void setProgressBarWidth(float px) {
        progressPaint.setStrokeWidth(px);
        backgroundPaint.setStrokeWidth(px);
        invalidate();
    }

    /**
     * Whether the ring is drawn; showing it again starts from empty.
     */
    public void setVisible(boolean visible) {
        ringVisible = visible;
        if (visible) {
            cancelAnimation();
            progress = 0f;
        }
        invalidate();
    }

    /**
     * Stops the animation and drops the listener; call when the owner goes away.
     */
    public void unInit() {
        cancelAnimation();
        onCountDownFinish = null;
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!ringVisible) {
            return;
        }
        float inset = Math.max(progressPaint.getStrokeWidth(), backgroundPaint.getStrokeWidth()) / 2f;
        oval.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawOval(oval, backgroundPaint);
        canvas.drawArc(oval, -90f, 360f * progress / MAX, false, progressPaint);
    }
}
