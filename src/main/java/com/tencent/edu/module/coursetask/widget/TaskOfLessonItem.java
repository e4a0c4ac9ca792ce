/*
 * Shows one task row of a lesson's task list and acts on taps on it. The row's TaskItemInfo is
 * installed through refreshTaskView, setTaskInfo or jumpTask. updateItemView then fills the title,
 * info line, status icon and progress ring by task subtype, and passes the download task it looked
 * up to refreshDownloadState, which sets the download button, size label, finish flag and right
 * padding. Refresh requests go through refreshStateInfo, which merges them behind the
 * refreshPending flag and a runnable posted with a 10 ms delay. onJumpTo routes a tap by subtype
 * to local playback, a network check, the exam answer-card fetch or the material preview, and
 * needs the view's Context to be a CourseTaskActivity.
 */
package com.tencent.edu.module.coursetask.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.misc.NetworkState;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.widget.circleProgresser.CircleProgresser;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.task.CourseDownloadTask;
import com.tencent.edu.download.task.LiveDownloadTask;
import com.tencent.edu.download.task.MaterialDownloadTask;
import com.tencent.edu.download.task.VodDownloadTask;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.audiovideo.widget.ClassroomActivity;
import com.tencent.edu.module.coursetask.CourseTaskActivity;
import com.tencent.edu.module.coursetask.data.OnLiveTaskInfoMgr;
import com.tencent.edu.module.coursetask.data.TaskListDataHandler;
import com.tencent.edu.module.exam.data.ExamInfoFetcher;
import com.tencent.edu.module.exam.data.ExamInfoMgr;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.data.OfflineDownloadCourseInfo;
import com.tencent.edu.module.offlinedownload.widget.RoundProgressBtn;
import com.tencent.edu.module.previewstudymaterials.PreviewStudyMaterialsWebActivity;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.module.utils.Utils;
import com.tencent.edu.module.vodplayer.FullScreenPlayActivity;
import com.tencent.edu.module.vodplayer.player.VodPlayerInfo;
import com.tencent.edu.module.vodplayer.player.VodPlayerInfoMgr;
import com.tencent.edu.module.vodplayer.util.UtilPrompt;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Each instance is bound to one taskItem at a time. All child views are looked up once during
 * construction, so every refresh method assumes initLayout has already run.
 */
public class TaskOfLessonItem extends FrameLayout {
    private static final String TAG = "TaskOfLessonItem";
    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_DONE = 2;

    /**
     * The task this row shows. It is null until one of the setters runs, and the refresh and jump
     * methods return early while it is null. Its concrete subtype picks both the rendering branch
     * and the tap branch.
     */
    public TaskListDataHandler.TaskItemInfo taskItem = null;
    // 是否显示下载按钮
    private boolean downloadBtnVisible = false;
    /**
     * True while a refresh is posted and has not yet run. refreshStateInfo posts only when it is
     * false, and updateItemView clears it on entry.
     */
    boolean refreshPending = false;

    private CircleProgresser progresser = null;
    private ImageView statusIcon = null;
    private ImageView badgeIcon = null;
    private ImageView finishIcon = null;
    private View progressLayer = null;
    private TextView titleText = null;
    private TextView infoText = null;
    private LinearLayout buttonContainer = null;
    RoundProgressBtn downloadBtn = null;
    ImageView actionIcon = null;
    TextView sizeText;
    private View bottomLine = null;
    /**
     * A single runnable built around this row, so every refresh post reuses the same object.
     */
    private Runnable refreshRunnable = new RefreshRunnable(this);

    /**
     * Cached fetcher for the last exam opened from this row. It is replaced only when the exam id
     * changes.
     */
    private ExamInfoFetcher examInfoFetcher;

    /**
     * Index returned by progresser.addProgressInfo. A value of -1 means no entry has been
     * registered yet, and every setProgress call passes this index.
     */
    private int progressInfoIndex = -1;

    /**
     * Constructor context, kept so onJumpTo can check that the host is a CourseTaskActivity and
     * cast it.
     */
    private Context context;

    public TaskOfLessonItem(Context context) {
        super(context);
        this.context = context;
        initLayout();
    }

