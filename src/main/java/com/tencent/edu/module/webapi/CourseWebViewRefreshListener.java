package com.tencent.edu.module.webapi;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull to refresh on a course web view reloads the page.
 */
class CourseWebViewRefreshListener implements PullToRefreshBase.OnRefreshListener<CourseWebView> {
    @Override
    public void onRefresh(PullToRefreshBase<CourseWebView> refreshView) {
        refreshView.getRefreshableView().reload();
    }
}
