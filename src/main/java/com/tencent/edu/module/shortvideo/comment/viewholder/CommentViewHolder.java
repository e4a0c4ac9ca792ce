/*
 * Binding contract every comment row holder implements, taking the list item and its adapter
 * position.
 */
package com.tencent.edu.module.shortvideo.comment.viewholder;

import com.tencent.edu.module.shortvideo.comment.Comment;

public interface CommentViewHolder {
    void bindView(Comment comment, int position);
}
