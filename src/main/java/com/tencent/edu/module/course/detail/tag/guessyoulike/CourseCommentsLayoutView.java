/*
 * Lazily builds a web view page for the current course inside the course detail screen and reports
 * its scrolling to the outer detail scroll view and to a GuessScrollDetector. Nothing is inflated
 * until onLayoutViewSelected first runs. initView then wires the scroll, touch and page status
 * listeners, reads the course id and source from the host activity's intent, and loads the page.
 * reload swaps the course id, reloads the URL and also tells the page through a JS event. The
 * IDetailChildScrollView methods let the outer scroll view decide when to hand scrolling over,
 * using scrollOffset and contentHeight.
 */
package com.tencent.edu.module.course.detail.tag.guessyoulike;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.tencent.edu.R;
import com.tencent.edu.commonview.widget.LoadingPage;
import com.tencent.edu.framework.widget.IScrollChangeListener;
import com.tencent.edu.lapp.runtime.IExportedView;
import com.tencent.edu.lapp.runtime.LAppStatusListener;
import com.tencent.edu.module.course.detail.widget.CourseDetailScrollView;
import com.tencent.edu.module.webapi.CourseWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseCommentsLayoutView extends RelativeLayout implements CourseDetailScrollView.IDetailChildScrollView {
    private CourseWebView webView;
    private String courseId;
    /**
     * Holds the last scrollY reported by the web view's scroll listener, and stays 0 until the
     * page scrolls.
     */
    int scrollOffset = 0;
    private String source;
    GuessScrollDetector scrollDetector;
    private boolean viewInitialized;
    private int contentHeight = 0;
    LoadingPage loadingPage;

    private final static String relatedCoursesUrl = "https://m.course.example/m-core/relClass.html?course_id=";

    public CourseCommentsLayoutView(Context context) {
        super(context);
    }

    public void setScrollDetector(GuessScrollDetector detector) {
        scrollDetector = detector;
    }

    public void onLayoutViewSelected() {
        if (!viewInitialized) {
            initView();
        }
    }

    private void initView() {
        // Set before inflating so that later selections never inflate the layout a second time.
        viewInitialized = true;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_course_comments, this);

        loadingPage  = (LoadingPage)findViewById(R.id.course_comment_loading);
        loadingPage.setLoadingView(R.drawable.icon_loading_course_recommand);

        webView = (CourseWebView) findViewById(R.id.course_comment_webview);
        webView.initRequestHandler();
        webView.setScrollChangeListener(new IScrollChangeListener() {
            @Override
            public void onScrollChange(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Kept for isScrollTop, then passed to the detector so it can compare scroll
                // positions across one touch.
                scrollOffset = scrollY;
                if (scrollDetector != null) {
                    scrollDetector.onScrollChange(scrollX,scrollY,oldScrollX,oldScrollY);
                }
            }
        });
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (scrollDetector != null) {
                    scrollDetector.OnTouchEvent(event);
                }
                // Returning false leaves the touch to the web view, so the page still scrolls
                // while the detector only observes.
                return false;
            }
        });

        webView.setPageStatusListener(new LAppStatusListener() {
            @Override
            public void onPageStarted(IExportedView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(IExportedView view, String url) {
                loadingPage.hideAllView();
            }

            @Override
            public void onProgressChanged(IExportedView view, long progress, long max) {
            }

            @Override
            public void onReceivedTitle(IExportedView view, String title) {
            }

            @Override
            public void onReceivedError(IExportedView view, int errorCode, String description, String failingUrl) {
                loadingPage.showErrorView();
            }
        });
        // Requires the view to have been created with an Activity context, because the cast fails
        // otherwise.
        Activity activity = (Activity) getContext();
        Intent intent = activity.getIntent();
        // Tries the lowercase key first and falls back to the mixed-case key when the value is
        // missing or empty.
        courseId = intent.getStringExtra("courseid");
        if (TextUtils.isEmpty(courseId)) {
            courseId = intent.getStringExtra("CourseId");
        }
        source = intent.getStringExtra("source");
        if (TextUtils.isEmpty(source)) {
            source = intent.getStringExtra("source");
        }
        loadPage();
    }

    public void onDestroy() {
    }

    public void loadPage() {
        // Does nothing until initView has created the web view.
        if (webView != null) {
            String url = relatedCoursesUrl + courseId;
            // For example, courseId "123" with source "19" gives the base address followed by
            // "123&from=comment"; any other source, or a null one, adds nothing.
            if (source != null && source.equals(String.valueOf(19))) {
                url = url + "&from=comment";
            }
            webView.loadUrl(url);
        }
    }

    /**
     * Sends an onCourseSelected event carrying {"courseId": id} to the page; if a JSONException
     * occurs it is only printed and no event is dispatched.
     */
    public void notifyCourseIdSelected(String courseId) {
        if (webView != null) {
            try {
                JSONObject body = new JSONObject();
                JSONObject resp = new JSONObject();
                body.put("courseId", courseId);
                webView.dispatchJsEvent("onCourseSelected", body, resp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void reload(String id) {
        // If initView has not run yet, nothing loads here, and initView later replaces this id
        // with the one from the intent.
        courseId = id;
        loadPage();
        notifyCourseIdSelected(id);
    }

    public void onPause() {
    }

    public void onResume() {
    }

    @Override
    public boolean isScrollTop() {
        // Counts as top when either the last scroll callback reported 0 or the web view's own
        // scroll position is 0.
        return scrollOffset == 0 || (webView!=null && webView.getWebScrollY()==0);
    }

    @Override
    public boolean isScrollBottom(float distance) {
        return false;
    }

    @Override
    public void setContentHeight(int height) {
        contentHeight = height;
    }

    @Override
    public int getMaxScrollY() {
        if (webView!=null) {
            // Example: a measured height of 2000 with contentHeight 800 gives 1201; the method
            // returns 0 while the web view does not exist.
            return webView.getMeasuredHeight() + 1- contentHeight;
        }
        return 0;
    }

    @Override
    public void onInterceptScrollEvent(MotionEvent ev) {

    }
}
