/*
 * Routes a task click from the course detail page through a chain of gating checks, then to the
 * handler for its task type: recorded video, live lesson, exam or study material. The click
 * arrives as an event-bus notification carrying a Bundle, so init must register the observer and
 * unInit must remove it, and updateData must supply course and term info before any course-level
 * check can use it. Control runs from itemClickObserver to checkThirdCourseRight, then
 * handleItemClick, then (for secret-course terms) handleJsSecretCourse, then checkAndStartTask and
 * the type handler. Each path ends in playVideo, which delegates to taskItemHandle, or in
 * openLiveClassroom, and both report the watch. Enrollment and not-started prompts do not enroll
 * the user themselves; their confirm button posts an apply event.
 */
package com.tencent.edu.module.course.detail.top;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.DebugLog;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.module.audiovideo.session.ClassroomParameter;
import com.tencent.edu.module.audiovideo.widget.ClassroomActivity;
import com.tencent.edu.module.course.common.CourseAuthPresenter;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.CourseDetailPresenter;
import com.tencent.edu.module.course.detail.CourseDetailRequester;
import com.tencent.edu.module.course.detail.EnjoyStudyCardCourseActivity;
import com.tencent.edu.module.course.detail.util.CourseDetailReport;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.course.task.entity.ExamTaskInfo;
import com.tencent.edu.module.course.task.entity.LiveTaskItemInfo;
import com.tencent.edu.module.course.task.entity.MaterialTaskInfo;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.course.task.entity.VideoRecordTaskInfo;
import com.tencent.edu.module.course.util.LiveCourseStrategyRequester;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.previewstudymaterials.PreviewStudyMaterialsWebActivity;
import com.tencent.edu.module.vodplayer.util.UtilPrompt;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

import java.io.File;
import java.io.Serializable;
import java.util.Locale;

public class CourseDetailTaskPresenter {

    private static final String TAG = "CourseDetailTaskPresenter";
    /**
     * Read from the click Bundle under KEY_FROM; the reports say "cover" only for FROM_COVER, and
     * any other value is reported as content.
     */
    public static final int FROM_CONTENT = 0;
    public static final int FROM_COVER = 1;

    /**
     * Bundle keys of the click payload; KEY_TASK_INFO must hold a Serializable TaskItemInfo
     * subclass, otherwise handleItemClick ignores the click.
     */
    public static final String KEY_FROM = "from";
    public static final String KEY_TASK_INFO = "task_info";

    /**
     * Used to launch pages and dialogs, and cast to Activity in handleItemClick, so it must be an
     * Activity; when it is an EnjoyStudyCardCourseActivity, the purchase checks and enrollment
     * prompts are skipped.
     */
    private Context context;
    /**
     * Set only through updateData and null until then; handleLiveTask, handleItemClick and
     * checkThirdCourseRight test for null before using these.
     */
    private CourseInfo courseInfo;
    private CourseInfo.TermInfo termInfo;
    private ICourseTaskItemHandle taskItemHandle;

    protected EventObserverHost eventObserverHost = new EventObserverHost();

    public CourseDetailTaskPresenter(Context context, ICourseTaskItemHandle taskItemHandle) {
        this.context = context;
        this.taskItemHandle = taskItemHandle;
    }

    /**
     * Only called when termInfo is non-null. If the apply check passes or errors, the task is
     * started anyway, so a failed request never blocks the user; only onCanApply sends the user to
     * the apply page instead.
     */
    private void handleJsSecretCourse(final TaskItemInfo info, final int from) {
        CourseDetailRequester.checkJsCourseApplyState(termInfo.mTermId, new CourseDetailPresenter.ICheckJsApplyStateCallback() {
            @Override
            public void onApplyPassed() {
                checkAndStartTask(info, from);
            }

            @Override
            public void onCanApply() {
                CourseDetailUtil.jumpToJsApplyPage(context, termInfo.mTermId, courseInfo.mCourseId);
            }

            @Override
            public void onError() {
                checkAndStartTask(info, from);
            }
        });
    }

