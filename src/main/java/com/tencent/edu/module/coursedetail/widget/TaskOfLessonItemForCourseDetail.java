/*
 * A list row on the course detail screen that shows one lesson task (live class, recorded video,
 * material file or exam) and handles taps on it. The caller hands over a task with setTaskInfo,
 * which shows placeholder text. refreshTaskItem then writes the title, subtitle and progress icon
 * and installs the click listener. showProgress or refreshStateInfo then adds per-type state,
 * appending to the subtitle already on screen, so they must run after refreshTaskItem. A tap goes
 * through onTaskClicked, which checks network, login, purchase, sign-up deadline and term expiry
 * before branching by task type into play, live classroom, download, exam fetch or material
 * preview.
 */
package com.tencent.edu.module.coursedetail.widget;

import android.content.Context;
import android.content.Intent;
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
import com.tencent.edu.download.task.CourseDownloadTask;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.audiovideo.widget.ClassroomActivity;
import com.tencent.edu.module.coursedetail.CourseDetailActivity;
import com.tencent.edu.module.coursedetail.data.BookUtil;
import com.tencent.edu.module.coursedetail.data.CourseUtil;
import com.tencent.edu.module.coursetask.data.TaskListDataHandler;
import com.tencent.edu.module.exam.data.ExamInfoFetcher;
import com.tencent.edu.module.exam.data.ExamInfoMgr;
import com.tencent.edu.module.exam.data.WholeQuestionsListInfo;
import com.tencent.edu.module.login.LoginDialogWrapper;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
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

public class TaskOfLessonItemForCourseDetail extends FrameLayout {
    private static final int STATE_NONE = 0;
    private static final int STATE_ONE = 1;
    private static final int STATE_TWO = 2;
    private static final String TAG = "TaskOfLessonItem";

    private ImageView stateIcon = null;// 显示下载的状态
    private ImageView typeIcon = null;// 显示任务类型，如视频、直播等
    private ImageView trailingIcon = null;// 显示直播状态
    private View splitterView = null;
    private LinearLayout contentLayout = null;
    private TextView titleText = null;
    private TextView subtitleText = null;
    private View loadingView = null;// 显示下载的状态中的loading
    private View bottomLineView = null;
    private View connectLineView = null;

    private boolean showingProgress = false;// 用来标识现在是否显示下载的状态

    /**
     * The task this row renders; null until setTaskInfo receives a non-null value, and every
     * refresh and click path reads it.
     */
    TaskListDataHandler.TaskItemInfo taskInfo = null;

    /**
     * Cached fetcher for the last exam opened from this row; replaced only when a tap targets a
     * different exam id.
     */
    private ExamInfoFetcher examInfoFetcher;

    /**
     * The constructor's context; onTaskClicked and applyForCourse act only when it is a
     * CourseDetailActivity.
     */
    Context context;

    private ImageView badgeView;// 试看角标

    private TextView bookButton;// 预约按钮
    /**
     * Created lazily on the first tap of the book button and reused after that.
     */
    BookUtil bookUtil;// 预约工具类

    public TaskOfLessonItemForCourseDetail(Context context) {
        super(context);
        this.context = context;
        initLayout();
    }

