/*
 * Drives a course task-list page. It reads the launch extras, requests the course configuration,
 * then in parallel fetches the course detail, the current lesson and the paged task list, and
 * pushes each result into the top, list and bottom views. Three loaded flags (course detail,
 * lesson, task list) are set as their responses arrive. Only when all three are true does it hide
 * the loading view, pick a task to auto-locate and scroll the list to it. A located task is opened
 * by posting an "ev_course_task_item_click" event carrying a Bundle. Without a network it rebuilds
 * the page from a cached snapshot of downloaded tasks, and init must run before everything else,
 * while uninit raises a destroyed flag that several asynchronous callbacks check.
 */
package com.tencent.edu.module.course.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tencent.edu.R;
import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.commonview.widget.TreeView.TreeNode;
import com.tencent.edu.datamgr.CourseLessonInfoMgr;
import com.tencent.edu.datamgr.CourseLessonItem;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.transfer.TransferConstants;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.certificate.CertificateRequester;
import com.tencent.edu.module.course.CourseCertificateRequester;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.CourseDetailRequester;
import com.tencent.edu.module.course.detail.model.CourseCopyrightEntity;
import com.tencent.edu.module.course.detail.operate.apply.CourseApplySelector;
import com.tencent.edu.module.course.studyreward.StudyRewardMgr;
import com.tencent.edu.module.course.task.bottom.ICourseTaskBottomView;
import com.tencent.edu.module.course.task.data.AuthorizeUserPhoneMgr;
import com.tencent.edu.module.course.task.data.OnLiveTaskInfoMgr;
import com.tencent.edu.module.course.task.data.TaskListDataHandler;
import com.tencent.edu.module.course.task.data.TaskListFetcher;
import com.tencent.edu.module.course.task.download.CourseTaskDownloadActivity;
import com.tencent.edu.module.course.task.entity.CertInfoRsp;
import com.tencent.edu.module.course.task.entity.ChapterInfo;
import com.tencent.edu.module.course.task.entity.GetCertStatusRsp;
import com.tencent.edu.module.course.task.entity.LessonInfo;
import com.tencent.edu.module.course.task.entity.LiveTaskItemInfo;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.course.task.entity.VideoRecordTaskInfo;
import com.tencent.edu.module.course.task.top.ICourseTaskTopView;
import com.tencent.edu.module.course.task.util.CourseTaskReport;
import com.tencent.edu.module.course.task.util.CourseTaskUtil;
import com.tencent.edu.module.course.task.widget.CourseTaskListView;
import com.tencent.edu.module.course.util.EmploymentDataRequester;
import com.tencent.edu.module.course.util.IntroduceWhiteListRequester;
import com.tencent.edu.module.localdata.CourseAndTaskInfoMgr;
import com.tencent.edu.module.localdata.CourseMixInfo;
import com.tencent.edu.module.localdata.LocalAndPBDataComeHandler;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.CourseInfoMgr;
import com.tencent.edu.module.offlinedownload.ICourseDownloadListener;
import com.tencent.edu.module.shoppingfestival.WebDialogMgr;
import com.tencent.edu.module.vodplayer.util.UtilPrompt;
import com.tencent.edu.module.vodplayer.widget.directory.DirectoryCoursePresenter;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.edu.utils.EduLog;
import com.tencent.pbcoursedetail.PbCourseDetail;
import com.tencent.pbcoursetasklist.Pbcoursetasklist;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The fields below are written both by network callbacks and by view-triggered methods. The loaded
 * flags and the locate fields are how those paths hand work to each other, so any new callback
 * that touches them must respect the same ordering.
 */
public class CourseTaskPresenter {

    /**
     * Used as the log tag, and also passed as the caller tag to the fetcher, lesson and
     * study-reward requests.
     */
    private static final String TAG_COURSE_TASK = "CourseTask";
    /**
     * Fallback source value that parseIntent uses when the "source" extra is neither a numeric
     * string nor an int extra.
     */
    private static final int SOURCE_NONE = 0;
    private static final int SOURCE_SECOND = 2;
    private static final int SOURCE_THIRD = 3;

    /**
     * True while an explicit or chosen task is waiting to be opened. autoEnterLocatedTask clears
     * it once the click event is posted, so each pending request opens at most one task.
     */
    private boolean mPendingAutoEnter;
    /**
     * Chosen in applyLocateTask: the streaming task id when the stream state is 1, otherwise the
     * latest-studied task id. It picks the top cover and serves as a fallback locate target.
     */
    private String mLivingTaskId;
    /**
     * Mirrors the server's end-of-list flag. It decides the pull mode and is handed to the
     * download page.
     */
    private boolean mIsListEnd;
    private DirectoryCoursePresenter mDirectoryPresenter;
    private EmploymentDataRequester mEmploymentRequester;
    /**
     * Remembered so uninit can remove its entry from OnLiveTaskInfoMgr for the same course and
     * term.
     */
    private TaskItemInfo mLiveTaskInfo;
    private boolean mIsFromApply;
    /**
     * Prompt flag captured in initTaskData and written back in uninit.
     */
    private boolean mHasShownTips;
    /**
     * Once true, later course-detail and lesson callbacks leave the top cover alone, so a cover
     * chosen by locating is not overwritten by the default one.
     */
    private boolean mTopCoverUpdated;
    private String mImpressionId;
    /**
     * Kept as a field so uninit can drop it; the modify handler built alongside it lives only as a
     * local.
     */
    private LocalAndPBDataComeHandler mNextListHandler;
    /**
     * Recomputed on each lesson response: true when the preloaded list cannot be reused and must
     * be reset around the server's lesson.
     */
    private boolean mNeedRefreshTaskList;
    /**
     * Defaults to true and is overwritten only when the config response is non-null; the value is
     * passed to updateDefendRecord either way.
     */
    private boolean mOnlyAppPlay = true;

    /**
     * Offline snapshot of course and chapters. applyOfflineMixInfo replaces it, and
     * findFirstDownloadedLessonIndex reads it.
     */
    private CourseMixInfo mCourseMixInfo = new CourseMixInfo();
    private String mCourseId;
    private String mTermId;

    /**
     * -1 means no lesson is known yet; fetchCurrentLesson treats -1 as "no preloaded list" and
     * forces a reset.
     */
    private int mCurLessonId = -1;
    /**
     * Parsed from the intent. enterCurrentLiveTask resets it to 0 so that the source-triggered
     * entry into a task does not repeat.
     */
    private int mSource;

    private ICourseTaskTopView mTopView;
    private ICourseTaskBottomView mBottomView;

    /**
     * Set by both local-data callbacks and cleared by the next network response. The modify
     * handler also restores BOTH pull mode when it clears the flag.
     */
    private boolean mIsNoNetwork; // 网络状况

    /**
     * Explicit task to locate, taken from the "locatetask" extra or else the "taid" extra. An
     * empty value or "0" means no explicit target, and applyLocateTask may fill it with the living
     * task id.
     */
    private String mLocateTaskId;
    /**
     * Assumed to be an Activity, since it is cast for getIntent and findViewById. uninit sets it
     * to null, and the list-scanning helpers return early on null.
     */
    private Context mContext;
    private ICourseTaskView mTaskListView;
    /**
     * Created in init and mutated in place by the lesson, detail and term-switch paths. Code
     * holding the same reference sees those updates without being re-told.
     */
    private TaskCourseInfo mTaskCourseInfo;
    private CourseInfo mCourseInfo;

    /**
     * Set only when the "jumptotask" extra equals "1"; enterCurrentLiveTask clears it after
     * reaching a task.
     */
    private boolean mJumpToTask;
    /**
     * Parsed with Boolean.valueOf, so only a case-insensitive "true" string enables the agency
     * authorization step.
     */
    private boolean mShowAgencyAuthorize;
    /**
     * Chooses between authorizing directly and showing the authorization dialog in
     * checkAgencyAuthorize.
     */
    private boolean mForceBindPhone;

    /**
     * Chapter of the current lesson, taken from the lesson response or, offline, from the first
     * downloaded chapter. The task list of its first lesson drives enterCurrentLiveTask and the
     * default top cover.
     */
    private ChapterInfo mCurChapterInfo;
    private TaskListFetcher mTaskListFetcher;
    /**
     * The three loaded flags (task list, lesson, course detail) are reset together on a term
     * switch; positioning and auto-locate wait until all of them are true.
     */
    private boolean mTaskListLoaded;
    private boolean mLessonLoaded;
    private boolean mCourseDetailLoaded;
    /**
     * Set after a term switch and consumed once by updateLoadingState.
     */
    private boolean mNeedScrollToTop;
    /**
     * True at start and after a term switch. setListPosition clears it, so the list is positioned
     * once per load rather than on every page.
     */
    private boolean mNeedSetListPosition = true;
    private boolean mIsDestroyed = false;
    /**
     * Index into the current lesson's task list. Only findFirstDownloadedLessonIndex changes it;
     * offline entry and the default cover read it.
     */
    private int mCurTaskIndex = 0;

    /**
     * Guards checkAutoLocate. parseIntent sets it up front when the caller forbids auto-play or
     * supplies its own target, so the built-in heuristics then never run.
     */
    private boolean mHasAutoLocated = false;
    private CourseDetailRequester mCourseDetailRequester;
    private CertificateRequester mCertificateRequester;
    /**
     * Registered per term id with the download manager, so it must be removed with the same term
     * id it was added with. showTermSelector swaps it before changing mTermId.
     */
    private final ICourseDownloadListener mDownloadListener = new ICourseDownloadListener() {
        @Override
        public void onStatus(int errno, int state, String url, DownloadTask task) {
            // Only deletions and finished downloads redraw the list; progress ticks are ignored
            // below.
            if (task.getState() == TransferConstants.STATUS_DELETED || task.isFinish()) {
                mTaskListView.notifyListView();
            }
        }

        @Override
        public void onProgress(long current, long total, int delta, int percent, DownloadTask task) {

        }
    };

