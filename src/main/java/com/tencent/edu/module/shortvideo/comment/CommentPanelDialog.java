/*
 * Wraps a BottomDialog that holds the comment list for a short video and turns the user's actions
 * into int Life codes for one optional OnLifeListener. initViews wires everything once, from the
 * constructor: the input row sends INPUT, the close icon sends CLOSE, a count change in the list
 * adapter sends DATA_CHANGE, and every dismissal sends DISMISS whatever its cause. Two down-scroll
 * paths close the panel, and each hides the dialog's transparent view before dismissing; show
 * makes that view visible again before opening.
 */
package com.tencent.edu.module.shortvideo.comment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.module.shortvideo.comment.viewholder.CommentClickListener;

/**
 * 评论列表
 *
 */
public class CommentPanelDialog {
    private Context         mContext;
    private BottomDialog    mBottomDialog;
    private View            mRootView;
    private RelativeLayout  mCommentLayout;
    private ImageView       mCloseView;
    private TextView        mCountView;
    private CommentListView mCommentListView;//评论列表

    private CommentClickListener mClickListener;
    /**
     * Null until setOnLifeListener is called; dispatchLife drops any event raised before then.
     */
    private OnLifeListener       mLifeListener;

    public @interface Life {
        int DISMISS = 0;
        int CLOSE = 1;
        int INPUT = 2;
        int DATA_CHANGE = 3;
    }

    public interface OnLifeListener {
        void onLife(@Life int life);
    }

    /**
     * The click listener is stored before initViews because the CommentListView created there
     * receives it.
     */
    public CommentPanelDialog(Context context, CommentClickListener listener) {
        mContext = context;
        mClickListener = listener;
        initViews();
    }

    /**
     * 发送生命周期
     */
    private void dispatchLife(@Life int life) {
        if (mLifeListener == null) {
            return;
        }
        mLifeListener.onLife(life);
    }

    private void initViews() {
        mBottomDialog = new BottomDialog(mContext, R.style.short_video_comment_panel);
        mRootView = mBottomDialog.getRootView();
        // Runs for dismiss(), for outside touches and for both down-scroll closes alike, so
        // DISMISS is the one event every close path shares.
        mBottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dispatchLife(Life.DISMISS);
            }
        });
        mBottomDialog.setCanceledOnTouchOutside(true);
        // ADJUST_NOTHING keeps the window from resizing or panning when the soft keyboard opens;
        // it is skipped if the dialog has no window.
        applySoftInputMode(mBottomDialog, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        mCommentLayout = mRootView.findViewById(R.id.rl_comment);
        mCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dispatchLife(Life.INPUT);
            }
        });
        mCloseView = mRootView.findViewById(R.id.imv_close_comment);
        mCountView = mRootView.findViewById(R.id.tv_comment_count);

        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dispatchLife(Life.CLOSE);
            }
        });
        mCommentListView = new CommentListView(mContext, mRootView, mClickListener);
        mCommentListView.getCommentAdapter().setItemChangeListener(new CommentAdapter.ItemChangeListener() {
            @Override
            public void onCountChange() {
                dispatchLife(Life.DATA_CHANGE);
            }
        });
        // The dialog-level gesture closes the panel only when the list's canHide returns true,
        // whereas the list's own down listener below closes it unconditionally.
        mBottomDialog.setDownListener(new BottomDialog.DownListener() {
            @Override
            public void onDownScroll() {
                if (mCommentListView.canHide()) {
                    // Hidden before dismissing; show() sets it back to VISIBLE, so the two steps
                    // must stay paired.
                    mBottomDialog.getTransparentView().setVisibility(View.GONE);
                    dismiss();
                }
            }
        });
        mCommentListView.setDownListener(new CommentListView.DownListener() {
            @Override
            public void onDownScroll() {
                mBottomDialog.getTransparentView().setVisibility(View.GONE);
                dismiss();
            }
        });
    }

    private void applySoftInputMode(Dialog dialog, int mode) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setSoftInputMode(mode);
    }

    /**
     * 收起规则
     */
    public void dismiss() {
        // Also produces the DISMISS life event, through the dismiss listener set in initViews.
        mBottomDialog.dismiss();
    }

    /**
     * 获得评论列表
     *
     * @return 评论列表
     */
    public CommentListView getCommentListView() {
        return mCommentListView;
    }

    /**
     * 设置评论数量
     *
     * @param count 评论数量
     */
    public void setCommentCount(int count) {
        // For example, a count of 12 shows as 12条评论; %s formats the boxed int as its decimal
        // value.
        mCountView.setText(String.format("%s条评论", count));
    }

    /**
     * 设置生命周期
     *
     * @param listener 监听器
     */
    public void setOnLifeListener(OnLifeListener listener) {
        mLifeListener = listener;
    }

    /**
     * 展示评论列表
     */
    public void show() {
        // Restores the transparent view hidden by a down-scroll close before the dialog appears
        // again.
        mBottomDialog.getTransparentView().setVisibility(View.VISIBLE);
        mBottomDialog.show();
    }
}