    /**
     * Inflates the row layout into this FrameLayout and looks up every child view, so it must run
     * before any other method touches those fields; the constructor does this.
     */
    public void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.taskofcourse_item_forcoursedetail, this);
        stateIcon = (ImageView) findViewById(R.id.state_icon);// 下载状态
        typeIcon = (ImageView) findViewById(R.id.item_type_icon);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        titleText = (TextView) findViewById(R.id.title_text);
        subtitleText = (TextView) findViewById(R.id.subtitle_text);
        trailingIcon = (ImageView) findViewById(R.id.item_trailing_icon);
        badgeView = (ImageView) findViewById(R.id.badge);
        splitterView = findViewById(R.id.splitter);
        loadingView = findViewById(R.id.loading_content);
        bottomLineView = findViewById(R.id.bottomline);
        connectLineView = findViewById(R.id.connect_line);
        bookButton = (TextView) findViewById(R.id.book_content);
        setBackgroundDrawable(getResources().getDrawable(R.drawable.down_item_bg_selector));
    }

    /**
     * Showing progress swaps the state icon for the loading view, and hiding it removes both.
     * Either way the state views are then rebuilt through refreshStateInfo with the same flag.
     */
    public void showProgress(boolean show) {
        if (show) {
            loadingView.setVisibility(View.VISIBLE);
            stateIcon.setVisibility(View.INVISIBLE);
            splitterView.setVisibility(View.INVISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
            stateIcon.setVisibility(View.GONE);
            splitterView.setVisibility(View.INVISIBLE);
        }
        refreshStateInfo(show);
    }

    public void showSpliter(boolean show) {
        splitterView.setVisibility(show ? View.INVISIBLE : View.GONE);
    }

    public void showBottomLine(boolean show) {
        bottomLineView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * A null argument is ignored and keeps the previous task. Both text lines get a loading
     * placeholder until refreshTaskItem replaces them.
     */
    public void setTaskInfo(TaskListDataHandler.TaskItemInfo info) {
        if (info != null) {
            this.taskInfo = info;
            subtitleText.setText("正在加载...");
            titleText.setText("正在加载...");
        }
    }

    /**
     * Does nothing until setTaskInfo has stored a task. The click listener is installed only here,
     * so a row whose task was never refreshed does not respond to taps.
     */
    public void refreshTaskItem() {
        if (taskInfo != null) {
            // taskProcess is read as a percentage: 0 means not started, 100 means finished, and
            // any other value shows the in-progress icon.
            if (taskInfo.taskProcess == 0) {// 还未开始
                stateIcon.setImageResource(R.drawable.down_state_pause_up);
            } else if (taskInfo.taskProcess == 100) {// 已经完成
                stateIcon.setImageResource(R.drawable.down_state_finish_up);
            } else {// 正在进行
                stateIcon.setImageResource(R.drawable.down_state_loading_up);
            }

            if (taskInfo instanceof TaskListDataHandler.LiveTaskItemInfo) {// 直播任务
                TaskListDataHandler.LiveTaskItemInfo liveInfo = (TaskListDataHandler.LiveTaskItemInfo) taskInfo;
                subtitleText.setText(formatLiveTime(liveInfo));
                titleText.setText(getContext().getString(R.string.task_type_live) + taskInfo.taskName);// 直播
            } else if (taskInfo instanceof TaskListDataHandler.VideoRecordTaskInfo) {// 视频录播任务
                TaskListDataHandler.VideoRecordTaskInfo info = (TaskListDataHandler.VideoRecordTaskInfo) taskInfo;
                // Durations under a minute are shown in seconds. Longer ones are rounded up to
                // whole minutes: 125 s gives 125/60 = 2 with remainder 5, so "3分钟"; 120 s gives
                // exactly "2分钟"; 59 s gives "59秒".
                int timeWithSecond = info.videoduration;
                if (timeWithSecond < 60) {// 小于1分钟
                    subtitleText.setText(String.format("%s秒", Integer.toString(timeWithSecond)));
                } else {
                    int time = timeWithSecond / 60;
                    if (timeWithSecond % 60 > 0) {
                        time++;
                    }
                    subtitleText.setText(String.format("%s分钟", Integer.toString(time)));
                }
                titleText.setText(getContext().getString(R.string.task_type_video) + taskInfo.taskName);// 点播


            } else if (taskInfo instanceof TaskListDataHandler.MaterialTaskInfo) {// 资料任务
                TaskListDataHandler.MaterialTaskInfo info = (TaskListDataHandler.MaterialTaskInfo) taskInfo;
                titleText.setText(getContext().getString(R.string.task_type_material) + taskInfo.taskName);// 资料
            } else if (taskInfo instanceof TaskListDataHandler.ExamTaskInfo) {// 考试任务
                TaskListDataHandler.ExamTaskInfo info = (TaskListDataHandler.ExamTaskInfo) taskInfo;
                titleText.setText(getContext().getString(R.string.task_type_exam) + taskInfo.taskName);// 作业
            }

            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTaskClicked();
                }
            });
        }
    }

    /**
     * Fixed row height of 33 dp, converted to pixels for the current screen density.
     */
    public int getCustomHeight() {
        return Utils.getDpValue(33, getContext().getResources());
    }

    /**
     * 格式化直播时间，转化为特定的字符串
     */
    private String formatLiveTime(TaskListDataHandler.LiveTaskItemInfo info) {
        // beginTime and endTime arrive in seconds and are scaled to milliseconds for Calendar.
        long mBeginTime = info.beginTime;
        mBeginTime *= 1000;

        long mEndTime = info.endTime;
        mEndTime *= 1000;

        int liveState = info.livestate;// 获取直播的当前状态

        String retStr = "";

        // All fields are read in the fixed GMT+8 zone, whatever the device zone is. The current
        // year is taken only to decide which side of a cross-year range may drop its year.
        final Calendar cal = Calendar.getInstance();
        TimeZone zone = TimeZone.getTimeZone("GMT+8");
        cal.setTimeZone(zone);

        cal.setTimeInMillis(mBeginTime);
        int beginYear = cal.get(Calendar.YEAR);
        int beginMonth = cal.get(Calendar.MONTH) + 1;
        int beginDay = cal.get(Calendar.DAY_OF_MONTH);
        int beginHour = cal.get(Calendar.HOUR_OF_DAY);
        int beginMinute = cal.get(Calendar.MINUTE);

        cal.setTimeInMillis(mEndTime);
        int endYear = cal.get(Calendar.YEAR);
        int endMonth = cal.get(Calendar.MONTH) + 1;
        int endDay = cal.get(Calendar.DAY_OF_MONTH);
        int endHour = cal.get(Calendar.HOUR_OF_DAY);
        int endMinute = cal.get(Calendar.MINUTE);

        cal.setTimeInMillis(System.currentTimeMillis());
        int curYear = cal.get(Calendar.YEAR);

        // The start and end in the same year omit the year. If the years differ and neither is the
        // current year, both years are printed.
        if (beginYear == endYear) {
            // Same day: "3月5日 19:00-20:30". Same year, different days: both dates are printed, for
            // example "3月5日 23:00-3月6日 01:00".
            if (beginMonth == endMonth && beginDay == endDay) {
                retStr = String.format("%d月%d日 %02d:%02d-%02d:%02d", beginMonth, beginDay, beginHour,
                        beginMinute, endHour, endMinute);
            } else {
                retStr = String.format("%d月%d日 %02d:%02d-%d月%d日 %02d:%02d", beginMonth, beginDay, beginHour,
                        beginMinute, endMonth, endDay, endHour, endMinute);
            }
        } else if (beginYear == curYear) {
            // Crossing into a new year from the current one: only the end carries a year, as in
            // "12月31日 22:00-2025年1月1日 01:00".
            retStr = String.format("%d月%d日 %02d:%02d-%d年%d月%d日 %02d:%02d", beginMonth, beginDay,
                    beginHour, beginMinute, endYear, endMonth, endDay, endHour, endMinute);
        } else if (endYear == curYear) {
            retStr = String.format("%d年%d月%d日 %02d:%02d-%d月%d日 %02d:%02d", beginYear, beginMonth,
                    beginDay, beginHour, beginMinute, endMonth, endDay, endHour, endMinute);
        } else {
            retStr = String.format("%d年%d月%d日 %02d:%02d-%d年%d月%d日 %02d:%02d", beginYear, beginMonth,
                    beginDay, beginHour, beginMinute, endYear, endMonth, endDay, endHour, endMinute);
        }

        // 直播已结束
        if (liveState == 2) {
            retStr = retStr + " " + "直播已结束";
        }

        return retStr;
    }

    /**
     * The checks run in a fixed order, and each failure shows feedback and returns: network, then
     * login, then purchase, then sign-up deadline, then double-click, then the activity type, then
     * term expiry. Only after all of them does it branch on the task's runtime type.
     */
    final void onTaskClicked() {
        int networkType = NetworkState.getNetworkType();
        // A network type of 0 is treated as no connection here and in the exam and material
        // branches.
        if (0 == networkType) {
            MiscUtils.showToast(R.string.network_unavailable);
            return;// 网络不可用
        }

        // ensureLoggedIn returns true when it had to open the login dialog, so a true result
        // aborts the tap.
        if (ensureLoggedIn()) {
            return;
        }

        // 收费课程，需要选择购买后才能点击进行观看
        if (!taskInfo.taskCourseInfo.isPaySuccessedOrFree() && taskInfo.previewType == 0) {
            MiscUtils.showToast("请先购买");
            return;
        }

        long currentTime = KernelUtil.currentTimeMillis();
        // mSignTimeEnd is in seconds and is scaled to match the millisecond clock from KernelUtil.
        long signEndTime = taskInfo.taskCourseInfo.mSignTimeEnd * 1000L;

        // 报名截止后，未报名的用户显示报名已截止
        if (signEndTime < currentTime && !taskInfo.taskCourseInfo.isPaySuccessedOrApply()) {
            MiscUtils.showToast("报名已截止");
            return;
        }

        // 防止多次点击
        if (MiscUtils.isFastDoubleClick()) {
            return;
        }
        if (taskInfo == null) {
            LogUtils.v("TaskOfLessonItemForCourseDetail", "mInfo is null。");
            return;
        }

        if (context == null) {
            return;
        }
        if (!(context instanceof CourseDetailActivity)) {
            return;
        }

        final CourseDetailActivity activity = (CourseDetailActivity) context;

        // A termendtime of 0 or 1 skips the check. Larger values are compared as-is against the
        // millisecond clock, and a past term shows a one-button dialog.
        if ((taskInfo.taskCourseInfo.termendtime > 1) &&
                (KernelUtil.currentTimeMillis() > taskInfo.taskCourseInfo.termendtime)) {
            DialogUtil.createOneBtnDialog(activity
                    , "该课程已过期"
                    , ""
                    , "我知道了"
                    , true).show();

            return;
        }

        if (taskInfo instanceof TaskListDataHandler.VideoRecordTaskInfo) {
            // 点播
            final TaskListDataHandler.VideoRecordTaskInfo info = (TaskListDataHandler.VideoRecordTaskInfo) taskInfo;
            // A fully downloaded video plays at once without a network prompt; otherwise
            // UtilPrompt decides through its callback whether to play or queue a download.
            boolean isDownloadFinished = CourseDownloadManager.getInstance()
                    .isVideoTaskDownloadFinished(info.videoid);
            if (isDownloadFinished) {
                activity.playVideoFromItem(taskInfo);

                return;
            } else {
                String currentVideoName = getContext().getString(R.string.video_play_btn_text);
                UtilPrompt.checkNetWork(getContext(), currentVideoName,
                        new UtilPrompt.INetWorkCallback() {
                            @Override
                            public void doCallback(int netType) {
                                switch (netType) {
                                    case UtilPrompt.NETWORK_CALLBACK_TYPE_PLAY: {
                                        activity.playVideoFromItem(info);
                                    }
                                    break;
                                    case UtilPrompt.NETWORK_CALLBACK_TYPE_DOWNLOAD: {
                                        // An empty login user id becomes 0. Otherwise the id is
                                        // parsed as a decimal int, and Integer.valueOf throws
                                        // NumberFormatException if it is not numeric.
                                        int userId = TextUtils.isEmpty(LoginMgr.getInstance().getUserId()) ? 0 : Integer.valueOf(LoginMgr.getInstance().getUserId());
                                        CourseDownloadManager.getInstance().addVideoTask(info.courseId, info.chapterId, info.videoid
                                                , userId, info.videoname, null, true);
                                    }
                                    break;
                                    default:
                                        break;
                                }
                            }
                        });

                return;
            }
        } else if (taskInfo instanceof TaskListDataHandler.LiveTaskItemInfo) {
            // 直播
            final TaskListDataHandler.LiveTaskItemInfo info = (TaskListDataHandler.LiveTaskItemInfo) taskInfo;
            // Only tasks with a recorded replay (playbackstate not 0) look up the download state,
            // and then only for the first replay video.
            boolean isDownloadFinished = false;
            // 直播查看回播是否下载过
            if (info.playbackstate != 0) {
                isDownloadFinished = CourseDownloadManager.getInstance()
                        .isVideoTaskDownloadFinished(info.playBackVideoInfos.get(0).vid);
            }
            if (isDownloadFinished) {// 回放已经下载
                activity.playVideoFromItem(taskInfo);
                return;
            } else {
                String text;
                // The prompt label depends only on whether a replay exists, not on the live state.
                if (info.playbackstate != 0) {// 有回放
                    text = getContext().getString(R.string.play_back_video_play_btn_text);
                } else {// 没有回放
                    text = getContext().getString(R.string.play_back_video_download_btn_text);
                }
                UtilPrompt.checkNetWork(getContext(), text, new UtilPrompt.INetWorkCallback() {
                    @Override
                    public void doCallback(int netType) {
                        switch (netType) {
                            case UtilPrompt.NETWORK_CALLBACK_TYPE_PLAY: {
                                // A play choice enters the live classroom unless the class is in
                                // the ended state 2, in which case the replay plays in the
                                // activity instead.
                                if (info.livestate != 2) {
                                    enterLiveCourse(info);
                                } else {
                                    activity.playVideoFromItem(info);
                                }
                            }
                            break;
                            case UtilPrompt.NETWORK_CALLBACK_TYPE_DOWNLOAD: {
                                // Choosing download with no replay does nothing. With a replay,
                                // only the first replay video is queued, under the course id from
                                // taskCourseInfo.
                                if (info.playbackstate != 0) {
                                    // 添加回放视频的下载任务
                                    int userId = TextUtils.isEmpty(LoginMgr.getInstance().getUserId()) ? 0 : Integer.valueOf(LoginMgr.getInstance().getUserId());
                                    CourseDownloadManager.getInstance().addVideoTask(info.taskCourseInfo.courseId, info.chapterId, info.playBackVideoInfos.get(0).vid
                                            , userId, info.playBackVideoInfos.get(0).video_name, null, true);
                                }
                            }
                            break;
                            default:
                                break;
                        }
                    }
                });
                return;
            }
        } else if (taskInfo instanceof TaskListDataHandler.ExamTaskInfo) {
            // 考试
            TaskListDataHandler.ExamTaskInfo info = (TaskListDataHandler.ExamTaskInfo) taskInfo;
            // A true result means the enroll/purchase dialog was shown for a not-yet-enrolled
            // user, so the exam is not opened.
            if (showEnrollDialog(taskInfo, "报名后可以答题，确认报名吗？")) {
                return;
            }
            if (0 == networkType) {
                MiscUtils.showToast(R.string.network_unavailable);
                return;
            }
            // The exam id is turned into a string for the emptiness check and the fetch call, and
            // parsed back with Long.valueOf when comparing and looking up fetchers.
            String courseEid = String.valueOf(info.eid);
            final String courseId = info.courseId;
            final String termId = info.taskCourseInfo.termId;
            final String taskId = info.taskId;
            final long eid = info.eid;
            long exam_count = info.exam_count;
            // 检查参数
            if (TextUtils.isEmpty(courseEid) || TextUtils.isEmpty(courseId) || TextUtils.isEmpty(termId) || TextUtils.isEmpty(taskId)) {
                Log.e(TAG, "parameter is null");
                return;
            }
            // 获取试卷
            if (examInfoFetcher == null || examInfoFetcher.getExamID() != Long.valueOf(courseEid)) {
                examInfoFetcher = ExamInfoMgr.getInstance()
                        .getExamInfoFetcher(Long.valueOf(courseEid));
            }
            // The expected question count goes to the fetcher before FetchAnswerCard. The listener
            // only logs a null response, so any further handling of the result happens elsewhere.
            examInfoFetcher.setQuessionCountAll(Long.valueOf(exam_count).intValue());
            examInfoFetcher.FetchAnswerCard(courseEid, courseId, termId, taskId, new ExamInfoFetcher.FetchWholeQuestionsListener() {
                @Override
                public void onFetchPaperWholeQuestionsListResult(WholeQuestionsListInfo rsp) {
                    if (rsp == null) {
                        Log.e(TAG, "onFetchPaperWholeQuestionsListResult err, courseId=" + courseId + ", termId=" + termId
                                + ", taskId=" + taskId + ", eid=" + eid);
                    }
                }
            });
            return;
        } else if (taskInfo instanceof TaskListDataHandler.MaterialTaskInfo) {
            // 资料
            if (showEnrollDialog(taskInfo, "报名后可以预览资料，确认报名吗？")) {
                return;
            }
            // Without network, a material is opened only if it is already recorded as downloaded;
            // otherwise the tap stops with a toast.
            if (0 == networkType) {
                if (!CourseDownloadManager.getInstance().isTaskDownloaded(taskInfo.taskId)) {
                    MiscUtils.showToast(R.string.network_unavailable);
                    return;// 没有网络而且没有下载
                }
            }
            // 没有网络时若文件存在本地则直接打开；文件不存在且不在下载中则删除该任务，然后跳转预览页
            CourseDownloadTask task = CourseDownloadManager.getInstance().GetTaskByCourseIDAndTaskID(taskInfo.courseId, taskInfo.taskId);
            if (task != null) {
                File file = new File(task.getFileAbsolutePath());
                if (file.exists()) {
                    if (NetworkState.getNetworkType() == 0) {
                        MiscUtils.OpenLocalFile(file);
                        return;
                    }
                } else {
                    if (!task.isDownloading()) {
                        CourseDownloadManager.getInstance().deleteTask(task);
                    }
                }
            }
            Context con = getContext();
            PreviewStudyMaterialsWebActivity.startPreviewStudyMaterialsWebActivity(con, (TaskListDataHandler.MaterialTaskInfo) taskInfo);
            // The item-click event is sent only on the material path, after the preview activity
            // has been started.
            EventMgr.getInstance().notify("ev_course_detail_item_click", null);
            return;
        }
    }


    /**
     * Builds a VodPlayerInfo for a recorded video and publishes it through VodPlayerInfoMgr before
     * starting FullScreenPlayActivity. The intent carries no extras, so that manager update is the
     * only player data this method supplies.
     */
    private void playVideoTask(TaskListDataHandler.TaskItemInfo taskItemInfo) {
        if (taskItemInfo == null) {
            return;
        }
        Intent intent = new Intent(getContext(), FullScreenPlayActivity.class);

        final TaskListDataHandler.VideoRecordTaskInfo info = (TaskListDataHandler.VideoRecordTaskInfo)
                taskItemInfo;
        VodPlayerInfo vodPlayerInfo = new VodPlayerInfo();
        vodPlayerInfo.isPlayback = false;
        vodPlayerInfo.vid = info.videoid;
        vodPlayerInfo.videoName = info.videoname;
        vodPlayerInfo.videoDuration = info.videoduration;
        vodPlayerInfo.isVod = true;
        vodPlayerInfo.isDownloaded = CourseDownloadManager.getInstance().isVideoTaskDownloadFinished(vodPlayerInfo.vid);

        // The definition comes from the user's saved playback-quality setting. Playback always
        // starts at position 0.
        String def = SettingUtil.getVodQualityDef();
        vodPlayerInfo.definitionInfo.setDefinition(def);
        vodPlayerInfo.sourceType = 0;
        vodPlayerInfo.playPosition = 0;
        vodPlayerInfo.courseId = info.taskCourseInfo.courseId;
        vodPlayerInfo.courseName = info.taskCourseInfo.coursename;
        vodPlayerInfo.chapterId = info.chapterId;
        vodPlayerInfo.chapterName = info.chapterName;
        vodPlayerInfo.termId = info.taskCourseInfo.termId;
        vodPlayerInfo.termName = info.taskCourseInfo.termname;
        vodPlayerInfo.taskId = info.taskId;
        vodPlayerInfo.taskName = info.taskName;
        vodPlayerInfo.lessonIndex = info.relativeLessonIndex;
        vodPlayerInfo.lessonName = info.lessonName;
        vodPlayerInfo.agencyName = info.taskCourseInfo.agencyname;
        vodPlayerInfo.coverUrl = info.taskCourseInfo.coverurl;
        // A course counts as paid-type when paytype is 2, and as paid for when paystatus is 5. The
        // same rules are used in playPlaybackVideo.
        vodPlayerInfo.isPayCourse = info.taskCourseInfo.paytype == 2;
        vodPlayerInfo.isPaid = info.taskCourseInfo.paystatus == 5;
        vodPlayerInfo.previewLessonNum = info.taskCourseInfo.previewlessonnum;
        VodPlayerInfoMgr.getInstance().updateInfo(vodPlayerInfo);

        getContext().startActivity(intent);

        // The watch event is reported after the player activity has been started.
        reportWatchEvent("content", "video", taskItemInfo.taskCourseInfo.paystatus, taskItemInfo.taskCourseInfo.paytype);
    }

    /**
     * Opens the live classroom for a live task. A class whose end time (seconds, scaled to ms) is
     * already past is only logged and not opened.
     */
    final void enterLiveCourse(TaskListDataHandler.TaskItemInfo taskItemInfo) {
        if (taskItemInfo == null) {
            return;
        }
        TaskListDataHandler.LiveTaskItemInfo liveTaskItemInfo = (TaskListDataHandler.LiveTaskItemInfo) taskItemInfo;

        // 根据结束时间判断是否已结束
        long endTime = 1000L * liveTaskItemInfo.endTime;
        if (endTime < KernelUtil.currentTimeMillis()) {
            LogUtils.d(TAG, "直播已经结束了");
            return;
        }

        Intent intent = new Intent(getContext(), ClassroomActivity.class);
        Bundle bundle = new Bundle();
        // The classroom receives all its parameters in a single Bundle stored under the
        // "RequestInfoId" extra. ClassTime keeps the raw begin time in seconds.
        bundle.putLong("AbstractId", liveTaskItemInfo.abstractId);
        bundle.putString("CourseId", liveTaskItemInfo.taskCourseInfo.courseId);
        bundle.putString("TermId", liveTaskItemInfo.taskCourseInfo.termId);
        bundle.putString("CourseName", liveTaskItemInfo.taskName);
        bundle.putLong("ClassTime", liveTaskItemInfo.beginTime);
        bundle.putString("vid", String.valueOf(liveTaskItemInfo.vid));
        bundle.putInt("LessonIndex", liveTaskItemInfo.relativeLessonIndex);
        bundle.putString("TaskId", liveTaskItemInfo.taskId);
        bundle.putString("ShareImageUrl", liveTaskItemInfo.taskCourseInfo.coverurl);
        bundle.putInt("payStatus", liveTaskItemInfo.taskCourseInfo.paystatus);
        bundle.putInt("payType", liveTaskItemInfo.taskCourseInfo.paytype);


        intent.putExtra("RequestInfoId", bundle);
        // 从课程详情页进入时需要接收直播间的返回结果
        if (getContext() instanceof CourseDetailActivity) {
            ((CourseDetailActivity) getContext()).startActivityForResult(intent, 257);
        } else {
            getContext().startActivity(intent);
        }

        LogUtils.v(TAG, "enterLiveCourse:AbstractId=%s, CourseId=%s, TermId=%s",
                String.valueOf(liveTaskItemInfo.abstractId), liveTaskItemInfo.taskCourseInfo.courseId,
                liveTaskItemInfo.taskCourseInfo.termId);

        reportWatchEvent("content", "live", taskItemInfo.taskCourseInfo.paystatus, taskItemInfo.taskCourseInfo.paytype);
    }

    /**
     * Same hand-off as playVideoTask, but for a live replay. The full replay list is copied into
     * the player info, and the first replay supplies the vid, name and duration. sourceType is 1
     * here, where the recorded-video path uses 0.
     */
    private void playPlaybackVideo(TaskListDataHandler.TaskItemInfo taskItemInfo) {
        if (taskItemInfo == null) {
            return;
        }
        TaskListDataHandler.LiveTaskItemInfo info = (TaskListDataHandler.LiveTaskItemInfo) taskItemInfo;
        Intent intent = new Intent(getContext(), FullScreenPlayActivity.class);

        VodPlayerInfo vodPlayerInfo = new VodPlayerInfo();
        vodPlayerInfo.isPlayback = true;
        // playBackVideoInfos is indexed at 0 right after the copy, so it must not be empty on this
        // path.
        vodPlayerInfo.playBackVideoList.addAll(info.playBackVideoInfos);
        vodPlayerInfo.vid = info.playBackVideoInfos.get(0).vid;
        vodPlayerInfo.videoName = info.playBackVideoInfos.get(0).video_name;
        vodPlayerInfo.videoDuration = info.playBackVideoInfos.get(0).videolength;
        vodPlayerInfo.isVod = true;
        vodPlayerInfo.isDownloaded = CourseDownloadManager.getInstance().isVideoTaskDownloadFinished(vodPlayerInfo.vid);
        String def = SettingUtil.getVodQualityDef();
        vodPlayerInfo.definitionInfo.setDefinition(def);
        vodPlayerInfo.sourceType = 1;
        vodPlayerInfo.playPosition = 0;
        vodPlayerInfo.courseId = info.taskCourseInfo.courseId;
        vodPlayerInfo.courseName = info.taskCourseInfo.coursename;
        vodPlayerInfo.termId = info.taskCourseInfo.termId;
        vodPlayerInfo.termName = info.taskCourseInfo.termname;
        vodPlayerInfo.taskId = info.taskId;
        vodPlayerInfo.taskName = info.taskName;
        vodPlayerInfo.lessonIndex = info.relativeLessonIndex;
        vodPlayerInfo.lessonName = info.lessonName;
        vodPlayerInfo.agencyName = info.taskCourseInfo.agencyname;
        vodPlayerInfo.coverUrl = info.taskCourseInfo.coverurl;
        vodPlayerInfo.chapterId = info.chapterId;
        vodPlayerInfo.chapterName = info.chapterName;
        vodPlayerInfo.isPayCourse = info.taskCourseInfo.paytype == 2;
        vodPlayerInfo.isPaid = info.taskCourseInfo.paystatus == 5;
        vodPlayerInfo.previewLessonNum = info.taskCourseInfo.previewlessonnum;
        VodPlayerInfoMgr.getInstance().updateInfo(vodPlayerInfo);

        getContext().startActivity(intent);

        reportWatchEvent("content", "video", taskItemInfo.taskCourseInfo.paystatus, taskItemInfo.taskCourseInfo.paytype);
    }

    /**
     * The book button is wired only for a course that is neither paid for nor free and whose task
     * allows trial viewing (previewType not 0). The button shows the task's cached bookStatus
     * until tapped.
     */
    private void setBookView(final TaskListDataHandler.TaskItemInfo info) {
        if (info.taskCourseInfo != null && !info.taskCourseInfo.isPaySuccessedOrFree() && info.previewType != 0) {
            updateBookStatus(info.bookStatus);
            bookButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ensureLoggedIn()) {
                        if (bookUtil == null) {
                            bookUtil = new BookUtil();
                        }

                        // The decision to book or unbook uses BookUtil's own status for the
                        // course, not info.bookStatus. Status 0 books; any other value cancels.
                        int bookStatus = bookUtil.getBookStatus(info.courseId);
                        if (bookStatus == 0) {
                            // A booking is reported before the request is sent, whether or not it
                            // succeeds; a cancellation is reported only after success.
                            reportAppointment(true);
                            bookUtil.appointment(info.courseId, new BookUtil.IBookCallBack() {
                                @Override
                                public void doCallback(final boolean success, String courseId, final int code, final String msg) {
                                    // The result is posted to the UI thread after 50 ms. On
                                    // success both the button and info.bookStatus are updated, so
                                    // a later refresh of the same task shows the new state; on
                                    // failure only the server message is shown.
                                    KernelUtil.runOnUITheadDelay(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (success) {
                                                LogUtils.i(TAG, "appointment success");
                                                updateBookStatus(1);

                                                info.bookStatus = 1;
                                            } else {
                                                MiscUtils.showToast(msg);

                                            }
                                        }
                                    }, 50);
                                }
                            });
                        } else {
                            bookUtil.unAppointMent(info.courseId, new BookUtil.IBookCallBack() {
                                @Override
                                public void doCallback(final boolean success, String courseId, int code, final String msg) {
                                    KernelUtil.runOnUITheadDelay(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (success) {
                                                LogUtils.i(TAG, "unAppointment success");
                                                reportAppointment(false);
                                                updateBookStatus(0);

                                                info.bookStatus = 0;
                                            } else {
                                                MiscUtils.showToast(msg);
                                            }
                                        }
                                    }, 50);
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends an "appointment" report whose appoint_type is "apply" for booking and "unapply" for
     * cancelling.
     */
    private void reportAppointment(boolean isAppoint) {
        String type = isAppoint ? "apply" : "unapply";
        Report.customDataBulider().addParam("appoint_type", type).submit("appointment");
    }

    /**
     * Status 0 shows the orange "book" style. Any other value shows the grey "booked" style, and
     * the button is made visible in both cases.
     */
    private void updateBookStatus(int status) {
        if (status == 0) {// 未预约
            bookButton.setVisibility(View.VISIBLE);
            bookButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.appoint_up, 0, 0);
            bookButton.setText(R.string.book_content);
            bookButton.setTextColor(getResources().getColor(R.color.text_orange_color));
        } else {// 已预约
            bookButton.setVisibility(View.VISIBLE);
            bookButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.appoint_completed_up, 0, 0);
            bookButton.setText(R.string.booked_content);
            bookButton.setTextColor(getResources().getColor(R.color.text_color_gray));
        }
    }

    /**
     * begintime is in seconds; a start time exactly equal to now already counts as begun.
     */
    private boolean hasBegun(long begintime) {
        return begintime * 1000 <= KernelUtil.currentTimeMillis();
    }

    /**
     * 更新状态界面显示
     *
     * @param showProgess 是否显示进度
     */
    public void refreshStateInfo(boolean showProgess) {
        if (taskInfo == null) {
            return;
        }

        showingProgress = showProgess;
        badgeView.setVisibility(GONE);

        if (taskInfo instanceof TaskListDataHandler.LiveTaskItemInfo) {// 直播
            TaskListDataHandler.LiveTaskItemInfo subTaskInfo = (TaskListDataHandler.LiveTaskItemInfo) taskInfo;
            // livestate 0 is not started, 1 is in progress and 2 is ended.
            if (subTaskInfo.livestate == 0) {// 直播未开始
                setClickable(true);
                titleText.setTextColor(getResources().getColor(R.color.text_dark_color));
                subtitleText.setTextColor(getResources().getColor(R.color.text_color_gray));
                typeIcon.setImageResource(R.drawable.play_back_live_icon);
                trailingIcon.setImageDrawable(null);
                // 未开始的直播可以预约
                if (!hasBegun(subTaskInfo.beginTime)) {
                    setBookView(taskInfo);
                }
            } else if (subTaskInfo.livestate == 1) {// 直播正在进行
                titleText.setTextColor(getResources().getColor(R.color.text_dark_color));
                subtitleText.setTextColor(getResources().getColor(R.color.text_color_gray));
                typeIcon.setImageResource(R.drawable.play_back_live_icon);
                trailingIcon.setImageResource(R.drawable.live_state);
                showBadge(subTaskInfo.previewType, !subTaskInfo.taskCourseInfo.isPaySuccessedOrFree());
            } else if (subTaskInfo.livestate == 2) {// 直播已经结束
                if (!subTaskInfo.playBackVideoInfos.isEmpty()) {
                    // 有回放
                    titleText.setTextColor(getResources().getColor(R.color.text_dark_color));
                    subtitleText.setTextColor(getResources().getColor(R.color.text_color_gray));
                    typeIcon.setImageResource(R.drawable.play_back_live_icon);
                    // Without progress the row shows the replay icon and badge and keeps the
                    // time-range subtitle. With progress the subtitle is replaced by the replay
                    // length and watched minutes.
                    if (!showProgess) {
                        typeIcon.setImageResource(R.drawable.play_back_video_icon);
                        showBadge(subTaskInfo.previewType, !subTaskInfo.taskCourseInfo.isPaySuccessedOrFree());
                    } else {
                        setClickable(true);
                        // 回放视频的总时长
                        long allPlayBackDuration = 0;
                        for (int i = 0; i < subTaskInfo.playBackVideoInfos.size(); i++) {
                            allPlayBackDuration += subTaskInfo.playBackVideoInfos.get(i).videolength;
                        }
                        // 是否有观看记录
                        boolean hasVideoRecored = subTaskInfo.playbackWatchProgress > 0;
                        // 回放已观看的时长（秒）
                        float playbackRecordDuration = subTaskInfo.playbackWatchProgress * allPlayBackDuration / 10000.0f;
                        // 时长分钟数
                        String durationStr = String.format("%d分钟", allPlayBackDuration / 60);
                        // 观看记录分钟数
                        int videoMin = (int) (playbackRecordDuration / 60);
                        // Watched time under a minute rounds up to 1 so a started replay never
                        // shows 0 minutes; the string is used only when a watch record exists.
                        if (videoMin == 0) {
                            videoMin++;
                        }
                        String videoRecordStr = String.format(getContext().getString(R.string.video_play_watched_text), videoMin);
                        if (hasVideoRecored) {
                            typeIcon.setImageResource(R.drawable.play_back_video_record_icon);
                            subtitleText.setText(durationStr + " " + videoRecordStr);
                        } else {
                            typeIcon.setImageResource(R.drawable.play_back_video_icon);
                            subtitleText.setText(durationStr);
                        }
                    }
                } else {
                    setClickable(true);
                    // 没有回放
                    titleText.setTextColor(getResources().getColor(R.color.text_color_gray));
                    subtitleText.setTextColor(getResources().getColor(R.color.text_color_gray));
                    typeIcon.setImageResource(R.drawable.play_back_live_no_play_back_icon);
                    trailingIcon.setImageDrawable(null);
                    // Re-sets the existing time-range text unchanged. Paid-type courses (paytype
                    // 2) then replace it with a notice that the replay will be uploaded within 24
                    // hours.
                    String str = subtitleText.getText().toString();
                    subtitleText.setText(str);
                    if (taskInfo.taskCourseInfo.paytype == 2) {// 付费课程提示回放上传时间
                        subtitleText.setText("回放将在24小时内上传");
                    }
                }
            }
        }

        // 视频录播任务
        else if (taskInfo instanceof TaskListDataHandler.VideoRecordTaskInfo) {// 视频播放任务
            TaskListDataHandler.VideoRecordTaskInfo subTaskInfo = (TaskListDataHandler.VideoRecordTaskInfo) taskInfo;
            if (showProgess) {// 显示进度
                // videorecordstate 0 is not started, 1 is partly watched and 2 is finished. Any
                // other value leaves the icons from refreshTaskItem as they are.
                if (subTaskInfo.videorecordstate == 0) {// 还未开始
                    typeIcon.setImageResource(R.drawable.no_play_back_video_icon);// 播放视频记录图标

                    stateIcon.setImageResource(R.drawable.down_state_pause_up);// 等待中
                } else if (subTaskInfo.videorecordstate == 1) {// 已开始
                    int videoTime = subTaskInfo.videoduration;// 时长
                    int videoRecordProgress = subTaskInfo.videorecordprogress;// 观看进度
                    String str = "";

                    typeIcon.setImageResource(R.drawable.no_play_back_video_icon);// 播放视频记录图标
                    // videorecordprogress is scaled by 10000. For example, a 45 s video at 5000
                    // gives 45*5000/10000 = 22 seconds, and any non-zero progress that rounds to 0
                    // shows as 1.
                    if (videoTime < 60) {
                        int videoSecond = videoTime * videoRecordProgress / 10000;
                        if (videoRecordProgress > 0 && videoSecond == 0) {
                            videoSecond = 1;
                        }

                        String timeStr = String.format("已观看%d秒", videoSecond);
                        str = timeStr;

                    } else {// 1分钟以上
                        // Whole minutes are taken before scaling, so 659 s counts as 10 minutes.
                        // At progress 3000, a 600 s video gives 10*3000/10000 = 3 minutes, and any
                        // non-zero result below 1 is raised to 1.
                        int videoMin = (subTaskInfo.videoduration / 60 * videoRecordProgress) / 10000;
                        if (videoRecordProgress > 0 && videoMin == 0) {
                            videoMin = 1;
                        }

                        String timeStr = String.format("已观看%d分钟", videoMin);
                        str = timeStr;
                    }
                    // Appends the watched text after the duration that refreshTaskItem wrote,
                    // separated by a space.
                    String timeStr = subtitleText.getText().toString();// 时长
                    subtitleText.setText(timeStr + " " + str);

                    stateIcon.setImageResource(R.drawable.down_state_loading_up);// 正在进行中
                } else if (subTaskInfo.videorecordstate == 2) {// 已完成
                    typeIcon.setImageResource(R.drawable.video_play_back_already_watched_icon);// 已对号的图标
                    String timeStr = subtitleText.getText().toString();
                    subtitleText.setText(timeStr + " " + getContext().getString(R.string.video_play_back_already_watched_text));

                    stateIcon.setImageResource(R.drawable.down_state_finish_up);// 完成状态
                }
            } else {
                typeIcon.setImageResource(R.drawable.no_play_back_video_icon);
                // Re-sets the duration text as it is; only the icon and the trial badge change
                // when progress is off.
                String timeStr = subtitleText.getText().toString();// 获取之前加载好的时长
                subtitleText.setText(timeStr);

                showBadge(subTaskInfo.previewType, !subTaskInfo.taskCourseInfo.isPaySuccessedOrFree());
            }
        }

        // 资料任务
        else if (taskInfo instanceof TaskListDataHandler.MaterialTaskInfo) {// 资料任务
            TaskListDataHandler.MaterialTaskInfo subTaskInfo = (TaskListDataHandler.MaterialTaskInfo) taskInfo;
            // The extension is the text after the last dot. "notes.pdf" gives "pdf", and a name
            // with no dot gives the whole name, since lastIndexOf returns -1 and the substring
            // starts at 0.
            String extString = subTaskInfo.filename.substring(subTaskInfo.filename.lastIndexOf(".") + 1);// 后缀名
            String size = MiscUtils.getFileSizeString(subTaskInfo.filesize);// 文件大小

            String retString = extString + getContext().getString(R.string.file_size_text) + " " + size;
            if (showProgess) {
                // downloadstate 0 is not downloaded and 1 is downloaded. Any other value with
                // progress on leaves the subtitle as refreshTaskItem left it.
                if (subTaskInfo.downloadstate == 0) {// 未下载
                    typeIcon.setImageResource(R.drawable.no_state_download_icon);
                    subtitleText.setText(retString + " " + getContext().getString(R.string.matieral_not_downalod_text));
                    stateIcon.setImageResource(R.drawable.down_state_pause_up);
                } else if (subTaskInfo.downloadstate == 1) {// 已下载
                    typeIcon.setImageResource(R.drawable.state_download_icon);
                    subtitleText.setText(retString + " " + getContext().getString(R.string.matieral_have_downalod_text));

                    stateIcon.setImageResource(R.drawable.down_state_finish_up);
                }
            } else {
                typeIcon.setImageResource(R.drawable.no_state_download_icon);
                subtitleText.setText(retString);
            }
        }

        // 考试任务
        else if (taskInfo instanceof TaskListDataHandler.ExamTaskInfo) {
            TaskListDataHandler.ExamTaskInfo examTaskInfo = (TaskListDataHandler.ExamTaskInfo) taskInfo;
            // taskProcess：100 已完成，50 进行中，其他为未开始
            if (showProgess) {// 显示进度
                if (taskInfo.taskProcess == 100) {
                    typeIcon.setImageResource(R.drawable.exam_small_icon);// 已做考试icon
                    stateIcon.setImageResource(R.drawable.down_state_finish_up);
                    subtitleText.setText(getResources().getString(R.string.local_exam_finish));
                } else if (taskInfo.taskProcess == 50) {
                    typeIcon.setImageResource(R.drawable.exam_small_not_icon);// 当前在答题的icon
                    stateIcon.setImageResource(R.drawable.down_state_loading_up);
                    // Both the in-progress state (50) and every other non-finished value show
                    // answered over total questions; only the icon and state image differ.
                    subtitleText.setText(examTaskInfo.complete_cout + "题/" + examTaskInfo.exam_count + "题");
                } else {
                    typeIcon.setImageResource(R.drawable.exam_small_not_icon);// 未答题icon
                    stateIcon.setImageResource(R.drawable.down_state_pause_up);
                    subtitleText.setText(examTaskInfo.complete_cout + "题/" + examTaskInfo.exam_count + "题");
                }
            } else {
                // Without progress only the total question count is shown, with the not-answered
                // icon.
                subtitleText.setText(Long.toString(examTaskInfo.exam_count) + "题");
                typeIcon.setImageResource(R.drawable.exam_small_not_icon);// 未答题icon
            }
        }
    }

    /**
     * The trial badge appears only when the task allows trial viewing (previewType not 0) and the
     * course still requires payment.
     */
    private void showBadge(int previewType, boolean isRequirePay) {
        if (previewType == 0 || !isRequirePay) {// 不可试看或者不需要支付时，不显示试看的角标
            return;
        }

        badgeView.setVisibility(VISIBLE);
        badgeView.setImageResource(R.drawable.try_look_badge);
    }

    /**
     * Returns true when the user is not logged in, after opening the login dialog on the app's
     * current activity; returns false when the caller may go on.
     */
    final boolean ensureLoggedIn() {
        if (!LoginMgr.getInstance().isLogin()) { // 如果未登录
            LoginDialogWrapper wrapper = new LoginDialogWrapper();
            wrapper.show(AppRunTime.getInstance().getCurrentActivity());
            return true;
        }
        return false;
    }

    /**
     * Returns true, after showing a confirm dialog, when the course's paystatus is not 5, meaning
     * not yet enrolled; callers then stop. For paid-type courses (paytype 2) every "报名" in the
     * message and title becomes "购买". Cancel and confirm are handled by listeners built around
     * this row and the task.
     */
    private boolean showEnrollDialog(TaskListDataHandler.TaskItemInfo taskInfo, String message) {
        if (taskInfo.taskCourseInfo.paystatus != 5) {
            String title = "报名提醒";
            String contet = message;
            if(taskInfo.taskCourseInfo.paytype == 2) {
                try {
                    contet = message.replaceAll("报名", "购买");
                    title = "购买提醒";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            DialogUtil.createDialog(context, title, contet,
                    getResources().getString(R.string.cancel), getResources().getString(R.string.confirm),
                    new EnrollCancelListener(this),
                    new EnrollConfirmListener(this, taskInfo)).show();
            return true;
        }
        return false;
    }

    /**
     * The context must be a CourseDetailActivity; its "adtag" intent extra is passed as the
     * channel, together with the current user-action path.
     */
    private void applyForCourse(String courseId, final String taskName) {
        String channel = ((CourseDetailActivity) context).getIntent().getStringExtra("adtag");
        String currentPath = UserActionPathReport.getCurrentPathAndAction();
        CourseUtil.applyCourse(courseId, taskName, channel, currentPath, new ApplyCourseCallback(this));
    }


    /**
     * 上报未报名观看资料/视频/直播课等事件
     * @param position
     * @param watchType
     * @param paystatus 5 已报名
     */
    final void reportWatchEvent(String position, String watchType, int paystatus, int paytype) {
        // Builds the parameters for the "watch_without_sign" report: position, course type,
        // whether paystatus is 5 (enrolled), and whether paytype is 1 (free) or anything else
        // (paid).
        Map<String, String> params = new HashMap<>();
        params.put("position", position);
        params.put("course_type", watchType);
        // 报名or未报名
        params.put("sign_or_not", paystatus == 5 ? "yes" : "no");
        // 免费or付费课程
        params.put("pay_type", paytype == 1 ? "free" : "pay");
        Report.reportCustomData("watch_without_sign", true, -1L, params, false);
    }

    /**
     * Shows or removes the line linking this row to its neighbour; it takes no layout space when
     * hidden.
     */
    public void showConnectLine(boolean show) {
        connectLineView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

}
