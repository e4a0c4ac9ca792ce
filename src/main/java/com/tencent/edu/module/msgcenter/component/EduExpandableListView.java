package com.tencent.edu.module.msgcenter.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

/**
 * ExpandableListView that asks its LoadingListener for more rows when scrolled to the end, until
 * setNoMore(true).
 */
public class EduExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    public interface LoadingListener {
        void onLoadMore();
    }

    private LoadingListener loadingListener;
    private boolean loadingMoreEnabled;
    private boolean noMore;
    private boolean loading;
    private TextView footerView;

    public EduExpandableListView(Context context) {
        super(context);
        init(context);
    }

    public EduExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EduExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        footerView.setPadding(padding, padding, padding, padding);
        footerView.setVisibility(GONE);
        addFooterView(footerView, null, false);
        setOnScrollListener(this);
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        this.loadingMoreEnabled = enabled;
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    /**
     * Ends the current load; with noMore nothing further is requested.
     */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        this.loading = false;
        footerView.setText(noMore ? "没有更多了" : "");
        footerView.setVisibility(noMore ? VISIBLE : GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE || !loadingMoreEnabled || noMore || loading || loadingListener == null) {
            return;
        }
        if (getLastVisiblePosition() >= getCount() - 1) {
            loading = true;
            footerView.setText("正在加载...");
            footerView.setVisibility(VISIBLE);
            loadingListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
