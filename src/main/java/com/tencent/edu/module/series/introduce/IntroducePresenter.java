/*
 * Issues the introduction page's requests and passes their results to an IntroduceView. Each call
 * goes through IntroduceRequest, and its callbacks call back into the view. When the view is an
 * IntroduceFragment, the presenter also reaches its SeriesVideoActivity to store the detail,
 * report load failures and read the URL page and module used for reporting. Per-instance state is
 * workId, authorId, the load-more page counter and a single-video flag; the work detail is also
 * cached in a static field shared by every instance.
 */
package com.tencent.edu.module.series.introduce;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.tiny.ITinyRequestListener;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.course.detail.operate.CourseOperateRequester;
import com.tencent.edu.module.course.detail.operate.apply.CourseApplyPresenter;
import com.tencent.edu.module.course.detail.util.CourseDetailReport;
import com.tencent.edu.module.series.SeriesVideoActivity;
import com.tencent.edu.module.shortvideo.ShortVideoRequester;
import com.tencent.getworkdetail.PbGetWorkDetail;
import com.tencent.getworkrecommend.PbGetWorkRecommend;
import com.tencent.pbworkschedule.PBWorkSchedule;

public class IntroducePresenter {
    /**
     * Number of items asked for per recommendation page.
     */
    private static final int PAGE_SIZE = 10;
    private static final String LOG_TAG = "IntroducePresenter";

    private IntroduceView view;
    private int page = 0;
    private String workId;
    private String authorId;

    // 缓存详情页数据
    private static PbGetWorkDetail.GetWorkDetailRsp cachedIntroduceDetail;
    private boolean singleVideo;


