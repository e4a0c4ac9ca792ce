/*
 * Binds the row that expands folded replies, showing either an unfold prompt or a loading GIF
 * depending on the item's load state. A tap switches the model to state 1 and the views to loading
 * before onUnFoldClick is called, so a rebind during that load keeps showing the spinner.
 */
package com.tencent.edu.module.shortvideo.comment.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.shortvideo.comment.Comment;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;

public class UnFoldCommentViewHolder extends RecyclerView.ViewHolder implements CommentViewHolder {

    private TextView unfoldView;
    private View loadingView;
    private GifImageViewExt loadingGifView;

    private CommentClickListener clickListener;

    public UnFoldCommentViewHolder(@NonNull View itemView, CommentClickListener clickListener) {
        this(itemView);
        this.clickListener = clickListener;
    }

    public UnFoldCommentViewHolder(@NonNull View itemView) {
        super(itemView);
        unfoldView = itemView.findViewById(R.id.tv_unfolded);
        loadingView = itemView.findViewById(R.id.loading_view);
        loadingGifView = itemView.findViewById(R.id.loading_gif_view);
    }

    public static UnFoldCommentViewHolder create(@NonNull final ViewGroup viewGroup, @NonNull final CommentClickListener clickListener) {
        return new UnFoldCommentViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_short_video_unfold_comment, viewGroup, false), clickListener);
    }

    @Override
    public void bindView(final Comment comment, final int position) {
        if (comment == null) {
            return;
        }
        // type 2: unfold item
        if (comment.getType() != Comment.Type.UNFOLD) {
            return;
        }
        final Comment.UnFoldComment unfoldComment = (Comment.UnFoldComment) comment;
        // With isShowAllTips the prompt includes the count, so an unfoldCount of 12 puts 12 into
        // the show-all text; otherwise a generic more-replies prompt is shown.
        if (unfoldComment.isShowAllTips()) {
            unfoldView.setText(String.format("展开全部 %s条 回复", unfoldComment.getUnfoldCount()));
        } else {
            unfoldView.setText("展开更多回复");
        }

        // load state 1: loading
        if (unfoldComment.getLoadState() == 1) {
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

        unfoldView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i("Comment", "onUnFoldClick");
                // Writing state 1 into the model before calling the listener keeps the loading
                // view if the row is rebound, for example after scrolling, until something sets
                // the state back.
                unfoldComment.setLoadState(1);
                unfoldView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingGifView.setVisibility(View.VISIBLE);
                loadingGifView.initGif(R.raw.loading_gray_small);
                loadingGifView.start();
                // The listener receives the original comment and the position from bind time.
                clickListener.onUnFoldClick(comment, position);
            }
        });
    }

}
