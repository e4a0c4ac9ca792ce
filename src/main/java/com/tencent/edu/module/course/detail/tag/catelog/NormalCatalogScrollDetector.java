/*
 * Turns list scroll callbacks and raw touch events into a single bottom-reached callback for a
 * catalog list. onListScroll caches the visible window. Once loadDataEnd is set,
 * onListScrollStateChanged counts idle stops at the bottom. onPageScroll follows a finger drag,
 * and releasing an upward drag of more than 100 raw pixels while the last item is visible fires
 * the listener at once, whether or not loading has ended.
 */
package com.tencent.edu.module.course.detail.tag.catelog;

import android.view.MotionEvent;

import static android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

public class NormalCatalogScrollDetector {
    /**
     * This is the last window from onListScroll. The bottom test is firstVisibleItem +
     * visibleItemCount == totalItemCount, for example 15 + 5 == 20.
     */
    private int firstVisibleItem;
    private int visibleItemCount;
    private int totalItemCount;

    private int bottomHitCount;
    private float startY;
    private float currentY;
    private boolean touching;

    private boolean loadDataEnd;

    private CatalogScrollDetector.ScrollBottomListener scrollListener;

    public void setScrollListener(CatalogScrollDetector.ScrollBottomListener listener) {
        this.scrollListener = listener;
    }

    public void setLoadDataEnd(boolean isEnd) {
        loadDataEnd = isEnd;
    }

    public void onListScrollStateChanged(int scrollState) {
        // Fires only on the third idle stop at the bottom with no onListScroll in between. The
        // count goes 0 to 1, then 1 to 2, then 2 > 1 calls the listener. After that, each further
        // such stop calls it again, because the count is no longer raised.
        if (loadDataEnd && scrollState == SCROLL_STATE_IDLE) {
            // 滚动到底
            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                if (scrollListener != null && bottomHitCount > 1) {
                    scrollListener.onScrollBottom();
                } else {
                    bottomHitCount += 1;
                }
            } else {
                bottomHitCount = 0;
            }
        }
    }

    public void onListScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        this.totalItemCount = totalItemCount;
        // Any scroll callback clears the count, so idle stops only add up while the list stays
        // still.
        bottomHitCount = 0;
    }

    public void onPageScroll(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_UP:
                checkPullUpToBottom();
                resetTouch();
                break;
            case MotionEvent.ACTION_MOVE:
                currentY = event.getRawY();
                break;
            case MotionEvent.ACTION_CANCEL:
                resetTouch();
                break;
            default:
                break;
        }
    }

    private void onTouchDown(MotionEvent event) {
        touching = true;
        currentY = startY = event.getRawY();
    }

    private void checkPullUpToBottom() {
        if (touching && (startY - currentY > 100) &&
            firstVisibleItem + visibleItemCount == totalItemCount) {
            if (scrollListener != null) {
                scrollListener.onScrollBottom();
            }
        }
    }

    private void resetTouch() {
        touching = false;
    }
}
