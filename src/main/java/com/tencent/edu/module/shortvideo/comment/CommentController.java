/*
 * Coordinates the short-video comment UI: a panel dialog that lists comments, a long-press operate
 * dialog, an input dialog built anew for each compose, and a requester that loads, replies,
 * favorites and deletes through a data helper bound to the panel's list view. The constructor
 * wires these together. setVideoBean must run before showCommentPanel or any click, because those
 * paths dereference videoBean. Panel lifecycle codes go to handleLifeEvent, and item gestures go
 * to the listener built in createClickListener. After a post, the comment count is fetched again
 * and written to the panel, the bean and the optional external count view.
 */
package com.tencent.edu.module.shortvideo.comment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.ToastUtil;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.module.audiovideo.widget.ReportView;
import com.tencent.edu.module.login.LoginRouter;
import com.tencent.edu.module.shortvideo.bean.VideoBean;
import com.tencent.edu.module.shortvideo.comment.viewholder.CommentClickListener;

//评论模块的整体入口
public class CommentController {

    private static final String TAG = "CommentController";

    /**
     * Optional external label showing the count; it stays null unless setCountView is called, and
     * refreshCommentCount checks for that.
     */
    private TextView countView;
    private VideoBean videoBean;
    /**
     * Shares the panel's comment list view; the requester writes loaded, deleted and favorited
     * results into it.
     */
    private CommentsDataHelper dataHelper;
    private CommentClickListener clickListener;
    private Context context;
    private CommentPanelDialog panelDialog;
    private CommentOperateDialog operateDialog;
    /**
     * Null until the first compose, then replaced on every showCommentInputDialog call, so it
     * always points at the most recently created input dialog.
     */
    private CommentInputDialog inputDialog;
    private CommentRequester requester;

    public CommentController(Context context) {
        this.context = context;
        // createClickListener also stores the listener in the clickListener field before the panel
        // receives it.
        panelDialog = new CommentPanelDialog(context, createClickListener());
        panelDialog.setOnLifeListener(new CommentPanelDialog.OnLifeListener() {
            @Override
            public void onLife(int type) {
                handleLifeEvent(type);
            }
        });

        operateDialog = new CommentOperateDialog(context);
        // Must follow the panel's construction, since the helper needs the panel's list view; the
        // requester in turn needs the helper.
        dataHelper = new CommentsDataHelper(panelDialog.getCommentListView());
        requester = new CommentRequester(dataHelper);
    }

