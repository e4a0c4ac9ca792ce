/*
 * Represents one downloaded task as a row in the part/chapter download list, inflating its row
 * once at construction and keeping it hidden until a chapter expands it. A tap on a finished task
 * opens it. A paid task owned by another account first offers to switch accounts and routes to
 * login. Otherwise the videos are packed into a MediaInfoPacket for the player, or the downloaded
 * material file is opened. updateView redraws the name, color and dot indent, and refreshData
 * swaps in a newer DownloadTask for later redraws.
 */
package com.tencent.edu.module.offlinedownload.widget.details;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.media.DefinitionInfo;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.media.MediaType;
import com.tencent.edu.module.course.vodcompact.VodCompactUtils;
import com.tencent.edu.module.login.LoginRouter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Selection lives only in the selected flag; nothing in this row's layout reflects it, and
 * showCheckBox and hideCheckBox leave the view unchanged.
 */
public class DownloadNextItemTaskView implements INextTaskView<DownloadTask>, View.OnClickListener {
    private Context context;
    private View itemView;
    private View rootLayout;
    private View dotView;
    private String taskId;
    /**
     * refreshData replaces this with newer snapshots, while taskId keeps the id read at
     * construction.
     */
    private DownloadTask task;
    private TextView contentText;
    private String courseName;
    private boolean selected;

    public DownloadNextItemTaskView(Context contxt, DownloadTask subTask, String name) {
        context = contxt;
        task = subTask;
        taskId = subTask.getTaskId();
        courseName = name;
        initView();
    }

