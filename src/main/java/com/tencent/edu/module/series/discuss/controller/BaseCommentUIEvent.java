/*
 * Callbacks a comment list raises for item clicks, long clicks, favorite taps, unfold taps, bottom
 * loading, count changes and timeline taps.
 */
package com.tencent.edu.module.series.discuss.controller;

import com.tencent.edu.module.shortvideo.comment.Comment;

public interface BaseCommentUIEvent {

    void onClick(Comment claps, int position);

    void onLongClick(Comment comments, int position);

    void onFavoriteClick(Comment comment, int position);
    void onUnFoldClick(Comment comment, int position);
    void onBottomLoad(Comment comment);

    void onCountChange();

    void onTimelineClick(String timeline);
}
