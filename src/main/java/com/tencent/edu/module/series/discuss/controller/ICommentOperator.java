/*
 * Combines the comment list UI callbacks with four comment actions: favoriting, cancelling a
 * favorite, deleting, and opening the input dialog for a comment.
 */
package com.tencent.edu.module.series.discuss.controller;

import com.tencent.edu.module.shortvideo.comment.Comment;

public abstract class ICommentOperator implements BaseCommentUIEvent {

    public abstract void favoriteComment(Comment comment);

    public abstract void cancelFavoriteComment(Comment comment);

    public abstract void deleteComment(Comment comment);

    public abstract void showInputDialog(Comment comment);

}
