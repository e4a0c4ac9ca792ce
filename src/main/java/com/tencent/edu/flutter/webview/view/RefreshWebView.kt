/*
 * Wraps a CourseWebView in a SwipeRefreshLayout so that a pull-down gesture reloads the current
 * page. setUrl records the URL that the refresh listener later reloads. A chrome client clears the
 * refresh indicator once loading reaches 100 percent. The owner must call destroy to release the
 * web view.
 */
package com.tencent.edu.flutter.webview.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.tencent.edu.kernel.AppRunTime
import com.tencent.edu.module.webapi.CourseWebView
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

class RefreshWebView @JvmOverloads constructor(ctx: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(ctx, attrs, defStyleAttr) {

    private lateinit var webView: CourseWebView

    private lateinit var mSwipeLayout: SwipeRefreshLayout
    /**
     * Stays empty until setUrl is called, and reloadUrl reads empty as meaning no page has been
     * set.
     */
    private var url: String = ""

    init {
        initViews(ctx)
    }

    private fun initViews(context: Context) {
        webView = CourseWebView(this.context)

        //添加加载进度监听
        webView.webChromeClient = ProgressWebChromeClient()

        //初始化SwipeRefreshLayout
        mSwipeLayout = SwipeRefreshLayout(context)
        mSwipeLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        webView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The web view is the swipe layout's only child, so its scroll position decides when a
        // pull-down can begin.
        mSwipeLayout.addView(webView)
        addView(mSwipeLayout)

        //设置下拉刷新监听
        mSwipeLayout.setOnRefreshListener { reloadUrl(this) }
    }

    fun destroy() {
        // When an activity is current, the web view is torn down through onHostDestroy with that
        // activity; otherwise it falls back to a plain destroy.
        if (AppRunTime.getInstance().currentActivity != null) {
            webView.onHostDestroy(AppRunTime.getInstance().currentActivity!!)
        } else {
            webView.destroy()
        }
    }

    fun setUrl(url : String) {
        this.url = url
        webView.loadUrl(url)
    }

    companion object {
        /**
         * This reloads the last URL passed to setUrl. Before any URL is set it only stops the refresh indicator.
         */
        private fun reloadUrl(view : RefreshWebView) {
            if (view.url.isNotEmpty()) view.webView.loadUrl(view.url) else view.mSwipeLayout.isRefreshing = false
        }
    }

    private inner class ProgressWebChromeClient : WebChromeClient() {
        // Stops the refresh indicator once the page has fully loaded
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // Only the final value hides the spinner: a progress of 60 leaves it showing, while
            // 100 clears it after a pull-triggered reload.
            if (newProgress == 100) {
                mSwipeLayout.isRefreshing = false
            }
        }
    }
}
