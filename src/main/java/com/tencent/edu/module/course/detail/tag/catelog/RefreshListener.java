package com.tencent.edu.module.course.detail.tag.catelog;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling from the end of the catalogue loads the remaining lessons.
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    private final CourseDetailContentsLayoutView view;

    RefreshListener(CourseDetailContentsLayoutView view) {
        this.view = view;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (view.fetcher != null) {
            view.fetcher.fetchRemainTaskList();
        } else {
            refreshView.onRefreshComplete();
        }
    }
}
