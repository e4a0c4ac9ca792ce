/*
 * Shows the comment list for the work open in the hosting SeriesVideoActivity and turns list
 * actions into presenter requests, login checks, analytics reports and seek events. The fragment
 * keeps no comment data of its own: the activity's BaseCommentPresenter does the loading and
 * updating, and this class only wires the BaseCommentView to it. Setup runs in onActivityCreated
 * in a fixed order, because initData and bindCommentEvents both use the commentView that
 * initCommentView looks up. refresh and reloadData rerun the same initData path, which empties the
 * list and loads it again.
 */
package com.tencent.edu.module.series.discuss.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.module.login.LoginRouter;
import com.tencent.edu.module.login.mgr.LoginReportExtra;
import com.tencent.edu.module.series.SeriesVideoActivity;
import com.tencent.edu.module.series.catalog.entity.CatalogPosBean;
import com.tencent.edu.module.series.discuss.controller.BaseCommentPresenter;
import com.tencent.edu.module.series.discuss.controller.CommentOperatorAdapter;
import com.tencent.edu.module.series.model.WorkBean;
import com.tencent.edu.module.series.report.SeriesVideoReport;
import com.tencent.edu.module.shortvideo.bean.VideoBean;
import com.tencent.edu.module.shortvideo.comment.Comment;

public class DiscussFragment extends Fragment {

    private static final String TAG = "DiscussFragment";
    /**
     * Set in onAttach and cleared in onDetach, so the null checks on getSeriesActivity pass only
     * while the fragment is attached.
     */
    private Context           context;
    private BaseCommentView commentView;
    private VideoBean         videoBean;
    private View              rootView;
    /**
     * Time in milliseconds of the last accepted timeline click. It starts at zero, so the first
     * click passes the one-second check.
     */
    private long              lastTimelineClickTime;

    /**
     * Casts the saved context. This returns null after onDetach and throws ClassCastException when
     * the host is any other activity type.
     */
    private SeriesVideoActivity getSeriesActivity() {
        return (SeriesVideoActivity) context;
    }

    /**
     * Needs an attached host, because it dereferences the activity without a null check.
     */
    private BaseCommentPresenter getCommentPresenter() {
        return getSeriesActivity().getCommentPresenter();
    }

    /**
     * Rebuilds the list for the activity's current work. It converts the WorkBean to a VideoBean,
     * empties the adapter, attaches the view to the presenter and asks for comments by work id.
     * When the activity or the work info is missing it only logs, leaving the previous list and
     * videoBean in place.
     */
    private void initData() {
        SeriesVideoActivity videoActivity = getSeriesActivity();
        if (videoActivity == null) {
            LogUtils.e(TAG, "initData err: attach activity null");
            return;
        }
        WorkBean workBean = videoActivity.getWorkInfo();
        if (workBean == null) {
            LogUtils.e(TAG, "initData err: no work info");
            return;
        }
        videoBean = workBean.convert2Video();
        // Clearing before the load means a rerun through refresh or reloadData starts from an
        // empty adapter.
        commentView.getCommentAdapter().clearData();

        getCommentPresenter().attachCommentWidget(commentView);
        commentView.setVideoBean(videoBean);

        // The same videoBean given to the view is passed to the load, so the view and the request
        // refer to one object.
        getCommentPresenter().loadCommentByWorkId(videoBean);
    }


