/*
 * A full-size frame layout that lets its single child be dragged by finger and slides it back to
 * the right edge when the finger lifts. dispatchTouchEvent records the down point, moves the child
 * by rewriting its margins during a drag, broadcasts while it moves, and starts a horizontal
 * animation on release. When a drag or snap happened, the whole event is consumed before the
 * children see it, so a drag does not count as a click. isSnapping is shared by the touch handler
 * and the animator so that dragging does not fight a running snap.
 */
package com.tencent.edu.module.campaign;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.edu.R;
import com.tencent.edu.utils.EduLog;

public class GestureAnimationPanel extends FrameLayout {
    private View childView;
    private boolean moved;
    private float downRawX;
    private float downRawY;

    private ValueAnimator animator;
    private boolean isSnapping;

    public GestureAnimationPanel(Context context) {
        this(context, null);
    }

    public GestureAnimationPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureAnimationPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Both axes must each differ from the down point by more than 5 raw pixels; for example, a
     * move of (10, 3) does not count.
     */
    private boolean isDragBeyondThreshold(MotionEvent ev) {
        boolean result = false;

        if (Math.abs(ev.getRawX() - downRawX) > 5 && Math.abs(ev.getRawY() - downRawY) > 5) {
            result = true;
        }

        return result;
    }

    private void animateToEdge(MotionEvent ev) {
        if (isSnapping) {
            return;
        }

        // The child's centre moves from where it is now to the point that leaves margin between
        // the child's right side and the panel's edge, while y stays fixed. For example, panel
        // 1080, child 200, margin 30 gives a target centre of 1080-100-30=950, which is left 850.
        int margin = (int) childView.getResources().getDimension(R.dimen.float_view_margin_right);

        int currentLeft = (int) (childView.getX() + childView.getWidth() / 2);
        int targetLeft = getWidth() - childView.getWidth() / 2 - margin;

        // Only a release beyond the threshold marks this as a snap; a tap still animates, but the
        // click is allowed through.
        if (!isDragBeyondThreshold(ev)) {
            isSnapping = false;
        } else {
            isSnapping = true;
        }

        final int centerY = (int) childView.getY() + childView.getHeight() / 2;

        animator = ValueAnimator.ofInt(currentLeft, targetLeft);
        animator.setDuration(300).setRepeatCount(0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int centerX = (Integer) animation.getAnimatedValue();

                moveChildTo(centerX, centerY);
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isSnapping = false;
            }
        });

        animator.start();
    }

    /**
     * Clamps so that the child stays fully inside the panel, then pins it with top-left gravity
     * and plain margins, replacing the bottom-right gravity it was attached with. For example,
     * centre x 20 with width 200 gives left -80, which becomes 0.
     */
    private void moveChildTo(int centerX, int centerY) {
        if (childView == null) {
            return;
        }

        // get new pos

        int newLeft = centerX - childView.getWidth() / 2;
        int newTop = centerY - childView.getHeight() / 2;

        if (newLeft < 0) {
            newLeft = 0;
        } else if (newLeft > getWidth() - childView.getWidth()) {
            newLeft = getWidth() - childView.getWidth();
        }

        if (newTop < 0) {
            newTop = 0;
        } else if (newTop > getHeight() - childView.getHeight()) {
            newTop = getHeight() - childView.getHeight();
        }

        FrameLayout.LayoutParams layoutParams = (LayoutParams) childView.getLayoutParams();
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.leftMargin = newLeft;
        layoutParams.topMargin = newTop;
        layoutParams.rightMargin = 0;
        layoutParams.bottomMargin = 0;

        childView.setLayoutParams(layoutParams);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        EduLog.d("dispatchTouchEvent", ev.toString());

        boolean isPreventClick = false;

        // Masking drops the pointer index bits, so multi-touch variants fall to the default
        // branch.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDragBeyondThreshold(ev)) {                            // 距离阈值大于5，则认为移动了
                    moved = true;

                    if (!isSnapping) {
                        // ev.getX and ev.getY are relative to this panel and are used as the
                        // child's new centre; the raw coordinates serve only for the threshold
                        // test.
                        moveChildTo((int) ev.getX(), (int) ev.getY());
                    }

                    // 广播浮窗正在移动
                    Intent intent = new Intent("MOVING_FLOATING_WINDOW");
                    getContext().sendBroadcast(intent);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Runs before the click decision so that isSnapping from this release is taken
                // into account.
                animateToEdge(ev);

                if (moved || isSnapping) {
                    isPreventClick = true;
                }

                moved = false;
                break;
            default:
                break;
        }

        // Returning true consumes the event, so no child receives it; on ACTION_UP this suppresses
        // the click.
        if (isPreventClick) {
            EduLog.d("dispatchTouchEvent", "isPreventClick");

            return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Ends a running snap first so that its update listener cannot overwrite the new params
     * afterwards.
     */
    public void setChildLayoutParams(FrameLayout.LayoutParams params) {
        if (childView != null && params != null) {
            if (animator != null && animator.isRunning()) {
                animator.end();
            }

            childView.setLayoutParams(params);
        }
    }

    public void setChildView(View view, FrameLayout.LayoutParams layoutParams) {
        if (view == null || layoutParams == null) {
            return;
        }
        // Only the latest view is tracked for dragging and snapping, even though addView keeps any
        // earlier child in the layout.
        childView = view;

        addView(view, layoutParams);
    }

    public void setChildViewAlpha(float alpha) {
        if (childView == null) {
            return;
        }

        childView.setAlpha(alpha);
    }
}
