package com.tencent.edu.module.studytribe.widget;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-down on the tribe tab: reloads the page and ends the pull at once (the page shows its own
 * loading state).
 */
class PullRefreshListener implements PullToRefreshBase.OnRefreshListener {
    private final HomePageStudyTribeLayoutView view;

    PullRefreshListener(HomePageStudyTribeLayoutView view) {
        this.view = view;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        view.reloadPage();
        refreshView.onRefreshComplete();
    }
}