    /**
     * Holds the chapter and task data for the list view. uninit sets it to null, which is why most
     * callers check for null first.
     */
    private TaskListDataHandler mTaskListDataHandler;
    /**
     * The first onPageShown only sets this, because init already loads everything; later shows
     * refresh the list and the current lesson.
     */
    private boolean mHasLoadedOnce = false;

    /**
     * Only stores the collaborators; nothing is loaded until init is called.
     */
    CourseTaskPresenter(Context context, ICourseTaskView listView, ICourseTaskTopView topView, ICourseTaskBottomView bottomView) {
        mContext = context;
        mTaskListView = listView;
        mTopView = topView;
        mBottomView = bottomView;
    }

    /**
     * 初始化下一页和刷新的数据处理器
     */
    private void initListHandlers() {
        // Handles responses delivered on the fetcher's next-list channel. Each page is merged into
        // the data handler, and refresh responses first clear the old chapters.
        mNextListHandler = new LocalAndPBDataComeHandler() {
            @Override
            public void onDataCome(int errCode, Pbcoursetasklist.CourseTaskListRsp rsp) {
                LogUtils.w(TAG_COURSE_TASK, "mNextListHandler onDataCome" + errCode);
                // A non-zero errCode shows the failure state and returns before the end flag or
                // the loaded flag are touched.
                if (errCode != 0) {
                    showLoadFailed();
                    return;
                }
                if (mIsNoNetwork) {
                    mIsNoNetwork = false;
                }
                // A zero head result means success. A non-zero result skips merging but still
                // falls through to update the end flag and the loaded state.
                if (rsp.head.get().uint32_result.get() == 0) {
                    //是否课程有可做的任务列表接口数据
                    boolean isTasksValidate = rsp.uint32_is_course_have_validate_download.get() > 0;
                    mBottomView.setDownloadViewEnable(isTasksValidate);

                    LogUtils.w(TAG_COURSE_TASK, "NextListHandler:courseid=%s, termid=%s", mCourseId, mTermId);
                    // Set to the lesson count of this response alone, not a running total across
                    // pages.
                    mTaskCourseInfo.termlessoncount = rsp.rpt_msg_lesson_item.size();
                    if (mTaskListDataHandler != null) {
                        // In refresh mode the page replaces the existing chapters instead of being
                        // appended after them.
                        if (mTaskListFetcher != null && mTaskListFetcher.isRefresh()) {
                            mTaskListDataHandler.clearData();
                        }
                        ArrayList<ChapterInfo> list = mTaskListDataHandler.taskListRspToChapterInfos(rsp);
                        mTaskListDataHandler.pushInData(list);
                        if (mDirectoryPresenter != null) {
                            mDirectoryPresenter.onSuccess(mTaskListDataHandler.getRawData(), null);
                        }
                    }
                    // Set before refreshLocateIfReady so that its all-three-loaded check can pass
                    // on this very response.
                    mTaskListLoaded = true;
                    mTaskListView.showAndUpdateListView();
                    refreshLocateIfReady(); // try locate
                    // Retried after every page because the target task may only appear in a later
                    // page; until then the pending flag stays set.
                    autoEnterLocatedTask();
                }
                // 1 means the last page was returned. Only pull-to-refresh is then allowed;
                // otherwise both directions are allowed so the user can load more.
                if (rsp.uint32_is_end.get() == 1) { // 是否已经加载到底部
                    mIsListEnd = true;
                    mTaskListView.setListViewMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    mIsListEnd = false;
                    mTaskListView.setListViewMode(PullToRefreshBase.Mode.BOTH);
                }
                if (mDirectoryPresenter != null) {
                    mDirectoryPresenter.setEnd(mIsListEnd);
                }

                // Also reached when the head result is non-zero, so the loading view can still be
                // hidden in that case.
                mTaskListLoaded = true;
                updateLoadingState();
                // Opens the current live task when the launch asked for it; see tryEnterFirstTask.
                tryEnterFirstTask();
            }

            @Override
            public void onLocalData(Object data) {
                if (data != null) {
                    mBottomView.setDownloadViewEnable(true);
                    if (mTaskListDataHandler == null) {
                        LogUtils.w(TAG_COURSE_TASK, "mDataMgr is null.");
                        return;
                    }
                    // Cached data replaces the whole list, so the handler is reset and re-keyed to
                    // the current course and term first.
                    mTaskListDataHandler.reset();
                    mTaskListDataHandler.setCourseId(mCourseId, mTermId);

                    if (data instanceof CourseMixInfo) {
                        mTaskListDataHandler.pushInData(((CourseMixInfo) data).mChapterInfos);
                    }
                    mTaskListView.showAndUpdateListView();
                    // No further pages exist offline, so only pull-to-refresh is enabled.
                    mTaskListView.setListViewMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    if (mDirectoryPresenter != null) {
                        mDirectoryPresenter.onSuccess(mTaskListDataHandler.getRawData(), null);
                    }

                    mTaskListLoaded = true;
                    updateLoadingState();

                    // The toast appears only when cached data was shown; the null-data branch
                    // relies on showLoadFailed.
                    Tips.showToast(R.string.coursetask_nonet);
                } else {
                    showLoadFailed();
                }
                LogUtils.v(TAG_COURSE_TASK, "NextListHandler onNonNetWork.");
                // Set even when the cached data was null, so the next network response runs its
                // reconnect branch.
                mIsNoNetwork = true;
            }
        };

        // Handler for the fetcher's modify channel. It always resets and replaces the data and
        // never touches the end flag, the directory presenter or the first-task entry.
        LocalAndPBDataComeHandler motifyHandler = new LocalAndPBDataComeHandler() {
            @Override
            public void onDataCome(int errCode, Pbcoursetasklist.CourseTaskListRsp rsp) {
                if (errCode != 0) {
                    showLoadFailed();
                    return;
                }

                if (mIsNoNetwork) {
                    // Reconnecting after an offline load re-enables loading more pages, which the
                    // offline branch had turned off.
                    mTaskListView.setListViewMode(PullToRefreshBase.Mode.BOTH);
                    mIsNoNetwork = false;
                }
                if (rsp.head.get().uint32_result.get() == 0) {
                    //是否课程有可做的任务列表接口数据
                    boolean isTasksValidate = rsp.uint32_is_course_have_validate_download.get() > 0;
                    mBottomView.setDownloadViewEnable(isTasksValidate);

                    LogUtils.w(TAG_COURSE_TASK, "MotifyListHandler:courseid=%s, termid=%s", mCourseId, mTermId);
                    ArrayList<ChapterInfo> list;
                    if (mTaskListDataHandler == null) {
                        LogUtils.e(TAG_COURSE_TASK, "mDataMgr is null");
                        return;
                    }
                    mTaskListDataHandler.reset();
                    mTaskListDataHandler.setCourseId(mCourseId, mTermId);
                    list = mTaskListDataHandler.taskListRspToChapterInfos(rsp);
                    mTaskListDataHandler.pushInData(list);
                    mTaskListView.showAndUpdateListView();
                    // Retries the pending auto-enter against the replaced data.
                    autoEnterLocatedTask();
                }

                mTaskListLoaded = true;
                updateLoadingState();
            }

            @Override
            public void onLocalData(Object data) {
                if (data != null) {
                    if (mTaskListDataHandler == null) {
                        LogUtils.v(TAG_COURSE_TASK, "mDataMgr is null.");
                        return;
                    }
                    mTaskListDataHandler.reset();
                    mTaskListDataHandler.setCourseId(mCourseId, mTermId);
                    if (data instanceof CourseMixInfo) {
                        mTaskListDataHandler.pushInData(((CourseMixInfo) data).mChapterInfos);
                    }
                    mTaskListLoaded = true;
                    updateLoadingState();
                } else {
                    showLoadFailed();
                }
                LogUtils.v(TAG_COURSE_TASK, "MotifyHandler onNonNetWork.");
                mIsNoNetwork = true;
            }
        };

        // The fetcher is created in init just before this method runs, so both handlers are
        // attached on a normal start.
        if (mTaskListFetcher != null) {
            mTaskListFetcher.setNextListHandler(mNextListHandler);
            mTaskListFetcher.setMotifyListHandler(motifyHandler);
        }
    }

    /**
     * Runs after list and lesson responses. The values 15 and 14 of the source are compared as
     * they stand. enterCurrentLiveTask clears mJumpToTask and mSource once it reaches a task, so
     * later calls do nothing.
     */
    private void tryEnterFirstTask() {
        if (mJumpToTask || mSource == 15 || mSource == 14) {
            LogUtils.w(TAG_COURSE_TASK, "try enter first task");
            enterCurrentLiveTask();
        }
    }

    /**
     * Applies at most once. It needs a living task id and that task must already be present in the
     * loaded data; otherwise it returns and is retried on the next call.
     */
    private void updateTopCoverByLiveTask() {
        if (mTopCoverUpdated) {
            return;
        }

        if (TextUtils.isEmpty(mLivingTaskId)) {
            return;
        }
        if (mTaskListDataHandler != null) {
            TaskItemInfo info = mTaskListDataHandler.findTaskInfoByTaskId(mLivingTaskId);
            if (info == null) {
                LogUtils.w(TAG_COURSE_TASK, "no locate task with id:" + mLivingTaskId);
                return;
            }
            mTopCoverUpdated = true;
            // Course info is pushed before the cover so the cover view renders with the current
            // term data.
            mTopView.updateTaskCourseInfo(mTaskCourseInfo);
            mTopView.updateTopCoverView(info);
        }
    }

