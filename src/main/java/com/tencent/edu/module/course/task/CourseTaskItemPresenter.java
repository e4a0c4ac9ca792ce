/*
 * Routes a click on a course task item to the matching action: entering a live classroom, playing
 * recorded or playback video, opening the exam web page, or previewing study material. The
 * constructor registers an observer for "ev_course_task_item_click", and uninit must be called to
 * remove it. Clicks are acted on only while the presenter's context is the current top activity.
 * onTaskItemClick first checks the start time and term expiry, records the category that
 * getTaskType returns, then dispatches on the item's runtime class. Live items pass through a
 * downgrade-strategy fetch and a network check before handleLiveTaskEntry and enterLiveCourse, and
 * all video playback is handed to the ICourseTaskItemHandle.
 */
package com.tencent.edu.module.course.task;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.misc.LocalUri;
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
import com.tencent.edu.module.audiovideo.session.ClassroomParameter;
import com.tencent.edu.module.audiovideo.widget.ClassroomActivity;
import com.tencent.edu.module.course.detail.top.ICourseTaskItemHandle;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.course.task.data.OnLiveTaskInfoMgr;
import com.tencent.edu.module.course.task.entity.ExamTaskInfo;
import com.tencent.edu.module.course.task.entity.LiveTaskItemInfo;
import com.tencent.edu.module.course.task.entity.MaterialTaskInfo;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.course.task.entity.VideoRecordTaskInfo;
import com.tencent.edu.module.course.task.util.CourseTaskReport;
import com.tencent.edu.module.course.util.LiveCourseStrategyRequester;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.previewstudymaterials.PreviewStudyMaterialsWebActivity;
import com.tencent.edu.module.vodplayer.util.UtilPrompt;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

import java.io.File;
import java.io.Serializable;
import java.util.Locale;

public class CourseTaskItemPresenter {
    private static final String TAG = "CourseTask";
    /**
     * 课程任务未知类型
     */
    public static final int TYPE_UNKNOWN = 0;
    /**
     * 直播课
     */
    public static final int TYPE_LIVE = 1;
    /**
     * 点播课
     */
    public static final int TYPE_VIDEO_RECORD = 2;
    /**
     * Besides material tasks, onTaskItemClick also assigns this value to live tasks that have any
     * playback videos.
     */
    public static final int TYPE_MATERIAL = 3;

    private Context context;

    private ICourseTaskItemHandle handle;
    /**
     * Holds the category of the most recently clicked item for getTaskType and stays 0 until the
     * first click. Exam clicks store 4, which has no named constant here.
     */
    private int taskType;

    /**
     * Read from the launching intent's "impressionid" extra and copied onto live items before
     * entry; it stays null when the extra is absent.
     */
    private String impressionId;

    public static final String KEY_TASK_INFO = "key_task_info";
    public static final String KEY_FROM = "key_from";