    public IntroducePresenter(IntroduceView view) {
        this.view = view;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorId() {
        return this.authorId;
    }


    /**
     * The workId is stored before the request so that later recommendation requests use it.
     */
    public void getWorkDetail(String workId, int seqId) {
        this.workId = workId;
        IntroduceRequest.getWorkDetail(workId, seqId, new ITinyRequestListener<PbGetWorkDetail.GetWorkDetailRsp>() {
            @Override
            public void onSuccess(PbGetWorkDetail.GetWorkDetailRsp rspData) {
                // The static cache and the activity are updated before the view, so they hold the
                // detail even if updating the view throws.
                setIntroduceDetail(rspData);
                if (view instanceof IntroduceFragment) {
                    SeriesVideoActivity activity = ((SeriesVideoActivity) ((IntroduceFragment) view).getActivity());
                    if (activity != null) {
                        activity.setWorkDetail(rspData);
                    }
                }
                try { // 更新UI页面的逻辑要保护，防止界面有异常时导致崩溃无法更新
                    view.setIntroduceDetail(rspData);
                } catch (Exception e) {
                    LogUtils.e(LOG_TAG, "getWorkDetail err: " + e.getMessage());
                    // A view exception is reported to the activity with the same -10001 code the
                    // fragment uses.
                    loadFail(-10001);
                }
            }

            @Override
            public void onFailure(int errCode, String message) {
                LogUtils.e(LOG_TAG, "load work detail err: code: " + errCode + " msg: " + message);
                loadFail(errCode);
            }
        });
    }

    /**
     * Reaches the activity only when the view is an attached IntroduceFragment; otherwise nothing
     * happens.
     */
    private void loadFail(int errCode) {
        if (view instanceof IntroduceFragment) {
            SeriesVideoActivity activity = ((SeriesVideoActivity) ((IntroduceFragment) view).getActivity());
            if (activity != null) {
                activity.loadFail(errCode);
            }
        }
    }

    /**
     * These counters are static on IntroduceRequest, so resetting them affects every presenter.
     */
    public void unInit() {
        IntroduceRequest.CreatorFollowCount = 0;
        IntroduceRequest.lastFollowTime = 0;
    }

    /**
     * authorId must parse as a non-negative long. An empty id, or one that parses to the -1
     * default (for example "abc"), is logged and sends no request.
     */
    public void requestFocus(boolean isFollow, String authorId) {
        if (TextUtils.isEmpty(authorId)) {
            LogUtils.e(LOG_TAG, "requestFocus creatorId is null");
            return;
        }
        long creatorId = MiscUtils.parseLong(authorId, -1L);
        if (creatorId < 0) {
            LogUtils.e(LOG_TAG, "requestFocus parse creatorId err : " + creatorId + " raw: " + authorId);
            return;
        }
        IntroduceRequest.setCreatorFollowStatus(creatorId, isFollow
                , new ShortVideoRequester.UpdateCreatorFollowStatusListener() {
                    @Override
                    public void onSuccess(boolean isFollow) {
                        view.setFollowStatus(isFollow);
                    }

                    @Override
                    public void onError(String message) {
                        // An empty server message falls back to the generic failure text.
                        if (TextUtils.isEmpty(message)) {
                            ToastUtil.showToast(R.string.followed_toast_fail_tips);
                        } else {
                            ToastUtil.showToast(message);
                        }
                    }
                });
    }

    /**
     * isLike is the current state. It is sent as code 2 when true and 1 when false, and on success
     * the view gets the flipped state; for example, isLike true sends 2 and then sets the view to
     * not liked.
     */
    public void requestLike(int contentType, String contentId, boolean isLike) {
        IntroduceRequest.requestLike(contentType, contentId, isLike ? 2 : 1
                , getUrlPage(), getUrlModule(), new ShortVideoRequester.UpdateLiveStatusListener() {
                    @Override
                    public void onSuccess() {
                        view.setLikeStatus(!isLike);
                    }

                    @Override
                    public void onError() {
                        ToastUtil.showToast(R.string.followed_toast_fail_tips);
                    }
                });

    }

    /**
     * Mirrors requestLike: code 2 when isCollect is true, 1 otherwise, and on success the view
     * gets !isCollect.
     */
    public void requestCollect(int contentType, String contentId, boolean isCollect) {
        IntroduceRequest.requestCollect(contentType, contentId, isCollect ? 2 : 1
                , getUrlPage(), getUrlModule(), new ShortVideoRequester.UpdateCollectStatusListener() {
                    @Override
                    public void onSuccess() {
                        view.setCollectStatus(!isCollect);
                    }

                    @Override
                    public void onError() {
                        ToastUtil.showToast(R.string.followed_toast_fail_tips);
                    }
                });
    }

    public String setWorkId(String id) {
        workId = id;
        return id;
    }

    /**
     * The counter is incremented before the request, so the first load-more asks for page 1.
     * requestGuessYouLike(0) does not reset it.
     */
    public void loadMoreGuessYouLike() {
        page++;
        LogUtils.d(LOG_TAG, "load more guess you like, page:" + page);
        requestGuessYouLike(page);
    }

    /**
     * The captured page decides the load-more flag: page 0 is a first load and anything higher is
     * appended. On failure the view receives null. The request uses the current workId and
     * authorId, and authorId stays null until setAuthorId is called.
     */
    public void requestGuessYouLike(final int page) {
        IntroduceRequest.requestGuessYouLike(page, PAGE_SIZE, workId, authorId, new ITinyRequestListener<PbGetWorkRecommend.GuessYouLikeRsp>() {
            @Override
            public void onSuccess(PbGetWorkRecommend.GuessYouLikeRsp rspData) {
                view.setGuessYouLikeData(rspData, page > 0);
            }


            @Override
            public void onFailure(int errCode, String message) {
                LogUtils.e(LOG_TAG, "errorCode:" + errCode + ",errorMsg:" + message);
                view.setGuessYouLikeData(null, page > 0);
            }
        });
    }

    /**
     * Falls back to an empty string when the view is not a fragment or the activity or its work
     * info is missing.
     */
    public String getUrlModule() {
        if (view instanceof IntroduceFragment) {
            SeriesVideoActivity activity = ((SeriesVideoActivity) ((IntroduceFragment) view).getActivity());
            if (activity != null && activity.getWorkInfo() != null) {
                return activity.getWorkInfo().urlModule;
            }
        }
        return "";
    }

    public String getUrlPage() {
        if (view instanceof IntroduceFragment) {
            SeriesVideoActivity activity = ((SeriesVideoActivity) ((IntroduceFragment) view).getActivity());
            if (activity != null && activity.getWorkInfo() != null) {
                return activity.getWorkInfo().urlPage;
            }
        }
        return "";
    }

    /**
     * Static and shared across instances. It is null until some detail request succeeds, and later
     * successes overwrite it.
     */
    public static PbGetWorkDetail.GetWorkDetailRsp getIntroduceDetail() {
        return cachedIntroduceDetail;
    }

    public static void setIntroduceDetail(PbGetWorkDetail.GetWorkDetailRsp rsp) {
        cachedIntroduceDetail = rsp;
    }

    /**
     * Only success reaches the view; a failure produces no callback at all.
     */
    public void addWorkSchedule(String workId, String seqId) {
        IntroduceRequest.addWorkSchedule(workId, seqId, new ITinyRequestListener<PBWorkSchedule.AddWorkScheduleRsp>() {
            @Override
            public void onSuccess(PBWorkSchedule.AddWorkScheduleRsp rspData) {
                view.addStudyPlanSuccess(rspData);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
            }
        });
    }

    /**
     * As with adding, only success updates the view.
     */
    public void deleteWorkSchedule(String workId, String seqId) {
        IntroduceRequest.deleteWorkSchedule(workId, seqId, new ITinyRequestListener<PBWorkSchedule.DelWorkScheduleRsp>() {
            @Override
            public void onSuccess(PBWorkSchedule.DelWorkScheduleRsp rspData) {
                view.deleteStudyPlanSuccess(rspData);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
            }
        });

    }

    /**
     * context is cast to Activity to read the "adtag" extra, so it must be one. An errCode of 0
     * shows a toast, broadcasts ev_apply_success with 1 and runs the callback. Any other code
     * shows errMsg instead.
     */
    public void applyCourse(Context context, final String courseId, final String termId, final CourseApplyPresenter.IApplyCallback callback) {
        String adTag = ((Activity) context).getIntent().getStringExtra("adtag");
        String path = UserActionPathReport.getCurrentPathAndAction();
        CourseOperateRequester.applyCourse(courseId, termId, adTag, path, "CourseDetail", new CourseOperateRequester.OnCourseOperateListener() {
            @Override
            public void onResult(String cid, String tid, int errCode, String errMsg) {
                if (errCode == 0) {
                    Tips.showShortToast(R.string.apply_course_success);
                    EventMgr.getInstance().notify("ev_apply_success", 1);

                    if (callback != null) {
                        callback.onResult();
                    }
                } else {
                    Tips.showShortToast(errMsg);
                }
                // Reported for both outcomes, with success given as errCode == 0.
                CourseDetailReport.reportSignCourse(cid, tid, UserActionPathReport.getCurrentPathAndAction(),
                        "coursedetail", errCode == 0);
            }
        });

    }

    public boolean isSingleVideo() {
        return singleVideo;
    }

    public void setSingleVideo(boolean single) {
        singleVideo = single;
    }

    public String getWorkId() {
        return workId;
    }
}
