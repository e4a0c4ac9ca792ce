/*
 * Hosts a vertical comment list with an empty-state view and passes the list's user actions to an
 * external handler. Row view holders report clicks, favourites, unfold taps and timeline taps
 * through the BaseCommentUIEvent methods. This view forwards them to the ICommentOperator given to
 * setCommentEventHandler; until one is set, the forwarded events do nothing. Scrolling to the end
 * triggers a bottom load when the last adapter item is a load item with more to fetch. Long
 * presses open a reused operation menu, whose choice is acted on here and reported with the
 * current VideoBean.
 */
package com.tencent.edu.module.series.discuss.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.module.audiovideo.widget.ReportView;
import com.tencent.edu.module.series.discuss.controller.BaseCommentUIEvent;
import com.tencent.edu.module.series.discuss.controller.ICommentOperator;
import com.tencent.edu.module.series.report.SeriesVideoReport;
import com.tencent.edu.module.shortvideo.bean.VideoBean;
import com.tencent.edu.module.shortvideo.comment.Comment;
import com.tencent.edu.module.shortvideo.comment.CommentOperateDialog;
import com.tencent.edu.module.shortvideo.comment.CommentReport;

/**
 * 合辑评论视图
 */
public class BaseCommentView extends LinearLayout implements BaseCommentUIEvent {

    private static final String TAG = "CommentListView";
    private RecyclerView recyclerView;
    private BaseCommentAdapter adapter;
    private ICommentOperator commentEventHandler;
    private View emptyView;
    private CommentOperateDialog operateDialog;
    /**
     * Context from construction, used only as the reporting context for menu clicks; the dialog
     * itself uses the context passed to showOperateDialog.
     */
    private Context context;
    /**
     * Shared with the adapter and the operation dialog; while it is null, menu clicks are acted on
     * but not reported.
     */
    private VideoBean videoBean;
    /**
     * 标记列表是否在顶部
     */
    private boolean atTop = true;

    public BaseCommentView(Context context) {
        this(context, null);
    }

