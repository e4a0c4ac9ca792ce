/*
 * Binds the row that expands more replies and switches it between a tappable label and a loading
 * spinner. The label shows the formatted reply count when the comment asks for the full-count tip,
 * and a generic text otherwise. A tap puts the comment into load state 1, shows the spinner and
 * sends onUnFoldClick to the BaseCommentUIEvent given at creation.
 */
package com.tencent.edu.module.series.discuss.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NumberUtil;
import com.tencent.edu.module.series.discuss.controller.BaseCommentUIEvent;
import com.tencent.edu.module.series.report.SeriesVideoReport;
import com.tencent.edu.module.shortvideo.bean.VideoBean;
import com.tencent.edu.module.shortvideo.comment.Comment;
import com.tencent.edu.module.shortvideo.comment.viewholder.CommentViewHolder;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;

public class BaseUnFoldCommentVH extends RecyclerView.ViewHolder implements CommentViewHolder {

    private static final String TAG = "BaseUnFoldCommentVH";
    private TextView unfoldView;
    private View loadingView;
    private GifImageViewExt loadingGifView;
    private BaseCommentUIEvent uiEvent;
    /**
     * Taken from the row view and used only for exposure reports.
     */
    private Context context;
    private VideoBean videoBean;

    public BaseUnFoldCommentVH(@NonNull View itemView) {
        super(itemView);
        unfoldView = itemView.findViewById(R.id.tv_unfolded);
        loadingView = itemView.findViewById(R.id.loading_view);
        loadingGifView = itemView.findViewById(R.id.loading_gif_view);
    }

    public BaseUnFoldCommentVH(@NonNull View itemView, VideoBean videoBean, BaseCommentUIEvent uiEvent) {
        this(itemView);
        context = itemView.getContext();
        this.uiEvent = uiEvent;
        this.videoBean = videoBean;
    }

    @Override
    public void bindView(Comment commentEntity, int position) {
        if (commentEntity == null) {
            return;
        }
        if (commentEntity.getType() != Comment.Type.UNFOLD) {
            return;
        }
        // Exposure is reported on every bind, including rebinds of the same row, whenever a
        // VideoBean is set.
        if (videoBean != null) {
            SeriesVideoReport.reportMoreCommentExposure(context, videoBean.getFileId(), videoBean.isSingle());
        }
        Comment.UnFoldComment comment = (Comment.UnFoldComment) commentEntity;

        // If formatting the count throws, the error is logged and the generic label is used
        // instead.
        if (comment.isShowAllTips()) {
            try {
                String num = NumberUtil.formatNum(String.valueOf(comment.getUnfoldCount()), false);
                unfoldView.setText(String.format("展开全部 %s条 回复", num));
            } catch (Exception e) {
                LogUtils.e(TAG, "set show tips err: " + e.getMessage());
                unfoldView.setText("展开更多回复");
            }
        } else {
            unfoldView.setText("展开更多回复");
        }

        // The spinner follows the comment's stored state, so a row rebound while state 1 is set
        // keeps showing loading instead of the label. Any other state shows the label.
        if (comment.getLoadState() == 1) {
            unfoldView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadingGifView.setVisibility(View.VISIBLE);
            loadingGifView.initGif(R.raw.loading_gray_small);
            loadingGifView.start();
        } else {
            unfoldView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            loadingGifView.setVisibility(View.GONE);
        }

        // 设置监听事件
        unfoldView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i("Comment", "onUnFoldClick");
                // The state is stored on the comment before the event is sent, so a rebind during
                // the request shows the spinner rather than the label. The position passed on is
                // the one captured at bind time.
                comment.setLoadState(1);
                unfoldView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingGifView.setVisibility(View.VISIBLE);
                loadingGifView.initGif(R.raw.loading_gray_small);
                loadingGifView.start();
                uiEvent.onUnFoldClick(comment, position);
            }
        });

    }

    /**
     * The parameter order differs from BaseReplyItemVH.create: here the event receiver comes
     * before the VideoBean.
     */
    public static BaseUnFoldCommentVH create(@NonNull ViewGroup parent,
                                             @NonNull BaseCommentUIEvent uiEvent, VideoBean videoBean) {
        return new BaseUnFoldCommentVH(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_base_unfold, parent, false), videoBean, uiEvent);
    }
}
