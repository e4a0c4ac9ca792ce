/*
 * Turns raw AbsListView scroll callbacks into onScrollDown and onScrollUp calls for subclasses. It
 * remembers the first visible position and the first child's top from the previous callback. When
 * the first item is unchanged it compares the tops against scrollThreshold; otherwise it compares
 * positions. Until setListView is called, the child top reads as 0, so only position changes are
 * detected.
 */
package com.tencent.edu.module.coursemsg.widget;

import android.widget.AbsListView;

import androidx.annotation.NonNull;

/**
 * 用于监听上下滑动行为
 */
abstract class ListViewScrollListener implements AbsListView.OnScrollListener {
    private AbsListView listView;
    private int lastChildTop;
    private int lastFirstVisibleItem;
    /**
     * Defaults to 0, so any pixel change counts until setScrollThreshold is called.
     */
    private int scrollThreshold;

    private int getFirstChildTop() {
        if (listView == null || listView.getChildAt(0) == null) {
            return 0;
        }

        return listView.getChildAt(0).getTop();
    }

    private boolean isSameFirstItem(int firstVisibleItem) {
        return firstVisibleItem == lastFirstVisibleItem;
    }

    private void updateChildTopAndFirstItem(int firstVisibleItem) {
        lastChildTop = getFirstChildTop();
        lastFirstVisibleItem = firstVisibleItem;
    }

    abstract void onScrollDown();

    abstract void onScrollUp();

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty list leaves the stored position and top unchanged.
        if (totalItemCount == 0) {
            return;
        }

        if (isSameFirstItem(firstVisibleItem)) {
            int topChildTop = getFirstChildTop();

            // Movement within the threshold: just update info
            if (Math.abs(lastChildTop - topChildTop) <= scrollThreshold) {
                updateChildTopAndFirstItem(firstVisibleItem);
                return;
            }

            // With threshold 5, a top moving from 0 to -20 differs by 20 and is smaller than
            // before, so onScrollDown is called.
            if (lastChildTop > topChildTop) { // slide down
                onScrollDown();
            } else { // slide up
                onScrollUp();
            }
        } else {
            if (firstVisibleItem > lastFirstVisibleItem) {
                onScrollDown();
            } else {
                onScrollUp();
            }
        }
        updateChildTopAndFirstItem(firstVisibleItem);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void setListView(@NonNull AbsListView listView) {
        this.listView = listView;
    }

    public void setScrollThreshold(int threshold) {
        scrollThreshold = threshold;
    }
}