    public BaseCommentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCommentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout into this LinearLayout and wires up the list. Change animations are
     * turned off so that notifyItemChanged, for example after a favourite toggle, redraws the row
     * in place instead of cross-fading it.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_base_comment_view, this, true);

        recyclerView = findViewById(R.id.rv_comments);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        adapter = new BaseCommentAdapter();
        adapter.setUIEvent(this);
        recyclerView.setAdapter(adapter);
        // The empty view starts hidden; showEmptyView and hideEmptyView switch between it and the
        // list so that only one of the two is visible.
        emptyView = findViewById(R.id.id_comment_empty);
        emptyView.setVisibility(View.GONE);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (!(layoutManager instanceof LinearLayoutManager)) {
                    return;
                }
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                @SuppressWarnings("unused") int lastVisibleItemPos =
                        linearLayoutManager.findLastVisibleItemPosition();
                // atTop is refreshed only when the scroll state changes, not on every scroll step;
                // it is true while the first item is at least partly on screen.
                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                atTop = firstVisibleItem == 0;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Direction 1 means downward; while there is still content below, no load is
                // attempted.
                if (BaseCommentView.this.recyclerView.canScrollVertically(1)) {
                    /* 还能往下滚动 */
                    return;
                }
                Comment bottomComment = adapter.getBottom();
                if (!(bottomComment instanceof Comment.BottomLoadComment)) {
                    /* 最后一项不是底部加载项 */
                    return;
                }
                Comment.BottomLoadComment loadComment = (Comment.BottomLoadComment) bottomComment;
                LogUtils.i(TAG, "onBottomLoad has more %s load State %s", loadComment.hasMore(),
                        loadComment.getLoadState());
                // Loads only when more data exists and the load state is neither 1 nor 2. Setting
                // the state to 1 before dispatching makes later onScrolled calls at the bottom
                // skip this branch. As a result, reaching the end issues one request until
                // something changes that state again.
                if (loadComment.hasMore() && loadComment.getLoadState() != 2
                        && loadComment.getLoadState() != 1) {
                    loadComment.setLoadState(1);
                    onBottomLoad(loadComment);
                }
            }
        });
    }

    /**
     * 弹出确认删除的对话框
     */
    private void confirmDelete(Comment comment) {
        // Only the positive button deletes; the negative one just dismisses. Without a handler the
        // dialog still shows, but confirming does nothing.
        DialogUtil.createDialog(getContext(), "", "确定要删除该条评论？",
                "取消", "确定", (dialog, whichButton) -> dialog.dismiss(), (dialog, whichButton) -> {
                    dialog.dismiss();
                    if (commentEventHandler != null) {
                        commentEventHandler.deleteComment(comment);
                    }
                }).show();
    }

    public BaseCommentAdapter getCommentAdapter() {
        return adapter;
    }

    public void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBottomLoad(Comment loadingComment) {
        if (null != commentEventHandler) {
            commentEventHandler.onBottomLoad(loadingComment);
        }
    }

    @Override
    public void onClick(Comment comment, int position) {
        // Opens the reply input for the tapped comment first, then forwards the click itself.
        if (commentEventHandler != null) {
            commentEventHandler.showInputDialog(comment);
            commentEventHandler.onClick(comment, position);
        }
    }

    @Override
    public void onCountChange() {
        if (null != commentEventHandler) {
            commentEventHandler.onCountChange();
        }
    }

    @Override
    public void onFavoriteClick(Comment comment, int position) {
        LogUtils.i("onFavoriteClick", "comment %s", comment.isMyFavorite());
        // The reply view holder flips isMyFavorite before calling this, so the flag already holds
        // the new state. True asks the handler to favourite the comment and false to cancel. The
        // row is redrawn either way, even when no handler is set.
        if (comment.isMyFavorite()) {
            if (commentEventHandler != null) {
                commentEventHandler.favoriteComment(comment);
            }
            getCommentAdapter().notifyItemChanged(position);
        } else {
            if (commentEventHandler != null) {
                commentEventHandler.cancelFavoriteComment(comment);
            }
            getCommentAdapter().notifyItemChanged(position);
        }
    }

    @Override
    public void onLongClick(Comment comment, int position) {
        showOperateDialog(getContext(), comment);
    }

    @Override
    public void onTimelineClick(String timeStamp) {
        if (commentEventHandler != null) {
            commentEventHandler.onTimelineClick(timeStamp);
        }
    }

    @Override
    public void onUnFoldClick(Comment comment, int position) {
        if (null != commentEventHandler) {
            commentEventHandler.onUnFoldClick(comment, position);
        }
    }

    /**
     * Starts a smooth scroll, then immediately places the target item at the top edge with a zero
     * offset.
     */
    public void scrollTo(int position) {
        recyclerView.smoothScrollToPosition(position);
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
    }

    public void setCommentEventHandler(ICommentOperator handler) {
        commentEventHandler = handler;
    }

    public void setVideoBean(VideoBean videoBean) {
        this.videoBean = videoBean;
        if (adapter != null) {
            adapter.setVideoBean(videoBean);
        }
    }

    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Ignores anything that is not a Comment. The dialog is built once, with the first context
     * given, and reused after that. The callback's type selects the action. The matching action
     * name is reported when a VideoBean is set: reply, copy, delete, report, cancel, or empty for
     * any other type.
     */
    public void showOperateDialog(Context context, Object data) {
        if (!(data instanceof Comment)) {
            return;
        }
        Comment comment = (Comment) data;
        if (operateDialog == null) {
            operateDialog = new CommentOperateDialog(context);
        }
        operateDialog.show(true, videoBean, comment, type -> {
            String action = "";
            switch (type) {
                case 1:
                    // 回复
                    if (commentEventHandler != null) {
                        commentEventHandler.showInputDialog(comment);
                    }
                    action = "reply";
                    break;
                case 0:
                    // 复制
                    AndroidUtil.clipboard(comment.getContent());
                    Tips.showShortToast("已复制到剪切板");
                    action = "copy";
                    break;
                case 2:
                    // 删除
                    confirmDelete(comment);
                    action = "delete";
                    break;
                case 3:
                    // 举报
                    ReportView reportView = new ReportView(context, videoBean, comment);
                    CommentReport.reportReportPanelExp(videoBean, comment);
                    reportView.show();
                    action = "report";
                    break;
                case 4:
                    action = "cancel";
                    break;
                default:
                    break;
            }
            if (videoBean != null) {
                SeriesVideoReport.reportCommentMenuClick(BaseCommentView.this.context, videoBean.isSingle(),
                        videoBean.getFileId(), action);
            }
        });
    }
}
