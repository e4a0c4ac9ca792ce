/*
 * Frame container that holds one content view, the React view, and on demand a full-size white
 * overlay for the loading, empty and failed states. The state setters create the overlay lazily
 * and lay it over the content. setContentView clears both, so any state shown before it is lost
 * and the next setter builds a new overlay.
 */
package com.tencent.edu.course.rn;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.utils.PixelUtil;

/**
 * 承载 react-native 视图，并显示加载、空、错误状态的容器 view。
 */
public class EduStatusView extends FrameLayout {
    private Context context;
    private LoadingPageLayoutView loadingView;

    public EduStatusView(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    private void initLoadingView() {
        loadingView = new LoadingPageLayoutView(context);
        // -1 is MATCH_PARENT for both width and height; the overlay is added after any content, so
        // it draws above it.
        addView(loadingView, -1, -1);
        loadingView.setLoadingTopMargin(PixelUtil.dp2px(100.0F, getResources()));
        loadingView.setLoadingFailedTopMargin(PixelUtil.dp2px(100.0F, getResources()));
        loadingView.setBackgroundColor(Color.WHITE);
        loadingView.setPageState(LoadingPageLayoutView.PageState.Invisible);
    }

    void setContentView(View view) {
        // This also removes the overlay, and dropping the reference makes the next state call
        // rebuild it on top of the new content.
        removeAllViews();
        loadingView = null;
        addView(view, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setEmpty() {
        if (loadingView == null) {
            initLoadingView();
        }

        if (loadingView != null) {
            loadingView.setPageState(LoadingPageLayoutView.PageState.Empty);
        }
    }

    public void setError(int code, String msg) {
        if (loadingView == null) {
            initLoadingView();
        }

        if (loadingView != null) {
            // The code is appended in parentheses: message "load failed" with code -1 gives "load
            // failed(-1)".
            loadingView.setLoadingFailedSubDesc(msg + "(" + code + ")");
            loadingView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
        }
    }

    /**
     * Creates no overlay; when none is present this does nothing.
     */
    public void setFinish() {
        if (loadingView != null) {
            loadingView.setPageState(LoadingPageLayoutView.PageState.Invisible);
        }
    }

    public void setLoading() {
        if (loadingView == null) {
            initLoadingView();
        }

        if (loadingView != null) {
            loadingView.setPageState(LoadingPageLayoutView.PageState.Loading);
        }
    }
}