    private void refreshCommentCount() {
        // Posted to the UI thread with a 1000 ms delay, so the count query starts one second after
        // this call.
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                CommentRequester.getCommentCount(videoBean, new CommentRequester.GetCommentCountCallback() {
                    @Override
                    public void onResult(int count) {
                        // One fetched count updates three places in turn: the panel header, the
                        // cached value on the bean, and the external label if one is set.
                        panelDialog.setCommentCount(count);
                        videoBean.setCommentCount(count);
                        if (countView != null) {
                            countView.setText(String.valueOf(count));
                        }
                    }
                }, false);
            }
        }, 1000L);
    }

    /**
     * Does nothing when no input dialog has been created yet or when it is not currently showing.
     */
    private void hideInputDialogIfShowing() {
        if (inputDialog == null) {
            return;
        }
        if (!inputDialog.isShowing()) {
            return;
        }
        inputDialog.hideInputDialog();
    }

    private CommentClickListener createClickListener() {
        clickListener = new CommentClickListener() {
            @Override
            public void onClick(Comment comment, int position) {
                // When the login interception returns true, the click ends here: nothing is
                // reported and no input opens.
                if (LoginRouter.loginHalfIntercept(context, context.getString(R.string.login_guide_series_comment), null)) {
                    return;
                }
                // The report code is 2 for a root comment and 3 for any other type; the clicked
                // comment becomes the reply target.
                CommentReport.reportCommentItemClick(videoBean, comment.getType() == Comment.Type.ROOT ? 2 : 3, comment);
                showCommentInputDialog(comment);
            }

            @Override
            public void onUnFoldClick(Comment unFold, int position) {
                // The cast requires that unfold rows are UnFoldComment instances; any other
                // Comment would throw ClassCastException.
                requester.getCommentReply(videoBean, (Comment.UnFoldComment) unFold, false);
            }

            @Override
            public void onBottomLoad(Comment bottom) {
                requester.getCommentList(videoBean, (Comment.BottomLoadComment) bottom, false);
            }

            @Override
            public void onLongClick(Comment comment, int position) {
                showCommentOperate(comment);
            }

            @Override
            public void onFavoriteClick(Comment comment, int position) {
                LogUtils.i("onFavoriteClick", "comment %s", comment.isMyFavorite());
                CommentReport.reportCommentItemClick(videoBean, comment.getType() == Comment.Type.ROOT ? 4 : 5, comment);
                // Branches on the comment's current isMyFavorite flag, with report code 4 for root
                // and 5 otherwise. Both branches redraw only the row at position.
                if (comment.isMyFavorite()) {
                    requester.favoriteComment(comment, false);
                    panelDialog.getCommentListView().getCommentAdapter().notifyItemChanged(position);
                } else {
                    requester.cancelFavoriteComment(comment, false);
                    panelDialog.getCommentListView().getCommentAdapter().notifyItemChanged(position);
                }
            }
        };
        return clickListener;
    }

    /**
     * Life codes: 0 hides the input, 1 dismisses the panel and then the input, 2 opens a top-level
     * compose for the video, and 3 refreshes the count.
     */
    private void handleLifeEvent(@CommentPanelDialog.Life final int type) {
        switch (type) {
            case 0:
                hideInputDialogIfShowing();
                break;
            case 1:
                panelDialog.dismiss();
                // In case 1 the panel is already dismissed, so returning early here only skips the
                // input dialog, which was never created.
                if (inputDialog == null) {
                    return;
                }
                inputDialog.hideInputDialog();
                break;
            case 2:
                // Uses the same login guard as item clicks. It reports code 1 with no comment and
                // passes the video bean as the target, so the new comment is a top-level one.
                if (LoginRouter.loginHalfIntercept(context, context.getString(R.string.login_guide_series_comment), null)) {
                    return;
                }
                CommentReport.reportCommentItemClick(videoBean, 1, null);
                showCommentInputDialog(videoBean);
                break;
            case 3:
                refreshCommentCount();
                break;
            default:
                break;
        }
    }

    /**
     * Only the confirm button issues the delete request; cancel just closes the prompt.
     */
    private void confirmDeleteComment(Comment comment) {
        DialogUtil.createDialog(context, "", "确定要删除该条评论？", "取消", "确定", new EduCustomizedDialog.OnDialogBtnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btn) {
                dialog.dismiss();
            }
        }, new EduCustomizedDialog.OnDialogBtnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btn) {
                dialog.dismiss();
                requester.deleteComment(comment, false);
            }
        }).show();
    }

    private void showCommentInputDialog(final Object target) {
        // The previous input dialog, if any, is not dismissed here; only the reference is
        // replaced.
        inputDialog = new CommentInputDialog(context, R.style.short_video_comment);
        inputDialog.setOnCommentListener(new CommentInputDialog.OnCommentListener() {
            @Override
            public void onSuccess(Object target, Comment comment) {
                refreshCommentCount();
                CommentInputDialog.showCommentToast(0);
                // ReplyComment is tested first because it is also a Comment and would otherwise
                // fall into the top-level branch.
                if (comment instanceof Comment.ReplyComment) {
                    LogUtils.i("onComment", "onComment ReplyComment %s", comment.getCommentId());
                    dataHelper.addReplyComment(comment);
                } else if (comment instanceof Comment) {
                    LogUtils.i("onComment", "onComment Comment %s", comment.getCommentId());
                    dataHelper.addComment(comment);
                    // After a top-level comment is added the list is no longer empty, so the empty
                    // placeholder is hidden.
                    panelDialog.getCommentListView().hideEmptyView();
                }
            }

            @Override
            public void onError(int errorCode) {
                // Failures reuse the same toast helper, keyed by the error code, whereas success
                // passes 0.
                CommentInputDialog.showCommentToast(errorCode);
            }
        });
        inputDialog.setCancelable(true);
        inputDialog.setCanceledOnTouchOutside(true);
        inputDialog.showInputPanel(target);
    }

    private void showCommentOperate(final Object target) {
        // Non-Comment targets are ignored, so no operate menu opens for them.
        if (!(target instanceof Comment)) {
            return;
        }
        final Comment comment = (Comment) target;
        operateDialog.show(false, videoBean, comment, new CommentOperateDialog.OperateClickListener() {
            @Override
            public void onOperate(int type) {
                // Operate codes: 0 copies the text, 1 opens a reply, 2 asks to confirm deletion,
                // and 3 opens the report view.
                switch (type) {
                    case 0:
                        AndroidUtil.clipboard(comment.getContent());
                        ToastUtil.shortToast(context, "已复制到剪切板");
                        break;
                    case 1:
                        showInputPanel(comment);
                        break;
                    case 2:
                        confirmDeleteComment(comment);
                        break;
                    case 3:
                        Dialog reportView = new ReportView(context, videoBean, comment);
                        // The report-panel exposure is recorded before the view is shown.
                        CommentReport.reportReportPanelExp(videoBean, comment);
                        reportView.show();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void setCountView(TextView countView) {
        this.countView = countView;
    }

    /**
     * Also passes the bean to the list view, so the list and this controller refer to the same
     * video.
     */
    public void setVideoBean(VideoBean videoBean) {
        this.videoBean = videoBean;
        panelDialog.getCommentListView().setVideoBean(videoBean);
    }

    /**
     * Shows the panel with a skeleton, clears the previous video's rows, and then requests the
     * list.
     */
    public void showCommentPanel() {
        LogUtils.i("CommentController", "showCommentPanel %s", videoBean.getFileId());
        panelDialog.show();
        panelDialog.getCommentListView().showSkeletonView();
        dataHelper.clearData();
        requester.getCommentList(videoBean, false);
        // The bean's cached count is shown at once; when it is 0, a server count is fetched one
        // second later.
        panelDialog.setCommentCount(videoBean.getCommentCount());
        CommentReport.reportCommentPanelExp(videoBean);
        CommentReport.reportCommentItemExp(videoBean, 1);
        if (videoBean.getCommentCount() == 0) {
            refreshCommentCount();
        }
    }

    public void showInputPanel(Object target) {
        showCommentInputDialog(target);
    }

    public void switchToFullScreen() {
        if (inputDialog != null && inputDialog.isShowing()) {
            // The input dialog is hidden, not dismissed, so the instance remains for later, while
            // the panel is dismissed.
            inputDialog.hide();
        }
        if (panelDialog != null) {
            panelDialog.dismiss();
        }
    }

    public void onDestroy() {

    }
}
