/*
 * Binds the footer row of the comment list. While more comments are expected it shows a loading
 * animation with a tip; once none remain it hides them.
 */
package com.tencent.edu.module.series.discuss.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.R;
import com.tencent.edu.module.shortvideo.comment.Comment;
import com.tencent.edu.module.shortvideo.comment.viewholder.CommentViewHolder;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;

public class BaseCommentBottomVH extends RecyclerView.ViewHolder implements CommentViewHolder {

    private ImageView emptyImage;
    private GifImageViewExt loadView;
    private TextView tipsText;

    public BaseCommentBottomVH(@NonNull View itemView) {
        super(itemView);
        emptyImage = (ImageView) itemView.findViewById(R.id.imv_empty_image);
        loadView = (GifImageViewExt) itemView.findViewById(R.id.gif_load_view);
        tipsText = (TextView) itemView.findViewById(R.id.tv_bottom_tips);
    }

    @Override
    public void bindView(Comment comment, int pos) {
        // Only a bottom-type BottomLoadComment changes the views; any other item leaves them as
        // they were.
        if (comment.getType() == Comment.Type.BOTTOM && comment instanceof Comment.BottomLoadComment) {
            Comment.BottomLoadComment load = (Comment.BottomLoadComment) comment;
            if (!load.hasMore()) {
                emptyImage.setVisibility(View.INVISIBLE);                //防止setGone 页面上下跳动的
                // When nothing more is expected, the tip text is set but stays hidden along with
                // the animation view, and destroy is called on that view.
                loadView.setVisibility(View.GONE);
                tipsText.setVisibility(View.GONE);
                tipsText.setText("暂时没有更多内容了~");
                loadView.destroy();
            } else {
                // Every bind with more to load reinitializes and restarts the gray loading
                // animation.
                emptyImage.setVisibility(View.INVISIBLE);
                loadView.setVisibility(View.VISIBLE);
                tipsText.setVisibility(View.VISIBLE);
                tipsText.setText("正在加载更多内容~");
                loadView.initGif(R.raw.loading_gray_small);
                loadView.start();
            }
        }

    }

    public static BaseCommentBottomVH create(ViewGroup parent) {
        // The view is inflated without being attached, because RecyclerView adds it itself.
        return new BaseCommentBottomVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_base_comment_no_more, parent, false));
    }

}