    /**
     * Registers the living task with OnLiveTaskInfoMgr and remembers it for uninit. It first looks
     * in the data handler; if that misses, it scans the list view's nodes and takes the first live
     * item whose course info reports it as living.
     */
    private void updateLiveTaskInfo() {
        TaskItemInfo info = findLivingTaskInfo();
        if (null != info && (null != info.taskCourseInfo) && info.taskCourseInfo.isLivingTask(info.taskId)) {
            OnLiveTaskInfoMgr.getInstance().updateInfo(info.courseId, info.termID, info.taskId, true);
            mLiveTaskInfo = info;
            return;
        }

        if (null == mContext) {
            return;
        }

        CourseTaskListView lstView = (CourseTaskListView) (((Activity) mContext).findViewById(R.id.course_task_list));
        // A node list of one entry or fewer is treated as having nothing to scan.
        if (null == lstView || null == lstView.getAllNodes() || lstView.getAllNodes().size() <= 1) {
            return;
        }
        for (TreeNode node : lstView.getAllNodes()) {
            if (node != null && node.getExtraData() instanceof LiveTaskItemInfo) {
                //直播任务
                Object extraData = node.getExtraData();
                LiveTaskItemInfo liveTaskItemInfo = (LiveTaskItemInfo) extraData;
                if ((null != liveTaskItemInfo) && (null != liveTaskItemInfo.taskCourseInfo) && liveTaskItemInfo.taskCourseInfo.isLivingTask(liveTaskItemInfo.taskId)) {
                    OnLiveTaskInfoMgr.getInstance().updateInfo(liveTaskItemInfo.courseId, liveTaskItemInfo.termID, liveTaskItemInfo.taskId, true);
                    mLiveTaskInfo = liveTaskItemInfo;
                    return;
                }
            }
        }
    }

    /**
     * Returns null when there is no living id or no data handler. If the id is not in the loaded
     * data, it falls back to the first task of the first lesson of the current chapter, and it
     * returns null when that lesson has no tasks.
     */
    private TaskItemInfo findLivingTaskInfo() {
        TaskItemInfo info = null;
        if (!TextUtils.isEmpty(mLivingTaskId) && mTaskListDataHandler != null) {
            info = mTaskListDataHandler.findTaskInfoByTaskId(mLivingTaskId);
            if (info == null && mCurChapterInfo != null) {
                LessonInfo curLessionInfo = mCurChapterInfo.getLessonInfo(0);
                if (curLessionInfo != null && !curLessionInfo.tasklist.isEmpty()) {
                    if (mCurTaskIndex < 0 || mCurTaskIndex >= curLessionInfo.tasklist.size()) {
                        LogUtils.e(TAG_COURSE_TASK, "no current task :" + mCurTaskIndex);
                        return null;
                    }
                    info = curLessionInfo.tasklist.get(0);
                } else {
                    LogUtils.e(TAG_COURSE_TASK, "no task");
                    return null;
                }
            }
        }
        return info;
    }

    /**
     * 解析intent
     */
    private void parseIntent() {
        // Requires mContext to be an Activity; the cast fails otherwise.
        Intent intent = ((Activity) mContext).getIntent();

        if (TextUtils.isEmpty(mCourseId = intent.getStringExtra("courseid"))) {
            mCourseId = intent.getStringExtra("courseid");
        }

        if (TextUtils.isEmpty(mTermId = intent.getStringExtra("termid"))) {
            mTermId = intent.getStringExtra("termid");
        }

        // "locatetask" takes precedence; "taid" is consulted only when it is empty.
        if (TextUtils.isEmpty(mLocateTaskId = intent.getStringExtra("locatetask"))) {
            mLocateTaskId = intent.getStringExtra("taid");
        }

        // The extra is a string. Boolean.valueOf is true only for "true" in any case, and a
        // missing extra also yields false.
        boolean forbidAutoPlay = intent.hasExtra("forbidautoplay") ? Boolean.valueOf(intent.getStringExtra("forbidautoplay")) : false;
        // Example: locatetask=123 with no forbid flag gives a pending auto-enter and marks the
        // page as already auto-located, so task 123 is opened instead of the latest one.
        // forbidautoplay=true also marks it auto-located but leaves nothing pending, so no task
        // opens by itself.
        mPendingAutoEnter = !TextUtils.isEmpty(mLocateTaskId) && !forbidAutoPlay;
        if (forbidAutoPlay || mPendingAutoEnter) {
            mHasAutoLocated = true;
        }

        // The source may arrive as a numeric string or as an int extra. For example "15" parses to
        // 15, while a missing or non-numeric string falls back to getIntExtra with default 0.
        String source = intent.getStringExtra("source");
        if (StringUtil.isInteger(source)) {
            mSource = Integer.parseInt(source);
        } else {
            mSource = intent.getIntExtra("source", SOURCE_NONE);
        }

        if (TextUtils.equals(intent.getStringExtra("jumptotask"), "1")) {
            mJumpToTask = true;
        }

        if (intent.hasExtra("is_show_agency_authronize")) {
            mShowAgencyAuthorize = Boolean.valueOf(intent.getStringExtra("is_show_agency_authronize"));
        }
        if (intent.hasExtra("is_force_bind_phone")) {
            mForceBindPhone = Boolean.valueOf(intent.getStringExtra("is_force_bind_phone"));
        }
        if (intent.hasExtra("is_from_apply")) {
            mIsFromApply = Boolean.valueOf(intent.getStringExtra("is_from_apply"));
        }
        if (intent.hasExtra("impressionid")) {
            mImpressionId = intent.getStringExtra("impressionid");
        }

        String lessonId = intent.getStringExtra("lessonid");
        // The exposure report uses the raw "task_id" and "lessonid" extras, not the resolved
        // locate id.
        CourseTaskReport.reportExposure(mCourseId, mTermId, intent.getStringExtra("task_id"), lessonId, mSource);
    }

    /**
     * 定位后更新顶部封面，数据都加载完成时检查自动定位并设置列表位置
     */
    private void refreshLocateIfReady() {
        // The cover update only needs the data handler, so it may happen before all loads are
        // done.
        if (mTaskListDataHandler != null) {
            updateTopCoverByLiveTask();
        }

        // Auto-locate and list positioning run only after the course detail, the lesson and the
        // task list have all arrived; whichever of them completes last triggers them.
        if (mCourseDetailLoaded && mLessonLoaded && mTaskListLoaded) {
            checkAutoLocate();
            if (mNeedSetListPosition && mTaskListDataHandler != null) {
                setListPosition();
            }
        }
    }

    /**
     * 检查自动定位
     */
    private void checkAutoLocate() {
        // Decision order: nothing happens once a page is auto-located. If there is no latest and
        // no living task and the first playable item has no study record, the first task is
        // opened. Both a latest and a living task are needed to go further. A living task
        // currently on air only moves the cover. Otherwise the latest task is opened when it has
        // playback.
        if (mHasAutoLocated) {
            return;
        }

        if (null == mContext) {
            return;
        }

        updateLiveTaskInfo();
        TaskItemInfo latestTaskInfo = findLatestTaskInfo();
        TaskItemInfo livingTaskInfo = findLivingTaskInfo();
        // Covers a fresh learner: no record anywhere, so the first task in the list is used.
        if (latestTaskInfo == null && livingTaskInfo == null && isNoPlayableTaskInList()) {
            locateFirstPlayableTask();
            return;
        }
        if (null == latestTaskInfo || null == livingTaskInfo) {
            return;
        }
        // The flag is set so this branch runs once, and no task is entered.
        if (isTaskOnLive(livingTaskInfo)) {//如果直播进行中，只尝试把封面定位到最近播放的课程，不自动进入播放窗口
            updateTopCoverIfPlayable(latestTaskInfo, livingTaskInfo);
            mHasAutoLocated = true;
            return;
        }
        // If the latest task has no playback, nothing is set here, so the check repeats on the
        // next ready call.
        if (hasPlayback(latestTaskInfo)) {
            mLocateTaskId = latestTaskInfo.taskId;
            mTopCoverUpdated = true;
            mTopView.updateTopCoverView(latestTaskInfo);
            mPendingAutoEnter = true;
            autoEnterLocatedTask();
        }
    }

    /**
     * Null-safe wrapper; the live state is owned by OnLiveTaskInfoMgr and keyed by course, term
     * and task.
     */
    private boolean isTaskOnLive(TaskItemInfo info) {
        if (info == null) {
            return false;
        }
        return OnLiveTaskInfoMgr.getInstance().isTaskOnLive(info.courseId, info.termID, info.taskId);
    }

