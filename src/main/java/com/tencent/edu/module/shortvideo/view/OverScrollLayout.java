/*
 * Wraps a RecyclerView, its first child, and takes over touch dispatch to give it a rubber-band
 * pull at either end. onLayout records the list's resting bounds. When the list is already at its
 * top and the finger drags down, or at its bottom and the finger drags up, each move cancels the
 * children's gesture and shifts the list by a fraction of the drag. On release or on a touch
 * outside those bounds, the list animates back to the recorded rect. Other touches pass straight
 * through to the children.
 */
package com.tencent.edu.module.shortvideo.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 用于实现列表 Item 过度滑动及回弹的控件。
 */
public class OverScrollLayout extends LinearLayout {
    /**
     * The finger distance is multiplied by this and truncated to int, so a 100 px drag moves the
     * list 30 px.
     */
    private static final float DRAG_RATIO = .3f; // 回拉浮动比例
    private static final int ANIMATION_DURATION = 400; // 回弹动画时长

    private ScrollListener scrollListener;
    private RecyclerView contentView; // 内容控件
    /**
     * Refreshed on every layout pass. resetPosition snaps the list back to these bounds and
     * dispatchTouchEvent uses them as the touchable band.
     */
    private Rect contentRect = new Rect(); // 原始布局
    private float lastTouchY; // 记录上次触点
    /**
     * True while the list sits displaced from contentRect, which decides whether an up or
     * out-of-band touch must run the bounce-back.
     */
    private boolean isOffset = false;
    /**
     * Records whether the last down or move went to the children, so ACTION_UP is forwarded only
     * when they did not already get a cancel.
     */
    private boolean isTouchPassedThrough = false;

    public OverScrollLayout(Context context) {
        this(context, null);
    }

    public OverScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Requires a LinearLayoutManager. True when position 0 is the first visible item, or the
     * adapter is empty, and the first child's top is not above the list's top edge.
     */
    private boolean isAtTop() {
        // 判断列表是否在顶部
        LinearLayoutManager layoutManager = (LinearLayoutManager) contentView.getLayoutManager();
        if (layoutManager.findFirstVisibleItemPosition() == 0 || contentView.getAdapter().getItemCount() == 0) {
            int top = (contentView.getChildCount() > 0 ? contentView.getChildAt(0).getTop() : 0);
            if (top >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the last adapter item is visible and its bottom fits within the list's height. The
     * child index is clamped: first visible 3, last visible 5 and 3 children gives index 2. An
     * empty list reaches getChildAt(-1), which returns null, so it is never at the bottom.
     */
    private boolean isAtBottom() {
        // 判断列表是否在底部
        int itemCount = contentView.getAdapter().getItemCount();
        LinearLayoutManager layoutManager = (LinearLayoutManager) contentView.getLayoutManager();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        if (lastVisibleItemPosition >= itemCount - 1) {
            int m = Math.min(lastVisibleItemPosition - layoutManager.findFirstVisibleItemPosition(),
                    contentView.getChildCount() - 1);
            View v = contentView.getChildAt(m);
            if (v != null) {
                if (v.getBottom() <= contentView.getBottom() - contentView.getTop()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Rewrites this same event to ACTION_CANCEL and sends it down, so the list stops its own
     * scroll or click handling while the container drags it.
     */
    private void cancelChildEvent(MotionEvent event) {
        // 取消内容控件的 TouchEvent 事件，以处理容器控件自身的 Touch 事件为主
        event.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(event);
    }

    /**
     * The animation is built from the current displacement before the layout call moves the list
     * home, so it visually slides from the dragged spot back to zero.
     */
    private void resetPosition() {
        // 回弹动画
        TranslateAnimation anim = new TranslateAnimation(0, 0, contentView.getTop() - contentRect.top, 0);
        anim.setDuration(ANIMATION_DURATION);
        contentView.startAnimation(anim);

        // 重置布局
        contentView.layout(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom);
        isOffset = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float y = event.getY();
        // Touches on or beyond the list's recorded top or bottom edge are swallowed, and any
        // displacement is undone at once.
        if (y >= contentRect.bottom || y <= contentRect.top) {
            if (isOffset) {
                resetPosition();
            }
            return true;
        }

        switch (event.getAction()) {
            // No break: a down sets the reference point and falls into the move logic with an
            // offset of 0, which always passes it through to the children.
            case MotionEvent.ACTION_DOWN: // 重置点击点坐标，随后按移动事件处理
                lastTouchY = event.getY();

            case MotionEvent.ACTION_MOVE:
                // lastTouchY only advances while touches pass through. During a drag it stays
                // where the pull began, so starting at y=500 with the finger at 600 gives 100, and
                // the list moves 30 px.
                int offsetY = (int) (event.getY() - lastTouchY);
                // 移动方向
                boolean canMoveUp = offsetY > 0 && isAtTop();
                boolean canMoveDown = offsetY < 0 && isAtBottom();

                if (canMoveUp || canMoveDown) {
                    // 取消事件冒泡
                    cancelChildEvent(event);
                    offsetY *= DRAG_RATIO;

                    // 根据手势的拖动距离来移动布局控件
                    contentView.layout(contentRect.left, contentRect.top + offsetY,
                            contentRect.right, contentRect.bottom + offsetY);
                    if (scrollListener != null) {
                        scrollListener.onScroll();
                    }
                    isOffset = true;

                    isTouchPassedThrough = false;
                    return true;
                }
                lastTouchY = event.getY();
                isOffset = false;
                isTouchPassedThrough = true;
                return super.dispatchTouchEvent(event);
            // Bounces back if displaced. The up goes to the children only when the gesture was
            // passing through; after a drag they already got a cancel.
            case MotionEvent.ACTION_UP:
                if (isOffset) {
                    resetPosition();
                }
                if (isTouchPassedThrough) {
                    if (!super.dispatchTouchEvent(event)) {
                        return false;
                    }
                }
            // ACTION_UP falls through here as well. Any other action, including a cancel, is
            // consumed without reaching the children.
            default:
                break;
        }

        return true;
    }

    @Override
    protected void onFinishInflate() {
        // The first child is cast to RecyclerView, so inflating anything else there throws
        // ClassCastException.
        super.onFinishInflate();
        // 取得内容控件
        contentView = (RecyclerView) getChildAt(0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The bounds are read after super has positioned the children, so they are the list's
        // resting place, not a dragged one.
        super.onLayout(changed, l, t, r, b);

        // 记住原始布局参数
        contentRect.set(contentView.getLeft(), contentView.getTop(),
                contentView.getRight(), contentView.getBottom());
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Called on every move that displaces the list, not once per gesture.
     */
    public interface ScrollListener {
        void onScroll();
    }
}
