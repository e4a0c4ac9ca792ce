/*
 * Wraps a RecyclerView of comments together with an empty view and a skeleton placeholder, and
 * turns scrolling into load-more requests and a pull-down signal. When scrolling settles, the
 * scroll listener records in atTop whether the first item is visible and reports the visible
 * range. When the list cannot scroll further and its bottom item is a loading entry, onScrolled
 * asks the click listener for more. A downward fling while atTop notifies the DownListener, and
 * canHide combines atTop with the empty and skeleton states.
 */
package com.tencent.edu.module.shortvideo.comment;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.audiovideo.widget.skeleton.Skeleton;
import com.tencent.edu.module.audiovideo.widget.skeleton.SkeletonScreen;
import com.tencent.edu.module.shortvideo.bean.VideoBean;
import com.tencent.edu.module.shortvideo.comment.viewholder.CommentClickListener;

public class CommentListView {

    private static final String TAG = "CommentListView";
    private RecyclerView recyclerView;
    private View emptyView;
    private CommentAdapter commentAdapter;
    private CommentClickListener clickListener;
    private SkeletonScreen skeletonScreen;
    private DownListener downListener;
    private VideoBean videoBean;
    /**
     * True when the first visible item is position 0. It is updated only when the scroll state
     * changes and starts true for a fresh list.
     */
    private boolean atTop = true;

    public CommentListView(Context context, View root, @NonNull CommentClickListener clickListener) {
        this.clickListener = clickListener;
        initViews(context, root);
    }

    private void initViews(Context context, View root) {
        // 初始化评论列表相关的view
        recyclerView = root.findViewById(R.id.rv_comments);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setVisibility(View.VISIBLE);
        commentAdapter = new CommentAdapter(clickListener);
        emptyView = root.findViewById(R.id.empty_comment_view);
        emptyView.setVisibility(View.GONE);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (!(manager instanceof LinearLayoutManager)) {
                    return;
                }
                LinearLayoutManager llm = (LinearLayoutManager) manager;
                int end = llm.findLastVisibleItemPosition();
                int start = llm.findFirstVisibleItemPosition();
                // findFirstVisibleItemPosition returns -1 when no item is visible, which makes
                // atTop false.
                atTop = start == 0;
                // 上报代码
                CommentReport.reportCommentItemExp(videoBean, start, end, commentAdapter.getCommentList());
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Direction 1 is downward, so the load check runs only once the list cannot scroll
                // any further down.
                if (CommentListView.this.recyclerView.canScrollVertically(1)) {
                    return;
                }

                Comment bottom = commentAdapter.getBottom();
                if (!(bottom instanceof Comment.BottomLoadComment)) { // 底部不是加载项则不处理
                    return;
                }
                Comment.BottomLoadComment loadingBottom = (Comment.BottomLoadComment) bottom;
                LogUtils.i(TAG, "onBottomLoad has more %s load State %s", loadingBottom.hasMore(), loadingBottom.getLoadState());
                if (loadingBottom.hasMore()) {
                    // State 1 is set before the request is made, so later scroll events seeing
                    // state 1 or 2 do not send another request.
                    int state = loadingBottom.getLoadState();
                    if (state != 2 && state != 1) {
                        loadingBottom.setLoadState(1);
                        clickListener.onBottomLoad(loadingBottom);
                    }
                }
            }
        });

        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // A negative velocityY is a fling toward the top of the content. Beyond 50 while
                // atTop, it signals the pull-down. Returning false lets RecyclerView still run its
                // own fling.
                if (velocityY < -50 && atTop) { // 向下滑动减速
                    downListener.onDownScroll();
                }
                return false;
            }
        });
    }

    public void setDownListener(DownListener downListener) {
        this.downListener = downListener;
    }

    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    public void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * The skeleton is bound with the real adapter, and the adapter's data is cleared after
     * binding.
     */
    public void showSkeletonView() {
        skeletonScreen = Skeleton.bind(recyclerView)
                .adapter(commentAdapter)
                .shimmer(true)
                .angle(20)
                .frozen(true)
                .duration(1200)
                .count(5)
                .load(R.layout.layout_comment_skeleton)
                .show();
        commentAdapter.clearData();
    }

    /**
     * Needs showSkeletonView to have run first, because skeletonScreen is assigned only there.
     */
    public void hideSkeletonView() {
        if (skeletonScreen.isShowing()) {
            skeletonScreen.hide();
        }
    }

    /**
     * Starts a smooth scroll and then snaps the item to the top with zero offset. It relies on the
     * LinearLayoutManager set in initViews.
     */
    public void scrollTo(int position) {
        recyclerView.smoothScrollToPosition(position);
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
    }

    public void setVideoBean(VideoBean videoBean) {
        this.videoBean = videoBean;
    }

    public CommentAdapter getCommentAdapter() {
        return commentAdapter;
    }

    /**
     * Hiding is allowed when the list is at the top, shows the empty view, or still shows the
     * skeleton. Like hideSkeletonView, it needs showSkeletonView to have run first.
     */
    public boolean canHide() {
        LogUtils.i(TAG, "canHide %s  %s %s", atTop, emptyView.getVisibility(), skeletonScreen.isShowing());
        return atTop || emptyView.getVisibility() == View.VISIBLE || skeletonScreen.isShowing();
    }

    /**
     * Receives the downward fling made while the list is at its top.
     */
    public interface DownListener {
        void onDownScroll();
    }
}