    /**
     * Recorded videos always count. A live task counts when it is on air now or has at least one
     * entry in either playback list. Every other task type returns false.
     */
    private boolean hasPlayback(TaskItemInfo info) {
        if (info instanceof VideoRecordTaskInfo) {
            return true;
        }
        if (info instanceof LiveTaskItemInfo) {
            if (isTaskOnLive(info)) {
                return true;
            }
            LiveTaskItemInfo ltInfo = (LiveTaskItemInfo) info;
            if (!ltInfo.playBackVideoInfos.isEmpty() || !ltInfo.qCloudPlayBackVideoInfos.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 列表中第一个视频或直播任务没有最近学习记录时返回true
     */
    private boolean isNoPlayableTaskInList() {
        // Only the first video or live node is inspected; other node types are skipped. A missing
        // course info counts as "no record". An empty list or a null context returns false.
        if (mContext == null) {
            return false;
        }

        CourseTaskListView lstView = (CourseTaskListView) (((Activity) mContext).findViewById(R.id.course_task_list));
        if (null == lstView || null == lstView.getAllNodes() || lstView.getAllNodes().size() <= 1) {
            return false;
        }
        for (TreeNode node : lstView.getAllNodes()) {
            if (node.getExtraData() == null) {
                continue;
            }
            if (((node.getExtraData() instanceof VideoRecordTaskInfo) || (node.getExtraData() instanceof LiveTaskItemInfo))) {
                TaskItemInfo tempItemInfo = (TaskItemInfo) node.getExtraData();
                TaskCourseInfo taskCourseInfo = tempItemInfo.taskCourseInfo;
                if (taskCourseInfo != null && taskCourseInfo.mLatestTaskId != 0) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first task node of any type, unlike the scan above, which skips non-video and
     * non-live items. It returns null when nothing qualifies.
     */
    private TaskItemInfo findFirstTaskNodeInfo() {
        if (null == mContext) {
            return null;
        }

        CourseTaskListView lstView = (CourseTaskListView) (((Activity) mContext).findViewById(R.id.course_task_list));
        if (null == lstView || null == lstView.getAllNodes() || lstView.getAllNodes().size() <= 1) {
            return null;
        }
        for (TreeNode node : lstView.getAllNodes()) {
            if ((node.getExtraData() == null)) {
                continue;
            }
            if (node.getExtraData() instanceof TaskItemInfo) {
                return (TaskItemInfo) node.getExtraData();
            }
        }
        return null;
    }

    /**
     * livingInfo must be non-null because its id is dereferenced; checkAutoLocate checks this
     * before calling. The cover moves only to a different task that has playback.
     */
    private void updateTopCoverIfPlayable(TaskItemInfo dfInfo, TaskItemInfo livingInfo) {
        if ((dfInfo != null) && !dfInfo.taskId.equals(livingInfo.taskId) && hasPlayback(dfInfo)) {
            mTopView.updateTopCoverView(dfInfo);
            mTopCoverUpdated = true;
        }
    }

    private void updateTopCoverAndLocate(TaskItemInfo info) {
        mTopView.updateTopCoverView(info);
        mLocateTaskId = info.taskId;
        mPendingAutoEnter = true;
        autoEnterLocatedTask();
    }

    /**
     * The cover and the locate id always move to the first task. Only a playable task is
     * auto-entered; otherwise the page is just marked auto-located so this is not tried again.
     */
    private void locateFirstPlayableTask() {
        TaskItemInfo taskInfo = findFirstTaskNodeInfo();
        if (taskInfo == null) {
            return;
        }

        mTopCoverUpdated = true;
        mTopView.updateTopCoverView(taskInfo);
        mLocateTaskId = taskInfo.taskId;
        if (hasPlayback(taskInfo)) {
            mPendingAutoEnter = true;
            autoEnterLocatedTask();
        } else {
            mHasAutoLocated = true;
        }
    }

    /**
     * 加载完成
     */
    private void updateLoadingState() {
        // The loading view is hidden only when all three loads are done, and calling this more
        // than once is harmless.
        if (mTaskListLoaded && mCourseDetailLoaded && mLessonLoaded) {
            mTaskListView.setLoadingViewState(LoadingPageLayoutView.PageState.Invisible);
        }

        // The scroll requested by a term switch happens on the first call after it, even if the
        // loads are not yet complete.
        if (mNeedScrollToTop) {
            mNeedScrollToTop = false;
            mTaskListView.scrollListViewToTop();
        }
    }

    /**
     * 检查机构授权
     */
    private void checkAgencyAuthorize(CourseInfo courseInfo) {
        if (courseInfo == null || !mShowAgencyAuthorize) {
            return;
        }
        if (TextUtils.isEmpty(courseInfo.mAgencyId)) {
            return;
        }

        if (!mShowAgencyAuthorize) {
            return;
        }
        if (TextUtils.isEmpty(courseInfo.mAgencyId)) {
            return;
        }
        // A forced bind authorizes directly with the agency id; otherwise the user is asked in a
        // dialog.
        if (mForceBindPhone) {
            AuthorizeUserPhoneMgr.authorize(courseInfo.mAgencyId);
        } else {
            AuthorizeUserPhoneMgr.showAuthorizeDialog(mContext, courseInfo.mAgencyId);
        }
    }

    /**
     * With no chapters the whole page switches to the failure state. With existing data the list
     * is kept, the pull-refresh spinner is stopped and a toast is shown.
     */
    private void showLoadFailed() {
        if (isDataEmpty()) {
            mTaskListView.setLoadingViewState(LoadingPageLayoutView.PageState.LoadingFailed);
        } else {
            mTaskListView.setListViewRefreshComplete();
            Tips.showShortToast(R.string.network_noconnected);
        }

        if (null != mDirectoryPresenter) {
            mDirectoryPresenter.onFail();
        }
    }

    /**
     * 自动进入定位到的任务
     */
    private void autoEnterLocatedTask() {
        // Needs a target id, a pending request, a data handler and the target task already loaded.
        // When the task is not loaded yet, the pending flag is left set so a later page can open
        // it.
        if (TextUtils.isEmpty(mLocateTaskId) || !mPendingAutoEnter) {
            return;
        }
        if (mTaskListDataHandler == null) {
            return;
        }

        TaskItemInfo info = mTaskListDataHandler.findTaskInfoByTaskId(mLocateTaskId);
        if (info == null) {
            LogUtils.w(TAG_COURSE_TASK, "no locate task with id:" + mLocateTaskId);
            return;
        }
        if (mPendingAutoEnter) {
            mHasAutoLocated = true;
            mPendingAutoEnter = false;
            Bundle bundle = new Bundle();
            // Posts 3 as "key_from" here, while enterCurrentLiveTask posts 2 for the same event.
            bundle.putInt("key_from", 3);
            bundle.putSerializable("key_task_info", info);
            EventMgr.getInstance().notify("ev_course_task_item_click", bundle);
        }
    }

    //直播回放提示dialog
    private void showPlaybackDialog() {
        // Shown at most once per user: after display, "1" is stored under "playbackDialog" in
        // UserDB. It is skipped for pay type 1 and for terms without playback.
        if (null == mCourseInfo) {
            return;
        }
        if (mCourseInfo.mPayType == 1) {
            return;
        }
        boolean isShowDialog = false;
        String flag = UserDB.readUserValue("playbackDialog");
        if (!(!TextUtils.isEmpty(flag) && flag.equals("1")) && mCourseInfo.getTermInfoById(mTermId) != null && mCourseInfo.getTermInfoById(mTermId).mHasPlayback == true) {
            isShowDialog = true;
        }
        if (isShowDialog) {
            try {
                // A failure while building or showing the dialog is only printed; the flag below
                // is still written.
                DialogUtil.createOneBtnDialog(mContext, "直播支持回放", "付费课程直播任务结束后24小时内将上传回放，再也不用担心错过学习了。", "我知道了", EduCustomizedDialog.mDismissListener).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            UserDB.writeUserValue("playbackDialog", "1");
        }
    }

    /**
     * The entity is built before the destroyed check. After uninit nothing is applied to the
     * views.
     */
    private void applyCopyright(PbCourseDetail.GetCourseDetailRsp rsp) {
        CourseCopyrightEntity entity = CourseCopyrightEntity.getCopyRightEntity(rsp, mTermId);
        LogUtils.d(TAG_COURSE_TASK, "getConfig result: " + entity.toString());
        if (mIsDestroyed) {
            LogUtils.i(TAG_COURSE_TASK, "getCourseConfig intercept flow by already unInit");
            return;
        }

        // Disabling the cache both disables the bottom cache entry and marks the top view as
        // cache-forbidden.
        mBottomView.setCacheEnable(!entity.isDisableCache());
        if (entity.isDisableCache()) {
            mTopView.setForbidCache();
        }

        //显示版权说明
        mTopView.setCopyright(entity);
    }

    /**
     * 显示选择课期的对话框
     */
    private void showTermSelectorDialog(CourseApplySelector.OnCourseTermSelectedListener listener) {
        // Offers only terms with pay status 5 whose end time is still in the future, measured with
        // the kernel clock. The current term is preselected when the task info exists.
        List<CourseApplySelector.CourseApplyTermItem> termList = new ArrayList<>();
        long curTimeMS = KernelUtil.currentTimeMillis();

        for (CourseInfo.TermInfo termInfo : mCourseInfo.mTermInfos) {
            if (termInfo.mPayStatus == 5 && curTimeMS < termInfo.mTermEndTimeMS) {
                termList.add(new CourseApplySelector.CourseApplyTermItem(
                        termInfo.mTermId,
                        termInfo.mTermName,
                        formatTermRange(termInfo)));
            }
        }

        CourseApplySelector selector = new CourseApplySelector(mContext, mCourseInfo.mCourseId, termList, listener);
        if (mTaskCourseInfo != null) {
            selector.setDefaultSelectedTermId(mTaskCourseInfo.termId);
        }
        selector.showSelector();
    }

    /**
     * Returns "" for a null term. A begin time of 0 yields the no-fixed-start label, a comma, the
     * end date and a deadline suffix. Otherwise it yields "begin - end".
     */
    private String formatTermRange(CourseInfo.TermInfo termInfo) {
        if (termInfo == null) {
            return "";
        }
        // 没有开始时间
        if (termInfo.mTermBeginTimeMS == 0) {
            return formatTermDate(termInfo.mTermBeginTimeMS) + ", " + formatTermDate(termInfo.mTermEndTimeMS) + "截止";
        }

        return formatTermDate(termInfo.mTermBeginTimeMS) + " - " + formatTermDate(termInfo.mTermEndTimeMS);
    }

    /**
     * 0 maps to a fixed label. A date in the current year uses the day format resource, and any
     * other year uses a year-and-month pattern.
     */
    private String formatTermDate(long dateTimeMS) {
        if (dateTimeMS == 0) {
            return "随到随学";
        } else if (DateUtil.isSameYear(dateTimeMS)) {
            return DateUtil.formatTime(dateTimeMS, MiscUtils.getString(R.string.time_format_day));
        } else {
            return DateUtil.formatTime(dateTimeMS, "yyyy年MM月");
        }
    }

    private void updateTrainingStatus(PbCourseDetail.GetCourseDetailRsp rsp) {
        // A brand type of 3 marks the course as a training course for the bottom view.
        mBottomView.setIsTrainingCourse(rsp.basic_info.brand_type.get() == 3);
    }

    /**
     * 进入当前的直播任务
     */
    private void enterCurrentLiveTask() {
        // Picks a task from the first lesson of the current chapter. Offline it uses
        // mCurTaskIndex. Online it prefers the term's living task id and falls back to the first
        // task. Only a live task item is opened.
        ChapterInfo curChapterInfo = mCurChapterInfo;
        if (curChapterInfo == null || mTaskListDataHandler == null) {
            return;
        }
        if (curChapterInfo.getLessonInfoListSize() == 0) {
            LogUtils.i(TAG_COURSE_TASK, "no current task");
            return;
        }
        LessonInfo lessonInfo = mCurChapterInfo.getLessonInfo(0);
        if (lessonInfo == null || lessonInfo.tasklist.isEmpty()) {
            LogUtils.w(TAG_COURSE_TASK, "no current task lession empty");
            return;
        }

        String taskId = null;
        if (!NetworkUtil.isNetworkAvailable()) {
            // The index comes from the offline downloaded-task search and is bounds-checked
            // against this lesson's task list.
            if (mCurTaskIndex < 0 || mCurTaskIndex >= lessonInfo.tasklist.size()) {
                LogUtils.e(TAG_COURSE_TASK, "no current task :" + mCurTaskIndex);
                return;
            }
            taskId = lessonInfo.tasklist.get(mCurTaskIndex).taskId;
        } else {
            if (mCourseInfo != null && mCourseInfo.getTermInfoById(mTermId) != null) {
                taskId = mCourseInfo.getTermInfoById(mTermId).mLivingTaskId;
            }
            if (TextUtils.isEmpty(taskId)) {
                taskId = lessonInfo.tasklist.get(0).taskId;
            }
        }
        EduLog.i(TAG_COURSE_TASK, "doEnterCurrentLiveTask.id:" + taskId);
        TaskItemInfo info = mTaskListDataHandler.findTaskInfoByTaskId(taskId);
        if (info == null) {
            LogUtils.e(TAG_COURSE_TASK, "找不到可用的直播任务");
            return;
        }

        // The source and jump flags are cleared before the type check, so even a non-live target
        // consumes the one-time entry request.
        mSource = 0;
        mJumpToTask = false;
        if (info instanceof LiveTaskItemInfo) {// 直播任务点
            Bundle bundle = new Bundle();
            bundle.putInt("key_from", 2);
            bundle.putSerializable("key_task_info", info);
            EventMgr.getInstance().notify("ev_course_task_item_click", bundle);
        } else {
            LogUtils.e(TAG_COURSE_TASK, "要求进入的任务不是直播任务！");
        }
    }

    /**
     * Called from both the course detail and lesson callbacks, and it does nothing until both have
     * arrived. Example: with stream state 0 and latest task 456, the living id becomes "456" and
     * also becomes the locate id when no explicit one was given.
     */
    private void applyLocateTask() {
        if (mCourseDetailLoaded && mLessonLoaded) {
            if (mTaskCourseInfo == null) {
                return;
            }
            if (mTaskCourseInfo.mStreamState == 1) {
                mLivingTaskId = mTaskCourseInfo.mLivingTaskId;
            } else if (mTaskCourseInfo.mLatestTaskId != 0) {// 直播中优先级最高
                mLivingTaskId = String.valueOf(mTaskCourseInfo.mLatestTaskId);
            }

            // An explicit locate id from the intent always wins over the living task.
            if (TextUtils.isEmpty(mLocateTaskId) && !TextUtils.isEmpty(mLivingTaskId)) {
                mLocateTaskId = mLivingTaskId;
            }
            EduLog.i(TAG_COURSE_TASK, "mLocateTaskID:" + mLocateTaskId);
            refreshLocateIfReady();
            // Called directly too, because refreshLocateIfReady runs it only once the task list
            // has loaded; its own guards decide whether anything happens.
            checkAutoLocate();
        }
    }

    /**
     * 从后台获取列表数据
     *
     * @param courseId 课程ID
     * @param termId   课期ID
     */
    private void fetchDataFromNetwork(String courseId, String termId) {
        // Starts the lesson, course detail and certificate requests. Before that, a lesson id
        // stored from the last visit (keyed by course id plus term id) lets the list be preloaded
        // around that lesson, but only when there is a term and no explicit locate target.
        LogUtils.i(TAG_COURSE_TASK, "fetchDateFromNetwork " + termId);
        //查询本地存储的数据并重置
        String value = UserDB.readUserValue(courseId + termId);//本地存储了最近一次学习的课时id
        if (value != null && !TextUtils.isEmpty(termId)) {
            if (TextUtils.isEmpty(mLocateTaskId)) {
                LogUtils.i(TAG_COURSE_TASK, "pre refreshTaskDataIfNeed list!");
                mCurLessonId = Integer.valueOf(value);
                if (mTaskListFetcher != null) {
                    mTaskListFetcher.resetCourseTaskList(courseId, termId, mTaskCourseInfo.start, mCurLessonId, TAG_COURSE_TASK);
                }
            }
        }
        fetchCurrentLesson(courseId, termId);
        fetchCourseDetail(courseId, termId);
        fetchCertificateStatus(courseId, termId);
    }

    /**
     * The requester is created once and reused; uninit releases it.
     */
    private void fetchCourseDetail(String courseId, String termId) {
        if (mCourseDetailRequester == null) {
            mCourseDetailRequester = new CourseDetailRequester();
        }
        mCourseDetailRequester.fetchCourseDetailInfoForTaskPage(courseId, termId, new CourseDetailRequester.OnFetchCourseDetailInfoListener() {
            @Override
            public void onFetchCourseDetailInfoResult(int errCode, String msg, CourseInfo courseInfo) {
                if (mIsDestroyed) {
                    LogUtils.i(TAG_COURSE_TASK, "fetchCourseDetailInfoForTaskPage intercept flow by already unInit");
                    return;
                }

                if (errCode == 0 && courseInfo != null) {
                    // mCourseInfo is assigned before fetchHomework and fetchCertificate because
                    // both read it.
                    mCourseDetailLoaded = true;
                    updateLoadingState();

                    mCourseInfo = courseInfo;

                    fetchHomework();

                    fetchCertificate();

                    mTaskListView.updateListCourseInfo(mCourseInfo);

                    // Fills the shared task course info from the detail. The fetcher then gets the
                    // resulting start, course and term so that later pages use them.
                    CourseTaskUtil.convertTaskCourseInfo(courseInfo, mTaskCourseInfo, courseId, termId);
                    if (mTaskListFetcher != null) {
                        mTaskListFetcher.setStart(mTaskCourseInfo.start);
                        mTaskListFetcher.setCourseId(mTaskCourseInfo.courseId);
                        mTaskListFetcher.setTermId(mTaskCourseInfo.termId);
                    }
                    mTaskListDataHandler.setTaskCourseInfo(mTaskCourseInfo);
                    mTaskListView.refreshView(courseInfo, mTaskCourseInfo);
                    mTopView.setPunishmentTipView();
                    if (!mTopCoverUpdated) {
                        mTopView.updateTopCoverView(mCurChapterInfo, mCurTaskIndex);
                    }
                    showPlaybackDialog();
                    checkAgencyAuthorize(courseInfo);
                    applyLocateTask();
                    return;
                }

                // A failed detail load, or a null course info, switches the whole page to the
                // failure state even if the list has already loaded.
                mTaskListView.setLoadingViewState(LoadingPageLayoutView.PageState.LoadingFailed);
            }
        });
    }

    /**
     * Requests the learner's current chapter, lesson and progress and copies them into the shared
     * task course info. It then decides whether the preloaded list must be reset and records the
     * lesson for the next visit.
     */
    private void fetchCurrentLesson(final String courseId, final String termId) {
        CourseDetailRequester.fetchCurrentLessonWithCache(TAG_COURSE_TASK, false, courseId, termId,
                new CourseDetailRequester.IFetchCurrentLessonListener(courseId, termId, TAG_COURSE_TASK) {
                    @Override
                    public void onDataCome(final ChapterInfo curChapterInfo, final int lessonId, long curTaskid, int curprogress, int isRemind, int maskFlag, int commmentStatus, long latestTaskId) {
                        if (mIsDestroyed) {
                            LogUtils.i(TAG_COURSE_TASK, "fetchCurrentLessionInfo intercept flow by already unInit");
                            return;
                        }

                        mCurChapterInfo = curChapterInfo;
                        mTaskCourseInfo.start = 0;
                        mTaskCourseInfo.curtaskid = curTaskid;
                        mTaskCourseInfo.myprogress = curprogress;
                        mTaskCourseInfo.isRemind = isRemind;
                        mTaskCourseInfo.mMaskFlag = maskFlag;
                        mTaskCourseInfo.commentStatus = commmentStatus;
                        mTaskCourseInfo.mLatestTaskId = latestTaskId;
                        mNeedRefreshTaskList = false;
                        // Example: stored lesson 5 and server lesson 30 means 30 > 25, so the list
                        // is reset. Server lesson 12 keeps the preload. With no stored lesson
                        // (-1), any change forces a reset. A server lesson lower than the stored
                        // one never forces it.
                        if (mCurLessonId != lessonId) {
                            if (mCurLessonId == -1 || lessonId > mCurLessonId + 20) {
                                LogUtils.w(TAG_COURSE_TASK, "not preload ,refreshTaskDataIfNeed list!");
                                mNeedRefreshTaskList = true;
                            }
                        }
                        mCurLessonId = lessonId;

                        mLessonLoaded = true;

                        // Read back by fetchDataFromNetwork on the next visit to preload around
                        // this lesson.
                        UserDB.writeUserValue(courseId + termId, String.valueOf(mCurLessonId));// 记录上次学习的课时位置，存在数据库中
                        // locateTask runs first so a reset list is requested before
                        // applyLocateTask fills the living and locate ids.
                        locateTask(mNeedRefreshTaskList, mCurLessonId);
                        applyLocateTask();
                        if (!mTopCoverUpdated) {
                            mTopView.updateTaskCourseInfo(mTaskCourseInfo);
                            mTopView.updateTopCoverView(mCurChapterInfo, mCurTaskIndex);
                        }
                        if (mCourseInfo != null) {
                            mTaskListView.refreshView(mCourseInfo, mTaskCourseInfo);
                        }
                        LogUtils.w(TAG_COURSE_TASK, "mTaskCourseInfo = %s", mTaskCourseInfo.toString());

                        updateLoadingState();
                        tryEnterFirstTask();
                    }
                });
    }

    /**
     * With an explicit target, it looks up that task's lesson in the cache and resets the list
     * around it. If the lookup fails or finds nothing, it falls back to the server lesson only
     * when a reset is needed. Without a target it resets around the server lesson when needed.
     */
    private void locateTask(final boolean needRefreshTaskList, final int lessionId) {
        if (!TextUtils.isEmpty(mLocateTaskId) && !"0".equals(mLocateTaskId)) {                  //直接去具体的task

            LogUtils.i(TAG_COURSE_TASK, "要求定位到task:" + mLocateTaskId);
            TaskCourseInfo mixInfo = mTaskCourseInfo;
            CourseLessonInfoMgr.getCourseLessonItemFromCache(mixInfo.courseId, mixInfo.termId, mLocateTaskId, new CourseLessonInfoMgr.ICourseLessonItemListener() {
                @Override
                public void onError(int errCode, String errMsg) {
                    // Error -12 is only logged; any other error is also shown to the user with its
                    // code.
                    if (errCode == -12) {
                        LogUtils.i(TAG_COURSE_TASK, String.format(Locale.getDefault(), "%s(%d)", errMsg, errCode));
                    } else {
                        Tips.showShortToast(String.format(Locale.getDefault(), "%s(%d)", errMsg, errCode));
                    }
                    if (needRefreshTaskList && mTaskListFetcher != null) {
                        mTaskListFetcher.resetCourseTaskList(mTaskCourseInfo.courseId, mTaskCourseInfo.termId, mTaskCourseInfo.start, lessionId, TAG_COURSE_TASK);
                    }
                }

                @Override
                public void onResult(CourseLessonItem resultInfo) {
                    if (resultInfo != null) {
                        LogUtils.w(TAG_COURSE_TASK, "要求定位到task的lessionid为:" + resultInfo.getLessonId());
                        if (mTaskListFetcher != null) {
                            mTaskListFetcher.resetCourseTaskList(mTaskCourseInfo.courseId, mTaskCourseInfo.termId, mTaskCourseInfo.start, resultInfo.getLessonId(), TAG_COURSE_TASK);
                            // The current lesson follows the target only when a fetcher exists to
                            // reload the list around it.
                            mCurLessonId = resultInfo.getLessonId();
                        }
                    } else {
                        LogUtils.w(TAG_COURSE_TASK, "要求定位到task没找到,走默认定位");
                        if (needRefreshTaskList && mTaskListFetcher != null) {
                            mTaskListFetcher.resetCourseTaskList(mTaskCourseInfo.courseId, mTaskCourseInfo.termId, mTaskCourseInfo.start, lessionId, TAG_COURSE_TASK);
                        }
                    }
                    refreshLocateIfReady();
                }
            });
        } else {//没有指定具体taskid的走老流程
            // This path checks readiness before any reset is requested.
            refreshLocateIfReady();
            if (needRefreshTaskList && mTaskListFetcher != null && mTaskCourseInfo != null) {
                mTaskListFetcher.resetCourseTaskList(mTaskCourseInfo.courseId, mTaskCourseInfo.termId, mTaskCourseInfo.start, lessionId, TAG_COURSE_TASK);
            }
        }
    }

    /**
     * 更新作业信息
     */
    private void fetchHomework() {
        // Ids that fail to parse become 0. An error clears the homework view, and a result shows
        // it with the order details.
        HomeworkBookRequester.fetch(StringUtil.parseInt(mCourseInfo.mAgencyId, 0), StringUtil.parseLong(mTaskCourseInfo.termId, 0L), new HomeworkBookRequester.IHomeworkCallback() {
            @Override
            public void onError() {
                mTopView.setHomeworkView(false, null, 0, "");
            }

            @Override
            public void onResult(String order_id, int order_status, String mobile) {
                mTopView.setHomeworkView(true, order_id, order_status, mobile);
            }
        });
    }

    /**
     * 更新证书信息
     */
    private void fetchCertificate() {
        if (mCertificateRequester == null) {
            mCertificateRequester = new CertificateRequester();
        }
        // The course id and the term id fall back to 0 when unparsable. An error hides the
        // certificate values by passing zeros.
        mCertificateRequester.request(StringUtil.parseInt(mCourseInfo.mCourseId, 0), 1, StringUtil.parseLong(mTaskCourseInfo.termId, 0L),
                new CertificateRequester.OnResponseListener() {
                    @Override
                    public void onError(int code, String msg) {
                        mTopView.setCertificateView(false, 0, 0, 0, 0);
                    }

                    @Override
                    public void onSuccess(boolean isNeedChinese, int score, int totalScore, int watchTimesCount, int interactionCount) {
                        mTopView.setCertificateView(isNeedChinese, score, totalScore, watchTimesCount, interactionCount);
                    }
                });
    }

    /**
     * 获取就业权益相关信息
     *
     * @param courseId   课程ID
     * @param semesterId 课期ID
     */
    private void fetchEmploymentData(long courseId, int client, int version_t, int version_r, long semesterId) {
        // Builds the employment-rights block from the JSON response. If cv_flag is 0 and user
        // progress has reached need_progress, it shows the resume text and keeps the upload URL.
        // If progress falls short, it shows the requirement text and the rights URL. If cv_flag is
        // 1, it shows the details text with the rights URL. Anything else, or a null context,
        // clears the URL.
        try {
            mEmploymentRequester.requestEmploymentDataWithOkHttp(courseId, client, version_t, version_r, semesterId,
                    new EmploymentDataRequester.RequestEmploymentDataListener() {
                        @Override
                        public void onRequestEmploymentDataError() {
                            EduLog.e(TAG_COURSE_TASK, "onRequestEmploymentDataError");
                        }

                        @Override
                        public void onRequestEmploymentDataSuccessWithResult(JsonObject result) {
                            EduLog.i(TAG_COURSE_TASK, "onRequestEmploymentDataSuccessWithResult");
                            if (result == null || result.size() == 0) {
                                return;
                            }

                            // These fields are read unconditionally once the object is non-empty.
                            int employment_flag = result.get("employment_flag").getAsInt();
                            int need_Progress = result.get("need_progress").getAsInt();
                            int cv_flag = result.get("cv_flag").getAsInt();
                            String employment_upload_url = result.get("employment_upload_url").getAsString();
                            String employment_rights_url = result.get("employment_rights_url").getAsString();
                            result.get("open_id").getAsString();
                            int user_progress = 0;
                            if (employment_flag == 1) {
                                // user_progress is read only when employment_flag is 1 and the
                                // field is present and non-null; otherwise it stays 0.
                                JsonElement element = result.get("user_progress");
                                // user_progress字段可能无值
                                if (null != element && !element.isJsonNull()) {
                                    user_progress = result.get("user_progress").getAsInt();
                                }
                            }

                            // An employment_flag of 0 is passed to the view as the member-fee
                            // case.
                            boolean isMemberFee = employment_flag == 0;

                            String informationText = "";
                            String buttonText = "";

                            if (null != mContext) {
                                if (cv_flag == 0) {
                                    if (user_progress >= need_Progress) {
                                        informationText = mContext.getResources().getString(
                                                R.string.employment_right_layout_text_goto_resume);
                                        buttonText = mContext.getResources().getString(
                                                R.string.employment_right_layout_button_text_goto);
                                    } else {
                                        // The requirement is shown as need_progress divided by 100
                                        // with integer division, for example 8000 becomes 80 and
                                        // 8050 also becomes 80.
                                        informationText = mContext.getResources().getString(
                                                R.string.employment_right_layout_button_text_head)
                                                + (need_Progress / 100)
                                                + mContext.getResources().getString(
                                                R.string.employment_right_layout_button_text_hail);
                                        buttonText = mContext.getResources().getString(
                                                R.string.employment_right_layout_button_text_lookup);
                                        employment_upload_url = employment_rights_url;
                                    }
                                } else if (cv_flag == 1) {
                                    informationText = mContext.getResources().getString(
                                            R.string.employment_right_layout_text_goto_right_detail);
                                    buttonText = mContext.getResources().getString(
                                            R.string.employment_right_layout_button_text_lookup);
                                    employment_upload_url = employment_rights_url;
                                } else {
                                    employment_upload_url = "";
                                }
                            } else {
                                employment_upload_url = "";
                            }

                            mTopView.setEmploymentRightsPartView(isMemberFee,
                                    informationText, buttonText, employment_upload_url);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示支付奖励Dialog
     */
    private void showPayRewardDialog() {
        // Runs after a 1000 ms delay. The course id and context are re-checked at run time because
        // uninit may null the context in between.
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                if (null != mCourseId && null != mContext) {
                    WebDialogMgr.getInstance().showPayRewardDialog(mContext, mCourseId);
                }
            }
        }, 1000L);
    }

    /**
     * 设置课程列表定位位置
     */
    private void setListPosition() {
        // The flag is cleared first so this runs once per load. An explicit target scrolls to that
        // task's index with an offset of twice the sticky header height. Otherwise it scrolls to
        // the current lesson's index plus 1 with no offset, for example lesson index 4 selects
        // position 5.
        mNeedSetListPosition = false;
        EduLog.i(TAG_COURSE_TASK, "setListPosition.locateTaskId:" + mLocateTaskId);
        int targetIndex = 0;
        if (!TextUtils.isEmpty(mLocateTaskId) && !"0".equals(mLocateTaskId) && mTaskListDataHandler != null) {
            targetIndex = mTaskListDataHandler.getIndexInListViewByTaskId(mLocateTaskId);
            mTaskListView.setListViewSelection(targetIndex, CourseTaskListStickyViewPresenter.stickyHeight * 2);
        } else {
            targetIndex = getListIndexByLessonId(mCurLessonId);
            EduLog.i(TAG_COURSE_TASK, "mCurLessonId:" + mCurLessonId + ",targetIndex:" + targetIndex);
            mTaskListView.setListViewSelection(targetIndex + 1, 0);
        }
    }

    /**
     * 获取最近学习的任务
     */
    private TaskItemInfo findLatestTaskInfo() {

        // Looks up the latest task id in the loaded data. When that misses, it scans the list view
        // for the first video or live node whose own id equals its course info's non-zero latest
        // id. It returns null when nothing matches.
        TaskItemInfo latestTaskInfo = null;
        if (mTaskListDataHandler == null) {
            return null;
        }
        // A latest id of 0 is looked up as "0".
        latestTaskInfo = mTaskListDataHandler.findTaskInfoByTaskId("" + mTaskCourseInfo.mLatestTaskId);
        if (null != latestTaskInfo) {
            return latestTaskInfo;
        }

        if (null == mContext) {
            return null;
        }

        CourseTaskListView lstView = (CourseTaskListView) (((Activity) mContext).findViewById(R.id.course_task_list));
        if (null == lstView || null == lstView.getAllNodes() || lstView.getAllNodes().size() <= 1) {
            return null;
        }
        for (TreeNode node : lstView.getAllNodes()) {
            if (node.getExtraData() == null) {
                continue;
            }
            if (((node.getExtraData() instanceof VideoRecordTaskInfo) || (node.getExtraData() instanceof LiveTaskItemInfo))) {
                TaskItemInfo tempItemInfo = (TaskItemInfo) node.getExtraData();
                if (tempItemInfo.taskCourseInfo == null) {
                    continue;
                }
                if (tempItemInfo.taskCourseInfo.mLatestTaskId != 0
                        && tempItemInfo.taskId.equals("" + tempItemInfo.taskCourseInfo.mLatestTaskId)) {
                    latestTaskInfo = tempItemInfo;
                    return latestTaskInfo;
                }
            }
        }
        return latestTaskInfo;
    }

    /**
     * 打开地址编辑页面
     */
    private void openAddressEdit(CourseInfo courseInfo) {
        if (courseInfo == null) return;
        Intent intent = new Intent(mContext, WebOpenUrlActivity.class);
        String url = "https://m.course.example/addrEdit.html?_bid=167&productid_fid=%s&productid_sid=%s&productid_type=%s&p=%s&t=%s&bind=1&fr=1";
        url = String.format(url, courseInfo.mCourseId, courseInfo.mTermId, "course",
                URLEncoder.encode(courseInfo.mCoverImgUrl), URLEncoder.encode(courseInfo.mName));
        intent.putExtra("url", url);
        mContext.startActivity(intent);
    }

    /**
     * When the response says so, it stores a persistent "new certificate" preference and shows the
     * certificate number, and it separately shows the encouragement tip with the course and term.
     * Errors are only logged.
     */
    private void fetchCertificateStatus(final String courseId, final String termId) {
        CourseCertificateRequester.fetchShowCertificate(courseId, termId, new Callback<GetCertStatusRsp>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtils.d(TAG_COURSE_TASK, "fetchCertificateInfo errorCode: "
                        + errorCode + " errorMsg: " + errorMsg);
            }

            @Override
            public void onSucc(GetCertStatusRsp rsp) {
                String inspireWords = rsp.getInspire_words();
                if (rsp.getIs_show_cert() == 1) {//展示证书
                    SharedPrefsUtil.putBoolean("table_show_new_cert", "key_show_new_cert", true);
                    mTaskListView.showCertificateInfo(rsp.getCert_num());
                }
                if (rsp.getIs_show_words() == 1) {//显示鼓励领取证书的文案
                    mTopView.showCertificateTip(inspireWords, courseId, termId);
                }
            }

        });
    }

    /**
     * Returns a fresh empty list after uninit instead of null.
     */
    ArrayList<ChapterInfo> getRawChapterList() {
        if (mTaskListDataHandler == null) {
            return new ArrayList<>();
        }
        return mTaskListDataHandler.getRawData();
    }

    String getCourseId() {
        return mCourseId;
    }

    /**
     * Null until the course detail (or the offline snapshot) has been loaded.
     */
    String getCourseInfoId() {
        if (mCourseInfo == null) {
            return null;
        }
        return mCourseInfo.mCourseId;
    }

    /**
     * 根据lessonid,获取listview的位置
     */
    int getListIndexByLessonId(int lessonId) {
        // Returns 0 when there is no data handler, which setListPosition then turns into position
        // 1.
        if (mTaskListDataHandler == null) {
            return 0;
        }
        return mTaskListDataHandler.getIndexInListViewByLessionID(lessonId);
    }

    /**
     * Converts the certificate response to JSON and opens a local page URI with that JSON appended
     * as its args. An empty JSON opens nothing, and errors are only logged.
     */
    public void requestCertInfo(long certNum) {
        CourseCertificateRequester.queryCertInfoByCertNum(certNum, new Callback<CertInfoRsp>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtils.d(TAG_COURSE_TASK, "showDialog fail errorcode:" + errorCode + "errorMsg : " + errorMsg);
            }

            @Override
            public void onSucc(CertInfoRsp rsp) {
                String json = rsp.convertToJson();
                if (TextUtils.isEmpty(json)) {
                    return;
                }
                String uri = "tencentedu://openpage/flutter_dialog?route=certificate_generate_page&args=" + json;
                LocalUri.jumpToEduUri(uri);
            }
        });
    }

    /**
     * Uses the same rule as setListPosition: task index for a real task id, otherwise the lesson
     * index plus 1 for the top view.
     */
    int getListIndexByTaskId(String taskId) {
        if (!TextUtils.isEmpty(taskId) && !"0".equals(taskId) && mTaskListDataHandler != null) {
            return mTaskListDataHandler.getIndexInListViewByTaskId(taskId);
        }
        return getListIndexByLessonId(mCurLessonId) + 1;//考虑顶部view
    }

    public void setDisplayPresenter(DirectoryCoursePresenter presenter) {
        mDirectoryPresenter = presenter;
    }

    /**
     * Switching term swaps the download listener while mTermId still holds the old term. It then
     * rewrites the ids and resets the loaded flags, lesson, locate target and position flag so the
     * whole locate pipeline reruns for the new term before reloading.
     */
    public void showTermSelector() {
        showTermSelectorDialog(new CourseApplySelector.OnCourseTermSelectedListener() {
            @Override
            public void onTermSelected(String courseId, String termId) {
                CourseTaskReport.reportTermChangeSucc(courseId, termId, mTaskCourseInfo.termId);

                //停止监听之前的课期，开始监听新的课期
                CourseDownloadManager.getInstance().removeTaskListener(mTermId, mDownloadListener);
                CourseDownloadManager.getInstance().addTaskListener(termId, mDownloadListener);

                //选课期逻辑
                mCourseId = courseId;
                mTermId = termId;
                CourseTaskUtil.convertTaskCourseInfo(mCourseInfo, mTaskCourseInfo, mCourseId, mTermId);
                mTaskListView.resetAfterSetPosFistItemPos();
                mNeedScrollToTop = true;
                mCurLessonId = -1;
                mTaskListLoaded = false;
                mCourseDetailLoaded = false;
                mLessonLoaded = false;
                mLocateTaskId = null;

                mNeedSetListPosition = true;
                mTaskListView.setLoadingViewState(LoadingPageLayoutView.PageState.Loading);
                loadTaskListData();
                mTaskListView.refreshView(mCourseInfo, mTaskCourseInfo);
                mTopView.recoverDefaultCover();
                showPlaybackDialog();
            }
        });
    }

    /**
     * True when there is no handler or it holds no chapters; showLoadFailed uses it to pick a
     * full-page failure.
     */
    public boolean isDataEmpty() {
        return mTaskListDataHandler == null || mTaskListDataHandler.getChapterListSize() <= 0;
    }

    /**
     * The destroyed flag is set first so in-flight callbacks that check it stop early. The
     * download listener is removed with the current term id. init must have run before this, since
     * the fetcher is released directly.
     */
    public void uninit() {
        mIsDestroyed = true;
        if (mLiveTaskInfo != null) {
            OnLiveTaskInfoMgr.getInstance().removeInfo(mLiveTaskInfo.courseId, mLiveTaskInfo.termID);
        }

        CourseDownloadManager.getInstance().removeTaskListener(mTermId, mDownloadListener);

        if (mCourseDetailRequester != null) {
            mCourseDetailRequester.unInit();
            mCourseDetailRequester = null;
        }

        mContext = null;
        mNextListHandler = null;
        mTaskListFetcher.unInit();
        mTaskListFetcher = null;
        mTaskListDataHandler = null;
        UtilPrompt.setHasShowTipsOrNot(mHasShownTips);
    }

    /**
     * parseIntent runs first because the ids it reads key everything below. The fetcher and the
     * handler are wired before initListHandlers attaches the callbacks. The list only starts
     * loading from the config callback, and only when the response is non-null.
     */
    public void init() {
        parseIntent();

        mTaskCourseInfo = new TaskCourseInfo();
        if (mCourseInfo != null) {
            mTaskCourseInfo.agencyId = mCourseInfo.mAgencyId;
        }
        mTaskCourseInfo.courseId = mCourseId;
        mTaskCourseInfo.termId = mTermId;

        mTaskListDataHandler = new TaskListDataHandler();
        mTaskListFetcher = new TaskListFetcher();
        mTaskListFetcher.setFromTaskPage(true);
        mTaskListFetcher.setDataMgr(mTaskListDataHandler);
        //数据处理器与本类共用同一份taskCourseInfo引用
        mTaskListDataHandler.setTaskCourseInfo(mTaskCourseInfo);
        initListHandlers();

        CourseDetailRequester.getCourseConfig(MiscUtils.parseInt(mCourseId, 0), mTermId, 1, rsp -> {
            if (mIsDestroyed) {
                LogUtils.i(TAG_COURSE_TASK, "getCourseConfig intercept flow by already unInit");
                return;
            }
            if (rsp != null) {
                mOnlyAppPlay = rsp.basic_info.only_app_play.get() == 1;
                updateTrainingStatus(rsp);
                applyCopyright(rsp);
                initTaskData();
            }
            // Called even for a null config response, using the default value of true.
            mTaskListView.updateDefendRecord(mOnlyAppPlay);
        });
    }

    /**
     * Loads the list, binds the view to the data handler and registers the download listener for
     * the current term. It also starts the employment request and clears the global prompt flag
     * after saving it.
     */
    private void initTaskData() {
        StudyRewardMgr.fetchStudyReward(null, TAG_COURSE_TASK);
        //初始化课程任务列表的数据
        loadTaskListData();
        mTaskListView.setListView(mTaskListDataHandler);
        CourseDownloadManager.getInstance().addTaskListener(mTermId, mDownloadListener);

        IntroduceWhiteListRequester.getInstance().checkWithinWhiteList(mTermId, true); // forceRequest

        //获取就业数据
        mEmploymentRequester = new EmploymentDataRequester();
        fetchEmploymentData(StringUtil.parseLong(mCourseId, 0L), 1, 1, 1, StringUtil.parseLong(mTermId, 0L));
        mHasShownTips = UtilPrompt.hasShowTips();
        // Cleared for the life of this page; uninit restores the saved value.
        UtilPrompt.setHasShowTipsOrNot(false);
    }

    /**
     * Offline, the work is posted to the UI thread. The cached snapshot is used only if the
     * download manager holds tasks for this term and a snapshot exists; otherwise the failure
     * state is shown. Online, it delegates to fetchDataFromNetwork.
     */
    void loadTaskListData() {
        if (!NetworkUtil.isNetworkAvailable()) {//没网的时候
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    if (CourseDownloadManager.getInstance().getTermTasks(mTermId).size() != 0) {
                        CourseMixInfo mixInfo = CourseInfoMgr.queryMixCourseInfo(mCourseId, mTermId);
                        if (mixInfo != null) {//本地有缓存的话就在主线程更新本地的数据
                            applyOfflineMixInfo(mixInfo);
                            mTaskListView.refreshView(mixInfo.mCourseInfo, mTaskCourseInfo);
                            refreshTaskList();
                            return;
                        }
                    }
                    mTaskListView.setLoadingViewState(LoadingPageLayoutView.PageState.LoadingFailed);
                }
            };

            ThreadMgr.getInstance().getUIThreadHandler().post(run);
            LogUtils.v(TAG_COURSE_TASK, "initTaskListData onNonNetWork.");
        } else {
            fetchDataFromNetwork(mCourseId, mTermId);
        }
    }

    /**
     * Offline it reloads the list from the start, points the current lesson at the first
     * downloaded lesson and scrolls there. Online it refetches everything. The red point view is
     * updated on both paths.
     */
    private void refreshTaskList() {
        if (mTaskCourseInfo == null) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable()) { // 判断是否有网络连接
            if (mTaskListFetcher != null) {
                mTaskListFetcher.resetTaskList(mTaskCourseInfo.courseId, mTaskCourseInfo.termId, mTaskCourseInfo.start);
                mCurLessonId = findFirstDownloadedLessonIndex(mCourseMixInfo);
                setListPosition();
                if (!mTopCoverUpdated) {
                    mTopView.updateTopCoverView(mCurChapterInfo, mCurTaskIndex);
                }
            }
            LogUtils.w(TAG_COURSE_TASK, "refreshTaskList onNonNetWork.");
        } else { // 使用在线方式
            fetchDataFromNetwork(mTaskCourseInfo.courseId, mTaskCourseInfo.termId);
        }
        mTopView.setRedPointView(mTaskCourseInfo.termId);
    }

    /**
     * 找到第一个已下载任务所在的课时，记录其章节和任务位置
     */
    private int findFirstDownloadedLessonIndex(CourseMixInfo mixInfo) {
        // For each chapter, it takes its first downloaded task and returns the absolute index of
        // the lesson whose title equals that task's lesson name, also recording the chapter. It
        // returns 0 when nothing matches. mCurTaskIndex is set even when no title matches and the
        // loop moves on to the next chapter.
        int lessonId = 0;
        if ((null != mixInfo) && !mixInfo.mChapterInfos.isEmpty()) {
            for (ChapterInfo chapterInfo : mixInfo.mChapterInfos) {
                TaskItemInfo itemInfo = CourseAndTaskInfoMgr.getFirstDownTaskItem(chapterInfo);
                if (itemInfo == null) {
                    continue;
                }
                mCurTaskIndex = itemInfo.index;
                for (LessonInfo info : chapterInfo.lessonInfoList) {
                    if (itemInfo.lessonName.equals(info.title)) {
                        mCurChapterInfo = chapterInfo;
                        return info.absolutelessonIndex;
                    }
                }
            }
        }
        return lessonId;
    }

    /**
     * The snapshot serves as both the course detail and the lesson response, so both flags are set
     * before updateLoadingState. The fetcher then gets the snapshot's start, course and term.
     */
    private void applyOfflineMixInfo(CourseMixInfo mixInfo) {
        mCourseDetailLoaded = true;
        mLessonLoaded = true;
        updateLoadingState();

        mCourseMixInfo = mixInfo;
        mCourseInfo = mixInfo.mCourseInfo;

        CourseTaskUtil.convertTaskCourseInfo(mCourseInfo, mTaskCourseInfo, mixInfo.mCourseId, mixInfo.mTermId);
        if (mTaskListFetcher != null) {
            mTaskListFetcher.setStart(mTaskCourseInfo.start);
            mTaskListFetcher.setCourseId(mTaskCourseInfo.courseId);
            mTaskListFetcher.setTermId(mTaskCourseInfo.termId);
            mTaskListDataHandler.setTaskCourseInfo(mTaskCourseInfo);
        }

        showPlaybackDialog();
    }

    /**
     * 页面显示
     */
    void onPageShown() {
        // The pay-reward dialog is scheduled on every show. Refreshing requires a fetcher and a
        // previous show, so the first show after init does not load twice.
        showPayRewardDialog();

        if (mTaskListFetcher != null && mHasLoadedOnce) {
            mTaskListFetcher.refreshNowTaskListData();
            fetchCurrentLesson(mCourseId, mTermId);
        }
        mHasLoadedOnce = true;
    }

    /**
     * 页面下拉
     */
    void reportPageDown() {
        TaskCourseInfo courseInfo = mTaskCourseInfo;
        if (courseInfo != null) {
            CourseTaskReport.reportCourseNormal("tasklist_pagedown", courseInfo.courseId, courseInfo.termId);
        }
    }

    /**
     * 从当前课时重置任务列表
     */
    void resetTaskListFromCurrentLesson() {
        // Reloads the list around mCurLessonId using the current start offset; it does nothing
        // after uninit.
        if (mTaskListFetcher != null) {
            mTaskListFetcher.resetCourseTaskList(mCourseId, mTermId, mTaskCourseInfo.start, mCurLessonId, TAG_COURSE_TASK);
        }
    }

    /**
     * 开启下载页面
     */
    void startDownloadActivity() {
        // Hands the download page the live data handler and whether the list has reached its end.
        CourseTaskDownloadActivity.start(mContext, mTaskListDataHandler, mIsListEnd);
    }

    /**
     * Skipped before init, because the task course info does not exist yet.
     */
    void onPageResume() {
        if (mTaskCourseInfo == null) {
            return;
        }
        CourseTaskReport.reportTaskListDisplay(mTaskCourseInfo.courseId, mTaskCourseInfo.termId, mSource);
        UserActionPathReport.pushPath("task", mCourseId);
        LogUtils.v(TAG_COURSE_TASK, "onResume:courseid=%s, termid=%s", mCourseId, mTermId);
    }

    /**
     * Loads the next page; the response arrives in the next-list handler set up in
     * initListHandlers.
     */
    void fetchNextTaskList() {
        if (mTaskListFetcher != null) {
            mTaskListFetcher.fetchCourseNextTaskList();
        }
    }
}
