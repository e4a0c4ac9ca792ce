package com.tencent.edu.module.webapi;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The course web view used inside a PullToRefreshCourseWebView.
 */
class CompatCourseWebView extends CourseWebView {
    private final PullToRefreshCourseWebView host;

    CompatCourseWebView(PullToRefreshCourseWebView host, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.host = host;
    }
}