    /**
     * Inflates the row layout into this FrameLayout, binds each child once and attaches the click
     * listeners. The refresh methods dereference these fields without null checks, so they rely on
     * this lookup succeeding.
     */
    public void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.course_task_item_of_lesson, this);

        statusIcon = (ImageView) findViewById(R.id.course_task_item_status);
        progressLayer = findViewById(R.id.course_task_item_progress_layer);
        titleText = (TextView) findViewById(R.id.course_task_item_title);
        infoText = (TextView) findViewById(R.id.course_task_item_info);
        badgeIcon = (ImageView) findViewById(R.id.course_task_item_badge);
        bottomLine = findViewById(R.id.course_task_item_bottom_line);

        progresser = (CircleProgresser) findViewById(R.id.course_task_item_progresser);

        downloadBtn = (RoundProgressBtn) findViewById(R.id.course_task_item_download_fs_bt);
        actionIcon = (ImageView) findViewById(R.id.course_task_item_action_icon);
        sizeText = (TextView) findViewById(R.id.course_task_item_size_text);
        finishIcon = (ImageView) findViewById(R.id.course_task_item_finish_flag_iconview);
        buttonContainer = (LinearLayout) findViewById(R.id.course_task_item_button_container);

        // The download button gets its own listener built on this row, separate from the one
        // shared by the download icon and the action icon below.
        downloadBtn.setOnClickListener(new LogoutEventObserver(this));

        // Must run after the progresser lookup above, because it registers the ring settings on
        // that view.
        initProgress();
        // One listener instance is shared by the download icon and the action icon, so both taps
        // reach the same handler.
        PersonalCenterRefreshObserver l = new PersonalCenterRefreshObserver(this);
        findViewById(R.id.course_task_item_download_icon).setOnClickListener(l);
        actionIcon.setOnClickListener(l);

        // Taps anywhere else on the row go to a third listener built on this row.
        this.setOnClickListener(new UserInterestListener(this));

        this.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.course_task_item_bg_selector));
    }

    /**
     * Starts a download for the task. When the task's fid no longer equals the given vid, it first
     * rebuilds the task. The replacement keeps the type and task id, plus the definition for video
     * tasks or the url and file name for materials. Only the id given to the constructor changes
     * to vid.
     */
    public void startDownloadTaskWithNewVid(CourseDownloadTask courseDownloadTask, String vid) {

        // 如果 fid 已经变了，则需要用新的 vid 新建一个任务
        if (!TextUtils.equals(courseDownloadTask.getFid(), vid)) {

            LogUtils.e(TAG, "开始任务时检测到fid变动！");
            CourseDownloadTask task = null;
            // Only VOD, LIVE and MATERIAL are handled. Any other type leaves task null, and the
            // old task starts unchanged in the else branch below.
            switch (courseDownloadTask.getType()) {
                case VOD:
                    task = new VodDownloadTask(courseDownloadTask.getTaskId(), vid,
                            courseDownloadTask.getDefinition());
                    break;
                case LIVE:
                    task = new LiveDownloadTask(courseDownloadTask.getTaskId(), vid,
                            courseDownloadTask.getDefinition());
                    break;
                case MATERIAL:
                    task = new MaterialDownloadTask(courseDownloadTask.getTaskId(), vid,
                            courseDownloadTask.getTaskUrl(), courseDownloadTask.getFileName());
                    break;
            }

            if (task != null) {
                // initExtra and fillTask both read from the old task, so they must come before
                // deleteTask removes it. The new task is started only after the old one is gone.
                task.initExtra(courseDownloadTask.getExtra());

                // 用旧任务的属性来填充新任务
                task.fillTask(courseDownloadTask);

                // 删除旧任务
                CourseDownloadManager.getInstance().deleteTask(courseDownloadTask);

                // 启动任务
                CourseDownloadManager.getInstance().startTask(task);
            } else {
                CourseDownloadManager.getInstance().startTask(courseDownloadTask);
            }

        } else {
            CourseDownloadManager.getInstance().startTask(courseDownloadTask);
        }
    }

    /**
     * Returns the id used for this row's download. That is the video id for recorded video, the
     * first playback video's vid for live tasks, and the file id as text for materials. It returns
     * null for exams, other subtypes or a null taskItem. A live task with an empty playback list
     * makes get(0) throw.
     */
    final String getDownloadId() {
        String id = null;
        if (taskItem instanceof TaskListDataHandler.VideoRecordTaskInfo) {
            TaskListDataHandler.VideoRecordTaskInfo task = (TaskListDataHandler.VideoRecordTaskInfo) taskItem;
            id = task.videoid;
        }
        else if (taskItem instanceof TaskListDataHandler.LiveTaskItemInfo) {
            TaskListDataHandler.LiveTaskItemInfo task = (TaskListDataHandler.LiveTaskItemInfo) taskItem;
            id = task.playBackVideoInfos.get(0).vid;
        }
        else if (taskItem instanceof TaskListDataHandler.MaterialTaskInfo) {
            TaskListDataHandler.MaterialTaskInfo task = (TaskListDataHandler.MaterialTaskInfo) taskItem;
            id = String.valueOf(task.fileid);
        }
        return id;
    }

    /**
     * Registers the progress ring style once per row. The guard on progressInfoIndex makes
     * repeated calls harmless; without it, each call would run addProgressInfo again.
     */
    private void initProgress() {
        // Re-reads the view only when the field is already set. The field must already be non-null
        // here, since addProgressInfo below dereferences it.
        if (progresser != null) {
            progresser = (CircleProgresser) TaskOfLessonItem.this.findViewById(R.id.course_task_item_progresser);
        }

        if (progressInfoIndex != -1) return;
        progressInfoIndex = progresser.addProgressInfo(Color.parseColor("#188eee"),
                Color.WHITE,
                Color.parseColor("#ebebeb"), 1,
                Utils.dp2px(0.0f),
                1, 100, 3,
                0, 0);
        progresser.setRadius(Utils.dp2px(7.0f));
        progresser.setIsShowWording(false, "");
    }

    /**
     * Shows or hides the ring and its background layer together, then queues a refresh so the row
     * content catches up on the next posted update.
     */
    public void showProgress(boolean show) {
        if (show) {
            progressLayer.setVisibility(View.VISIBLE);
            progresser.setVisibility(View.VISIBLE);
        } else {
            progressLayer.setVisibility(View.GONE);
            progresser.setVisibility(View.GONE);
        }
        refreshStateInfo();
    }

    public void showBottomLine(boolean show) {
        // Uses GONE rather than INVISIBLE, so a hidden separator gives up its space.
        bottomLine.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Fixed 33 dp row height, converted to pixels with the current resources.
     */
    public int getCustomHeight() {
        return Utils.getDpValue(33, getContext().getResources());
    }

    /**
     * Only records the flag. Nothing redraws until updateItemView or refreshDownloadState reads it
     * next.
     */
    public void showDownloadBtn(boolean show) {
        downloadBtnVisible = show;
    }

    /**
     * Builds the live task's time line from beginTime and endTime, which are in seconds and
     * multiplied by 1000 for Calendar. The result is stored in cacheSubInfo and returned as-is on
     * later calls. A later change of times or livestate therefore leaves the text unchanged unless
     * cacheSubInfo is cleared.
     */
    private String buildLiveTimeText(TaskListDataHandler.LiveTaskItemInfo taskItem) {
        String strTimeText = "";
        if (taskItem.cacheSubInfo != null) {
            strTimeText = taskItem.cacheSubInfo;
            return strTimeText;
        }

        long beginTime = taskItem.beginTime * 1000L;
        long endTime = taskItem.endTime * 1000L;
        int liveState = taskItem.livestate;
        Calendar timeCalendar = Calendar.getInstance();
        // Times are always printed in the fixed GMT+8 zone, not the device zone, so devices in
        // different zones show the same clock times.
        String timeZoneID = "GMT+8";
        timeCalendar.setTimeZone(TimeZone.getTimeZone(timeZoneID));
        timeCalendar.setTimeInMillis(beginTime);
        int begin_year = timeCalendar.get(Calendar.YEAR);
        int begin_month = timeCalendar.get(Calendar.MONTH) + 1;
        int begin_day = timeCalendar.get(Calendar.DATE);
        int begin_hour = timeCalendar.get(Calendar.HOUR_OF_DAY);
        int begin_minute = timeCalendar.get(Calendar.MINUTE);
        timeCalendar.setTimeInMillis(endTime);
        int end_year = timeCalendar.get(Calendar.YEAR);
        int end_month = timeCalendar.get(Calendar.MONTH) + 1;
        int end_day = timeCalendar.get(Calendar.DATE);
        int end_hour = timeCalendar.get(Calendar.HOUR_OF_DAY);
        int end_minute = timeCalendar.get(Calendar.MINUTE);
        // Only the year is read from the current time. It decides which side of a year-crossing
        // span carries its year.
        timeCalendar.setTimeInMillis(System.currentTimeMillis());
        int cur_year = timeCalendar.get(Calendar.YEAR);
        // In the same year on the same day this gives, for example, "3月5日 19:00-20:30". Across
        // days it repeats the month and day for the end. The year is printed only when the span
        // crosses a year boundary, and then only on the side that is not the current year. If
        // neither year is the current year, both years are printed.
        if (begin_year == end_year) {
            if (begin_month == end_month && begin_day == end_day) {
                strTimeText = String.format("%d月%d日 %02d:%02d-%02d:%02d", begin_month,
                        begin_day, begin_hour, begin_minute, end_hour, end_minute);
            } else {
                strTimeText = String.format("%d月%d日 %02d:%02d-%d月%d日 %02d:%02d", begin_month,
                        begin_day, begin_hour, begin_minute, end_month, end_day, end_hour, end_minute);
            }
        } else {
            if (begin_year == cur_year) {
                strTimeText = String.format("%d月%d日 %02d:%02d-%d年%d月%d日 %02d:%02d",
                        begin_month, begin_day, begin_hour, begin_minute,
                        end_year, end_month, end_day, end_hour, end_minute);
            }
            else if (end_year == cur_year) {
                strTimeText = String.format("%d年%d月%d日 %02d:%02d-%d月%d日 %02d:%02d",
                        begin_year, begin_month, begin_day, begin_hour, begin_minute,
                        end_month, end_day, end_hour, end_minute);
            }
            else {
                strTimeText = String.format("%d年%d月%d日 %02d:%02d-%d年%d月%d日 %02d:%02d",
                        begin_year, begin_month, begin_day, begin_hour, begin_minute,
                        end_year, end_month, end_day, end_hour, end_minute);
            }
        }

        // livestate 2 appends the replay label. Because the text is cached with this suffix, the
        // label stays on later calls.
        if (liveState == 2) {
            strTimeText += " " + getContext().getString(R.string.course_task_live_replay_text);
        }
        // Cached on the task object, so the calendar work above runs once per task item.
        taskItem.cacheSubInfo = strTimeText;

        return strTimeText;
    }

    /**
     * Handles a tap on the row. It does nothing without a task or when the host is not a
     * CourseTaskActivity. It stops expired terms with a dialog, reports the click with course,
     * term, lesson and a per-type task_type code (2 video, 1 live, 4 exam, 3 material), and then
     * routes by subtype.
     */
    public void onJumpTo() {
        if (taskItem == null) return;
        if (context == null) return;
        if (!(context instanceof CourseTaskActivity)) return;
        CourseTaskActivity taskImpl = (CourseTaskActivity) context;

        // 已过期
        if (taskItem.taskCourseInfo.termendtime > 1 && KernelUtil.currentTimeMillis() > taskItem.taskCourseInfo.termendtime) {
            // The expiry check applies only when termendtime is above 1, so 0 or 1 never counts as
            // expired. Once the dialog shows, the tap goes no further.
            DialogUtil.createOneBtnDialog(getContext(), "该课程已过期", "", "我知道了", true).show();
            return ;
        }

        // The map is filled once with the common fields; each branch adds task_type just before
        // reporting.
        Map<String, String> report = new HashMap<String, String>();
        report.put("course_id", taskItem.courseId);
        report.put("term_id", taskItem.taskCourseInfo.termId);
        report.put("lesson_id", Integer.toString(taskItem.relativeLessonIndex));

        if (taskItem instanceof TaskListDataHandler.VideoRecordTaskInfo) {
            report.put("task_type", "2");
            Report.reportCustomData("tasklist_taskclk", true, -1L, report, false);

            TaskListDataHandler.VideoRecordTaskInfo item = (TaskListDataHandler.VideoRecordTaskInfo) taskItem;
            // A finished local download plays straight through the activity with no network check.
            // Otherwise the network prompt decides, with the callback holding this row and the
            // activity.
            if (CourseDownloadManager.getInstance().isVideoTaskDownloadFinished(item.videoid)){
                taskImpl.playOnCover(taskItem);
            } else {
                // 检查网络
                UtilPrompt.checkNetWork(getContext(), getContext().getString(R.string.task_video_record_no_download_on_no_wifi_alert_content), new RedEnvelopeFetchCallback(this, taskImpl));
            }
        } else if (taskItem instanceof TaskListDataHandler.LiveTaskItemInfo) {
            report.put("task_type", "1");
            Report.reportCustomData("tasklist_taskclk", true, -1L, report, false);

            // 直播课
            TaskListDataHandler.LiveTaskItemInfo item = (TaskListDataHandler.LiveTaskItemInfo) taskItem;
            // 如果有回放并且已下载，直接播放
            if (item.playbackstate != 0
                    && CourseDownloadManager.getInstance().isVideoTaskDownloadFinished(item.playBackVideoInfos.get(0).vid)) {
                // This check needs a non-empty playback list whenever playbackstate is not 0,
                // since the first entry's vid is read.
                taskImpl.playOnCover(taskItem);
                return ;
            }

            // endTime is in seconds, so it is scaled to milliseconds before comparing it with the
            // clock. A finished session passes isOutDate true with the first message; an upcoming
            // or running one passes false with the second.
            if (item.endTime * 1000L < System.currentTimeMillis()) {
                checkNetworkThenJoin(item, taskImpl, R.string.task_live_no_download_on_no_wifi_alert_content, true);
            } else {
                checkNetworkThenJoin(item, taskImpl, R.string.task_live_no_download_on_no_wifi_alert_content2, false);
            }
        } else if (taskItem instanceof TaskListDataHandler.ExamTaskInfo) {
            report.put("task_type", "4");
            Report.reportCustomData("tasklist_taskclk", true, -1L, report, false);

            // Network type 0 is treated as no connection here and in updateItemView. Exams need
            // the network, so the tap stops with a toast.
            if (NetworkState.getNetworkType() == 0) {
                MiscUtils.showToast(R.string.task_no_download_on_none_network_alert_content);
                return ;
            }
            // examId comes from the numeric eid, so it is never empty. The emptiness check below
            // matters for the course, term and task ids.
            final String examId = String.valueOf(((TaskListDataHandler.ExamTaskInfo) taskItem).eid);
            final String courseId = ((TaskListDataHandler.ExamTaskInfo) taskItem).courseId;
            final String termId = ((TaskListDataHandler.ExamTaskInfo) taskItem).taskCourseInfo.termId;
            final String taskId = ((TaskListDataHandler.ExamTaskInfo) taskItem).taskId;
            final long id = ((TaskListDataHandler.ExamTaskInfo) taskItem).eid;
            final long quesionCount = ((TaskListDataHandler.ExamTaskInfo) taskItem).exam_count;

            if (TextUtils.isEmpty(examId) || TextUtils.isEmpty(courseId) || TextUtils.isEmpty(termId) || TextUtils.isEmpty(taskId)) {
                Log.e(TAG, "parameter is null");
                return ;
            }

            // Reuses the cached fetcher when it belongs to the same exam; otherwise it asks
            // ExamInfoMgr for the fetcher for this id.
            if (examInfoFetcher == null || examInfoFetcher.getExamID() != Long.valueOf(examId)) {
                examInfoFetcher = ExamInfoMgr.getInstance().getExamInfoFetcher(Long.valueOf(examId));
            }
            // The total question count is narrowed from long to int and set on the fetcher before
            // FetchAnswerCard is called.
            examInfoFetcher.setQuessionCountAll(new Long(quesionCount).intValue());

            // The callback receives this row plus the term, course and task ids and the numeric
            // exam id.
            examInfoFetcher.FetchAnswerCard(examId, courseId, termId, taskId,
                    new InterestRefreshObserver(this, termId, courseId, taskId, id));

            // The click event is sent right after the fetch starts, not when it completes.
            EventMgr.getInstance().notify("ev_course_task_item_click", null);

        } else if (taskItem instanceof TaskListDataHandler.MaterialTaskInfo) {
            report.put("task_type", "3");
            Report.reportCustomData("tasklist_taskclk", true, -1L, report, false);

            // Offline, a material can open only if its task is already downloaded; otherwise a
            // toast ends the tap.
            if (NetworkState.getNetworkType() == 0 && !(CourseDownloadManager.getInstance().isTaskDownloaded(taskItem.taskId))) {
                MiscUtils.showToast(R.string.task_no_download_on_none_network_alert_content);
                return;
            }
            // A stored task whose file still exists is opened locally only when offline. Online,
            // the preview page below opens even for a downloaded file.
            CourseDownloadTask task = CourseDownloadManager.getInstance().GetTaskByCourseIDAndTaskID(taskItem.courseId, taskItem.taskId);
            if (task != null) {
                File f = new File(task.getFileAbsolutePath());
                if (f.exists()) {
                    if (NetworkState.getNetworkType() == 0) {
                        MiscUtils.OpenLocalFile(f);
                        return;
                    }
                } else {
                    // 文件不存在
                    if (!task.isDownloading()) {
                        // A task record whose file is gone is dropped unless it is still
                        // downloading, so the record no longer refers to a missing file.
                        CourseDownloadManager.getInstance().deleteTask(task);
                    }
                }
            }
            // Reached whenever the device is online. Offline, it is reached only when no local
            // file could be opened.
            PreviewStudyMaterialsWebActivity.startPreviewStudyMaterialsWebActivity(getContext(),
                    (TaskListDataHandler.MaterialTaskInfo) taskItem);
            EventMgr.getInstance().notify("ev_course_task_item_click", null);
        }
    }

    /**
     * Picks the prompt title by whether a replay exists, and passes msgId and isOutDate on to the
     * network-check callback, which holds this row and the activity.
     */
    private void checkNetworkThenJoin(final TaskListDataHandler.LiveTaskItemInfo info, final CourseTaskActivity taskImpl, int msgId, final boolean isOutDate) {
        String msg = (info.playbackstate != 0) ?
                getContext().getString(R.string.task_live_replay_no_download_on_no_wifi_alert_title):
                getContext().getString(R.string.task_live_no_download_on_no_wifi_alert_title);

        UtilPrompt.checkNetWork(getContext(), msg, new UnreadMsgFetchCallback(this, info, taskImpl, msgId, isOutDate));
    }

    /**
     * Enters a live task after the network check. A task with a replay plays through the activity.
     * A task that OnLiveTaskInfoMgr reports as live for this course, term and task gets a dialog
     * showing msgId. Otherwise the classroom opens and the click event fires.
     */
    void joinLiveTask(TaskListDataHandler.LiveTaskItemInfo info, CourseTaskActivity taskImpl, int msgId, final boolean isOutDate) {
        if (info.playbackstate != 0) {
            // 有回放，直接播放回放
            taskImpl.playOnCover(taskItem);
            return ;
        }

        if (OnLiveTaskInfoMgr.getInstance().hasTaskOnLive(info.courseId, info.termID, info.taskId)) {
            // The dialog's confirm, cancel and back actions each get their own listener built on
            // this row; the message is capped at 10 lines.
            DialogUtil.createDialog(getContext(), "",
                    getContext().getString(msgId),
                    getContext().getString(R.string.tips_got_it),
                    getContext().getString(R.string.cancel),
                    new OfflineTipsCallback(this),
                    new DialogCancelListener(this))
                    .setOnBackPressListener(new BackPressListener(this))
                    .setMsgMaxLines(10).show();
            return ;
        }

        openClassroom(taskItem);
        EventMgr.getInstance().notify("ev_course_task_item_click", null);
    }

    /**
     * Builds a VodPlayerInfo for a recorded video and stores it in VodPlayerInfoMgr before
     * starting FullScreenPlayActivity. The intent carries no extras, so that shared store is the
     * only route for the data. The cast requires a VideoRecordTaskInfo.
     */
    private void playVideoRecord(TaskListDataHandler.TaskItemInfo taskItemInfo) {
        if (taskItemInfo != null) {

            Intent videoIntent = new Intent(getContext(), FullScreenPlayActivity.class);
            TaskListDataHandler.VideoRecordTaskInfo item = (TaskListDataHandler.VideoRecordTaskInfo) taskItemInfo;
            VodPlayerInfo vodPlayerInfo = new VodPlayerInfo();
            vodPlayerInfo.isPlayback = false;
            vodPlayerInfo.vid = item.videoid;
            vodPlayerInfo.videoName = item.videoname;
            vodPlayerInfo.videoDuration = item.videoduration;
            vodPlayerInfo.isOnlinePlay = true;
            // isDownloaded follows the local download state while isOnlinePlay stays true. The
            // definition comes from the saved quality setting.
            vodPlayerInfo.isDownloaded = CourseDownloadManager.getInstance().isVideoTaskDownloadFinished(vodPlayerInfo.vid);
            String videoDefinition = SettingUtil.getVodQualityDef();
            vodPlayerInfo.definitionInfo.setDefinition(videoDefinition);
            vodPlayerInfo.sourceType = 0;
            vodPlayerInfo.playPosition = 0;

            vodPlayerInfo.courseId = item.taskCourseInfo.courseId;
            vodPlayerInfo.courseName = item.taskCourseInfo.coursename;
            vodPlayerInfo.chapterId = item.chapterId;
            vodPlayerInfo.chapterName = item.chapterName;
            vodPlayerInfo.termId = item.taskCourseInfo.termId;
            vodPlayerInfo.termName = item.taskCourseInfo.termname;
            vodPlayerInfo.taskId = item.taskId;
            vodPlayerInfo.taskName = item.taskName;
            vodPlayerInfo.lessonIndex = item.relativeLessonIndex;
            vodPlayerInfo.lessonName = item.lessonName;

            vodPlayerInfo.agencyName = item.taskCourseInfo.agencyname;
            vodPlayerInfo.coverUrl = item.taskCourseInfo.coverurl;
            // Both flags come from exact matches on the course's paytype and paystatus codes; any
            // other value gives false.
            vodPlayerInfo.isPayCourse = (item.taskCourseInfo.paytype == 2) ? true:false;
            vodPlayerInfo.isPaid = (item.taskCourseInfo.paystatus == 5) ? true:false;
            vodPlayerInfo.previewLessonNum = item.taskCourseInfo.previewlessonnum;

            VodPlayerInfoMgr.getInstance().updateInfo(vodPlayerInfo);
            getContext().startActivity(videoIntent);
        }
    }

    /**
     * Opens the classroom for a live task; any other subtype fails the cast. All arguments travel
     * in one Bundle under the RequestInfoId extra, and ClassTime is beginTime in seconds as
     * stored, not converted.
     */
    final void openClassroom(TaskListDataHandler.TaskItemInfo taskItemInfo) {
        if (taskItemInfo != null) {
            TaskListDataHandler.LiveTaskItemInfo item = (TaskListDataHandler.LiveTaskItemInfo) taskItemInfo;
            Intent intent = new Intent(getContext(), ClassroomActivity.class);

            Bundle dataBundle = new Bundle();
            dataBundle.putLong("AbstractId", item.abstractId);
            dataBundle.putString("CourseId", item.taskCourseInfo.courseId);
            dataBundle.putString("TermId", item.taskCourseInfo.termId);
            dataBundle.putString("CourseName", item.taskName);
            dataBundle.putLong("ClassTime", item.beginTime);
            dataBundle.putString("vid", String.valueOf(item.vid));
            dataBundle.putInt("LessonIndex", item.relativeLessonIndex);
            dataBundle.putString("TaskId", item.taskId);
            dataBundle.putString("ShareImageUrl", item.taskCourseInfo.coverurl);

            dataBundle.putInt("payStatus", item.taskCourseInfo.paystatus);
            dataBundle.putInt("payType",item.taskCourseInfo.paytype);

            intent.putExtra("RequestInfoId", dataBundle);
            getContext().startActivity(intent);
            LogUtils.v(TAG, "enterLiveCourse:AbstractId=%s, CourseId=%s, TermId=%s", String.valueOf(item.abstractId), item.taskCourseInfo.courseId, item.taskCourseInfo.termId);
        }
    }

    /**
     * Works like playVideoRecord, but for a live replay. The whole playback list is copied into
     * the player info, the first video supplies the vid, name and length, and sourceType is 1
     * instead of 0. An empty playback list makes get(0) throw.
     */
    private void playLiveReplay(TaskListDataHandler.TaskItemInfo taskItemInfo) {
        if (taskItemInfo != null) {
            TaskListDataHandler.LiveTaskItemInfo item = (TaskListDataHandler.LiveTaskItemInfo) taskItemInfo;

            Intent videoIntent = new Intent(getContext(), FullScreenPlayActivity.class);
            VodPlayerInfo vodPlayerInfo = new VodPlayerInfo();
            vodPlayerInfo.isPlayback = true;
            vodPlayerInfo.playBackVideoList.addAll(item.playBackVideoInfos);
            vodPlayerInfo.vid = item.playBackVideoInfos.get(0).vid;
            vodPlayerInfo.videoName = item.playBackVideoInfos.get(0).video_name;
            vodPlayerInfo.videoDuration = item.playBackVideoInfos.get(0).videolength;
            vodPlayerInfo.isOnlinePlay = true;
            vodPlayerInfo.isDownloaded = CourseDownloadManager.getInstance().isVideoTaskDownloadFinished(vodPlayerInfo.vid);
            String videoDefinition = SettingUtil.getVodQualityDef();
            vodPlayerInfo.definitionInfo.setDefinition(videoDefinition);
            vodPlayerInfo.sourceType = 1;
            vodPlayerInfo.playPosition = 0;

            vodPlayerInfo.courseId = item.taskCourseInfo.courseId;
            vodPlayerInfo.courseName = item.taskCourseInfo.coursename;
            vodPlayerInfo.termId = item.taskCourseInfo.termId;
            vodPlayerInfo.termName = item.taskCourseInfo.termname;
            vodPlayerInfo.taskId = item.taskId;
            vodPlayerInfo.taskName = item.taskName;
            vodPlayerInfo.lessonIndex = item.relativeLessonIndex;
            vodPlayerInfo.lessonName = item.lessonName;

            vodPlayerInfo.agencyName = item.taskCourseInfo.agencyname;
            vodPlayerInfo.coverUrl = item.taskCourseInfo.coverurl;
            vodPlayerInfo.chapterId = item.chapterId;
            vodPlayerInfo.chapterName = item.chapterName;

            vodPlayerInfo.isPayCourse = (item.taskCourseInfo.paytype == 2) ? true:false;
            vodPlayerInfo.isPaid = (item.taskCourseInfo.paystatus == 5) ? true:false;
            vodPlayerInfo.previewLessonNum = item.taskCourseInfo.previewlessonnum;

            VodPlayerInfoMgr.getInstance().updateInfo(vodPlayerInfo);
            getContext().startActivity(videoIntent);
        }
    }

    /**
     * Sets the finish flag, download button, action icon, size text and info line from a download
     * task, looking the task up by course and task id when none is given. With no task, only the
     * padding is updated. When downloadBtnVisible is false, a compact form shows the button only
     * while the task is downloading or waiting. Otherwise the full form shows the button or action
     * icon, the size, speed or status text, and a numeric button state.
     */
    public void refreshDownloadState(DownloadTask task, int visibility) {
        if (taskItem == null) {
            return;
        }
        if (task == null) {
            task = CourseDownloadManager.getInstance().GetTaskByCourseIDAndTaskID(taskItem.courseId, taskItem.taskId);
        }

        // The finish flag depends only on the task, whatever downloadBtnVisible says.
        if (task != null && task.isFinish()) {
            finishIcon.setVisibility(VISIBLE);
        } else {
            finishIcon.setVisibility(GONE);
        }

        if (task == null) {
            updateProgressPadding();
        } else if (!downloadBtnVisible) {
            actionIcon.setVisibility(GONE);
            if (task == null) {
                downloadBtn.setVisibility(GONE);
            } else if (task.isDownloading()) {
                downloadBtn.setVisibility(VISIBLE);
                actionIcon.setVisibility(GONE);
                downloadBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.DOWNLOADING);
                // A zero total shows 0% instead of dividing by zero. For example, offset 512 of
                // total 2048 gives 512*100/2048 = 25.
                if (task.getTotalSize() == 0) {
                    downloadBtn.setPercentage(0);
                } else {
                    downloadBtn.setPercentage((int) (task.getOffsetSize() * 100 / task.getTotalSize()));
                }
            } else if (task.isWaiting()) {
                downloadBtn.setVisibility(VISIBLE);
                actionIcon.setVisibility(GONE);
                downloadBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.WAITING);
            } else {
                // Any other state, including finished or error, hides the button and leaves it in
                // PAUSE.
                downloadBtn.setVisibility(GONE);
                downloadBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.PAUSE);
            }

            // The size follows the visible button: the task's total size when known, else the
            // item's taskFileSize. A size of 0 prints as empty text.
            if (downloadBtn.getVisibility() == VISIBLE || actionIcon.getVisibility() == VISIBLE) {
                sizeText.setVisibility(VISIBLE);
                sizeText.setText(formatSize(task.getTotalSize() > 0 ? task.getTotalSize() : taskItem.taskFileSize));
            } else {
                sizeText.setVisibility(GONE);
            }

            updateProgressPadding();
        } else {
            // A finished task swaps the button for the action icon. The size text stays visible
            // but keeps whatever text it last had.
            if (task != null && task.isFinish()) {
                actionIcon.setVisibility(VISIBLE);
                sizeText.setVisibility(VISIBLE);
                downloadBtn.setVisibility(GONE);
            } else {
                actionIcon.setVisibility(GONE);
                downloadBtn.setVisibility(VISIBLE);
                sizeText.setVisibility(VISIBLE);
                sizeText.setText(formatSize(
                        task != null && task.getTotalSize() > 0 ? task.getTotalSize() : taskItem.taskFileSize));
            }

            String info = "";
            if (task.isDownloading()) {
                // The speed is multiplied by 1024 before formatting. For example, 300 becomes
                // 307200, which formatSize prints as 300KB, giving [正在下载]  (300KB/s). A speed of 0
                // or less shows the please-wait text instead.
                int speed = task.getDownloadSpeed();
                if (speed > 0) {
                    info = " (" + formatSize(speed * 1024) + "/s)";
                    infoText.setText("[正在下载] " + info);
                } else {
                    infoText.setText("请稍候...");
                }
            } else if (task.isError()) {
                infoText.setText("下载出错");
            } else if (task.isWaiting()) {
                // The waiting text appears only when taskFileSize is known; otherwise the info
                // line keeps its earlier text.
                if (taskItem.taskFileSize > 0) {
                    info = "等待下载  " + formatSize(taskItem.taskFileSize);
                    infoText.setText(info);
                }
            } else if (task.isPause()) {

            }

            // The numeric states follow the checks in this order: pause 0, downloading 1, finished
            // 3, error 4, waiting 2. A task in none of these keeps its previous button state.
            if (task.isPause()) {
                downloadBtn.setState(0);
            } else if (task.isDownloading()) {
                downloadBtn.setState(1);
                if (task.getTotalSize() == 0) {
                    downloadBtn.setPercentage(0);
                } else {
                    downloadBtn.setPercentage((int) (task.getOffsetSize() * 100 / task.getTotalSize()));
                }
            } else if (task.isFinish()) {
                downloadBtn.setState(3);
            } else if (task.isError()) {
                downloadBtn.setState(4);
            } else if (task.isWaiting()) {
                downloadBtn.setState(2);
            }

            updateProgressPadding();
        }
    }

    /**
     * Reserves 47 dp on the right of the button container when the download button or action icon
     * is showing, else 10 dp. It calls setPadding only when the value differs, which avoids a
     * needless layout request.
     */
    private void updateProgressPadding() {
        int padding;
        if (downloadBtn.getVisibility() == VISIBLE || actionIcon.getVisibility() == VISIBLE) {
            padding = Utils.dp2px(47.0f);
        } else {
            padding = Utils.dp2px(10.0f);
        }
        if (buttonContainer.getPaddingRight() != padding) {
            buttonContainer.setPadding(0, 0, padding, 0);
        }
    }

    /**
     * Merges refresh requests. The first call sets refreshPending and posts refreshRunnable with a
     * 10 ms delay; later calls are ignored until updateItemView clears the flag.
     */
    public void refreshStateInfo() {
        if (!refreshPending) {
            refreshPending = true;
            this.postDelayed(refreshRunnable, 10);
        }
    }

    /**
     * Rebuilds the whole row from taskItem and its current download task. The subtype and its
     * state field choose the title prefix, colours, status icon, info text and ring value, and
     * they decide downloadable. That flag is false for exams, for live tasks in state 0 or 1, and
     * for state 2 without playback videos. The download area is then settled by
     * refreshDownloadState.
     */
    final void updateItemView() {
        // Cleared first, so a refresh requested during this rebuild can post again.
        refreshPending = false;
        if (taskItem == null) {
            return;
        }

        if (!isClickable()) {
            setClickable(true);
        }

        DownloadTask task = CourseDownloadManager.getInstance().GetTaskByCourseIDAndTaskID(taskItem.courseId, taskItem.taskId);
        // noNetwork holds only when there is no finished local download and the network type is 0.
        // In each branch it greys the title and usually swaps the status icon.
        boolean noNetwork = ((task == null ||
                !task.isFinish()) && NetworkState.getNetworkType() == 0);
        boolean downloadable = true;


        // Badge, status icon and info colour are reset on every rebuild, because refreshTaskView
        // can put a different task into the same view.
        badgeIcon.setImageDrawable(null);

        statusIcon.setImageDrawable(null);

        infoText.setTextColor(0xff999999);
        if (taskItem instanceof TaskListDataHandler.LiveTaskItemInfo) {
            TaskListDataHandler.LiveTaskItemInfo item = (TaskListDataHandler.LiveTaskItemInfo) taskItem;
            infoText.setText(buildLiveTimeText(item));
            // The live title set here is replaced by the replay prefix in the replay branch below.
            titleText.setText(getContext().getString(R.string.task_category_live_text) + taskItem.taskName);
            statusIcon.setImageResource(R.drawable.mine_classroom_items_status_off);

            if (progresser != null) {
                progresser.setProgress(progressInfoIndex, taskItem.taskProcess);
            }
            
            // States 0 and 1 are drawn alike except that state 1 adds the online badge. Both turn
            // the download area off.
            if (item.livestate == 0) {
                infoText.setTextColor(Color.parseColor("#bbbbbb"));
                if (noNetwork) {
                    statusIcon.setImageResource(R.drawable.mine_classroom_items_no_network);
                    titleText.setTextColor(Color.parseColor("#bbbbbb"));
                } else {
                    statusIcon.setImageResource(R.drawable.mine_classroom_items_status_off);
                    titleText.setTextColor(Color.parseColor("#000000"));
                }
                badgeIcon.setImageDrawable(null);
                downloadable = false;
            } else if (item.livestate == 1) {
                infoText.setTextColor(Color.parseColor("#bbbbbb"));
                if (noNetwork) {
                    statusIcon.setImageResource(R.drawable.mine_classroom_items_no_network);
                    titleText.setTextColor(Color.parseColor("#bbbbbb"));
                } else {
                    statusIcon.setImageResource(R.drawable.mine_classroom_items_status_off);
                    titleText.setTextColor(Color.parseColor("#000000"));
                }
                badgeIcon.setImageResource(R.drawable.mine_classroom_items_badge_on_online);
                downloadable = false;
            } else if (item.livestate == 2) {
                // 回放
                if (!item.playBackVideoInfos.isEmpty()) {
                    titleText.setText(getContext().getString(R.string.task_category_live_replay_text) + taskItem.taskName);

                    if (noNetwork) {
                        statusIcon.setImageResource(R.drawable.mine_classroom_items_replay_on);
                        titleText.setTextColor(Color.parseColor("#bbbbbb"));
                    } else {
                        statusIcon.setImageResource(R.drawable.mine_classroom_items_replay_off);
                        titleText.setTextColor(Color.parseColor("#000000"));
                    }
                    setClickable(true);

                    // 计算回放总时长与观看进度
                    long totalPlayTime = 0;
                    // playbackWatchProgress is on a 0 to 10000 scale of the summed length. For
                    // example, 2500 over 3600 s gives 900 s watched, so the text reads 60分钟 plus
                    // 15 watched minutes, and the ring gets ceil(2500/100) = 25.
                    for (int i = 0; i < item.playBackVideoInfos.size(); ++i) {
                        totalPlayTime += item.playBackVideoInfos.get(i).videolength;
                    }
                    boolean isWatching = item.playbackWatchProgress > 0;
                    float finishedTime = item.playbackWatchProgress * totalPlayTime / 10000.0f;

                    //视频时长
                    String duration = String.format("%d分钟", (totalPlayTime / 60));

                    //已观看
                    int watching_minute = (int) (finishedTime / 60f);
                    // Less than one watched minute is shown as 1, but that text is used only when
                    // the progress is above 0.
                    if (watching_minute == 0) {
                        watching_minute = 1;
                    }
                    String watch_duration = String.format(getContext().getString(R.string.playback_play_progress), (watching_minute));

                    //显示
                    if (isWatching) {
                        statusIcon.setImageResource(R.drawable.mine_classroom_items_replay_on);
                        infoText.setText(duration + " " + watch_duration);
                    } else {
                        statusIcon.setImageResource(R.drawable.mine_classroom_items_replay_off);
                        infoText.setText(duration);
                    }
                    // Rounds up, so any progress from 1 upward shows at least 1 on the ring.
                    int process = (int)Math.ceil(item.playbackWatchProgress/100.0);
                    progresser.setProgress(progressInfoIndex, process);
                } else {
                    setClickable(true);
                    titleText.setTextColor(Color.parseColor("#bbbbbb"));
                    infoText.setTextColor(Color.parseColor("#bbbbbb"));
                    statusIcon.setImageResource(R.drawable.mine_classroom_items_no_network);
                    badgeIcon.setImageDrawable(null);

                    // Only paytype 2 gets the upload notice; otherwise the grey time text from
                    // buildLiveTimeText stays.
                    if (taskItem.taskCourseInfo.paytype == 2) {
                        infoText.setText("回放将在24小时内上传");
                    }
                    downloadable = false;
                }
            }
        } else if (taskItem instanceof TaskListDataHandler.VideoRecordTaskInfo) {
            TaskListDataHandler.VideoRecordTaskInfo item = (TaskListDataHandler.VideoRecordTaskInfo) taskItem;
            titleText.setText(getContext().getString(R.string.task_category_video_text) + taskItem.taskName);
            statusIcon.setImageResource(R.drawable.mine_classroom_items_video_off);

            int videoDuration = item.videoduration;
            // fileSize holds taskProcess, which the code below uses as a watched percentage from 0
            // to 100.
            int fileSize = (int)item.taskProcess;
            // videoduration is in seconds. Under 60 it prints seconds; otherwise it prints minutes
            // rounded up, so 125 s gives 2 plus 1 for the 5 s remainder, which is 3分钟.
            if (videoDuration < 60) {
                // < 1 minute
                infoText.setText(String.format("%s秒", Integer.toString(videoDuration)));
            } else {
                int duration = videoDuration / 60;
                if (videoDuration % 60 > 0) {
                    duration += 1;
                }
                infoText.setText(String.format("%s分钟", Integer.toString(duration)));
            }

            // States 0, 1 and 2 share the same network-dependent colour and icon. They differ in
            // the appended status and in the ring value: 0, taskProcess and 100.
            if (item.videorecordstate == 0) {
                if (noNetwork) {
                    titleText.setTextColor(Color.parseColor("#bbbbbb"));
                    statusIcon.setImageResource(R.drawable.mine_classroom_items_video_on);
                } else {
                    titleText.setTextColor(Color.parseColor("#000000"));
                    statusIcon.setImageResource(R.drawable.mine_classroom_items_video_off);
                }
                progresser.setProgress(progressInfoIndex, 0);

            } else if (item.videorecordstate == 1) {
                if (noNetwork) {
                    titleText.setTextColor(Color.parseColor("#bbbbbb"));
                    statusIcon.setImageResource(R.drawable.mine_classroom_items_video_on);
                } else {
                    titleText.setTextColor(Color.parseColor("#000000"));
                    statusIcon.setImageResource(R.drawable.mine_classroom_items_video_off);
                }

                int watchedMinute;
                String strStatus;

                // The watched amount is that percent of the duration. For example, 45 s at 10
                // gives 4 s. At 125 s and 10, 2 whole minutes times 10 / 100 gives 0, which is
                // raised to 1 because the progress is above 0.
                if (videoDuration < 60) {
                    watchedMinute = videoDuration * fileSize / 100;
                    if (fileSize > 0 && watchedMinute == 0) {
                        watchedMinute = 1;
                    }
                    strStatus = String.format("已观看%d秒",watchedMinute);
                } else {
                    watchedMinute = (item.videoduration / 60) * fileSize / 100;
                    if (fileSize > 0 && watchedMinute == 0) {
                        watchedMinute = 1;
                    }
                    strStatus = String.format("已观看%d分钟",watchedMinute);
                }
                // Appends to the duration text set above, so that text must be written first.
                infoText.setText(infoText.getText().toString() + " " + strStatus);
                progresser.setProgress(progressInfoIndex, fileSize);
            } else if (item.videorecordstate == 2) {
                if (noNetwork) {
                    titleText.setTextColor(Color.parseColor("#bbbbbb"));
                    statusIcon.setImageResource(R.drawable.mine_classroom_items_video_on);
                } else {
                    titleText.setTextColor(Color.parseColor("#000000"));
                    statusIcon.setImageResource(R.drawable.mine_classroom_items_video_off);
                }

                infoText.setText(infoText.getText().toString() + " " + getContext().getString(R.string.category_video_state_watched_text));
                progresser.setProgress(progressInfoIndex, 100);
            }
        } else if (taskItem instanceof TaskListDataHandler.MaterialTaskInfo) {
            TaskListDataHandler.MaterialTaskInfo item = (TaskListDataHandler.MaterialTaskInfo) taskItem;
            titleText.setText(getContext().getString(R.string.task_category_material_text) + taskItem.taskName);
            // The extension is the text after the last dot. A name with no dot gives index -1 and
            // therefore the whole name.
            int index = item.filename.lastIndexOf(".");
            String prefix = item.filename.substring(index + 1);
            String fileSize = MiscUtils.getFileSizeString(item.filesize);

            String text = prefix + getContext().getString(R.string.category_doc_state_text) + " " + fileSize;

            // downloadstate 0 and 1 set the ring to 0 and 100. In state 1 the status icon stays
            // the same whatever the network state.
            if (item.downloadstate == 0) {
                if (noNetwork) {
                    titleText.setTextColor(Color.parseColor("#bbbbbb"));
                    statusIcon.setImageResource(R.drawable.mine_classroom_items_files_on);
                } else {
                    statusIcon.setImageResource(R.drawable.mine_classroom_items_files_off);
                    titleText.setTextColor(Color.parseColor("#000000"));
                }

                infoText.setText(text + " " + getContext().getString(R.string.category_info_input_text));
                progresser.setProgress(progressInfoIndex, 0);

            } else if (item.downloadstate == 1) {
                if (noNetwork) {
                    titleText.setTextColor(Color.parseColor("#bbbbbb"));
                } else {
                    titleText.setTextColor(Color.parseColor("#000000"));
                }
                statusIcon.setImageResource(R.drawable.mine_classroom_items_files_on);
                infoText.setText(text + " " + getContext().getString(R.string.category_files_state_watched_text));
                progresser.setProgress(progressInfoIndex, 100);
            }
        } else if (taskItem instanceof TaskListDataHandler.ExamTaskInfo) {
            TaskListDataHandler.ExamTaskInfo item = (TaskListDataHandler.ExamTaskInfo) taskItem;
            titleText.setText(getContext().getString(R.string.task_category_ex_text) + taskItem.taskName);
            // A taskProcess of exactly 100 counts as finished. Any other value shows answered over
            // total, such as 3题/10题, with the ring at taskProcess.
            if (taskItem.taskProcess == 100) {
                //考试已经完成
                if (noNetwork) {
                    titleText.setTextColor(Color.parseColor("#bbbbbb"));
                } else {
                    titleText.setTextColor(Color.parseColor("#000000"));
                }
                statusIcon.setImageResource(R.drawable.mine_exam_items_status_off);
                progresser.setProgress(progressInfoIndex, 100);
                infoText.setText(getResources().getString(R.string.exam_finished_text));
                downloadable = false;
            } else {
                if (noNetwork) {
                    titleText.setTextColor(Color.parseColor("#bbbbbb"));
                    statusIcon.setImageResource(R.drawable.mine_exam_items_status_off);
                } else {
                    statusIcon.setImageResource(R.drawable.mine_exam_items_status_on);
                    titleText.setTextColor(Color.parseColor("#000000"));
                }
                progresser.setProgress(progressInfoIndex, item.taskProcess);
                infoText.setText(item.complete_cout + "题/" + item.exam_count + "题");
                downloadable = false;
            }
        }

        if (progresser != null) {
            // Redraws the ring after the branch above has set its value.
            progresser.refreshProgress();
        }

        // The download area shows only when both the caller's flag and downloadable are true. With
        // no task yet, the button starts in PAUSE and the size comes from taskFileSize.
        if (downloadBtnVisible && downloadable) {
            sizeText.setVisibility(VISIBLE);
            downloadBtn.setVisibility(VISIBLE);
            if (task == null) {
                actionIcon.setVisibility(GONE);
                sizeText.setText(formatSize(taskItem.taskFileSize));
                downloadBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.PAUSE);
            } else {
                sizeText.setText(formatSize(task.getTotalSize() > 0 ? task.getTotalSize() : taskItem.taskFileSize));
            }
        } else {
            // When the area is not shown, the views are hidden only for a missing task or a
            // non-downloadable item. A downloadable item that has a task leaves them for
            // refreshDownloadState to decide.
            if (task == null || !downloadable) {
                downloadBtn.setVisibility(GONE);
                sizeText.setVisibility(GONE);
                actionIcon.setVisibility(GONE);
            }
        }

        // Always runs last, so the download views end in the state of the task found above, which
        // is passed in rather than looked up again.
        refreshDownloadState(task, 0);
    }

    /**
     * Formats a byte count. Zero or a negative value gives empty text; above the fixed GB
     * threshold it prints one-decimal GB; above 1 MiB, one-decimal MB; above 1 KiB, whole KB
     * (truncated); otherwise bytes. For example, 1572864 gives 1.5MB, while exactly 1048576 is not
     * above 1 MiB and gives 1024KB.
     */
    private String formatSize(long size) {
        return size <= 0 ? ""
                : size > 1262485504L ? String.format("%.1fGB", size / (1024 * 1024 * 1024f))
                : size > (1024 * 1024) ? String.format("%.1fMB", size / (1024 * 1024f))
                : size > (1024) ? String.format("%dKB", size / (1024))
                : String.format("%dB", size);
    }

    /**
     * Swaps in the item and handles it as a tap, without redrawing the row.
     */
    public void jumpTask(TaskListDataHandler.TaskItemInfo item) {
        taskItem = item;
        onJumpTo();
    }

    /**
     * Only stores the item; the view is not redrawn until a refresh runs.
     */
    public void setTaskInfo(TaskListDataHandler.TaskItemInfo item) {
        if (item != taskItem) {
            taskItem = item;
        }
    }

    /**
     * Applies the progress and download flags, then rebuilds the row at once if the item changed.
     * showProgress has already queued a delayed refresh through refreshStateInfo, which is all an
     * unchanged item gets. updateItemView clears the refreshPending set here as soon as it runs.
     */
    public void refreshTaskView(TaskListDataHandler.TaskItemInfo item, boolean showProgress, boolean showDownload) {
        showProgress(showProgress);
        showDownloadBtn(showDownload);
        if (item != taskItem) {
            taskItem = item;
            refreshPending = true;
            updateItemView();
        }
    }
}
