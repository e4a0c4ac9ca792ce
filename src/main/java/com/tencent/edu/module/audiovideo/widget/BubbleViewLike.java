/*
 * Shows floating "like" bubbles. Each click or clickHeart call starts its own ValueAnimator from 0
 * to 100 with a new BubbleAnimator listener. When the animation starts, the listener adds a 30 dp
 * Button child at the bottom centre, moves it up along a sine sway while fading and scaling it in
 * and out, and removes it when the animation ends. The size recorded in onMeasure sets the start
 * height, the centre line and the sway width. Icons come from a fixed list of eight drawables that
 * every constructor fills.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.PixelUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BubbleViewLike extends FrameLayout {

    /**
     * Filled once per instance by initIconResIds; clickHeart takes index 0, so the heart drawable
     * must stay first.
     */
    private List<Integer> iconResIds = new ArrayList<>();

    /**
     * Last sizes taken from the measure specs; both stay 0 until the first onMeasure.
     */
    private int viewWidth, viewHeight;

    private void initIconResIds() {
        iconResIds.add(R.drawable.bubble_heart);
        iconResIds.add(R.drawable.bubble_awesome);
        iconResIds.add(R.drawable.bubble_champ_cup);
        iconResIds.add(R.drawable.bubble_cow);
        iconResIds.add(R.drawable.bubble_gift);
        iconResIds.add(R.drawable.bubble_love);
        iconResIds.add(R.drawable.bubble_red_pack);
        iconResIds.add(R.drawable.bubble_rocket);
    }

    public BubbleViewLike(Context context) {
        super(context);
        initIconResIds();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the spec sizes rather than the measured dimensions, so the bubble path spans
        // whatever size the parent offered.
        int w = View.MeasureSpec.getSize(widthMeasureSpec);
        int h = View.MeasureSpec.getSize(heightMeasureSpec);
        if (w != viewWidth || h != viewHeight) {
            viewWidth = w;
            viewHeight = h;
        }
    }

    /**
     * 随机抽取固定图片展现点赞动画
     */
    public void click() {
        // A new listener per call keeps each bubble's view and random path separate, so several
        // bubbles can be in flight at once.
        BubbleAnimator bubbleAnimator = new BubbleAnimator();
        // The 0..100 value drives alpha, scale and position in BubbleAnimator.onAnimationUpdate.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 100f);
        valueAnimator.addUpdateListener(bubbleAnimator);
        valueAnimator.addListener(bubbleAnimator);
        // Random duration from 2100 ms up to just under 2800 ms, so bubbles rise at slightly
        // different speeds.
        valueAnimator.setDuration((int) (Math.random() * 700 + 2100));
        valueAnimator.start();
    }

    /**
     * 第一个图片(点赞类型)展现点赞动画
     */
    public void clickHeart() {
        BubbleAnimator bubbleAnimator = new BubbleAnimator();
        // Fixing the icon here makes onAnimationStart skip the random pick.
        bubbleAnimator.setChoiceIconResID(iconResIds.get(0));
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 100f);
        valueAnimator.addUpdateListener(bubbleAnimator);
        valueAnimator.addListener(bubbleAnimator);
        valueAnimator.setDuration((int) (Math.random() * 700 + 2100));
        valueAnimator.start();
    }

    /**
     * Serves one animator only: onAnimationStart builds the bubble and its random path,
     * onAnimationUpdate moves it, and onAnimationEnd removes it.
     */
    private class BubbleAnimator implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
        private View bubbleView;

        /**
         * Null means a random icon is picked when the bubble is created.
         */
        private Integer iconResId = null;

        private double swayAmplitude;//摆动的振幅
        private double phaseOffset;//起始的相位偏移
        private double angleSpeed;//整个动画过程旋转的总角度数

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (bubbleView != null) {
                float currentValue = (float) animation.getAnimatedValue();
                // Rises from 0 to 1 at value 50 and falls back to 0 at 100; for example value 25
                // gives (50 - 25) / 50 = 0.5.
                float alpha = (50 - Math.abs(50 - currentValue)) / 50;//透明度
                // Value 0 gives 1, placing the bubble at viewHeight (the bottom); value 100 gives
                // 0 (the top).
                float motionProgress = 1 - currentValue / 100;//运动的进度[0-1]
                float y = viewHeight * motionProgress;//y轴坐标
                // Example: angleSpeed 270 and phaseOffset 30 at value 50 give 270 * 0.5 + 30 = 165
                // degrees, so xOffset is about 0.26 times swayAmplitude.
                double angle = angleSpeed * motionProgress + phaseOffset;//旋转的角度
                double xOffset = Math.sin(Math.toRadians(angle)) * swayAmplitude;//x轴坐标相对原点的偏移
                // Scale follows alpha, peaking at 1.6 at the midpoint and shrinking to 0 at both
                // ends.
                float scaleX = 1.6f * alpha;
                float scaleY = 1.6f * alpha;

                bubbleView.setX(viewWidth / 2 + (float) xOffset);
                bubbleView.setY(y);
                bubbleView.setScaleX(scaleX);
                bubbleView.setScaleY(scaleY);
                bubbleView.setAlpha(alpha);
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // From API 26 the framework calls the two-argument overload directly, so forwarding
            // only on older versions keeps the bubble from being created twice.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            {
                onAnimationStart(animation, false);
            }
        }

        @Override
        public void onAnimationStart(Animator animation, boolean isReverse) {
            // Amplitude in [0, viewWidth / 2), phase in [0, 90) degrees and total sweep in [180,
            // 360) degrees, chosen once per bubble.
            swayAmplitude = Math.random() * viewWidth / 2.0;
            phaseOffset = Math.random() * 90;
            angleSpeed = 180 + (Math.random() * 180);

            // The Button serves only as a sized view whose background shows the icon.
            bubbleView = new Button(getContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(PixelUtil.dp2px(30), PixelUtil.dp2px(30));
            bubbleView.setLayoutParams(layoutParams);
            // Matches progress 1 in onAnimationUpdate, so the first frame does not jump.
            bubbleView.setX(viewWidth / 2);
            bubbleView.setY(viewHeight);

            if (iconResId == null) {
                bubbleView.setBackgroundResource(iconResIds.get(new Random().nextInt(iconResIds.size())));
            }
            else {
                bubbleView.setBackgroundResource(iconResId);
            }
            // Added as a child of this FrameLayout; onAnimationEnd removes this same view.
            addView(bubbleView);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Same version split as onAnimationStart, so the view is removed exactly once.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            {
                onAnimationEnd(animation, false);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation, boolean isReverse) {
            // Cancelling an Animator also triggers onAnimationEnd, so the bubble is removed on
            // cancel too and onAnimationCancel needs no cleanup of its own.
            removeView(bubbleView);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        /**
         * set icon res id of bubbleView
         */
        public void setChoiceIconResID(int iconResID) {
            // Must be set before the animator starts, because onAnimationStart reads it when it
            // creates the view.
            iconResId = iconResID;
        }
    }

    public BubbleViewLike(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initIconResIds();
    }

    public BubbleViewLike(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initIconResIds();
    }
}
