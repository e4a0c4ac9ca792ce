/*
 * Renders the footer row of the comment list, switching between a loading spinner with a loading
 * tip and a no-more-content tip. bindView acts only when the item is a BOTTOM-typed
 * BottomLoadComment; any other item leaves the views as the previous bind left them.
 */
package com.tencent.edu.module.shortvideo.comment.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.R;
import com.tencent.edu.module.shortvideo.comment.Comment;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;

public class CommentBottomViewHolder extends RecyclerView.ViewHolder implements CommentViewHolder {

    private ImageView emptyImageView;
    private GifImageViewExt loadingView;
    private TextView tipsView;

    public CommentBottomViewHolder(@NonNull View itemView) {
        super(itemView);
        emptyImageView = itemView.findViewById(R.id.imv_empty_image);
        loadingView = itemView.findViewById(R.id.gif_load_view);
        tipsView = itemView.findViewById(R.id.tv_bottom_tips);
    }

    public static CommentBottomViewHolder create(ViewGroup viewGroup) {
        return new CommentBottomViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_short_video_comment_bottom, viewGroup, false));
    }

    @Override
    public void bindView(Comment comment, int position) {
        // type 3: bottom load item
        if (comment.getType() == Comment.Type.BOTTOM && comment instanceof Comment.BottomLoadComment) {
            // hasMore() picks the state; in both branches the empty image stays invisible and the
            // tip text stays visible, so only the spinner and the text differ.
            if (!((Comment.BottomLoadComment) comment).hasMore()) {
                emptyImageView.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(View.GONE);
                tipsView.setVisibility(View.VISIBLE);
                tipsView.setText("暂时没有更多内容了");
                // The GIF is torn down once there is nothing more to load; the hasMore branch
                // calls initGif again before start, so a later rebind to the loading state
                // rebuilds it.
                loadingView.destroy();
            } else {
                emptyImageView.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(View.VISIBLE);
                tipsView.setVisibility(View.VISIBLE);
                tipsView.setText("正在加载更多内容~");
                loadingView.initGif(R.raw.loading_gray_small);
                loadingView.start();
            }
        }
    }
}