    /**
     * Installs the handler that routes every list action. Its callbacks read videoBean from the
     * last successful initData, so they act on the work that is currently loaded.
     */
    private void bindCommentEvents() {
        commentView.setCommentEventHandler(new CommentOperatorAdapter() {
            @Override
            public void showInputDialog(final Comment parent) {
                // When loginHalfIntercept reports an interception, the login prompt opens instead
                // of the input. The file id falls back to an empty string when no video has been
                // loaded yet.
                boolean isIntercepted = LoginRouter.loginHalfIntercept(getSeriesActivity(), getString(R.string.login_guide_series_comment),
                        LoginReportExtra.buildSeries(videoBean != null ? videoBean.getFileId() : "", 3));
                if (isIntercepted) {
                    return;
                }

                getSeriesActivity().collapsingAndShowInput(parent);
            }

            @Override
            public void onUnFoldClick(Comment comment, int pos) {
                if (comment == null) {
                    LogUtils.e(TAG, "onUnFoldClick comment is null");
                    return;
                }

                SeriesVideoActivity videoActivity = getSeriesActivity();
                if (videoActivity != null) {
                    SeriesVideoReport.reportMoreCommentClick(videoActivity, videoActivity.isSingleVideo(),
                            videoActivity.getWorkId());
                }

                // Only UnFoldComment items lead to a reply request. Other types are still
                // reported, but nothing is fetched for them.
                if (comment instanceof Comment.UnFoldComment) {
                    getCommentPresenter().getCommentRequester().getCommentReply(videoBean, (Comment.UnFoldComment) comment, true);
                }
            }

            @Override
            public void onBottomLoad(Comment comment) {
                // The cast requires this callback to receive only BottomLoadComment items. Any
                // other subtype throws ClassCastException.
                getCommentPresenter().getCommentRequester().getCommentList(videoBean, (Comment.BottomLoadComment) comment, true);
            }

            @Override
            public void onCountChange() {
                getCommentPresenter().updateFakeCommentCount(false);
            }

            @Override
            public void deleteComment(Comment comment) {
                getCommentPresenter().getCommentRequester().deleteComment(comment, true);
            }

            @Override
            public void favoriteComment(Comment comment) {
                // The like is reported before the request is sent, so the report does not depend
                // on the request's result.
                reportLikeState(comment, true);
                getCommentPresenter().getCommentRequester().favoriteComment(comment, true);
            }

            @Override
            public void cancelFavoriteComment(Comment comment) {
                reportLikeState(comment, false);
                getCommentPresenter().getCommentRequester().cancelFavoriteComment(comment, true);
            }

            @Override
            public void onClick(Comment comment, int pos) {
                super.onClick(comment, pos);
                SeriesVideoActivity activity = getSeriesActivity();
                if (activity == null || comment == null) {
                    return;
                }
                int commentType = comment.getType();
                // Only types 0 and 1 are reported, and the last argument is true exactly for type
                // 0.
                if (commentType == 0 || commentType == 1) {
                    SeriesVideoReport.reportCommentClick(activity, activity.isSingleVideo(), activity.getWorkId(),
                            commentType == 0);
                }
            }

            @Override
            public void onTimelineClick(String timeline) {
                // Allows one seek per second, measured from the last accepted click. With the last
                // click at 10000 ms, a click at 10500 ms is refused and does not move the window,
                // while a click at 11000 ms passes. Math.abs also refuses a click when the clock
                // has moved back by less than a second.
                if (Math.abs(System.currentTimeMillis() - lastTimelineClickTime) < 1000) {
                    Tips.showShortToast("点击太频繁了，请稍后再试～");
                    return;
                }
                lastTimelineClickTime = System.currentTimeMillis();
                CatalogPosBean bean = new CatalogPosBean();
                bean.posType = 1;
                // Accepts "12#59:23" (seqId = 12, seekPos = 59 * 60 + 23 = 3563) or "01:01" (seqId = 1, seekPos = 61).
                // A three-part time "1:00:05" gives seekPos = 3605. A part that is not a number makes
                // parseInt or parseLong throw NumberFormatException.
                String[] arr = timeline.split("#");
                if (arr.length == 1 || arr.length == 2) {  //12#59:23 或者 01:01
                    String[] temp;
                    if (arr.length == 2) {
                        bean.seqId = Integer.parseInt(arr[0]);
                        temp = arr[1].split(":");
                    } else {
                        bean.seqId = 1;
                        temp = arr[0].split(":");
                    }
                    if (temp.length == 3) {
                        bean.seekPos = Long.parseLong(temp[0].trim()) * 3600 + Long.parseLong(temp[1].trim()) * 60 + Long.parseLong(temp[2].trim());
                    } else if (temp.length == 2) {
                        bean.seekPos = Long.parseLong(temp[0].trim()) * 60 + Long.parseLong(temp[1].trim());
                    }
                }
                // Sent even when the timeline matched neither form, with seqId and seekPos left unset.
                EventMgr.getInstance().notify("ev_catalog_change_pos", bean);
            }
        });
    }

    private void initCommentView() {
        // Must run before initData and bindCommentEvents, which both dereference commentView. The
        // exposure report is sent on every onActivityCreated.
        commentView = (BaseCommentView) rootView.findViewById(R.id.id_comment_widget);
        SeriesVideoActivity videoActivity = getSeriesActivity();
        if (videoActivity != null) {
            SeriesVideoReport.reportCommentListExposure(videoActivity, videoActivity.isSingleVideo(),
                    videoActivity.getWorkId(), "", "");
        }
    }

    /**
     * Reports a like or unlike only for comment types 0 and 1, with the last flag true for type 0.
     * It returns quietly when the fragment is detached or the comment is null.
     */
    private void reportLikeState(Comment comment, boolean isLike) {
        SeriesVideoActivity activity = getSeriesActivity();
        if (activity == null || comment == null) {
            return;
        }
        int commentType = comment.getType();
        if (commentType == 0 || commentType == 1) {
            SeriesVideoReport.reportCommentLike(activity, activity.isSingleVideo(), activity.getWorkId(), isLike,
                    commentType == 0);
        }
    }

    public BaseCommentView getCommentView() {
        return commentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.d(TAG, "onActivityCreated");
        initCommentView();
        initData();
        bindCommentEvents();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        LogUtils.d(TAG, "onAttach");
        // Stored for getSeriesActivity, which assumes this context is a SeriesVideoActivity.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreateView");
        rootView = inflater.inflate(R.layout.fragment_series_discuss, container, false);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtils.d(TAG, "onDetach");
        // After this call getSeriesActivity returns null, so only the callbacks that check it
        // return quietly.
        this.context = null;
    }

    /**
     * refresh and reloadData share initData, so each of them empties the list and reloads the
     * current work's comments.
     */
    public void refresh() {
        initData();
    }

    public void reloadData() {
        LogUtils.d(TAG, "random fetch series video reload comment data");
        initData();
    }

    /**
     * Updates the local video copy only when initData has produced one, but always forwards the
     * count to the presenter.
     */
    public void updateCommentCount(int count) {
        if (videoBean != null) {
            videoBean.setCommentCount(count);
        }
        getCommentPresenter().updateCommentCount(count);
    }
}
