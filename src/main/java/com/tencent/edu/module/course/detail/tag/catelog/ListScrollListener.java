package com.tencent.edu.module.course.detail.tag.catelog;

import android.widget.AbsListView;

/**
 * Feeds the catalogue list's scrolling to the scroll detector, which tells the detail page when
 * the end is reached.
 */
class ListScrollListener implements AbsListView.OnScrollListener {
    private final CourseDetailContentsLayoutView view;

    ListScrollListener(CourseDetailContentsLayoutView view) {
        this.view = view;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (view.scrollDetector != null) {
            view.scrollDetector.onListScrollStateChanged(scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view.scrollDetector != null) {
            view.scrollDetector.onListScroll(firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
