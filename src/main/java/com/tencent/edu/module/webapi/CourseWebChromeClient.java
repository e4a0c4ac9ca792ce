package com.tencent.edu.module.webapi;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Ends the pull-to-refresh of a PullToRefreshCourseWebView once the page has fully loaded.
 */
class CourseWebChromeClient extends WebChromeClient {
    private final PullToRefreshCourseWebView host;

    CourseWebChromeClient(PullToRefreshCourseWebView host) {
        this.host = host;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            host.onRefreshComplete();
        }
    }
}
