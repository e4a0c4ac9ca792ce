/*
 * Hosts a light-app page and shows a full-screen retry page when loading fails. The retry view is
 * built lazily by the first onReceivedError and filled with the error text and code. A tap on it
 * while in the failed state hides it and asks the app manager to reload. onPageFinished sends a
 * home load-time report each time a page completes.
 */
package com.tencent.edu.course.lapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;

import com.tencent.edu.R;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.lapp.LAppView;
import com.tencent.edu.module.report.PerformanceMonitor;
import com.tencent.edu.utils.PixelUtil;
import com.tencent.edu.web.IWebView;

public class CourseLAppView extends LAppView {

    private Context mContext;
    private LoadingPageLayoutView mLoadingView;

    public CourseLAppView(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Adds the view with -1 for width and height, which Android reads as MATCH_PARENT, so it
     * covers the whole page; it starts invisible so that only an error reveals it.
     */
    private void initLoadingView() {
        mLoadingView = new LoadingPageLayoutView(mContext);
        addView(mLoadingView, -1, -1);
        mLoadingView.setLoadingTopMargin(PixelUtil.dp2px(100.0F, getResources()));
        mLoadingView.setLoadingFailedTopMargin(PixelUtil.dp2px(100.0F, getResources()));
        mLoadingView.setBackgroundColor(Color.WHITE);
        mLoadingView.setPageState(LoadingPageLayoutView.PageState.Invisible);
        mLoadingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps in any other state do nothing, so only a failed page can start a reload.
                if (mLoadingView.getPageState() == LoadingPageLayoutView.PageState.LoadingFailed) {
                    mLoadingView.setPageState(LoadingPageLayoutView.PageState.Invisible);
                    getLAppManager().reload();
                }
            }
        });
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(String url) {
        PerformanceMonitor.reportHomeLoadTime();
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        // Built only once; later errors reuse the same view.
        if (mLoadingView == null) {
            initLoadingView();
        }
        if (mLoadingView != null) {
            String subDesc = description;
            // For a web-backed view the raw description is replaced by the app's own failure tip.
            // Either way the code is appended, e.g. error code -2 gives the text followed by
            // "(-2)".
            if (getExportedView() instanceof IWebView) {
                subDesc = getContext().getString(R.string.loading_failed_tips);
            }

            mLoadingView.setLoadingFailedSubDesc(subDesc + "(" + errorCode + ")");
            mLoadingView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
        }
    }

    @Override
    public void onProgressChanged(long p, long total) {

    }
}
