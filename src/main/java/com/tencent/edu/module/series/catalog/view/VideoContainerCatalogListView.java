/*
 * Shows the episode catalog over the video container as a vertical list and pages more episodes in
 * as the user scrolls. A VideoCatalogAdapter holds the rows; VideoContainerCatalogRecyclerView
 * records on finger lift whether the gesture moved down or up, and when scrolling comes to rest
 * checkLoadMore combines that direction with the list's edges to call loadCatalogPage. Each page
 * request goes through CatalogRequest keyed by workId, so setWorkId must be called before paging,
 * and the result is handed to the adapter's insert. isLoading keeps one request in flight at a
 * time.
 */
package com.tencent.edu.module.series.catalog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.R;
import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.module.series.SeriesVideoActivity;
import com.tencent.edu.module.series.catalog.CatalogRequest;
import com.tencent.edu.module.series.catalog.VideoCatalogAdapter;
import com.tencent.edu.module.series.catalog.entity.CatalogBean;

import java.util.List;

public class VideoContainerCatalogListView extends RelativeLayout {
    private final String logTag = VideoContainerCatalogListView.class.getName();
    private Context context;
    private VideoCatalogAdapter adapter;
    private VideoContainerCatalogRecyclerView recyclerView;
    /**
     * Entries requested per page.
     */
    private static final int pageSize = 20;
    /**
     * Set when a page request starts and cleared in both callbacks; checkLoadMore returns early
     * while it is set.
     */
    private boolean isLoading = false;
    private List<CatalogBean> catalogBeans;
    private String workId;

    public VideoContainerCatalogListView(Context context) {
        this(context, null);
    }

    public VideoContainerCatalogListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        adapter = new VideoCatalogAdapter(true);
        initView();
    }

    // 根据系列课表的workId分页拉取目录
    // type 2.按seqId请求后面的数据 1.按seqId请求前面的数据
    private void loadCatalogPage(final int seqId, final int type) {
        // type is passed through to the callbacks so they hide the loading indicator for the same
        // direction.
        CatalogRequest.getWorkCategoryList(pageSize, seqId, workId, type, new Callback<List<CatalogBean>>() {
            @Override
            public void onError(int errorCode, String msg) {
                LogUtils.i(logTag, "getWorkCategoryList onError, errorCode:%d, errorMsg:%s", errorCode, msg);
                showLoading(false, type);
                // Clearing the flag on error lets the next idle check try again.
                isLoading = false;
                // Codes 10001 and 10004 go to the host's loadFail; every other code shows a retry
                // toast.
                if (errorCode == 10001 || errorCode == 10004) {
                    if (context instanceof SeriesVideoActivity) {
                        SeriesVideoActivity seriesVideoActivity = (SeriesVideoActivity) context;
                        if (seriesVideoActivity != null) {
                            seriesVideoActivity.loadFail(errorCode);
                        }
                    }
                } else {
                    ToastUtil.showToast("加载失败，请稍后重试");
                }
            }

            @Override
            public void onSucc(List<CatalogBean> catalogBeans) {
                showLoading(false, type);
                // The adapter is handed the page even when it is null or empty.
                adapter.insert(catalogBeans, type);
                isLoading = false;
                if (catalogBeans == null || catalogBeans.size() == 0) {
                    return;
                }
            }
        });
    }

    private SeriesVideoActivity getActivityHost() {
        return (SeriesVideoActivity) getContext();
    }

    private void initView() {
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.layout_video_container_catalog_vert_list, this);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        // checkLoadMore casts this manager to LinearLayoutManager, so it must extend that class.
        recyclerView.setLayoutManager(new CatalogLinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new CatalogPaddingDecoration());
        // With no item animator, notifyItemChanged redraws a row in place without the default
        // change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Paging is checked only when scrolling comes to rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkLoadMore(recyclerView);
                }
            }
        });
    }

    /**
     * 设置加载view
     */
    private void showLoading(boolean visibility, int direction) {
        adapter.setLoadingView(visibility, direction);
    }

    // 加载更多
    private void checkLoadMore(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Bottom: with 20 items, last fully visible position 19 plus 1 equals the count. Top:
        // position 0 fully visible and a first seqId above 1. The adapter list must be non-empty
        // here, since get(0) is read.
        boolean isSlideToBottom = (layoutManager.findLastCompletelyVisibleItemPosition() + 1) == layoutManager.getItemCount();
        boolean isSlideToTop = (layoutManager.findFirstCompletelyVisibleItemPosition()) == 0 && adapter.getCatalogBeans().get(0).seqId > 1;
        // The direction comes from the last finger lift: an upward swipe gives 2 and allows a
        // backward load, a downward swipe gives 1 and allows a forward load. It stays set until
        // the next touch down, and backward loads also stop once CatalogRequest.isEnd is set.
        if (isSlideToBottom && this.recyclerView.getLoadingDrection() == 2 && !CatalogRequest.isEnd) {
            if (isLoading) {
                return;
            }
            isLoading = true;
            LogUtils.i(logTag, "isLoading BackWards data");
            showLoading(true, 2);
            recyclerView.smoothScrollToPosition(layoutManager.getItemCount() - 1);
            // Asks from one past the last loaded seqId, for example 41 when the list ends at 40.
            loadCatalogPage(adapter.getCatalogBeans().get(adapter.getCatalogBeans().size() - 1).seqId + 1, 2);
        } else if (isSlideToTop && this.recyclerView.getLoadingDrection() == 1) {
            if (isLoading) {
                return;
            }
            isLoading = true;
            LogUtils.i(logTag, "isLoading Forwards data");
            showLoading(true, 1);
            recyclerView.smoothScrollToPosition(0);
            // Asks from one before the first loaded seqId, for example 20 when the list starts at
            // 21.
            loadCatalogPage(adapter.getCatalogBeans().get(0).seqId - 1, 1);
        }
    }


    public void setIsAddToStudyPlanValue(boolean flag) {

    }

    // 刷新数据
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * 更新某一个item
     *
     * @param data  是剧集表对象
     * @param index 是position
     */
    public void notifyItemChanged(List<CatalogBean> data, int index) {
        adapter.setData(data);
        // The whole list is replaced, but only the row at index is redrawn now.
        adapter.notifyItemChanged(index);
    }

    // 滚动到目标位置
    public void scrollToPosition(final int position) {
        // Posting runs the scroll after the current UI-thread work, such as a setData call made
        // just before, has finished.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(position);
            }
        });

    }

    public void setData(List<CatalogBean> data) {
        catalogBeans = data;
        adapter.setData(data);
        adapter.notifyDataSetChanged();
    }

    public void setWorkId(String id) {
        workId = id;
    }

    public void setAuthorId(String id) {

    }
}
