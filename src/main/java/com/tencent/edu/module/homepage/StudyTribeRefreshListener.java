package com.tencent.edu.module.homepage;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull to refresh on the study tribe tab reloads its page.
 */
class StudyTribeRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    private final HomePageStudyTribeLayoutView host;

    StudyTribeRefreshListener(HomePageStudyTribeLayoutView host) {
        this.host = host;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        if (host.webView != null) {
            host.webView.reload();
        }
        refreshView.onRefreshComplete();
    }
}
