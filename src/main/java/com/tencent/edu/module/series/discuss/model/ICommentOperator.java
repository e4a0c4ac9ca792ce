/*
 * Contract for the comment data holder: it supplies a Handler and accepts the first page, later
 * pages and reply pages, each with a cursor and a more-pages flag. It also handles removal of a
 * comment or a reply.
 */
package com.tencent.edu.module.series.discuss.model;

import android.os.Handler;

import com.tencent.edu.module.shortvideo.comment.Comment;

import java.util.List;

public interface ICommentOperator {

    Handler getHandler();

    void initCommentsData(List<Comment> comments, long baseCookie, boolean hasNext);

    void addNextPageComment(List<Comment> comments, long baseCookie, boolean hasNext);

    void addReplyComments(List<Comment.ReplyComment> replies, long baseCookie, boolean hasNext);

    void removeComment(Comment comment);

    void removeReplyComment(Comment replyComment);
}
