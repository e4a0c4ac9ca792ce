/*
 * Gives empty bodies to all four comment actions and all seven UI callbacks, so a subclass
 * overrides only the ones it needs and the rest do nothing.
 */
package com.tencent.edu.module.series.discuss.controller;

import com.tencent.edu.module.shortvideo.comment.Comment;

public class CommentOperatorAdapter extends ICommentOperator {
    /**
     * Each override here ignores its arguments, whatever comment or index it receives.
     */
    @Override
    public void favoriteComment(Comment comment) {
    }

    @Override
    public void cancelFavoriteComment(Comment comment) {
    }

    @Override
    public void deleteComment(Comment comment) {
    }

    @Override
    public void showInputDialog(Comment comment) {
    }

    @Override
    public void onClick(Comment comment, int dataIndex) {
    }

    @Override
    public void onLongClick(Comment comment, int dataIndex) {
    }

    @Override
    public void onFavoriteClick(Comment comment, int dataIndex) {
    }

    @Override
    public void onUnFoldClick(Comment comment, int index) {
    }

    @Override
    public void onBottomLoad(Comment comment) {
    }

    @Override
    public void onCountChange() {
    }

    @Override
    public void onTimelineClick(String timeline) {

    }
}