    /**
     * The enrollment prompt comes first and stops the flow whenever it shows; then the network is
     * required, and the exam page opens only with a non-zero eid and non-empty course, term and
     * task ids.
     */
    private void handleExamTask(TaskItemInfo info) {
        if (showEnrollTip(info, "报名后可以答题，确认报名吗？")) {
            return;
        }

        if (!NetworkUtil.isNetworkAvailable()) {
            Tips.showToast(R.string.fullscreen_nonetworkconnected);
        } else {
            ExamTaskInfo taskInfo = (ExamTaskInfo) info;
            String courseId = taskInfo.courseId;
            String termid = taskInfo.taskCourseInfo.termId;
            String taskId = taskInfo.taskId;
            long eid = taskInfo.eid;
            if (eid != 0 && !TextUtils.isEmpty(courseId)
                    && !TextUtils.isEmpty(termid)
                    && !TextUtils.isEmpty(taskId)) {
                // When state is 0, the answering page opens; any other state opens the transcript
                // page, which takes the eid in its path instead of as a query parameter.
                if (taskInfo.state == 0) {
                    LocalUri.jumpToEduUri(String.format(Locale.getDefault(), "https://m.ke.qq.com/exam/core.html#/question?cid=%s&termid=%s&taskid=%s&eid=%s&from=app", courseId, termid, taskId, eid));
                } else {
                    LocalUri.jumpToEduUri(String.format(Locale.getDefault(), "https://m.ke.qq.com/exam/core.html#/transcripts/%s?etype=1&cid=%s&taskid=%s&termid=%s&from=app", eid, courseId, taskId, termid));
                }
                // Posted after leaving for the exam page so the detail cover can reset.
                EventMgr.getInstance().notify("ev_reset_course_detail_cover", null);
            } else {
                Tips.showShortToast("习题参数有误");
                DebugLog.e(TAG, "parameter is null");
            }
        }
    }

    /**
     * When course and term info are known, the server is asked whether live lessons are
     * downgraded. A downgrade with a non-empty URL opens that web page using the application
     * context; any other result, or missing info, falls back to the normal playback and live
     * checks.
     */
    private void handleLiveTask(final TaskItemInfo info, final int from) {
        if (courseInfo != null && termInfo != null) {
            LiveCourseStrategyRequester.fetchLiveDownGradeStrategy(courseInfo.mAgencyId, courseInfo.mCourseId, termInfo.mTermId,
                    new LiveCourseStrategyRequester.OnFetchLiveDownGradeStrategyListener() {
                        @Override
                        public void onResult(boolean isDownGrade, String jumpUrl) {
                            if (isDownGrade && !TextUtils.isEmpty(jumpUrl)) {
                                WebOpenUrlActivity.startActivity(AppRunTime.getApplicationContext(), jumpUrl);
                            } else {
                                checkLivePlayback(info, from);
                            }

                        }
                    });
        } else {
            checkLivePlayback(info, from);
        }
    }

