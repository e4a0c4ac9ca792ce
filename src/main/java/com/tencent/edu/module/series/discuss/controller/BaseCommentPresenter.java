/*
 * Drives the comment panel for one video. The constructor builds a comment data helper and a
 * requester bound to it, attachCommentWidget links the helper to a view, and loadCommentByWorkId
 * records the video, clears old data and requests its list. Count changes from getCommentCount and
 * updateFakeCommentCount are written to the video and broadcast as ev_update_comment_count events.
 */
package com.tencent.edu.module.series.discuss.controller;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.series.discuss.model.CommentsDataUtils;
import com.tencent.edu.module.series.discuss.ui.BaseCommentView;
import com.tencent.edu.module.shortvideo.bean.VideoBean;
import com.tencent.edu.module.shortvideo.comment.CommentRequester;

public class BaseCommentPresenter {

    private static final String TAG = "BaseCommentPresenter";
    /**
     * Shared with the requester built in the constructor; init must run first so that its lists
     * and thread exist.
     */
    private      CommentsDataUtils dataHelper = new CommentsDataUtils();
    private CommentRequester   commentRequester;
    /**
     * The currently loaded video, set by loadCommentByWorkId; it is null until the first load.
     */
    private VideoBean          video;

    public BaseCommentPresenter() {
        dataHelper.init();
        commentRequester = new CommentRequester(dataHelper);
    }

    /**
     * Must be called before results arrive, since the helper's posted UI updates use this view and
     * its adapter.
     */
    public void attachCommentWidget(BaseCommentView view) {
        dataHelper.attachView(view);
    }

    public void getCommentCount() {
        // Requires a loaded video: the callback updates the requested video without a null check,
        // then broadcasts the new count if that video is still the loaded one.
        final VideoBean requested = video;
        ThreadMgr.postToUIThread(() -> {
            CommentRequester.getCommentCount(requested, count -> {
                LogUtils.d(TAG, "getCommentCount : " + count);
                requested.setCommentCount(count);
                if (requested == video) {
                    EventMgr.getInstance().notify("ev_update_comment_count", count);
                }
            }, true);
        });
    }

    public CommentRequester getCommentRequester() {
        return commentRequester;
    }

    public CommentsDataUtils getCommentsDataHelper() {
        return dataHelper;
    }

    public void loadCommentByWorkId(VideoBean video) {
        this.video = video;
        dataHelper.clearData();
        commentRequester.getCommentList(video, true);
    }

    /**
     * Changes only the stored count; unlike the other count methods, it sends no event.
     */
    public void updateCommentCount(int count) {
        if(video != null) {
            video.setCommentCount(count);
        }
    }

    /**
     * 更新假item
     *
     * @param add true为添加，false为删除
     */
    public void updateFakeCommentCount(final boolean add) {
        // Reads video when the task runs rather than when it is posted, so video must be non-null
        // by then. Example: a count of 3 with add false becomes 2.
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                int commentCount = video.getCommentCount();
                if (add) {
                    commentCount++;
                } else {
                    commentCount--;
                }
                video.setCommentCount(commentCount);
                EventMgr.getInstance().notify("ev_update_comment_count", commentCount);
            }
        });
    }
}
