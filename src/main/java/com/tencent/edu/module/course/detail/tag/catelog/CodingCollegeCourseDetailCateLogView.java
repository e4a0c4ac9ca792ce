/*
 * Shows the coding-college catalog as a web page inside a vertical LinearLayout, loaded lazily the
 * first time the tab is selected. initView inflates the web view layout and attaches scroll-change
 * and touch listeners built around this view. It then loads a URL made from the course id in the
 * hosting Activity's intent plus a term id. The view also answers the outer
 * CourseDetailScrollView's questions about top position and scroll range, using the web view's
 * scroll offset and measured height.
 */
package com.tencent.edu.module.course.detail.tag.catelog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.tencent.edu.R;
import com.tencent.edu.module.course.detail.widget.CourseDetailScrollView;
import com.tencent.edu.module.webapi.CourseWebView;

/**
 * 编程学院课程详情页签「目录」
 */
public class CodingCollegeCourseDetailCateLogView extends LinearLayout implements CourseDetailScrollView.IDetailChildScrollView {

    private CourseWebView webView;

    private boolean loaded; // webView是否加载

    private String courseId; // 课程id
    private String termId; // 班级id

    private static final String CATALOG_URL = "https://m.course.example/m-core/nextCatalogue.html?course_id=";
    CodingCollegeCatalogScrollDetector scrollDetector;

    /**
     * {@link #isScrollTop()}中scrollY == 0判断是否顶部
     */
    int scrollY = 0;

    private int contentHeight = 0;
    public CodingCollegeCourseDetailCateLogView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setScrollDetector(CodingCollegeCatalogScrollDetector scrollDetector) {
        this.scrollDetector = scrollDetector;
    }
    /**
     * 当前页签被选中
     */
    public void onLayoutViewSelected() {
        // 加载webview，只加载一次
        if (!loaded) {
            initView();
        }
    }

    private void initView() {
        // Set before inflating, so a repeated tab selection never inflates a second copy.
        loaded = true;

        LayoutInflater inflater =  LayoutInflater.from(getContext());
        inflater.inflate(R.layout.layout_course_comments, this);
        webView = (CourseWebView) findViewById(R.id.course_comment_webview);
        webView.initRequestHandler();
        webView.setScrollChangeListener(new WebScrollChangeListener(this));
        webView.setOnTouchListener(new WebTouchListener(this));
        // The view must be created with an Activity context; CatelogFragment passes getActivity().
        Intent activityIntent = ((Activity)getContext()).getIntent();
        loadPage(activityIntent);
    }

    /**
     * 加载编程学院的目录页
     * @param intent
     */
    public void loadPage(Intent intent) {
        // Before the first tab selection webView is null, so calling this early does nothing.
        if (intent == null || null == webView) {
            return;
        }
        courseId = intent.getStringExtra("courseid");
        if (TextUtils.isEmpty(courseId)) {
            courseId = intent.getStringExtra("CourseId");
        }
        String commentUrl = CATALOG_URL + courseId;
        // A term id already set by setTermId wins. The intent's "termid", then
        // "CourseAttendTermId", is read only when none is set. For course 123 and term 456 the
        // query ends "course_id=123&term_id=456".
        if (TextUtils.isEmpty(termId)) {
        	termId = intent.getStringExtra("termid");
            if (TextUtils.isEmpty(termId)) {
            	termId = intent.getStringExtra("CourseAttendTermId");
            }
        }

        if (!TextUtils.isEmpty(termId)) {
            commentUrl += "&term_id=" + termId;
        }
        webView.loadUrl(commentUrl);
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    /**
     * @return 如果列表显示到顶就返回true, 否则返回false
     */
    @Override
    public boolean isScrollTop() {
        // scrollY为0或webView滚动到顶部都算在顶部
        return scrollY == 0 || null != webView && webView.getWebScrollY() == 0;
    }

    @Override
    public boolean isScrollBottom(float percentage) {
        // 目录页不需要
        return false;
    }

    @Override
    public void setContentHeight(int contentHeight) {
        this.contentHeight = contentHeight;
    }

    @Override
    public int getMaxScrollY() {
        // 1. getMeasuredHeight()只包含自身
        // 2. 确保比外部的contentHeight大
        return  null == webView ? 0 : webView.getMeasuredHeight() + 1 - contentHeight ;
    }

    @Override
    public void onInterceptScrollEvent(MotionEvent ev) {
    }

    public void setTermId(String termId) {
        // Does not reload a page that is already loaded; it only affects the next loadPage call.
        this.termId = termId;
    }
}
