/*
 * Outer vertical scroll view for a detail page that hands gestures back and forth with one nested
 * scroll area registered through setChildScrollView. On each move, a drag whose summed horizontal
 * travel exceeds its vertical travel is released; a finger moving up while the child reports its
 * bottom starts a smooth scroll of this view to the child's max scroll Y; a finger moving down is
 * left to the child until it reports its top. pendingScrollY marks that auto-scroll and is cleared
 * on down, up, cancel or when the finger passes back below it. When not touching, onScrollChanged
 * posts a delayed snap to the child's max scroll, removed again on detach.
 */
package com.tencent.edu.module.course.detail.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.tencent.edu.common.core.ThreadMgr;

public class CourseDetailScrollView extends ScrollView {
    private float startY;
    private float lastY;
    private float startX;
    private OnScrollChangeListener scrollListener;
    private float pendingScrollY = -1; // 开始自动滚动到子控件底部时的触摸位置，-1 表示未处于该状态
    private IDetailChildScrollView childScrollView;
    /**
     * Last top offset from onScrollChanged, passed to the child's isScrollBottom.
     */
    private float currentScrollY = 0;
    /**
     * Sums of absolute offsets from the down point, added on every intercepted move, not per-step
     * deltas; reset on down in onInterceptTouchEvent and only read in onTouchEvent.
     */
    private float totalDeltaX;
    private float totalDeltaY;
    private boolean detached = false;
    /**
     * True between down and up or cancel; blocks the post-scroll snap while the finger is on
     * screen.
     */
    private boolean touching = false;
    private Runnable scrollToBottomTask = new Runnable() {
        @Override
        public void run() {
            // Skips the scroll when the view has already left the window.
            if (detached) {
                return;
            }
            smoothScrollTo(getScrollX(), childScrollView.getMaxScrollY());
        }
    };

    public CourseDetailScrollView(Context context) {
        super(context);
        init(context);
    }

    public CourseDetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CourseDetailScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
    }

    /**
     * Returning 0 stops ScrollView from scrolling by itself to bring a focused or
     * rectangle-requesting child on screen.
     */
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {

        return 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    private void postScrollToBottom() {
        // Runs on the UI thread handler 20 ms later, after the current scroll change has settled.
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(scrollToBottomTask, 20);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        detached = true;
        // Removes a queued snap so it cannot run against a detached view.
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(scrollToBottomTask);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (childScrollView != null) {
            // The child sees every intercepted event first, including those this view then
            // releases.
            childScrollView.onInterceptScrollEvent(ev);
        }
        // Masking drops the pointer index, so secondary-pointer actions fall through to default.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                totalDeltaY = 0;
                totalDeltaX = 0;
                startX = ev.getX();
                startY = ev.getY();
                lastY = ev.getY();
                touching = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float curY = ev.getY();
                float curX = ev.getX();
                // Travel is measured from the start point each time: down at x 100, moves to 110
                // and 120 add 10 then 20, totalling 30.
                totalDeltaX += Math.abs(curX - startX);
                totalDeltaY += Math.abs(curY - startY);
                if (totalDeltaX > totalDeltaY) { // 如果X轴位移大于Y轴位移，放弃处理
                    return false;
                }

                if (curY < startY) {
                    if (pendingScrollY >= 0) { // 正在滚动状态，直接拦截交由本控件处理
                        return true;
                    }

                    // This view cannot scroll further down, so the gesture stays with the child.
                    if (getScrollY() + getHeight() == computeVerticalScrollRange()) { // 滚动到了底部
                        return false;
                    }

                    // Child at its bottom: start the auto-scroll once, recording the finger Y, and
                    // leave this event uncaught.
                    if (childScrollView != null && childScrollView.isScrollBottom(currentScrollY)) {
                        if (pendingScrollY < 0) {
                            // lastY is set on the down event here and on each move in
                            // onTouchEvent, so this records the latest finger position seen.
                            pendingScrollY = lastY;
                            smoothScrollTo(getScrollX(), childScrollView.getMaxScrollY());
                        }
                        return false;
                    }
                } else if (curY > startY) {
                    // Finger moving down while the child is not at its top: the child scrolls back
                    // first.
                    if (childScrollView != null && !childScrollView.isScrollTop()) {
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                // Ending a gesture during auto-scroll clears the mark and does not intercept.
                if (pendingScrollY >= 0) {
                    pendingScrollY = -1;
                    return false;
                }
                break;
            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Kept as the new top; listener and child must both be set for the notification and snap
        // below.
        currentScrollY = t;
        if (scrollListener != null && childScrollView != null) {
            scrollListener.onScrollChange(l, t, oldl, oldt);
            // Snap only when no auto-scroll is marked, the finger is up, as in a fling, and the
            // child reports its bottom.
            if (pendingScrollY < 0 && !touching && childScrollView.isScrollBottom(currentScrollY)) {
                postScrollToBottom();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Direction here is per step, from lastY to the current Y, unlike the intercept path,
        // which compares with the down point.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                // A new gesture clears any leftover auto-scroll mark.
                pendingScrollY = -1;
                touching = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float curY = ev.getY();
                float lY = lastY;
                lastY = curY;

                // Uses the totals accumulated by onInterceptTouchEvent; this method does not
                // update them.
                if (totalDeltaX > totalDeltaY) { // 如果X轴位移大于Y轴位移，放弃处理
                    return false;
                }

                if (curY < lY) {
                    if (pendingScrollY >= 0) { // 正在滚动状态，直接交由本控件处理
                        return true;
                    }

                    if (getScrollY() + getHeight() == computeVerticalScrollRange()) { // 滚动到了底部
                        return false;
                    }

                    if (childScrollView != null && childScrollView.isScrollBottom(currentScrollY)) {
                        if (pendingScrollY < 0) {
                            pendingScrollY = lastY;
                            smoothScrollTo(getScrollX(), childScrollView.getMaxScrollY());
                        }
                        return false;
                    }
                } else {
                    // During auto-scroll a downward move is refused until the finger passes below
                    // the mark: started at y 500, a move to 480 returns false, one to 510 clears
                    // it.
                    if (pendingScrollY >= 0) { // 正在回滚过程中交由父控件处理
                        if (curY > pendingScrollY) {
                            pendingScrollY = -1;
                        } else {
                            return false;
                        }
                    }

                    if (childScrollView != null && !childScrollView.isScrollTop()) {
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                if (pendingScrollY >= 0) {
                    pendingScrollY = -1;
                    return false;
                }
                break;
            default:
                break;
        }

        // Every case not returned above gets default ScrollView touch handling.
        return super.onTouchEvent(ev);
    }

    public void setChildScrollView(IDetailChildScrollView childScrollView) {
        this.childScrollView = childScrollView;
    }

    public void setOnScrollChangeListener(OnScrollChangeListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public static interface OnScrollChangeListener {
        void onScrollChange(int l, int t, int oldl, int oldt);
    }

    /**
     * isScrollBottom receives this view's scroll Y, and getMaxScrollY is used as the snap target
     * in this view's coordinates.
     */
    public static interface IDetailChildScrollView {
        boolean isScrollTop();

        boolean isScrollBottom(float currentScrollY);

        void setContentHeight(int heightPx);

        int getMaxScrollY();

        /** Touches reaching the scroll view, for children that watch the page's scrolling. */
        default void onInterceptScrollEvent(MotionEvent ev) {
        }
    }
}