    /**
     * Several presenters can be registered for the same event at once, so the key check and the
     * top-activity check below decide which one acts on a broadcast click.
     */
    private EventObserver eventObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object param) {
            if (!"ev_course_task_item_click".equals(key)) {
                return;
            }
            if (param != null && param instanceof Bundle) {
                LogUtils.i(TAG, "mContext:" + context + ",activity:" + AppRunTime.getInstance().getCurrentActivity());
                // Compared by reference, so a presenter belonging to a screen that is not in front
                // ignores the click instead of opening a second page.
                if (context != AppRunTime.getInstance().getCurrentActivity()) {
                    LogUtils.i(TAG, "not top activity,do nothing");
                    return;
                }
                Bundle b = (Bundle) param;
                // "from" defaults to 0 when the sender omits it; enterLiveCourse treats 2 as the
                // learning-center source.
                int from = b.getInt(KEY_FROM, 0);
                Serializable serializable = b.getSerializable(KEY_TASK_INFO);
                if (serializable != null && serializable instanceof TaskItemInfo) {
                    TaskItemInfo taskItemInfo = (TaskItemInfo) serializable;
                    onTaskItemClick(taskItemInfo, from);
                    // The report runs after dispatch, even when onTaskItemClick returned early on
                    // a tip such as term expiry.
                    CourseTaskReport.reportTaskClick(context, taskItemInfo, from);
                }
            }
        }
    };

    public CourseTaskItemPresenter(Context context, ICourseTaskItemHandle handle) {
        this.context = context;
        this.handle = handle;
        // initFromIntent casts the context to Activity, so passing any other Context type throws
        // ClassCastException here.
        initFromIntent();
    }

    /**
     * Callers must pass an ExamTaskInfo, otherwise the cast below fails. Without a network the
     * method shows a toast and opens nothing.
     */
    private void openExamTask(TaskItemInfo taskItemInfo) {
        if (!NetworkUtil.isNetworkAvailable()) {
            Tips.showToast(R.string.fullscreen_nonetworkconnected);
            return;
        }
        ExamTaskInfo examTaskItemInfo = (ExamTaskInfo) taskItemInfo;

        String cid = examTaskItemInfo.courseId;
        // termId is null when the course info is missing, which then fails the parameter check
        // below.
        String termid = examTaskItemInfo.taskCourseInfo != null ? examTaskItemInfo.taskCourseInfo.termId : null;
        String taskid = examTaskItemInfo.taskId;
        long eid = examTaskItemInfo.eid;

        // An eid of 0 is treated as missing, just like an empty course, term or task id.
        if (eid == 0 || TextUtils.isEmpty(cid)
                || TextUtils.isEmpty(termid) || TextUtils.isEmpty(taskid)) {
            Tips.showShortToast("习题参数有误");
            LogUtils.e(TAG, "parameter is null");
            return;
        }

        String examUrl;
        // State 0 opens the answering page; any other state opens the score page, which takes the
        // same four values in a different order.
        if (examTaskItemInfo.state == 0) {
            examUrl = String.format(Locale.CHINESE, "https://exam.example/exam/core.html#/question?cid=%s&termid=%s&taskid=%s&eid=%s&from=app", cid, termid, taskid, eid);
        } else {
            // 查看成绩
            examUrl = String.format(Locale.CHINESE, "https://exam.example/exam/core.html#/transcripts/%s?etype=1&cid=%s&taskid=%s&termid=%s&from=app", eid, cid, taskid, termid);
        }

        // The impression id is added as one more query pair; for example, an id "abc" turns the
        // URL into "...&from=app&impressionid=abc".
        StringBuilder url = new StringBuilder(examUrl);
        if (!TextUtils.isEmpty(examTaskItemInfo.impressionId)) {
            if (!TextUtils.isEmpty(url.toString())) {
                url.append("&");
            }
            url.append("impressionid");
            url.append("=");
            url.append(examTaskItemInfo.impressionId);
        }

        LocalUri.jumpToEduUri(url.toString());
        // Sent after the jump so the course detail page resets its top cover view.
        EventMgr.getInstance().notify("ev_reset_course_task_cover", null);
    }

    /**
     * 拉取直播降级策略，有降级地址时打开网页，否则按正常流程进入直播
     */
    private void checkLiveDowngradeStrategy(final TaskItemInfo taskItemInfo, final int from) {
        if (taskItemInfo == null) {
            return;
        }
        // The strategy request needs the agencyId from course info and a live network; without
        // either, the normal entry path runs directly.
        if (taskItemInfo.taskCourseInfo != null && NetworkUtil.isNetworkAvailable()) {
            LiveCourseStrategyRequester.fetchLiveDownGradeStrategy(taskItemInfo.taskCourseInfo.agencyId, taskItemInfo.courseId, taskItemInfo.termID, new LiveCourseStrategyRequester.OnFetchLiveDownGradeStrategyListener() {
                @Override
                public void onResult(boolean success, String url) {
                    // Only a successful fetch that returns a non-empty URL opens the web page. A
                    // failure or an empty URL falls back to the normal entry path, so a failed
                    // fetch never blocks entering the class.
                    if (success && !TextUtils.isEmpty(url)) {
                        WebOpenUrlActivity.startActivity(AppRunTime.getApplicationContext(), url);
                    } else {
                        checkNetworkForLive(taskItemInfo, from);
                    }
                }
            });
        } else {
            checkNetworkForLive(taskItemInfo, from);
        }
    }

    /**
     * Callers must pass a MaterialTaskInfo, because of the cast at the end. Being offline stops
     * the method only when no downloaded copy is recorded for the task id.
     */
    private void openMaterial(TaskItemInfo taskItemInfo) {
        if (!NetworkUtil.isNetworkAvailable()) { // 当前无网络，也没有本地下载文件
            if (!CourseDownloadManager.getInstance().isTaskDownloaded(taskItemInfo.taskId)) {
                Tips.showToast(R.string.fullscreen_nonetworkconnected);
                return;
            }
        }

        // 检测资料文件是否下载
        DownloadTask downloadTask = CourseDownloadManager.getInstance().getTaskWithTaskId(taskItemInfo.taskId);
        // There are three outcomes. If the file exists and the device is offline, it opens
        // locally. If the file exists and the device is online, the web preview is used. If the
        // file is missing and the task is not downloading, the stale download record is deleted
        // before previewing.
        if (downloadTask != null) {
            TransferTask materialTransferTask = downloadTask.getMaterialTransferTask();
            if (materialTransferTask != null) {
                File file = new File(materialTransferTask.getFileAbsolutePath());
                if (file.exists()) {
                    if (!NetworkUtil.isNetworkAvailable()) {
                        MiscUtils.openLocalFile(file);
                        return;
                    }
                } else {
                    if (!downloadTask.isDownloading()) {
                        CourseDownloadManager.getInstance().deleteTask(downloadTask);
                    }
                }
            }
        }
        // The web preview is reached online, and also offline when a download record exists but
        // its file is gone.
        PreviewStudyMaterialsWebActivity.startPreviewStudyMaterialsWebActivity(context, (MaterialTaskInfo) taskItemInfo);
        EventMgr.getInstance().notify("ev_reset_course_task_cover", null);
        EventMgr.getInstance().notify("ev_refresh_personal_center", null);
    }

    private void playRecordVideo(final TaskItemInfo taskItemInfo) {
        // Live playback is paused before the recorded video starts, so two streams do not play
        // together.
        EventMgr.getInstance().notify("ev_live_pause", null);
        LogUtils.i(TAG, "点击了录播课，通知直播暂停");

        VideoRecordTaskInfo recordTaskItemInfo = (VideoRecordTaskInfo) taskItemInfo;
        boolean isQCloudOfflinePlay = false;
        boolean isVodOfflinePlay = false;
        // The qCloudVideoId copy is checked first; the videoid copy is checked only when the
        // qCloud id is empty or its download is not finished.
        if ((!TextUtils.isEmpty(recordTaskItemInfo.qCloudVideoId)) && CourseDownloadManager.getInstance()
                .isVideoTaskDownloadFinished(recordTaskItemInfo.qCloudVideoId, DownloadTaskType.QCLOUD)) {
            isQCloudOfflinePlay = true;
        } else if ((!TextUtils.isEmpty(recordTaskItemInfo.videoid)) && CourseDownloadManager.getInstance().isVideoTaskDownloadFinished(recordTaskItemInfo.videoid, DownloadTaskType.VOD)) {
            isVodOfflinePlay = true;
        }
        // A finished offline copy plays at once, without any network prompt.
        if (isQCloudOfflinePlay || isVodOfflinePlay) {
            playVideo(taskItemInfo);
            return;
        }
        // With a network, both confirm callbacks play the video. Without one, playback happens
        // only if the task's download record is finished and holds at least one video task;
        // otherwise nothing is shown.
        UtilPrompt.checkNetWorkWithoutTips(context, new UtilPrompt.CheckNetworkCallback() {
            @Override
            public void onAutoConfirm() {
                playVideo(taskItemInfo);
            }

            @Override
            public void onConfirm() {
                playVideo(taskItemInfo);
            }

            @Override
            public void onNoNetWork() {
                DownloadTask downloadTask = CourseDownloadManager.getInstance().getTaskWithTaskId(taskItemInfo.taskId);
                if (downloadTask != null && downloadTask.isFinish()) {
                    if (!downloadTask.getVideoTasks().isEmpty()) {
                        playVideo(taskItemInfo);
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }
        });

    }

    /**
     * A non-zero playbackstate means the item plays as a replay, so none of the live-state checks
     * below apply.
     */
    private void handleLiveTaskEntry(final LiveTaskItemInfo liveTaskItemInfo, final int from) {
        if (liveTaskItemInfo.playbackstate != 0) {
            playVideo(liveTaskItemInfo);
            return;
        }
        // The three branches are: this task is live, then enter at once; isTaskOnLive is false but
        // hasTaskOnLive is true, then ask for confirmation; otherwise enter only if the task has
        // not ended.
        if (OnLiveTaskInfoMgr.getInstance().isTaskOnLive(liveTaskItemInfo.courseId, liveTaskItemInfo.termID, liveTaskItemInfo.taskId)) {
            enterLiveCourse(liveTaskItemInfo, from);
            // 重置课程详情 top view
            EventMgr.getInstance().notify("ev_reset_course_task_cover", null);
        } else if (OnLiveTaskInfoMgr.getInstance().hasTaskOnLive(liveTaskItemInfo.courseId, liveTaskItemInfo.termID, liveTaskItemInfo.taskId)) {
            // The dialog text depends on whether this task's endTime has already passed;
            // confirming enters this task's classroom.
            int hintMessageResId = CourseDetailUtil.hasEnd(liveTaskItemInfo.endTime) ? R.string.switch_end_to_onLiveTask : R.string.switch_to_onLiveTask;
            DialogUtil.createDialog(context, "",
                    MiscUtils.getString(hintMessageResId),
                    MiscUtils.getString(R.string.cancel),
                    MiscUtils.getString(R.string.confirm_switch),
                    new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn dialogBtn) {
                            dialog.dismiss();
                            return;
                        }
                    },
                    new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn dialogBtn) {
                            enterLiveCourse(liveTaskItemInfo, from);
                            // 重置课程详情 top view
                            EventMgr.getInstance().notify("ev_reset_course_task_cover", null);
                            dialog.dismiss();
                        }
                    }).setOnBackPressListener(new EduCustomizedDialog.OnDialogBackPressedListener() {
                @Override
                public void onBackPress(DialogInterface dialog) {
                    dialog.dismiss();
                }
            }).setMsgMaxLines(10).show();

        } else if (liveTaskItemInfo.taskCourseInfo == null || !CourseDetailUtil.isJsCourse(liveTaskItemInfo.taskCourseInfo.mTermBitFlag)) {
            if (!CourseDetailUtil.hasEnd(liveTaskItemInfo.endTime)) {
                enterLiveCourse(liveTaskItemInfo, from);
                // 重置课程详情 top view
                EventMgr.getInstance().notify("ev_reset_course_task_cover", null);
            }
        }
    }

    /**
     * A null item is ignored. Tasks of type 4 must have begun, and an expired term blocks every
     * task type before any dispatch.
     */
    private void onTaskItemClick(TaskItemInfo taskItemInfo, int from) {
        if (taskItemInfo == null) {
            return;
        }
        if (taskItemInfo.taskType == 4) {

            if (!taskItemInfo.isTaskBegin()) {
                Tips.showShortToast(context.getString(R.string.task_info_not_begin));
                return;
            }
        }

        if (taskItemInfo.taskCourseInfo != null && MiscUtils.isTermTimeExpired(taskItemInfo.taskCourseInfo.termendtime)) {
            MiscUtils.showTermExpiredTips(context);
            return;
        }

        // 上报类型：0 未知，1 直播，2 点播，3 资料，4 习题
        int reportTaskType = 4;
        if (taskItemInfo instanceof VideoRecordTaskInfo) { // 点播课
            reportTaskType = 2;
            taskType = TYPE_VIDEO_RECORD;
            playRecordVideo(taskItemInfo);
        } else if (taskItemInfo instanceof LiveTaskItemInfo) {

            reportTaskType = 1;

            LiveTaskItemInfo liveTaskItemInfo = (LiveTaskItemInfo) taskItemInfo;

            // The live item counts as TYPE_LIVE only when both playback lists are empty; for
            // example, one qCloud playback entry makes it TYPE_MATERIAL.
            if (liveTaskItemInfo.playBackVideoInfos.isEmpty() && liveTaskItemInfo.qCloudPlayBackVideoInfos.isEmpty()) {
                taskType = TYPE_LIVE;
            } else {
                taskType = TYPE_MATERIAL;
            }

            // The launching impression id is copied onto the item before the live entry flow reads
            // it.
            taskItemInfo.impressionId = impressionId;
            checkLiveDowngradeStrategy(taskItemInfo, from);
        } else if (taskItemInfo instanceof ExamTaskInfo) {
            taskType = 4;
            openExamTask(taskItemInfo);
        } else if (taskItemInfo instanceof MaterialTaskInfo) {
            taskType = TYPE_MATERIAL;
            openMaterial(taskItemInfo);
            reportTaskType = 3;
        } else {
            reportTaskType = 0;
        }
        // The per-lesson report is sent only when course info is present, because it needs the
        // term id.
        if (taskItemInfo.taskCourseInfo != null) {
            CourseTaskReport.reportTaskClick(taskItemInfo.courseId, taskItemInfo.taskCourseInfo.termId, taskItemInfo.relativeLessonIndex, reportTaskType);
        }
    }

    /**
     * The cast is safe in practice because this method is only reached through
     * checkLiveDowngradeStrategy from the live branch of onTaskItemClick.
     */
    private void checkNetworkForLive(final TaskItemInfo taskItemInfo, final int from) {
        final LiveTaskItemInfo liveTaskItemInfo = (LiveTaskItemInfo) (taskItemInfo);
        boolean isQCloudOfflinePlay = false;
        boolean isVodOfflinePlay = false;

        // An offline copy is looked up only for replays, using the first entry of each playback
        // list; the qCloud list is checked before the VOD list.
        if (liveTaskItemInfo.playbackstate != 0) {
            if (liveTaskItemInfo.qCloudPlayBackVideoInfos.size() != 0 && CourseDownloadManager.getInstance()
                    .isVideoTaskDownloadFinished(liveTaskItemInfo.qCloudPlayBackVideoInfos.get(0).vid, DownloadTaskType.QCLOUD)) {
                isQCloudOfflinePlay = true;
            } else if (liveTaskItemInfo.playBackVideoInfos.size() != 0 && CourseDownloadManager.getInstance()
                    .isVideoTaskDownloadFinished(liveTaskItemInfo.playBackVideoInfos.get(0).vid, DownloadTaskType.VOD)) {
                isVodOfflinePlay = true;
            }
            if (isQCloudOfflinePlay || isVodOfflinePlay) {
                playVideo(taskItemInfo);
                return;
            }
        }

        // Apart from calling handleLiveTaskEntry when a network is present, this mirrors
        // playRecordVideo: offline, only a finished download that holds video tasks plays.
        UtilPrompt.checkNetWorkWithoutTips(context, new UtilPrompt.CheckNetworkCallback() {
            @Override
            public void onAutoConfirm() {
                handleLiveTaskEntry(liveTaskItemInfo, from);
            }

            @Override
            public void onConfirm() {
                handleLiveTaskEntry(liveTaskItemInfo, from);
            }

            @Override
            public void onNoNetWork() {

                DownloadTask downloadTask = CourseDownloadManager.getInstance().getTaskWithTaskId(liveTaskItemInfo.taskId);
                if (downloadTask != null && downloadTask.isFinish()) {
                    if (!downloadTask.getVideoTasks().isEmpty()) {
                        playVideo(liveTaskItemInfo);
                    } else {
                        return;
                    }
                } else {
                    return;
                }

            }
        });

    }

    /**
     * The from == 2 reminder is sent before any classroom handling, even when the class ends up
     * not opening.
     */
    private void enterLiveCourse(LiveTaskItemInfo taskItemInfo, int from) {
        if (taskItemInfo == null) {
            return;
        }

        // 来源为学习中心时通知上课提醒
        if (from == 2 && taskItemInfo.taskCourseInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putString("CourseId", taskItemInfo.taskCourseInfo.courseId);
            EventMgr.getInstance().notify("ev_live_class_remind", bundle);
        }

        // A non-zero abstract id reported by ClassroomActivity is compared with this task's id to
        // choose between the three paths below.
        if (ClassroomActivity.getAbstractId() != 0) {
            LogUtils.i(TAG, "enterLiveCourse: " + taskItemInfo.abstractId + "," + ClassroomActivity.getAbstractId());
            // For a matching id, the task bundle goes out as an "ev_close_task" event and no new
            // activity is started.
            if (taskItemInfo.abstractId == ClassroomActivity.getAbstractId()) {
                EventMgr.getInstance().notify("ev_close_task", ClassroomParameter.convertToBundle(taskItemInfo));
            } else {
                final LiveTaskItemInfo finalTaskItemInfo = taskItemInfo;

                // For a different id, the user must confirm. Confirming finishes the instance held
                // in instanceRef, if it is still alive, before starting the new classroom, and
                // cancel leaves the current one running.
                DialogUtil.createDialog(context, "", "是否关闭原直播，并打开新的直播课堂", "取消", "确定", new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn useSysDecoder) {
                        dialog.dismiss();
                        return;
                    }
                }, new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn useSysDecoder) {
                        if (ClassroomActivity.instanceRef != null && ClassroomActivity.instanceRef.get() != null) {
                            ClassroomActivity.instanceRef.get().finish();
                        }
                        ClassroomActivity.start(context, ClassroomParameter.convertToBundle(finalTaskItemInfo));
                        dialog.dismiss();
                    }
                })
                        .show();
            }
        } else {
            // With a zero abstract id, the classroom starts directly with no prompt.
            ClassroomActivity.start(context, ClassroomParameter.convertToBundle(taskItemInfo));
        }
    }

    /**
     * Every playback path in this class ends here, always passing 0 as the handle's second
     * argument.
     */
    private void playVideo(TaskItemInfo taskItemInfo) {
        handle.playVideo(taskItemInfo, 0);
    }

    private void initFromIntent() {
        // Registration happens for each new presenter and is undone only by uninit.
        EventMgr.getInstance().addEventObserver("ev_course_task_item_click", eventObserver);
        Intent intent = ((Activity) context).getIntent();
        if (intent.hasExtra("impressionid")) {
            impressionId = intent.getStringExtra("impressionid");
        }
    }

    public int getTaskType() {
        return taskType;
    }

    /**
     * Removes the click observer; without this call the presenter keeps receiving clicks through
     * EventMgr.
     */
    public void uninit() {
        EventMgr.getInstance().delEventObserver("ev_course_task_item_click", eventObserver);
    }

}
