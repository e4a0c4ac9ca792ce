/*
 * Renders one task of a lesson as a list row: a title with a type prefix, an icon, a subtitle, a
 * small circular progress ring and, when a download exists or is enabled, offline-download
 * controls. refreshTaskView binds a TaskItemInfo and redraws right away, while refreshStateInfo
 * folds later redraw requests into one posted run of refreshItemView. refreshItemView dispatches
 * on the task's runtime type to a setter for live, recorded video, material or exam tasks. It then
 * arranges the download views and hands over to refreshDownloadState, which reads the matching
 * DownloadTask from CourseDownloadManager. The download widgets live in a ViewStub inflated on
 * first need, and their clicks start, pause or delete downloads, while a click on the row itself
 * is broadcast through EventMgr.
 */
package com.tencent.edu.module.course.task.widget;

import android.content.DialogInterface;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.commonview.widget.circleProgresser.CircleProgresser;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.course.task.entity.ExamTaskInfo;
import com.tencent.edu.module.course.task.entity.LiveTaskItemInfo;
import com.tencent.edu.module.course.task.entity.MaterialTaskInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.course.task.entity.VideoRecordTaskInfo;
import com.tencent.edu.module.course.task.util.CourseTaskReport;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.data.OfflineDownloadCourseInfo;
import com.tencent.edu.module.offlinedownload.widget.RoundProgressBtn;

import java.util.List;
import java.util.Locale;

/**
 * Serves as the click listener only for the stub-inflated download views; the row's own click goes
 * through a separate anonymous listener set in initLayout.
 */