    private void openTask(final DownloadTask task) {
        // Reads the pay type from the first transfer task, so the task must have at least one. The
        // switch-account dialog appears only when the pay type is 1 and the uin differs from the
        // signed-in account's uin; a null uin skips the check and opens directly.
        int payType = task.getTransferTasks().get(0).getIntExtra("pay_type", 0);
        String uin = task.getUin();
        if (payType == 1 && uin != null && !uin.equals(EduFramework.getAccountManager().getUin())) {
            String tip = "微信";
            // Uins of up to 14 characters are shown inside the label; longer ones get the fixed
            // label without the uin.
            if (uin.length() <= 14) {
                tip = "QQ(" + uin + ")";
            }
            DialogUtil.createDialog(EduFramework.getAppLifeMonitor().getCurrentActivity(), null, String.format(Locale.CHINESE, "该任务属于%s帐号, 切换帐号才能观看", tip), "取消", "切换", EduCustomizedDialog.mDismissListener, new EduCustomizedDialog.OnDialogBtnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, EduCustomizedDialog.DialogBtn which) {
                    // The dialog is dismissed before routing to login; the other button uses the
                    // shared dismiss listener and does nothing else.
                    dialogInterface.dismiss();
                    loginAccount();
                }
            }).show();
        } else {
            openContent(task);
        }
    }

    private void handleClick() {
        DownloadTask subTaskInfo = task;
        // Unfinished tasks only get a toast, so a partly downloaded task is never handed to the
        // player or the file opener.
        if (subTaskInfo.isFinish()) {
            openTask(subTaskInfo);
        } else {
            Tips.showShortToast("此视频未下载");
        }
    }

    private void initView() {
        itemView = View.inflate(context, R.layout.layout_download_task_item_subtask, null);
        contentText = (TextView) itemView.findViewById(R.id.task_item_subtask_content_txt);
        rootLayout = itemView.findViewById(R.id.task_item_subtask_root_layout);
        dotView = itemView.findViewById(R.id.task_item_subtask_dot);
        rootLayout.setOnClickListener(this);
        // Rows start collapsed. The chapter listener reveals them through setRowVisible.
        setRowVisible(false);
    }

    private void loginAccount() {
        Activity activity = EduFramework.getAppLifeMonitor().getCurrentActivity();
        // Login is routed only through a live activity; with none, or with one that is finishing,
        // choosing to switch has no effect.
        if (activity != null && !activity.isFinishing()) {
            LoginRouter.login(activity);
        }
    }

    private void openContent(DownloadTask task) {
        String courseId = task.getCourseId();
        String termId = task.getTermId();
        List<TransferTask> tasks = task.getVideoTasks();
        // Videos take priority: a task with any video task goes to the player, and its material
        // transfer is not looked at.
        if (tasks.size() > 0) {
            int order = 1;
            List<MediaInfo> mediaInfoList = new ArrayList<>();
            for (TransferTask tmp : tasks) {
                String mediaName = null;
                // With several videos, each gets the task name plus its 1-based order, converted
                // by NumberToChineseNumber, in parentheses; for example the second of three uses
                // order 2. A lone video keeps the bare task name.
                if (tasks.size() > 1) {
                    mediaName = task.getTaskName() + "(" + StringUtil.NumberToChineseNumber(order++) + ")";
                } else {
                    mediaName = task.getTaskName();
                }

                String fileId = VodCompactUtils.getVodFileId(tmp);
                // Each entry is marked as a local video starting at position 0 with speed ratio 1,
                // so playback begins at the start of the downloaded file.
                MediaInfo info = new MediaInfo.Builder(VodCompactUtils.getVodType(tmp.getType()), fileId)
                        .setMediaName(mediaName)
                        .setMediaType(MediaType.VOD)
                        .setDefinitionInfo(new DefinitionInfo(tmp.getDefinition(), null))
                        .setPlayPosition(0L)
                        .setPlaySpeedRatio(1f)
                        .setIsLocalVideo(true)
                        .setCourseId(courseId)
                        .setTermId(termId)
                        .build();
                mediaInfoList.add(info);
            }

            MediaInfoPacket mediaInfoPacket = new MediaInfoPacket(mediaInfoList);
            mediaInfoPacket.lessonName = task.getLessonName();
            mediaInfoPacket.lessonId = task.getLessonId();
            mediaInfoPacket.taskName = task.getTaskName();
            mediaInfoPacket.taskId = task.getTaskId();
            mediaInfoPacket.courseId = courseId;
            mediaInfoPacket.termId = termId;
            // Falls back to the task name when the adapter passed an empty or null course name.
            mediaInfoPacket.courseName = TextUtils.isEmpty(courseName) ? task.getTaskName() : courseName;

            MiscUtils.openVideoWithTXPlayer(mediaInfoPacket, context);
        } else {
            TransferTask downloadTask = task.getMaterialTransferTask();
            // A task with neither videos nor a material transfer is ignored without feedback; a
            // material file missing on disk gives a toast and an error log instead of opening.
            if (downloadTask != null) {
                File localFile = new File(downloadTask.getFileAbsolutePath());
                if (localFile.exists()) {
                    MiscUtils.openLocalFile(localFile);
                } else {
                    Tips.showShortToast(R.string.download_file_notexist);
                    LogUtils.e("DownloadTasksView", "download file not exist:" + downloadTask.getFileName());
                }
            }
        }
    }

    @Override
    public int getChapterId() {
        // Missing extras default to 0, the same default the adapter uses when sorting and
        // grouping, so a task without chapter or part info sits in chapter 0 of part 0.
        return task.getIntExtra("chapter_id", 0);
    }

    @Override
    public int getItemId() {
        // Parses the stored string id on each call, so a non-numeric id throws
        // NumberFormatException; getTaskId does the same with the current task's id.
        return Integer.valueOf(taskId);
    }

    @Override
    public int getPartId() {
        return task.getIntExtra("partId", 0);
    }

    @Override
    public int getTaskId() {
        return Integer.valueOf(task.getTaskId());
    }

    @Override
    public View getView() {
        return itemView;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    public void setRowVisible(boolean isShow) {
        rootLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.task_item_subtask_root_layout) {
            handleClick();
        }
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void updateView(boolean isShowCheckBox) {
        contentText.setText(task.getTaskName());
        // Finished and unfinished tasks get two fixed text colors; this is re-evaluated on every
        // call because refreshData can change the finish state.
        if (task.isFinish()) {
            contentText.setTextColor(Color.parseColor("#121821"));
        } else {
            contentText.setTextColor(Color.parseColor("#757575"));
        }

        // The dot's left margin is the row's indent: 60dp when the list is in checkbox mode, 20dp
        // otherwise. The dot's layout params must be LinearLayout ones for the cast to work.
        LinearLayout.LayoutParams marginLp = (LinearLayout.LayoutParams) dotView.getLayoutParams();
        marginLp.setMargins(PixelUtil.dp2px(isShowCheckBox ? 60f : 20f), 0, 0, 0);
        dotView.setLayoutParams(marginLp);
    }

    @Override
    public DownloadTask getData() {
        return task;
    }

    @Override
    public void refreshData(DownloadTask data) {
        // A null update is ignored, so the row keeps showing its previous task.
        if (data != null) {
            task = data;
        }
    }

    @Override
    public int getViewType() {
        return TYPE_SUBTASK;
    }

    @Override
    public void showCheckBox() {

    }

    @Override
    public void hideCheckBox() {

    }
}
