/*
 * Wraps a course web view in the pull-to-refresh library's vertical container. The library's super
 * constructor builds the inner view through createRefreshableView. Each constructor then attaches
 * a shared refresh listener and a chrome client that knows this container. The web view's scroll
 * position decides when a pull may start at the top or the bottom. Saved state goes both to the
 * library and to the web view itself.
 */
package com.tencent.edu.module.webapi;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.tencent.edu.R;
import com.tencent.smtt.sdk.WebChromeClient;

public class PullToRefreshCourseWebView extends PullToRefreshBase {
    /**
     * One static listener is shared by every instance, so it must not hold state tied to a single
     * view.
     */
    private static final OnRefreshListener<CourseWebView> refreshListener = new CourseWebViewRefreshListener();
    private final WebChromeClient webChromeClient;

    public PullToRefreshCourseWebView(Context context) {
        super(context);
        // mRefreshableView is already set here because the super constructor has called
        // createRefreshableView. The chrome client therefore goes onto the view just created.
        this.webChromeClient = new CourseWebChromeClient(this);
        setOnRefreshListener(refreshListener);
        ((CourseWebView) this.mRefreshableView).setWebChromeClient(this.webChromeClient);
    }

    public PullToRefreshCourseWebView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
        this.webChromeClient = new CourseWebChromeClient(this);
        setOnRefreshListener(refreshListener);
        ((CourseWebView) this.mRefreshableView).setWebChromeClient(this.webChromeClient);
    }

    public PullToRefreshCourseWebView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle animStyle) {
        super(context, mode, animStyle);
        this.webChromeClient = new CourseWebChromeClient(this);
        setOnRefreshListener(refreshListener);
        ((CourseWebView) this.mRefreshableView).setWebChromeClient(this.webChromeClient);
    }

    public PullToRefreshCourseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.webChromeClient = new CourseWebChromeClient(this);
        setOnRefreshListener(refreshListener);
        ((CourseWebView) this.mRefreshableView).setWebChromeClient(this.webChromeClient);
    }

    @Override // com.handmark.pulltorefresh.library.PullToRefreshBase
    public final PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
        return PullToRefreshBase.Orientation.VERTICAL;
    }

    @Override // com.handmark.pulltorefresh.library.PullToRefreshBase
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return createCourseWebView(context, attrs);
    }

    protected CourseWebView createCourseWebView(Context context, AttributeSet attrs) {
        CourseWebView webView;
        // On API level 9 (Gingerbread) and above, the compat subclass is used, and it is given
        // this container. Older levels get the plain CourseWebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            webView = new CompatCourseWebView(this, context, attrs);
        } else {
            webView = new CourseWebView(context, attrs);
        }
        // The fixed id lets the web view's own state be matched when the view hierarchy is
        // restored.
        webView.setId(R.id.webview);
        return webView;
    }

    @Override // com.handmark.pulltorefresh.library.PullToRefreshBase
    protected boolean isReadyForPullStart() {
        // A pull from the top is allowed only when the page is scrolled fully to the top.
        return ((CourseWebView) this.mRefreshableView).getWebScrollY() == 0;
    }

    @Override // com.handmark.pulltorefresh.library.PullToRefreshBase
    protected boolean isReadyForPullEnd() {
        // Content height is in page units, so it is multiplied by the zoom scale to get pixels.
        // For example, 1000 × 1.5 gives 1500, which floors to 1500. With a view height of 800, a
        // pull from the bottom is allowed once scrollY reaches 700 or more.
        float scaleContentHeight = ((CourseWebView) this.mRefreshableView).getContentHeight() * ((CourseWebView) this.mRefreshableView).getScale();
        float webViewContentHeight = (float) Math.floor(scaleContentHeight);
        int screenHeight = ((CourseWebView) this.mRefreshableView).getHeight();
        return ((CourseWebView) this.mRefreshableView).getWebScrollY() >= webViewContentHeight - screenHeight;
    }

    @Override // com.handmark.pulltorefresh.library.PullToRefreshBase
    protected void onPtrRestoreInstanceState(Bundle savedInstanceState) {
        // The library restores its own state first. The same bundle then restores the web view's
        // history and page state, which onPtrSaveInstanceState wrote into it.
        super.onPtrRestoreInstanceState(savedInstanceState);
        ((CourseWebView) this.mRefreshableView).restoreState(savedInstanceState);
    }

    @Override // com.handmark.pulltorefresh.library.PullToRefreshBase
    protected void onPtrSaveInstanceState(Bundle saveState) {
        super.onPtrSaveInstanceState(saveState);
        ((CourseWebView) this.mRefreshableView).saveState(saveState);
    }
}
