/*
 * Wraps a FrameLayout that the user drags by finger inside a rectangle and that slides to the
 * nearer side bound when released. Callers add the view from getContentView to a RelativeLayout,
 * since every touch and move casts its layout params to RelativeLayout.LayoutParams. Position
 * lives only in leftMargin and topMargin: a down event records the finger and the margins, each
 * move past a 5px threshold sets the margins to start plus finger offset, and the up event
 * animates leftMargin to a bound while the animating flag blocks new drags.
 */
package com.tencent.edu.module.course.detail.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tencent.edu.common.utils.DeviceInfo;

public class BaseDragFloatView {

    private DragFloatInnerView floatView;

    public BaseDragFloatView(Context context) {
        // This constructor does not call initBounds, so the bounds arrays stay null until
        // setMoveBounds runs; that call has to come before the view receives touches.
        floatView = new DragFloatInnerView(context);
    }

    public ViewGroup getContentView() {
        return floatView;
    }

    public void setMoveBounds(int left, int right, int top, int bottom) {
        floatView.setMoveBounds(left, right, top, bottom);
    }

    private static class DragFloatInnerView extends FrameLayout {

        private static final String TAG = "DragView";

        private float downRawX;
        private float downRawY;

        private float startLeftMargin;
        private float startTopMargin;

        /**
         * Each holds {min, max} in the parent's coordinates; moveTo keeps the whole view rectangle
         * inside them.
         */
        private int[] xBounds;
        private int[] yBounds;

        private boolean moved;
        private boolean animating;

        private ValueAnimator animator;

        public DragFloatInnerView(Context context) {
            super(context);
        }

        public DragFloatInnerView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initBounds();
        }


        private void settleToEdge(MotionEvent event) {

            // A release while a slide runs is ignored, so only one animator runs at a time.
            if (animating) {
                return;
            }

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
            // Offsets are relative to the margins recorded at touch down because moveTo adds those
            // back; yChange holds the view at the height where the drag left it.
            int yChange = (int) (lp.topMargin - startTopMargin);
            int from, to;
            if (isInLeftHalf(lp)) {
                from = (int) (lp.leftMargin - startLeftMargin);
                to = (int) (xBounds[0] - startLeftMargin);
            } else {
                from = (int) (lp.leftMargin - startLeftMargin);
                // With bounds 0..1080, width 200 and a start margin of 300, to is 1080 - 200 - 300
                // = 580, which moveTo turns back into leftMargin 880, flush with the right bound.
                to = (int) (xBounds[1] - getWidth() - startLeftMargin);
            }

            // The flag stays set for the whole slide, so touches wait until the animator ends.
            animating = true;

            animator = ValueAnimator.ofInt(from, to);
            animator.setDuration(300).setRepeatCount(0);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    int value = (Integer) animator.getAnimatedValue();
                    moveTo(value, yChange);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                }
            });
            animator.start();

        }

        private void initBounds() {
            // 默认位置
            xBounds = new int[]{0, DeviceInfo.getScreenWidth(getContext())};
            yBounds = new int[]{0, DeviceInfo.getScreenHeight(getContext())};
        }

        private boolean isInLeftHalf(RelativeLayout.LayoutParams lp) {
            int centerX = lp.leftMargin + getWidth() / 2;
            // Left margin 300 and width 200 give centre 400, below 540 for bounds 0..1080, so the
            // view slides left; integer division rounds both halves down.
            return centerX < (xBounds[1] + xBounds[0]) / 2;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A down event during a slide keeps the old start values, which the running
                    // animator still adds its offsets to.
                    if (!animating) {
                        // 记录点击的绝对坐标
                        downRawX = ev.getRawX();
                        downRawY = ev.getRawY();
                        // 记录控件左上角的位置
                        startLeftMargin = lp.leftMargin;
                        startTopMargin = lp.topMargin;
                        moved = false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!animating && isDragging(ev)) {
                        moved = true;
                        // 根据位移距离移动控件位置
                        moveTo(ev.getRawX() - downRawX, ev.getRawY() - downRawY);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Consuming the up event after a drag keeps children from treating it as a
                    // click. Read before the slide starts, so a tap's UP still reaches the
                    // children.
                    boolean intercept = moved || animating || isDragging(ev);

                    // The slide runs on every release, taps included, so the view always ends
                    // against a side bound.
                    settleToEdge(ev);
                    // Cleared so the next gesture starts undragged; down clears it too, but not
                    // when it arrives mid-slide.
                    moved = false;
                    if (intercept) {
                        return true;
                    }
                    break;
            }
            return super.dispatchTouchEvent(ev);
        }

        private boolean isDragging(MotionEvent ev) {
            // Either axis must move more than 5px, so a purely horizontal or vertical move is also
            // a drag.
            return Math.abs(ev.getRawX() - downRawX) > 5.0f || Math.abs(ev.getRawY() - downRawY) > 5.0f;
        }

        private void moveTo(float xOffset, float yOffset) {
            int leftMargin = (int) (startLeftMargin + xOffset);
            int topMargin = (int) (startTopMargin + yOffset);

            // 边界过滤
            if (leftMargin < xBounds[0]) {
                leftMargin = xBounds[0];
            } else if (leftMargin + getWidth() > xBounds[1]) {
                leftMargin = xBounds[1] - getWidth();
            }
            if (topMargin < yBounds[0]) {
                topMargin = yBounds[0];
            } else if (topMargin + getHeight() > yBounds[1]) {
                topMargin = yBounds[1] - getHeight();
            }

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
            lp.leftMargin = leftMargin;
            lp.topMargin = topMargin;
            // Setting the params again requests a new layout, which is what moves the view on
            // screen.
            setLayoutParams(lp);
        }

        public void setMoveBounds(int left, int right, int top, int bottom) {
            // Replaces any earlier bounds; values share the margins' coordinates, with right and
            // bottom the far edges the view may reach.
            xBounds = new int[]{left, right};
            yBounds = new int[]{top, bottom};
        }

    }
}
