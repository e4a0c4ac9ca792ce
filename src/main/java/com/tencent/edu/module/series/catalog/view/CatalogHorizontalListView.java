/*
 * Shows the work's catalog as a horizontal strip that pages in more entries as the user scrolls.
 * CatalogRecyclerView records the swipe direction when the finger lifts. When scrolling goes idle,
 * loadMoreIfNeeded checks whether the first or last entry is fully visible and, if the direction
 * matches, requests PAGE_SIZE entries next to the loaded range. The callback hides the loading
 * row, inserts the page through the adapter, and resets both the isLoading guard and the
 * direction, so one swipe starts at most one request. Requests are keyed by workId, so setWorkId
 * is expected before the user scrolls.
 */
package com.tencent.edu.module.series.catalog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.R;
import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.module.series.SeriesVideoActivity;
import com.tencent.edu.module.series.catalog.CatalogAdapter;
import com.tencent.edu.module.series.catalog.CatalogRequest;
import com.tencent.edu.module.series.catalog.entity.CatalogBean;

import java.util.List;

public class CatalogHorizontalListView extends RelativeLayout {
    /**
     * Entries requested per page.
     */
    private static final int PAGE_SIZE = 20;

    private static final String TAG = CatalogHorizontalListView.class.getName();

    private CatalogAdapter adapter;
    private CatalogRecyclerView recyclerView;
    private String workId;
    /**
     * True from the start of a request until its callback runs, so overlapping loads are blocked.
     */
    private boolean isLoading;
    /**
     * Last list given to setData; used here only to decide whether the show-all button is visible.
     */
    private List<CatalogBean> catalogList;
    private Context context;
    private LinearLayout showAllView;

    public CatalogHorizontalListView(Context context) {
        this(context, null);
    }

    /**
     * seqId is the first sequence number wanted. direction is passed both to the request and to
     * adapter.insert and showLoadingView.
     */
    private void loadCatalog(final int seqId, @CatalogRecyclerView.loadingDirection final int direction) {
        CatalogRequest.getWorkCategoryList(PAGE_SIZE, seqId, workId, direction, new Callback<List<CatalogBean>>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtils.i(TAG, "getWorkCategoryList onError, errorCode:%d, errorMsg:%s", errorCode, errorMsg);
                showLoadingView(false, direction);
                isLoading = false;
                recyclerView.setLoadingDirection(CatalogRecyclerView.DIRECTION_NONE);
                // Codes 10001 and 10004 skip the toast and go to the host activity's loadFail, but
                // only when the context is a SeriesVideoActivity. Any other code shows a retry
                // toast.
                if (errorCode != 10001 && errorCode != 10004) {
                    ToastUtil.showToast("加载失败，请稍后重试");
                } else if (context instanceof SeriesVideoActivity) {
                    SeriesVideoActivity activity = (SeriesVideoActivity) context;
                    if (activity != null) {
                        activity.loadFail(errorCode);
                    }
                }
            }

            @Override
            public void onSucc(List<CatalogBean> data) {
                // A null or empty page is still handed to insert before the toast, and the guard
                // and direction are reset either way.
                showLoadingView(false, direction);
                adapter.insert(data, direction);
                isLoading = false;
                recyclerView.setLoadingDirection(CatalogRecyclerView.DIRECTION_NONE);
                if (data == null || data.size() == 0) {
                    ToastUtil.showToast("加载失败");
                }
            }
        });
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_catalog_horizontal_list, this);
        showAllView = view.findViewById(R.id.show_all);
        showAllView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i(TAG, "mShowAll click");
                // Posts ev_show_other_orientation_catalog with the value 1; this view only emits
                // the event.
                EventMgr.getInstance().notify("ev_show_other_orientation_catalog", 1);
            }
        });
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new CatalogLinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        recyclerView.setOrientation(CatalogRecyclerView.ORIENTATION_HORIZONTAL);
        // Loading is checked only when scrolling stops, which is after the touch handler has set
        // the direction on finger up.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loadMoreIfNeeded(recyclerView);
                }
            }
        });
    }

    /**
     * 显示目录列表loading动画
     */
    private void showLoadingView(boolean enable, @CatalogRecyclerView.loadingDirection int direction) {
        adapter.setLoadingView(enable, direction);
    }

    private void updateShowAllVisibility() {
        // The show-all entry appears only for more than three items, e.g. 4 items show it and 3
        // hide it; a null list also hides it.
        if (catalogList != null && catalogList.size() > 3) {
            showAllView.setVisibility(VISIBLE);
        } else {
            showAllView.setVisibility(GONE);
        }
    }

    private void loadMoreIfNeeded(RecyclerView recyclerView) {
        // A request is already in flight, so the finished scroll is ignored.
        if (isLoading) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        int childCount = layoutManager.getItemCount();
        // At the end when the last fully visible position is the final adapter item, e.g. position
        // 19 of 20 items.
        boolean isEnd = lastVisibleItemPosition + 1 == childCount;

        boolean isTop = false;
        int topPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        // At the top only when the first item is fully visible and its seqId is above 1, so
        // earlier entries exist to fetch.
        if (topPosition == 0 && adapter.getCatalogBeans().get(0).seqId > 1) {
            isTop = true;
        }

        // The backward branch (finger moved left or up) loads only while CatalogRequest.isEnd is
        // false; the forward branch does not check it.
        if (isEnd && this.recyclerView.getLoadingDirection() == CatalogRecyclerView.DIRECTION_BACKWARD
                && !CatalogRequest.isEnd) {
            isLoading = true;
            LogUtils.i(TAG, "isLoading BackWards data");
            showLoadingView(true, CatalogRecyclerView.DIRECTION_BACKWARD);
            // Scrolls to childCount, one past the last position counted before showLoadingView
            // ran.
            recyclerView.smoothScrollToPosition(childCount);
            // The next page starts after the last loaded entry, e.g. a last seqId of 20 requests
            // from 21.
            loadCatalog(adapter.getCatalogBeans().get(adapter.getCatalogBeans().size() - 1).seqId + 1,
                    CatalogRecyclerView.DIRECTION_BACKWARD);
        } else if (isTop && this.recyclerView.getLoadingDirection() == CatalogRecyclerView.DIRECTION_FORWARD) {
            isLoading = true;
            LogUtils.i(TAG, "isLoading Forwards data");
            showLoadingView(true, CatalogRecyclerView.DIRECTION_FORWARD);
            recyclerView.smoothScrollToPosition(0);
            // Requests the page before the first loaded entry, e.g. a first seqId of 21 requests
            // from 20 in the forward direction.
            loadCatalog(adapter.getCatalogBeans().get(0).seqId - 1, CatalogRecyclerView.DIRECTION_FORWARD);
        }
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces the adapter's list but redraws only pos, so only that row reflects changes in data.
     */
    public void notifyItemChanged(List<CatalogBean> data, int pos) {
        adapter.setData(data);
        adapter.notifyItemChanged(pos);
    }

    public void scrollToPosition(final int position) {
        // Posted so the scroll runs after any pending layout, e.g. right after setData.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(position);
            }
        });
    }

    /**
     * Full replace: every row is redrawn and the show-all button is recomputed.
     */
    public void setData(List<CatalogBean> data) {
        this.catalogList = data;
        adapter.setData(catalogList);
        adapter.notifyDataSetChanged();
        updateShowAllVisibility();
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    /**
     * The adapter is created before initView, because initView attaches it to the recycler view.
     */
    public CatalogHorizontalListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        adapter = new CatalogAdapter(false);
        initView();
    }
}