public class TaskOfLessonItem extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = "TaskOfLessonItem";
    private TextView nameText;

    private TextView subInfoText;

    /**
     * downloadBtn, downloadLayout, localDownloadLogo and downloadedSizeText stay null until
     * initDownloadViews inflates the stub, which is why updatePlaybackPadding null-checks them.
     */
    private RoundProgressBtn downloadBtn;
    private ImageView playbackBtn;
    private View downloadLayout;
    ImageView localDownloadLogo;
    TextView downloadedSizeText;
    private ImageView localDownloadFlag;

    /**
     * The bound task; it stays null until refreshTaskView runs, and the refresh and click paths
     * return early or guard while it is null.
     */
    TaskItemInfo taskInfo;

    private View horzLine;
    private View verLine;
    private ImageView logoImg;
    private CircleProgresser progressView;
    /**
     * True while refreshRunnable is posted and not yet run, so refreshStateInfo never queues a
     * second copy; refreshItemView clears it on entry.
     */
    boolean refreshPending = false;
    /**
     * Chosen by showDownloadBtn; in refreshDownloadState it switches between the full download
     * display and the compact one that shows only active downloads.
     */
    private boolean downloadBtnEnabled;

    /**
     * The right padding last applied to playbackBtn, kept so setPadding is called only when the
     * wanted value changes.
     */
    private int paddingRightPx;

    /**
     * Runs on the UI thread via postDelayed from refreshStateInfo.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshItemView();
        }
    };

    public TaskOfLessonItem(Context context) {
        super(context);
        initLayout();
    }

    /**
     * Inflates the row layout into this view and looks up the always-present children; the
     * download children are skipped because they sit inside a ViewStub.
     */
    public void initLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.layout_taskoflesson, this);

        logoImg = (ImageView) this.findViewById(R.id.task_item_logo_img);
        verLine = this.findViewById(R.id.task_item_verline);
        nameText = (TextView) this.findViewById(R.id.task_item_name);
        subInfoText = (TextView) this.findViewById(R.id.task_item_subinfo);
        playbackBtn = (ImageView) this.findViewById(R.id.task_item_playbackbtn);

        localDownloadFlag = (ImageView) this.findViewById(R.id.local_download_flag);
        horzLine = this.findViewById(R.id.task_item_horz_line);

        initProgress();

        // A row tap turns into an event broadcast rather than local handling, so whoever listens
        // for it decides what opening a task means.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyItemClick();
            }
        });
        this.setBackgroundDrawable(getResources().getDrawable(R.drawable.setting_item_bkg));
    }

    /**
     * Guarded by downloadLayout because a ViewStub can be inflated only once and then leaves the
     * hierarchy, so a second findViewById for the stub would return null.
     */
    private void initDownloadViews() {
        if (downloadLayout == null) {
            ViewStub stub = (ViewStub) this.findViewById(R.id.task_item_download_view_stub);
            stub.inflate();
            downloadLayout = this.findViewById(R.id.task_item_download_layout);
            downloadBtn = (RoundProgressBtn) this.findViewById(R.id.download_btn);
            localDownloadLogo = (ImageView) this.findViewById(R.id.local_download_logo);
            downloadedSizeText = (TextView) this.findViewById(R.id.downloaded_size);

            downloadBtn.setOnClickListener(this);
            downloadLayout.setOnClickListener(this);
            localDownloadLogo.setOnClickListener(this);
        }
    }

    /**
     * Drops rapid double taps, then sends taskInfo (which may still be null) with key_from 0 under
     * "ev_course_task_item_click".
     */
    final void notifyItemClick() {
        if (MiscUtils.isFastDoubleClick()) {
            return;
        }

        UserActionPathReport.addAction("course");
        Bundle info = new Bundle();
        info.putInt("key_from", 0);
        info.putSerializable("key_task_info", taskInfo);
        EventMgr.getInstance().notify("ev_course_task_item_click", info);
    }

    /**
     * Handle returned by CircleProgresser.addProgressInfo; -1 means no progress info is registered
     * yet, and every setProgress call passes this handle.
     */
    private int progressInfoId = -1;

    private void initProgress() {
        progressView = (CircleProgresser) findViewById(R.id.task_item_progress);

        // Registers the ring's style only once, with a maximum of 100, so the task setters pass
        // progress values on a 0 to 100 scale.
        if (-1 == progressInfoId) {
            progressInfoId = progressView.addProgressInfo(/*progressFinishedColor*/getResources().getColor(R.color.primary_color),
                    /*progressReachedColor*/Color.WHITE,
                    /*progressUnreachedColor*/Color.parseColor("#ebebeb"),
                    /*progressFinishedStrokeWidth*/1,
                    /*progressUnreachedStrokeWidth*/PixelUtil.dp2px(0),
                    /*progressStyle*/1,
                    /*progressMax*/100,
                    /*progressStartAngle*/3,
                    /*delayTime*/0,
                    /*deltaValue*/0);
            progressView.setRadius(PixelUtil.dp2px(7));
            progressView.setIsShowWording(false, "");

        }
    }

    /**
     * Toggles the ring and its separator line together, then schedules a deferred redraw rather
     * than redrawing synchronously.
     */
    public void showProgress(boolean show) {
        if (show) {
            verLine.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.VISIBLE);
        } else {
            verLine.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
        }

        refreshStateInfo();
    }

    public void showBottomLine(boolean show) {
        horzLine.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Only stores the flag; it takes effect on the next refreshItemView.
     */
    public void showDownloadBtn(boolean show) {
        downloadBtnEnabled = show;
    }

    /**
     * A null task argument is looked up by taskId; the small downloaded flag shows only for a
     * finished task, and with no task at all the method stops after fixing the padding, leaving
     * the download views as refreshItemView set them.
     */
    private void refreshDownloadState(DownloadTask task) {
        if (taskInfo == null) {
            return;
        }
        if (task == null) {
            task = CourseDownloadManager.getInstance().getTaskWithTaskId(taskInfo.taskId);
        }
        if (task != null && task.isFinish()) {
            localDownloadFlag.setVisibility(View.VISIBLE);
        } else {
            localDownloadFlag.setVisibility(View.GONE);
        }
        updatePlaybackPadding();
        if (task == null) {
            return;
        }
        initDownloadViews();
        // Compact mode: the local logo is always hidden, and the button appears only while the
        // task is downloading or waiting, so the size text ends up visible exactly when the button
        // is.
        if (!downloadBtnEnabled) {
            localDownloadLogo.setVisibility(GONE);
            if (task.isDownloading()) {
                downloadBtn.setVisibility(VISIBLE);
                localDownloadLogo.setVisibility(GONE);
                downloadBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.DOWNLOADING);
                // A total size of 0 means the size is not yet known, so the percentage is pinned
                // to 0 instead of reading getProgress.
                if (task.getTotalSize() == 0) {
                    downloadBtn.setPercentage(0);
                } else {
                    downloadBtn.setPercentage(task.getProgress());
                }
            } else if (task.isWaiting()) {
                downloadBtn.setVisibility(VISIBLE);
                localDownloadLogo.setVisibility(GONE);
                downloadBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.WAITING);
            } else {
                downloadBtn.setVisibility(GONE);
                downloadBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.PAUSE);
            }
            if (downloadBtn.getVisibility() == VISIBLE || localDownloadLogo.getVisibility() == VISIBLE) {
                downloadedSizeText.setVisibility(VISIBLE);
                // Prefers the task's reported total size and falls back to the size carried by
                // taskInfo when the total is 0 or less.
                downloadedSizeText.setText(StringUtil.getFileSizeStr(task.getTotalSize() > 0 ? task.getTotalSize() : taskInfo.taskFileSize));
            } else {
                downloadedSizeText.setVisibility(GONE);
            }
            updatePlaybackPadding();
            return;
        }
        // Full mode: a finished task swaps the button for the local logo; any other state shows
        // the button together with the size.
        if (task.isFinish()) {
            localDownloadLogo.setVisibility(VISIBLE);
            downloadedSizeText.setVisibility(VISIBLE);
            downloadBtn.setVisibility(GONE);
        } else {
            localDownloadLogo.setVisibility(GONE);
            downloadBtn.setVisibility(VISIBLE);
            downloadedSizeText.setVisibility(VISIBLE);
            downloadedSizeText.setText(StringUtil.getFileSizeStr(task.getTotalSize() > 0 ? task.getTotalSize() : taskInfo.taskFileSize));
        }

        // Overwrites the subtitle set by the type setter only for downloading, error and
        // waiting-with-known-size states, so paused and finished tasks keep their type-specific
        // subtitle; the speed is multiplied by 1024 before formatting, so a speed of 200 is
        // formatted as 204800.
        if (task.isDownloading()) {
            int speed = task.getDownloadSpeed();
            if (speed > 0) {
                String speedStr = " (" + StringUtil.getFileSizeStr(speed * 1024) + "/s)";
                subInfoText.setText("[正在下载] " + speedStr);
            } else {
                subInfoText.setText("请稍候...");
            }
        } else if (task.isError()) {
            subInfoText.setText("下载出错");
        } else if (task.isWaiting()) {
            if (taskInfo.taskFileSize > 0) {
                subInfoText.setText("等待下载  " + StringUtil.getFileSizeStr(taskInfo.taskFileSize));
            }
        } else if (task.isPause()) {
        }
        // Pause is tested first, so a task reporting pause takes the PAUSE button state even if
        // another state check would also match.
        if (task.isPause()) {
            downloadBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.PAUSE);
        } else if (task.isDownloading()) {
            downloadBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.DOWNLOADING);
            if (task.getTotalSize() != 0) {
                downloadBtn.setPercentage(task.getProgress());
            } else {
                downloadBtn.setPercentage(0);
            }
        } else if (task.isFinish()) {
            downloadBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.DONE);
        } else if (task.isError()) {
            downloadBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.FAIL);
        } else if (task.isWaiting()) {
            downloadBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.WAITING);
        }
        updatePlaybackPadding();
    }

    /**
     * Reserves 47dp on the right while the download button or logo is showing, so the playback
     * icon is not covered, and 10dp otherwise.
     */
    private void updatePlaybackPadding() {
        int paddingRight;
        if ((downloadBtn != null && downloadBtn.getVisibility() == VISIBLE) ||
                (localDownloadLogo != null && localDownloadLogo.getVisibility() == VISIBLE)) {
            paddingRight = PixelUtil.dp2px(47);
        } else {
            paddingRight = PixelUtil.dp2px(10);
        }

        if (paddingRightPx != paddingRight) {
            playbackBtn.setPadding(0, 0, paddingRight, 0);
            paddingRightPx = paddingRight;
        }
    }

    /**
     * Calls arriving within the 10 ms window collapse into a single refreshItemView run.
     */
    public void refreshStateInfo() {
        if (!refreshPending) {
            refreshPending = true;
            postDelayed(refreshRunnable, 10);
        }
    }

    /**
     * Full redraw of the bound task; the type setter runs before the download handling because
     * refreshDownloadState may overwrite the subtitle the setter wrote.
     */
    final void refreshItemView() {
        refreshPending = false;
        if (null == taskInfo) {
            return;
        }

        if (!this.isClickable()) {
            this.setClickable(true);
        }
        DownloadTask task = CourseDownloadManager.getInstance().getTaskWithTaskId(taskInfo.taskId);
        // A row is drawn as disabled when there is no finished local copy and no network; a
        // finished download stays enabled while offline.
        boolean isDisable = (task == null || !task.isFinish()) && !NetworkUtil.isNetworkAvailable();

        // Clears the icons and subtitle colour first, so branches that set neither do not keep
        // values from a previously bound task.
        playbackBtn.setImageDrawable(null);
        logoImg.setImageDrawable(null);
        subInfoText.setTextColor(0xff999999);

        TaskItemInfo taskItemInfo = taskInfo;
        // Defaults to true, so task types other than live and exam keep download info; the live
        // setter decides for itself and exams never show it.
        boolean showDownloadInfo = true;
        if (taskItemInfo instanceof LiveTaskItemInfo) {
            showDownloadInfo = setLiveTaskItem(isDisable);
        } else if (taskItemInfo instanceof VideoRecordTaskInfo) {
            setVodTaskItem(isDisable);
        } else if (taskItemInfo instanceof MaterialTaskInfo) {
            setMaterialTaskItem(isDisable);
        } else if (taskItemInfo instanceof ExamTaskInfo) {
            setExamTaskItem(isDisable);
            showDownloadInfo = false;
        }
        if (progressView != null) {
            progressView.refreshProgress();
        }

        // With downloads enabled, the button and size are forced visible; with no download task
        // yet, the button is put in PAUSE state and the size comes from taskInfo, offering a
        // start.
        if (downloadBtnEnabled && showDownloadInfo) {
            initDownloadViews();
            downloadedSizeText.setVisibility(VISIBLE);
            downloadBtn.setVisibility(VISIBLE);
            if (task == null) {
                localDownloadLogo.setVisibility(GONE);
                downloadedSizeText.setText(StringUtil.getFileSizeStr(taskInfo.taskFileSize));
                downloadBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.PAUSE);
            } else {
                downloadedSizeText.setText(StringUtil.getFileSizeStr(task.getTotalSize() > 0 ? task.getTotalSize() : taskInfo.taskFileSize));
            }
        } else if (downloadLayout != null) {
            // Outside download mode, views already inflated are hidden only when there is nothing
            // to show; an existing task is left for refreshDownloadState to lay out in compact
            // mode.
            if (task == null || !showDownloadInfo) {
                downloadBtn.setVisibility(GONE);
                downloadedSizeText.setVisibility(GONE);
                localDownloadLogo.setVisibility(GONE);
            }
        }
        refreshDownloadState(task);
    }

    /**
     * A taskProcess of 100 counts as finished and always uses the greyed exam icon; otherwise the
     * icon follows isDisable and the subtitle shows completed and total question counts.
     */
    private void setExamTaskItem(boolean isDisable) {
        ExamTaskInfo taskItemInfo = (ExamTaskInfo) taskInfo;
        nameText.setText(getContext().getString(R.string.tip_examcourse) + taskInfo.taskName);
        if (taskInfo.taskProcess == 100) {
            if (isDisable) {
                nameText.setTextColor(getResources().getColor(R.color.light_gray));
            } else {
                nameText.setTextColor(Color.BLACK);
            }
            logoImg.setImageResource(R.drawable.exam_disable);
            progressView.setProgress(progressInfoId, 100);
            subInfoText.setText(getResources().getString(R.string.exam_finish));
        } else {
            if (isDisable) {
                nameText.setTextColor(getResources().getColor(R.color.light_gray));
                logoImg.setImageResource(R.drawable.exam_disable);
            } else {
                logoImg.setImageResource(R.drawable.exam);
                nameText.setTextColor(Color.BLACK);
            }
            progressView.setProgress(progressInfoId, taskItemInfo.taskProcess);
            subInfoText.setText(taskItemInfo.complete_cout + "题/" + taskItemInfo.exam_count + "题");
        }
    }

    private void setMaterialTaskItem(boolean isDisable) {
        MaterialTaskInfo taskItemInfo = (MaterialTaskInfo) taskInfo;
        nameText.setText(getContext().getString(R.string.tip_materialcourse) + taskInfo.taskName);
        // Takes the text after the last dot, for example "notes.pdf" gives "pdf"; with no dot
        // lastIndexOf returns -1, so the whole filename is used.
        String fileType = taskItemInfo.filename.substring(taskItemInfo.filename.lastIndexOf(".") + 1);
        String fileSize = StringUtil.getFileSizeString(taskItemInfo.filesize);
        String infoStr = fileType + getContext().getString(R.string.file) + " " + fileSize;

        // Only downloadstate values 0 and 1 set the icon, subtitle and progress; 0 shows the
        // not-learned text with progress 0, and 1 shows the learned text with progress 100.
        if (taskItemInfo.downloadstate == 0) {
            if (isDisable) {
                nameText.setTextColor(getResources().getColor(R.color.light_gray));
                logoImg.setImageResource(R.drawable.material_has_downed);
            } else {
                logoImg.setImageResource(R.drawable.material);
                nameText.setTextColor(Color.BLACK);
            }
            subInfoText.setText(infoStr + " " + getContext().getString(R.string.material_hasnt_learned));

            progressView.setProgress(progressInfoId, 0);

        } else if (taskItemInfo.downloadstate == 1) {
            if (isDisable) {
                nameText.setTextColor(getResources().getColor(R.color.light_gray));
            } else {
                nameText.setTextColor(Color.BLACK);
            }
            logoImg.setImageResource(R.drawable.material_has_downed);
            subInfoText.setText(infoStr + " " + getContext().getString(R.string.material_has_learned));

            progressView.setProgress(progressInfoId, 100);
        }
    }

    private void setVodTaskItem(boolean isDisable) {
        VideoRecordTaskInfo taskItemInfo = (VideoRecordTaskInfo) taskInfo;
        nameText.setText(getContext().getString(R.string.tip_vodcourse) + taskInfo.taskName);
        logoImg.setImageResource(R.drawable.vodcourse_canvod);

        // Durations under a minute show as seconds; longer ones show minutes rounded up, for
        // example 125 seconds is 2 minutes with 5 left over, so it shows 3.
        int videoDuration = taskItemInfo.videoduration;
        int record_rate = taskItemInfo.taskProcess;
        if (videoDuration < 60) {
            subInfoText.setText(String.format("%s秒", Integer.toString(videoDuration)));
        } else {
            int minutes = videoDuration / 60;
            if (videoDuration % 60 > 0) {
                ++minutes;
            }
            subInfoText.setText(String.format("%s分钟", Integer.toString(minutes)));
        }
        // State 0 shows only the duration with progress 0, state 1 appends the watched amount with
        // progress taken from taskProcess, and state 2 appends the finished text with progress
        // 100.
        if (taskItemInfo.videorecordstate == 0) {
            if (isDisable) {
                nameText.setTextColor(getResources().getColor(R.color.light_gray));
                logoImg.setImageResource(R.drawable.vodcourse_vodover);
            } else {
                nameText.setTextColor(Color.BLACK);
                logoImg.setImageResource(R.drawable.vodcourse_canvod);
            }
            progressView.setProgress(progressInfoId, 0);

        } else if (taskItemInfo.videorecordstate == 1) {
            if (isDisable) {
                nameText.setTextColor(getResources().getColor(R.color.light_gray));
                logoImg.setImageResource(R.drawable.vodcourse_vodover);
            } else {
                nameText.setTextColor(Color.BLACK);
                logoImg.setImageResource(R.drawable.vodcourse_canvod);
            }
            String subInfoStr;
            if (videoDuration < 60) {
                // Watched seconds are the duration times the rate percent, raised to 1 when any
                // progress exists, for example 40 seconds at 2% computes 0 and shows 1.
                int showSeconds = videoDuration * record_rate / 100;
                if (record_rate > 0 && showSeconds == 0) {
                    ++showSeconds;
                }
                subInfoStr = String.format(Locale.getDefault(), "已观看%d秒", showSeconds);

            } else {
                // The watched minutes start from whole minutes rounded down, unlike the header, so
                // 125 seconds at 50% gives 2 * 50 / 100 = 1 minute.
                videoDuration = taskItemInfo.videoduration / 60;
                int showMinutes = videoDuration * record_rate / 100;
                if (record_rate > 0 && showMinutes == 0) {
                    ++showMinutes;
                }
                subInfoStr = String.format(Locale.getDefault(), "已观看%d分钟", showMinutes);
            }
            subInfoText.setText(subInfoText.getText().toString() + " " + subInfoStr);

            progressView.setProgress(progressInfoId, record_rate);

        } else if (taskItemInfo.videorecordstate == 2) {
            if (isDisable) {
                nameText.setTextColor(getResources().getColor(R.color.light_gray));
                logoImg.setImageResource(R.drawable.vodcourse_vodover);
            } else {
                nameText.setTextColor(Color.BLACK);
                logoImg.setImageResource(R.drawable.vodcourse_canvod);
            }
            subInfoText.setText(subInfoText.getText().toString() + " " + getContext().getString(R.string.has_finished));

            progressView.setProgress(progressInfoId, 100);
        }
    }

    /**
     * Returns whether download info applies: false while the task is living, for livestate 0 and
     * for a finished live without recordings; true when playback recordings exist or for any other
     * livestate.
     */
    private boolean setLiveTaskItem(boolean isDisable) {
        boolean showDownloadInfo;
        showDownloadInfo = false;
        LiveTaskItemInfo taskItemInfo = (LiveTaskItemInfo) taskInfo;
        subInfoText.setText(CourseDetailUtil.getLiveTaskInfoDesc(taskItemInfo));

        nameText.setText(getContext().getString(R.string.tip_livecourse) + taskInfo.taskName);
        logoImg.setImageResource(R.drawable.livecourse_onlive);

        if (null != progressView) {
            progressView.setProgress(progressInfoId, taskInfo.taskProcess);
        }

        // The living check comes before livestate, so a task reported as living gets the live
        // badge whatever its livestate value.
        if (taskItemInfo.taskCourseInfo != null && taskItemInfo.taskCourseInfo.isLivingTask(taskItemInfo.taskId)) {
            subInfoText.setTextColor(getResources().getColor(R.color.light_gray));
            if (isDisable) {
                logoImg.setImageResource(R.drawable.livecourse_liveover);
                nameText.setTextColor(getResources().getColor(R.color.light_gray));
            } else {
                logoImg.setImageResource(R.drawable.livecourse_onlive);
                nameText.setTextColor(Color.BLACK);
            }
            playbackBtn.setImageResource(R.drawable.onlive);

        } else if (taskItemInfo.livestate == 0) {
            subInfoText.setTextColor(getResources().getColor(R.color.light_gray));
            if (isDisable) {
                logoImg.setImageResource(R.drawable.livecourse_liveover);
                nameText.setTextColor(getResources().getColor(R.color.light_gray));
            } else {
                logoImg.setImageResource(R.drawable.livecourse_onlive);
                nameText.setTextColor(Color.BLACK);
            }
            playbackBtn.setImageDrawable(null);

        } else if (taskItemInfo.livestate == 2) {

            // A finished live with neither playback list filled is greyed out but stays clickable;
            // for paytype 2 the subtitle notes the recording upload.
            if (taskItemInfo.playBackVideoInfos.isEmpty() && taskItemInfo.qCloudPlayBackVideoInfos.isEmpty()) {
                this.setClickable(true);
                nameText.setTextColor(getResources().getColor(R.color.light_gray));
                subInfoText.setTextColor(getResources().getColor(R.color.light_gray));
                logoImg.setImageResource(R.drawable.livecourse_liveover);
                playbackBtn.setImageDrawable(null);

                if (taskInfo.taskCourseInfo != null && taskInfo.taskCourseInfo.paytype == 2) {
                    subInfoText.setText("回放将在24小时内上传");
                }
            } else {
                nameText.setText(getContext().getString(R.string.tip_live_record) + taskInfo.taskName);
                if (isDisable) {
                    logoImg.setImageResource(R.drawable.playback_logo_has_played);
                    nameText.setTextColor(getResources().getColor(R.color.light_gray));
                } else {
                    logoImg.setImageResource(R.drawable.playback_logo);
                    nameText.setTextColor(Color.BLACK);
                }
                this.setClickable(true);
                // Totals the qCloud recording lengths, and sums the other list only when there are
                // no qCloud entries, so the two lists are never added together.
                long time = 0;
                //if having QcloudPlayback,just get totalTime from qcloudPlaybackVideoInfos.
                for (int i = 0; i < taskItemInfo.qCloudPlayBackVideoInfos.size(); i++) {
                    time += (long) taskItemInfo.qCloudPlayBackVideoInfos.get(i).videolength;
                }
                if (taskItemInfo.qCloudPlayBackVideoInfos.isEmpty()) {
                    for (int i = 0; i < taskItemInfo.playBackVideoInfos.size(); i++) {
                        time += (long) taskItemInfo.playBackVideoInfos.get(i).videolength;
                    }
                }
                String timeStr;
                boolean havePlay = taskItemInfo.playbackWatchProgress > 0;
                // The arithmetic treats a playbackWatchProgress of 10000 as fully watched: 3600
                // seconds at 2500 gives 900 seconds watched, shown as 15 minutes, and 0 watched
                // minutes is shown as 1.
                float watchedTime = taskItemInfo.playbackWatchProgress * time / 10000F;
                // Total minutes are rounded down, so 150 seconds shows as 2 minutes.
                String totalTimeTxt = String.format("%d分钟", time / 60L);
                int watchedMinutes = (int) (watchedTime / 60F);
                timeStr = String.format(getContext().getString(R.string.has_watched), watchedMinutes == 0 ? watchedMinutes + 1 : watchedMinutes);

                if (havePlay) {
                    logoImg.setImageResource(R.drawable.playback_logo_has_played);
                    subInfoText.setText(totalTimeTxt + " " + timeStr);
                } else {
                    logoImg.setImageResource(R.drawable.playback_logo);
                    subInfoText.setText(totalTimeTxt);
                }

                // Maps the 0 to 10000 watch scale onto the ring's 0 to 100 scale rounding up, so
                // 2500 gives 25 and 1 gives 1.
                int temp = (int) Math.ceil(taskItemInfo.playbackWatchProgress / (double) 100);
                progressView.setProgress(progressInfoId, temp);
                showDownloadInfo = true;
            }
        } else {
            showDownloadInfo = true;
        }
        return showDownloadInfo;
    }

    /**
     * The progress and download flags apply on every call, but an immediate redraw happens only
     * when a different object is bound (reference comparison); rebinding the same object relies on
     * the refresh posted by showProgress.
     */
    public void refreshTaskView(TaskItemInfo taskItemInfo, boolean showProgress, boolean showDownloadInfo) {
        showProgress(showProgress);
        showDownloadBtn(showDownloadInfo);

        if (taskItemInfo != this.taskInfo) {
            taskInfo = taskItemInfo;
            refreshPending = true;
            refreshItemView();
        }
    }

    /**
     * Routes taps on the download button to the start or pause logic, and taps on the logo or the
     * surrounding layout to handleLogoClick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download_btn:
                handleDownloadClick();
                break;
            case R.id.local_download_logo:
            case R.id.task_item_download_layout:
                handleLogoClick();
                break;
            default:
                break;
        }
    }

    /**
     * With no download task it needs a network and an unexpired term before creating and starting
     * one; otherwise, if any task is downloading or waiting, all tasks are paused, else all are
     * started, so one paused and one waiting task both get paused.
     */
    private void handleDownloadClick() {
        if (taskInfo != null) {
            List<DownloadTask> task = CourseDownloadManager.getInstance().getTasksWithDownloadTaskId(taskInfo.taskId);
            if (task.isEmpty()) {
                if (!NetworkUtil.isNetworkAvailable()) {
                    Tips.showToast(R.string.download_with_network);
                    return;
                }
                if (taskInfo.taskCourseInfo != null && MiscUtils.isTermTimeExpired(taskInfo.taskCourseInfo.termendtime)) {
                    MiscUtils.showTermExpiredTips(getContext());
                    return;
                }
                CourseDownloadManager.getInstance().addAndStartTask(taskInfo.courseId, taskInfo.termID, taskInfo.taskId);
            } else {
                boolean contain = false;
                for (DownloadTask dt : task) {
                    if (dt.isDownloading() || dt.isWaiting()) {
                        contain = true;
                    }
                }
                for (DownloadTask dt : task) {
                    if (contain) {
                        CourseDownloadManager.getInstance().pauseTask(dt);
                    } else {
                        CourseDownloadManager.getInstance().startTask(dt);
                    }
                }
            }

            // Reported after either branch, but not when the network or term checks returned
            // early.
            CourseTaskReport.reportDownload(getContext(), taskInfo);
        }
    }

    /**
     * If the local logo is hidden, the tap is forwarded to the download button when it is visible,
     * or to the row, where performClick ends in notifyItemClick. If the logo is visible it asks
     * for confirmation before deleting.
     */
    private void handleLogoClick() {
        if (localDownloadLogo.getVisibility() != VISIBLE) {// 未下载完成
            // 下载按钮是可以点击的状态
            if (downloadBtn.getVisibility() == VISIBLE) {
                downloadBtn.performClick();
            } else {
                performClick();
            }
        } else {// 下载完
            DialogUtil.createDialog(getContext(), "确认删除", "", "取消", "确定", EduCustomizedDialog.mDismissListener,
                    new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
                            // Looks the tasks up again when the dialog button is pressed and
                            // deletes only those that are finished, leaving any unfinished ones in
                            // place.
                            List<DownloadTask> task = CourseDownloadManager.getInstance().getTasksWithDownloadTaskId(taskInfo.taskId);

                            for (DownloadTask dt : task) {
                                if (dt.isFinish()) {
                                    CourseDownloadManager.getInstance().deleteTask(dt);
                                }
                            }
                        }
                    }
            ).show();
        }
    }
}