    /**
     * The enrollment prompt stops the flow first; then the offline case is blocked only when the
     * material has not been downloaded.
     */
    private void handleMaterialTask(TaskItemInfo info) {
        if (showEnrollTip(info, "报名后可以预览资料，确认报名吗？")) {
            return;
        }

        // 无网络且资料未下载时，提示没有网络连接
        if (!NetworkUtil.isNetworkAvailable() && !CourseDownloadManager.getInstance().isTaskDownloaded(info.taskId)) {
            Tips.showToast(R.string.fullscreen_nonetworkconnected);
            return;
        }
        // A finished local file is opened directly only when offline; when online, the web preview
        // below is used even though the file exists. A download record whose file is gone is
        // deleted unless it is still downloading, and the web preview then opens as usual.
        DownloadTask taskWithTaskId = CourseDownloadManager.getInstance().getTaskWithTaskId(info.taskId);
        if (taskWithTaskId != null) {
            TransferTask materialTransferTask = taskWithTaskId.getMaterialTransferTask();
            if (materialTransferTask != null) {
                String filePath = materialTransferTask.getFileAbsolutePath();
                File file = new File(filePath);
                if (file.exists()) {
                    if (!NetworkUtil.isNetworkAvailable()) {
                        // 有本地文件
                        MiscUtils.openLocalFile(file);
                        return;
                    }
                } else {
                    // 出现本地文件被删除的异常，直接删除task
                    if (!taskWithTaskId.isDownloading()) {
                        // 不在下载中，则任务可以删除
                        CourseDownloadManager.getInstance().deleteTask(taskWithTaskId);
                    }
                }
            }
        }
        PreviewStudyMaterialsWebActivity.startPreviewStudyMaterialsWebActivity(context, (MaterialTaskInfo) info);
        EventMgr.getInstance().notify("ev_reset_course_detail_cover", null);
    }

    /**
     * Gates run in this order, and the first one that fails ends the click: null info, login,
     * package course, illegal confined course, purchase and sign-up deadline, then term expiry.
     * Only after all of them is the task dispatched by type, and a type not listed below does
     * nothing.
     */
    private void checkAndStartTask(TaskItemInfo info, int from) {
        if (info == null) {
            LogUtils.w("TaskOfLessonItemForCourseDetail", "mInfo is null。");
            return;
        }

        if (CourseDetailUtil.showLoginDlgIfNotLogin()) {
            return;
        }
        // In a package course, a task with previewType 0 ignores the click silently, with no
        // toast.
        if (CourseDetailUtil.isPkgCourse(courseInfo, termInfo)) {
            if (info.previewType == 0) {
                // 套餐直接禁用点击
                return;
            }
        }
        if (CourseDetailUtil.isConfineCourseIllegal(courseInfo, termInfo)) {
            Tips.showShortToast(R.string.course_illegal_tips);
            return;
        }
        if (!(context instanceof EnjoyStudyCardCourseActivity)) {
            // mSignTimeEnd is in seconds, and multiplying by 1000L does the math in long before
            // comparing with milliseconds; for example, 1700000000 becomes 1700000000000. The
            // deadline branch is reached only when the task is paid, free or previewable, and it
            // blocks only users who have neither paid nor applied.
            if (!info.taskCourseInfo.isPaySuccessedOrFree() && info.previewType == 0) {
                Tips.showToast("请先购买");
                return;
            } else if (info.taskCourseInfo.mSignTimeEnd * 1000L < KernelUtil.currentTimeMillis() &&
                    !info.taskCourseInfo.isPaySuccessedOrApply()) {
                Tips.showToast("报名已截止");
                return;
            }
        }

        // Term expiry is checked even inside EnjoyStudyCardCourseActivity, unlike the purchase
        // checks above.
        if (MiscUtils.isTermTimeExpired(info.taskCourseInfo.termendtime)) {
            MiscUtils.showTermExpiredTips(context);
            return;
        }

        if (info instanceof VideoRecordTaskInfo) {
            handleVideoRecordTask(info, from);
        } else if (info instanceof LiveTaskItemInfo) {
            handleLiveTask(info, from);
        } else if (info instanceof ExamTaskInfo) {
            handleExamTask(info);
        } else if (info instanceof MaterialTaskInfo) {
            handleMaterialTask(info);
        }
    }

