/*
 * Builds and shows a bottom menu of actions for one comment on a short video, and wires each item
 * to the caller's OperateClickListener and to a click report. Copy and reply are always added.
 * Delete appears when the current account is the video author or the comment's submitter, and
 * report appears when it is not the submitter. A '#'-joined list of the added item keys is built
 * alongside the menu and sent with the exposure report, and the show flag decides which exposure
 * report goes out and whether cancel is forwarded.
 */
package com.tencent.edu.module.shortvideo.comment;

import android.content.Context;
import android.view.View;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.module.audiovideo.widget.MultiMenuView;
import com.tencent.edu.module.series.report.SeriesVideoReport;
import com.tencent.edu.module.shortvideo.bean.VideoBean;

/**
 *
 * 评论操作弹框
 */
public class CommentOperateDialog {

    private Context         mContext;
    /**
     * Rebuilt on every call to show; the previous menu reference is cleared first.
     */
    private MultiMenuView   mMenuView;

    public interface OperateClickListener {
        void onOperate(@Event int type);
    }

    /**
     * These are the int codes delivered to OperateClickListener.onOperate; CANCEL only arrives
     * when show was called with show set to true.
     */
    public @interface Event {
        int COPY = 0;
        int REPLY = 1;
        int DELETE = 2;
        int REPORT = 3;
        int CANCEL = 4;
    }

    public CommentOperateDialog(Context context) {
        this.mContext = context;
    }

    /**
     * Returns without showing anything when videoBean is null; comment and listener are used
     * inside the click handlers and must be non-null. The position passed to
     * reportOperatePanelClick is 4 for a root comment and 5 for any other type, and the last
     * argument is the item code: delete 1, copy 2, reply 3, report 4.
     */
    public void show(boolean show, final VideoBean videoBean,final Comment comment, final OperateClickListener listener) {
        if (videoBean == null) {
            return;
        }
        // Collects the keys of the items actually added, e.g. a video author opening someone
        // else's comment yields copy#reply#delete#report#cancel.
        StringBuilder btnClick = new StringBuilder();
        mMenuView = null;
        MultiMenuView.Builder builder = new MultiMenuView.Builder(mContext);
        //决定删除与举报是否展示
        btnClick.append("copy");
        builder.addMenuItem(new MultiMenuView.Builder.MenuItem("复制", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onOperate(Event.COPY);
                CommentReport.reportOperatePanelClick(videoBean, comment.getType() == Comment.Type.ROOT ? 4 : 5, comment,2);
            }
        }));
        btnClick.append("#");
        btnClick.append("reply");
        builder.addMenuItem(new MultiMenuView.Builder.MenuItem("回复", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommentReport.reportOperatePanelClick(videoBean, comment.getType() == Comment.Type.ROOT ? 4 : 5, comment,3);
                listener.onOperate(Event.REPLY);
            }
        }));
        // The uins are compared as strings, so the numeric ids go through String.valueOf before
        // equals.
        if (String.valueOf(videoBean.getAuthorUin()).equals(EduFramework.getAccountManager().getUin())
                ||  String.valueOf(comment.getSubmitterId()).equals(EduFramework.getAccountManager().getUin())) {
            btnClick.append("#");
            btnClick.append("delete");
            builder.addMenuItem(new MultiMenuView.Builder.MenuItem("删除", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommentReport.reportOperatePanelClick(videoBean, comment.getType() == Comment.Type.ROOT ? 4 : 5, comment,1);
                    listener.onOperate(Event.DELETE);
                }
            }));

        }
        // Complements the delete test on the submitter, so a user who is both author and submitter
        // sees delete but not report.
        if (!String.valueOf(comment.getSubmitterId()).equals(EduFramework.getAccountManager().getUin())) {
            btnClick.append("#");
            btnClick.append("report");
            builder.addMenuItem(new MultiMenuView.Builder.MenuItem("举报", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommentReport.reportOperatePanelClick(videoBean, comment.getType() == Comment.Type.ROOT ? 4 : 5, comment,4);
                    listener.onOperate(Event.REPORT);
                }
            }));
        }
        mMenuView = builder.create();
        if (mMenuView == null) {
            return;
        }
        // Without show the cancel callback is never wired, so Event.CANCEL is not delivered in
        // that case.
        if (show) {
            mMenuView.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onOperate(Event.CANCEL);
                }
            });
        }

        // cancel always closes the key list, whatever items were added before it.
        btnClick.append("#");
        btnClick.append("cancel");
        mMenuView.show();
        // When show is true, the series exposure is sent with the item-key list; otherwise the
        // panel exposure is sent with the comment's content and submitter.
        if (show) {
            SeriesVideoReport.reportCommentMenuExposure(mContext, videoBean.isSingle(), videoBean.getFileId(), btnClick.toString());
        } else {
            CommentReport.reportOperatePanelExp(videoBean, comment);
        }
    }

}
