/*
 * Callbacks a comment row holder fires on row tap, long press, favorite toggle, unfold request or
 * footer load, passing the bound comment.
 */
package com.tencent.edu.module.shortvideo.comment.viewholder;

import com.tencent.edu.module.shortvideo.comment.Comment;

public interface CommentClickListener {
    void onClick(Comment comment, int position);

    void onLongClick(Comment comment, int position);

    void onFavoriteClick(Comment comment, int position);

    void onUnFoldClick(Comment comment, int position);

    void onBottomLoad(Comment comment);
}