    /**
     * A finished download, looked up by the Tencent Cloud id first and then by the VOD id, plays
     * at once with no network prompt. Otherwise UtilPrompt.checkNetWork decides, and both its
     * confirm callbacks play.
     */
    private void handleVideoRecordTask(TaskItemInfo info, final int from) {

        final VideoRecordTaskInfo videoInfo = (VideoRecordTaskInfo) info;
        // 如果QCloudVideoId非空，表明是腾讯云视频，需要使用腾讯云视频下载和播放
        if (!TextUtils.isEmpty(videoInfo.qCloudVideoId) &&
                CourseDownloadManager.getInstance().isVideoTaskDownloadFinished(videoInfo.qCloudVideoId, DownloadTaskType.QCLOUD)) {
            playVideo(info, from);
        } else if (!TextUtils.isEmpty(videoInfo.videoid) && CourseDownloadManager.getInstance().isVideoTaskDownloadFinished(videoInfo.videoid, DownloadTaskType.VOD)) {
            playVideo(info, from);
        } else {
            UtilPrompt.checkNetWork(context, new UtilPrompt.CheckNetworkCallback() {
                @Override
                public void onAutoConfirm() {
                    playVideo(info, from);
                }

                @Override
                public void onConfirm() {
                    playVideo(info, from);
                }
            });
        }
    }

    /**
     * With playback available, playback plays. With no playback, a task that is live now enters
     * the classroom. When livestate is 0, entry happens unless the not-started dialog stops it.
     * For any other livestate, the enrollment prompt may stop the flow, and the classroom is
     * entered only if the lesson has not ended.
     */
    private void checkLiveTask(LiveTaskItemInfo info, int from) {
        if (info.playbackstate != 0) {
            playVideo(info, from);
        } else {
            if (info.taskCourseInfo.isLivingTask(info.taskId)) {
                enterLiveClassroom(info, from);
            } else if (info.livestate == 0) {
                // showNotStartDialog returns false inside EnjoyStudyCardCourseActivity or when
                // paystatus is 5, and in those cases the flow falls through and enters the
                // classroom before the start time.
                if (!CourseDetailUtil.hasStart(info.beginTime)) {
                    if (showNotStartDialog(info)) {
                        // 未开始，对话拦截
                        return;
                    }
                }
                enterLiveClassroom(info, from);
            } else {
                // The enrollment prompt stops the flow here; an ended lesson without playback only
                // logs.
                if (showEnrollTip(info, "该任务暂无回放，是否报名预约还未开课的上课提醒？")) {
                    return;
                }
                if (CourseDetailUtil.hasEnd(info.endTime)) {
                    DebugLog.d(TAG, "直播已经结束了");
                } else {
                    enterLiveClassroom(info, from);
                }

            }
        }
    }

    /**
     * Payloads that are not a Bundle are dropped. The volume comes from the hosting activity's
     * intent extras, defaulting to -1, and is written onto the task before any check runs.
     */
    private void handleItemClick(Object item) {
        if (!(item instanceof Bundle)) {
            return;
        }

        Bundle bundle = (Bundle) item;
        int from = bundle.getInt(KEY_FROM, FROM_CONTENT);
        Serializable taskInfo = bundle.getSerializable(KEY_TASK_INFO);

        if (taskInfo != null && taskInfo instanceof TaskItemInfo) {
            TaskItemInfo info = (TaskItemInfo) taskInfo;
            Bundle exlans = ((Activity) context).getIntent().getExtras();
            info.volume = IntentUtil.getInt(exlans, "volume", -1);
            if (courseInfo != null && termInfo != null) {
                // A secret-course term whose pay status is not 5 goes through the apply-state
                // check first; all other clicks go straight to the gates.
                if (CourseDetailUtil.isJsSecretCourse(termInfo.mTermBitFlag)
                        && termInfo.mPayStatus != 5) {
                    handleJsSecretCourse(info, from);
                    return;
                }
            }

            checkAndStartTask(info, from);
        }
    }

