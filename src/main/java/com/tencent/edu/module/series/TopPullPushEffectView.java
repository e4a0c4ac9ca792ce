/*
 * Hosts one child view and scales it evenly as the caller reports a pull or push ratio. setView
 * installs the child and records its content size, onMeasure records this view's own size, and
 * scaleChild combines the two. scaleChild therefore needs setView and a measure pass to have run
 * first, or the sizes it divides by are still zero.
 */
package com.tencent.edu.module.series;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * 适用于某一个view需要上拉拉动下拉推动的效果，拉动推动过程中按高度缩放其子 view
 */
public class TopPullPushEffectView extends FrameLayout {

    private int contentWidth;
    private int contentHeight;
    private int viewWidth;
    private int viewHeight;

    public TopPullPushEffectView(Context context) {
        super(context);
    }

    public TopPullPushEffectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TopPullPushEffectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Records the sizes from the parent's measure specs, not the measured result; scaleChild
        // uses them as the base width and height.
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (parentWidth != viewWidth || parentHeight != viewHeight) {
            viewWidth = MeasureSpec.getSize(widthMeasureSpec);
            viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        }
    }

    public void scaleChild(float ratio) {
        // The target height is the measured height times ratio. The child is scaled only when this
        // target is at most the content's height once fitted to the view width. Example: view
        // 1080x600, content 1080x1080, ratio 1.0 gives target 600 and fitted height 1080, so the
        // scale is 600/1080 ≈ 0.56.
        float destHeight = viewHeight * ratio;
        View child = getChildAt(0);
        if (!((float) contentWidth / viewWidth > contentHeight / destHeight)) {
            //高度放大
            float imageRatio = viewWidth / (float) contentWidth;
            float scaled = (destHeight / (float) (contentHeight * imageRatio));
            child.setScaleX(scaled);
            child.setScaleY(scaled);
        }
    }

    public void setView(View view, int width, int height) {
        // Keeps exactly one child, because scaleChild always reads child 0.
        removeAllViews();
        addView(view);
        this.contentWidth = width;
        this.contentHeight = height;
    }
}
