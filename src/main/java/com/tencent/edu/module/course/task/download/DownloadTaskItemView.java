/*
 * Draws a single task row in the download list, showing its name, a subtitle built from
 * type-specific details plus download status, and a checkbox or pause/start control. refreshView
 * looks up the task's DownloadTask in CourseDownloadManager and formats duration or file extension
 * with size. getStatusText both returns the status words and switches which control is visible.
 * Tapping the progress control starts or pauses every DownloadTask under the task id, reports it,
 * and asks the IItemCallback to redraw. Only the progress control gets a click listener here; the
 * checkbox state comes from the selected argument of refreshView.
 */
package com.tencent.edu.module.course.task.download;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.module.course.task.entity.LiveTaskItemInfo;
import com.tencent.edu.module.course.task.entity.MaterialTaskInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.course.task.entity.VideoRecordTaskInfo;
import com.tencent.edu.module.course.task.util.CourseTaskReport;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.data.OfflineDownloadCourseInfo;
import com.tencent.edu.module.offlinedownload.widget.DownloadProgressBar;

import java.util.List;

/**
 * 下载任务项.
 */
public class DownloadTaskItemView extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = "DownloadTaskItemView";
    private CheckBox checkBox;
    private TextView contentText;
    private TextView subText;
    private DownloadProgressBar progressBar;
    /**
     * Last task bound by refreshView; while null, taps on the control do nothing.
     */
    private TaskItemInfo taskInfo;
    private IItemCallback itemCallback;

    public DownloadTaskItemView(Context context) {
        super(context);
        initView();
    }

    private void toggleDownload() {
        if (taskInfo == null || TextUtils.isEmpty(taskInfo.taskId)) {
            return;
        }
        toggleTasks(taskInfo);
        if (itemCallback != null) {
            itemCallback.refreshView();
        }
    }

    /**
     * Input is in seconds. Under 60 it is shown in seconds; otherwise it becomes whole minutes
     * rounded up. For example, 59 gives 59秒, 61 gives 2分钟 and 120 gives 2分钟.
     */
    private String formatDuration(int videolength) {
        String durtime = "";
        if (videolength < 60) {
            durtime = String.format("%s秒", Integer.toString(videolength));
        } else {
            int minutes, seconds;
            seconds = videolength % 60;
            minutes = videolength / 60;
            if (seconds > 0) {
                minutes++;
            }
            durtime = String.format("%s分钟", Integer.toString(minutes));
        }
        return durtime;
    }

    /**
     * Prefers the size the download manager reports once it is positive, otherwise falls back to
     * the size stored with the task info.
     */
    private String formatFileSize(DownloadTask task, long taskFileSize) {
        long fileSize = (task != null && task.getTotalSize() > 0) ? task.getTotalSize() : taskFileSize;
        return StringUtil.getFileSizeStr(fileSize);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_download_task_view, this);
        checkBox = (CheckBox) findViewById(R.id.item_download_task_checkBox);
        progressBar = (DownloadProgressBar) findViewById(R.id.pause_start_control);
        contentText = (TextView) findViewById(R.id.item_download_task_content_txt);
        subText = (TextView) findViewById(R.id.item_download_task_sub_txt);
        progressBar.setOnClickListener(this);
        setBackgroundResource(R.drawable.setting_item_bkg);
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * Besides returning text, it sets which control is visible. No task or a failed task yields
     * null with an enabled checkbox. A finished task yields "已缓存" with the box ticked and locked.
     */
    private String getStatusText(final DownloadTask task) {
        String statusTxt = null;
        if (task == null || task.isFinish() || task.isError()) {
            showCheckBox();
            if (task != null && task.isFinish()) {
                progressBar.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.DONE);
                checkBox.setEnabled(false);
                checkBox.setChecked(true);
                statusTxt = "已缓存";
            }
            return statusTxt;
        }
        showProgressBar();
        if (task.isDownloading()) {
            progressBar.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.DOWNLOADING);
            // A zero total shows 0% rather than reading a progress value that cannot be computed.
            if (task.getTotalSize() == 0) {
                progressBar.setPercentage(0);
            } else {
                progressBar.setPercentage(task.getProgress());
            }
            statusTxt = "缓存中";
        } else if (task.isWaiting()) {
            progressBar.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.WAITING);
            statusTxt = "列队中";
        } else if (task.isPause()) {
            progressBar.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.PAUSE);
            statusTxt = "缓存暂停";
        } else if (task.isError()) {
            progressBar.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.FAIL);
            statusTxt = "缓存暂停";
        } else {
            // Any other state falls back to the checkbox and adds no status text.
            showCheckBox();
        }
        return statusTxt;
    }

    /**
     * 显示选择框.
     */
    private void showCheckBox() {
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setEnabled(true);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * 显示下载进度暂停,启动按钮.
     */
    private void showProgressBar() {
        checkBox.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * One task id can map to several DownloadTasks. If any is downloading or waiting, all are
     * paused; otherwise all are started. Example: one waiting and two paused means all three get
     * paused. The report is sent after every toggle that finds a list.
     */
    private void toggleTasks(TaskItemInfo taskItemInfo) {
        List<DownloadTask> tasks = CourseDownloadManager.getInstance()
                .getTasksWithDownloadTaskId(taskItemInfo.taskId);
        if (tasks == null) {
            return;
        }
        // 如果任务没有已经启动的任务,如果有,则就视为已经启动,执行暂停所有任务操作;其他操作,执行start
        boolean isDownloading = false;
        for (DownloadTask task : tasks) {
            if (task.isDownloading() || task.isWaiting()) { // 以防万一,有些任务可能在等待状态
                isDownloading = true;
            }
        }
        for (DownloadTask task : tasks) {
            if (isDownloading) {
                CourseDownloadManager.getInstance().pauseTask(task);
            } else {
                CourseDownloadManager.getInstance().startTask(task);
            }
        }
        CourseTaskReport.reportDownload(getContext(), taskItemInfo);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.pause_start_control:
            toggleDownload();
            break;
        default:
            break;
        }
    }

    /**
     * The checkbox is set before getStatusText, which may override it to ticked and disabled for a
     * finished task. Subtitle parts are joined with "  |  ".
     */
    public void refreshView(TaskItemInfo taskItemInfo, boolean selected) {
        if (taskItemInfo == null) {
            return;
        }
        taskInfo = taskItemInfo;
        checkBox.setChecked(selected);
        contentText.setText(taskInfo.taskName);
        DownloadTask task = CourseDownloadManager.getInstance().getTaskWithTaskId(taskItemInfo.taskId);
        String statusTxt = null;
        if (taskItemInfo instanceof LiveTaskItemInfo) {
            LiveTaskItemInfo liveTask = (LiveTaskItemInfo) taskItemInfo;
            int totallength = 0;
            // qCloud playback lengths are summed first; the other list is used only when the
            // qCloud list is empty, so durations are not counted twice. Example: qCloud lengths
            // 300 and 200 give 500 seconds, shown as 9分钟. With both lists empty, the row gets no
            // duration or size text.
            if (!liveTask.playBackVideoInfos.isEmpty() || !liveTask.qCloudPlayBackVideoInfos.isEmpty()) {
                for (int i = 0; i < liveTask.qCloudPlayBackVideoInfos.size(); i++) {
                    totallength += liveTask.qCloudPlayBackVideoInfos.get(i).videolength;
                }
                if (liveTask.qCloudPlayBackVideoInfos.isEmpty()) {
                    for (int i = 0; i < liveTask.playBackVideoInfos.size(); i++) {
                        totallength += liveTask.playBackVideoInfos.get(i).videolength;
                    }
                }

                statusTxt = formatDuration(totallength) + "  |  " + formatFileSize(task, liveTask.taskFileSize);
            }
        } else if (taskItemInfo instanceof VideoRecordTaskInfo) {
            VideoRecordTaskInfo videoRecordTask = (VideoRecordTaskInfo) taskItemInfo;
            statusTxt = formatDuration(videoRecordTask.videoduration) + "  |  "
                    + formatFileSize(task, videoRecordTask.taskFileSize);
        } else if (taskItemInfo instanceof MaterialTaskInfo) {
            MaterialTaskInfo materialTaskInfo = (MaterialTaskInfo) taskItemInfo;
            // Takes the text after the last dot; a name without a dot gives lastIndexOf -1, so the
            // whole name is used.
            String nameSuffix = materialTaskInfo.filename.substring(
                    materialTaskInfo.filename.lastIndexOf(".") + 1);
            statusTxt = nameSuffix + "  |  " + formatFileSize(task, materialTaskInfo.filesize);
        }

        String status = getStatusText(task);
        if (!TextUtils.isEmpty(status)) {
            statusTxt = TextUtils.isEmpty(statusTxt) ? status : statusTxt + "  |  " + status;
        }

        // The subtitle is only replaced when there is text, so an empty result keeps whatever the
        // view showed before.
        if (!TextUtils.isEmpty(statusTxt)) {
            subText.setText(statusTxt);
        }
    }

    public void setItemCallback(IItemCallback itemCallback) {
        this.itemCallback = itemCallback;
    }
}