    /**
     * Only the first entry of each playback list is checked for a finished download, Tencent Cloud
     * before VOD. A match plays offline; anything else, including no playback, goes through the
     * network prompt and then checkLiveTask.
     */
    private void checkLivePlayback(TaskItemInfo info, int from) {
        LiveTaskItemInfo liveInfo = (LiveTaskItemInfo) info;
        if (liveInfo.playbackstate != 0) {
            if (liveInfo.qCloudPlayBackVideoInfos.size() != 0 && CourseDownloadManager.getInstance().isVideoTaskDownloadFinished(liveInfo.qCloudPlayBackVideoInfos.get(0).vid, DownloadTaskType.QCLOUD)) {
                playVideo(info, from);
                return;
            }
            if (liveInfo.playBackVideoInfos.size() != 0 && CourseDownloadManager.getInstance().isVideoTaskDownloadFinished(liveInfo.playBackVideoInfos.get(0).vid, DownloadTaskType.VOD)) {
                playVideo(info, from);
                return;
            }
        }
        UtilPrompt.checkNetWork(context, new UtilPrompt.CheckNetworkCallback() {
            @Override
            public void onAutoConfirm() {
                checkLiveTask(liveInfo, from);
            }

            @Override
            public void onConfirm() {
                checkLiveTask(liveInfo, from);
            }
        });
    }

