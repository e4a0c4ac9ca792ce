/*
 * Turns a LinearLayoutManager into a pager: a PagerSnapHelper snaps scrolling to one item at a
 * time. Scroll-state changes and child attach or detach events become OnViewPagerListener
 * callbacks. The snap helper and child listener are hooked up when the RecyclerView attaches. The
 * sign of the last scroll delta, recorded in the scroll overrides, tells which way a detaching
 * page left. Vertical scrolling can be switched off with setCanScroll.
 */
package com.tencent.edu.module.shortvideo.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ViewPagerLayoutManager extends LinearLayoutManager {

    private PagerSnapHelper pagerSnapHelper;
    private OnViewPagerListener pageListener;
    private RecyclerView recyclerView;
    /**
     * Last dx or dy passed to a scroll method, where positive moves toward later items; read when
     * a child detaches to tell the direction.
     */
    private int scrollDelta;
    /**
     * Only canScrollVertically reads this, so horizontal scrolling is not affected.
     */
    private boolean canScroll = true;

    public ViewPagerLayoutManager(Context context) {
        super(context);
        initSnapHelper();
    }

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        initSnapHelper();
    }

    private void initSnapHelper() {
        pagerSnapHelper = new PagerSnapHelper();
    }

    @Override
    public boolean canScrollVertically() {
        return canScroll;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Attaching the snap helper here installs its fling and snap handling on the RecyclerView.
        pagerSnapHelper.attachToRecyclerView(view);
        recyclerView = view;
        view.addOnChildAttachStateChangeListener(childAttachStateListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(childAttachStateListener);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            //停止滑动
            case RecyclerView.SCROLL_STATE_IDLE: {
                // Once scrolling stops, the snapped item is the current page, and the second
                // argument is true when it is the last item. A null snap view, as with no
                // children, skips the callback.
                View snapView = pagerSnapHelper.findSnapView(this);
                if (snapView == null) {
                    return;
                }
                int pos = getPosition(snapView);
                if (pageListener != null) {
                    pageListener.onPageSelected(pos, pos == getItemCount() - 1);
                }
                break;
            }
            //正在被外部拖拽,一般为用户正在用手指滚动
            case RecyclerView.SCROLL_STATE_DRAGGING: {
                // During a finger drag, the item nearest the snap point is reported; it can change
                // before the page settles.
                View snapView = pagerSnapHelper.findSnapView(this);
                if (snapView != null) {
                    int pos = getPosition(snapView);
                    if (pageListener != null) {
                        pageListener.onPageFastScrollSelected(pos);
                    }
                }
                break;
            }
            //自动滚动开始
            case RecyclerView.SCROLL_STATE_SETTLING: {
                View snapView = pagerSnapHelper.findSnapView(this);
                if (snapView != null) {
                    getPosition(snapView);
                }
                break;
            }
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scrollDelta = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scrollDelta = dy;
        // Each vertical scroll step is forwarded before the layout consumes it, with the requested
        // distance rather than the consumed one.
        if (pageListener != null) {
            pageListener.scrollVerticallyBy(dy);
        }
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    /**
     * 设置是否可以滑动
     *
     * @param canScroll true 可以滚动，false 禁止滚动
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.pageListener = listener;
    }

    private RecyclerView.OnChildAttachStateChangeListener childAttachStateListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Fires when the attaching child is the only one, as when the first page appears in a
            // list that was empty.
            if (pageListener != null && getChildCount() == 1) {
                pageListener.onInitComplete();
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            // A delta of 0 counts as forward. With dy=+30, a page leaving the top is released with
            // true; with dy=-30, it is released with false.
            if (scrollDelta >= 0) {//向上滑动
                if (pageListener != null) {
                    pageListener.onPageRelease(true, getPosition(view));
                }
            } else {
                if (pageListener != null) {
                    pageListener.onPageRelease(false, getPosition(view));
                }
            }
        }
    };
}