    /**
     * If a live classroom is already open for the same abstractId, a close-detail event carrying
     * the task bundle is posted and no new classroom starts. A different lesson asks for
     * confirmation first, then finishes the old classroom, if it is still referenced, and opens
     * the new one.
     */
    private void enterLiveClassroom(final LiveTaskItemInfo info, final int from) {
        if (ClassroomActivity.JudgeHasCourseLive()) {

            if (info.abstractId == ClassroomActivity.getAbstractId()) {
                // 已在同一直播课堂中，通知关闭详情页
                EventMgr.getInstance().notify("ev_close_detail", ClassroomParameter.convertToBundle(info));
            } else {
                DialogUtil.createDialog(context, "", "是否关闭原直播，并打开新的直播课堂", "取消", "确定",
                        new EduCustomizedDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onClick(DialogInterface view, EduCustomizedDialog.DialogBtn which) {
                                view.dismiss();
                            }
                        },
                        new EduCustomizedDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onClick(DialogInterface view, EduCustomizedDialog.DialogBtn which) {
                                if (ClassroomActivity.instanceRef != null && ClassroomActivity.instanceRef.get() != null) {
                                    ClassroomActivity.instanceRef.get().finish();
                                }
                                openLiveClassroom(info, from);
                                view.dismiss();
                            }
                        }).show();
            }
        } else {
            openLiveClassroom(info, from);
        }
    }

    /**
     * Playback is delegated to taskItemHandle, reported as a video watch, and then a pause event
     * is posted for live content.
     */
    private void playVideo(TaskItemInfo info, int from) {
        taskItemHandle.playVideo(info, from);
        String strFrom = (from == FROM_COVER ? "cover" : "content");
        CourseDetailReport.reportWatchWithoutSign(strFrom, "video", info);
        EventMgr.getInstance().notify("ev_live_pause", null);
    }

    /**
     * Returns true when the click was taken over here: a login dialog was shown, or
     * CourseAuthPresenter reports that a rights check is needed. In that case the callback reruns
     * handleItemClick on success and skips this check. A null term or a non-third-party course
     * returns false so the caller proceeds at once.
     */
    private boolean checkThirdCourseRight(final Object item) {
        if (termInfo == null) {
            return false;
        }

        if (!CourseAuthPresenter.isThirdCourse(termInfo.mTermBitFlag)) {
            return false;
        }

        if (CourseDetailUtil.showLoginDlgIfNotLogin()) {
            return true;
        }

        return CourseAuthPresenter.isNeedCheckRight(context, termInfo.mTermId,
                new CourseAuthPresenter.ICheckCallback() {
                    @Override
                    public void onResult(boolean isSuccess) {
                        if (isSuccess) {
                            handleItemClick(item);
                        }
                    }
                });
    }

    /**
     * Returns true when a prompt was shown, and the caller must then stop. Every task with a
     * paystatus other than 5 gets the prompt, except inside EnjoyStudyCardCourseActivity. When
     * paytype is 2, the enrollment wording in both title and message is swapped for purchase
     * wording.
     */
    private boolean showEnrollTip(TaskItemInfo info, String alertMsg) {
        if (context instanceof EnjoyStudyCardCourseActivity) {
            return false;
        }

        TaskCourseInfo taskCourseInfo = info.taskCourseInfo;
        if (taskCourseInfo.paystatus == 5) {
            return false;
        }

        String title = "报名提醒";
        if (taskCourseInfo.paytype == 2) {
            try {
                // The pattern has no regex metacharacters, so replaceAll acts as a plain substring
                // replacement on every occurrence.
                alertMsg = alertMsg.replaceAll("报名", "购买");
                title = "购买提醒";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        showConfirmDialog(title, alertMsg, MiscUtils.getString(R.string.cancel), MiscUtils.getString(R.string.ok));
        return true;
    }

    /**
     * Cancel uses the shared dismiss listener; confirm posts the apply event with true and
     * dismisses the dialog.
     */
    private void showConfirmDialog(String title, String content, String cancelStr, String confirmStr) {
        if (context instanceof EnjoyStudyCardCourseActivity) {
            return;
        }
        DialogUtil.createDialog(context, title, content, cancelStr, confirmStr, EduCustomizedDialog.mDismissListener,
                new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface view, EduCustomizedDialog.DialogBtn which) {
                        EventMgr.getInstance().notify("ev_course_apply", true);
                        view.dismiss();
                    }
                }).show();
    }

    /**
     * Returns true when a dialog blocks entry. A previewable task (previewType not 0) gets a
     * one-button notice that the live lesson has not started; any other task gets the enrollment
     * confirmation.
     */
    private boolean showNotStartDialog(TaskItemInfo info) {
        if (context instanceof EnjoyStudyCardCourseActivity) {
            return false;
        }

        if (info.taskCourseInfo.paystatus == 5) {
            return false;
        }

        if (info.previewType != 0) {
            DialogUtil.createOneBtnDialog(context, null, "该直播还未开始", "关闭", true).show();
            return true;
        }

        String confirmTips = MiscUtils.getString(R.string.live_not_start_tips);
        showConfirmDialog("报名提醒", confirmTips, "不报名", "报名");
        return true;

    }

    private void openLiveClassroom(LiveTaskItemInfo info, int from) {
        // The classroom is started for a result, with the task converted into classroom
        // parameters, and is then reported as a live watch.
        ClassroomActivity.startForResult(context, ClassroomParameter.convertToBundle(info), 257);

        String strFrom = (from == FROM_COVER ? "cover" : "content");
        CourseDetailReport.reportWatchWithoutSign(strFrom, "live", info);
    }

    /**
     * init and unInit must be paired, because both use the same itemClickObserver instance under
     * the same key.
     */
    public void init() {
        EventMgr.getInstance().addEventObserver("ev_course_detail_item_click", itemClickObserver);
    }

    public void unInit() {
        EventMgr.getInstance().delEventObserver("ev_course_detail_item_click", itemClickObserver);
    }

    /**
     * Stores the references only; later click events read whatever was last set here.
     */
    public void updateData(CourseInfo courseInfo, CourseInfo.TermInfo termInfo) {
        this.courseInfo = courseInfo;
        this.termInfo = termInfo;
    }

    /**
     * Registered under one key, but it checks the key again so that any other event is ignored.
     */
    private EventObserver itemClickObserver = new EventObserver(null) {

        @Override
        public void onEvent(String key, Object value) {
            if (!"ev_course_detail_item_click".equals(key)) {
                return;
            }

            // When the third-party rights check has taken over, the click continues from its
            // callback instead.
            if (checkThirdCourseRight(value)) {
                LogUtils.i(TAG, "third course need check before play");
                return;
            }

            handleItemClick(value);
        }
    };

}
