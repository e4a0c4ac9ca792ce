/*
 * Draws one lesson row of a download tree and lets the user select the lesson or start and pause
 * its downloads. refreshView binds a TreeNode that carries a LessonInfo as extra data and a
 * Boolean selection flag as extra data 2. updateState then reads each task's DownloadTask from
 * CourseDownloadManager and decides whether the row shows a checkbox or the progress control.
 * Clicks on either control do nothing until refreshView has bound a node. After a click, the row
 * asks its IItemCallback to redraw, and for selection changes also to recount.
 */
package com.tencent.edu.module.course.task.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.commonview.widget.TreeView.TreeNode;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.module.course.task.entity.LessonInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.data.OfflineDownloadCourseInfo;
import com.tencent.edu.module.offlinedownload.widget.DownloadProgressBar;

import java.util.ArrayList;

/**
 * 下载课程,课列表项.
 */
public class DownloadLessonItemView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "DownloadLessonItemView";
    private CheckBox checkBox;
    private TextView titleText;
    private ImageView arrowImage;
    private DownloadProgressBar downloadProgressBar;
    /**
     * Mirror of the bound node's extra data 2, reloaded on every refreshView.
     */
    private boolean selected;
    private TreeNode treeNode;
    private IItemCallback itemCallback;

    public DownloadLessonItemView(Context context) {
        super(context);
        initView();
    }

    /**
     * Flips the flag and writes it to this node and to its direct children only, so the lesson's
     * task rows follow the lesson's checkbox; nothing happens beyond the local flip while no node
     * is bound.
     */
    private void toggleSelected() {
        selected = !selected;
        if (treeNode != null) {
            treeNode.setExtraData2(selected);
            for (TreeNode node : treeNode.getChildren()) {
                node.setExtraData2(selected);
            }
            if (itemCallback != null) {
                itemCallback.refreshView();
                itemCallback.calcSelectNum();
            }
        }
    }

    /**
     * 设置下载的暂停和启动.
     */
    private void togglePauseOrStart() {
        if (downloadProgressBar == null || treeNode == null) {
            return;
        }
        // True when the control currently shows PAUSE, so the click resumes; any other shown state
        // (downloading, waiting) makes the click pause.
        boolean isDowload = downloadProgressBar.getState() == OfflineDownloadCourseInfo.LessonInfo.DownLoadState.PAUSE;
        LessonInfo lessonInfo = (LessonInfo) treeNode.getExtraData();
        if (lessonInfo == null) {
            return;
        }
        ArrayList<TaskItemInfo> taskItemInfos = lessonInfo.tasklist;
        CourseDownloadManager mgr = CourseDownloadManager.getInstance();
        // Tasks that cannot be downloaded, have no DownloadTask in the manager, or are finished
        // are left untouched.
        for (TaskItemInfo item : taskItemInfos) {
            if (item == null || !item.isCanDownload()) {
                continue;
            }
            DownloadTask task = mgr.getTaskWithTaskId(item.taskId);
            if (task != null && !task.isFinish()) {
                if (isDowload) {
                    mgr.startTask(task);
                } else {
                    mgr.pauseTask(task);
                }
            }
        }
        // 刷新界面
        if (itemCallback != null) {
            itemCallback.refreshView();
        }
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_download_lesson_view, this);
        arrowImage = (ImageView) findViewById(R.id.item_download_lesson_arrow_imgv);
        checkBox = (CheckBox) findViewById(R.id.item_download_lesson_checkBox);
        downloadProgressBar = (DownloadProgressBar) findViewById(R.id.pause_start_control);
        titleText = (TextView) findViewById(R.id.item_download_lesson_title_txt);

        checkBox.setOnClickListener(this);
        downloadProgressBar.setOnClickListener(this);
        setBackgroundResource(R.drawable.setting_item_bkg);
        // Blocking descendant focus keeps the checkbox and progress control from taking focus away
        // from the row itself; their clicks still arrive through onClick.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * 遍历内部课的下载状态.
     */
    private void updateState(LessonInfo lessonInfo, boolean selected) {
        ArrayList<TaskItemInfo> taskItemInfos = lessonInfo.tasklist;
        CourseDownloadManager mgr = CourseDownloadManager.getInstance();
        int finishNum = 0;
        long totalSize = 0;
        long offsetSize = 0;
        int canDownloadTasksNum = 0;
        int pausetasksNum = 0;
        int downloadnum = 0;
        int waitNum = 0;
        for (TaskItemInfo item : taskItemInfos) {
            if (item == null || !item.isCanDownload()) {
                continue;
            }

            canDownloadTasksNum++;
            DownloadTask task = mgr.getTaskWithTaskId(item.taskId);
            if (task == null) {
                continue;
            }
            totalSize += task.getTotalSize();

            // 统计各种状态的task数量
            if (task.isFinish()) {
                finishNum++;
            } else if (task.isDownloading()) {
                downloadnum++;
            } else if (task.isWaiting()) {
                waitNum++;
            } else if (task.isPause()) {
                pausetasksNum++;
            }
            // Finished tasks add their full size, so completed tasks count as 100% in the lesson's
            // total.
            offsetSize += task.isFinish() ? task.getTotalSize() : task.getOffsetSize();
        }

        if (finishNum == canDownloadTasksNum) { // 都已经下载完毕
            showCheckedDisabled();
        } else if ((finishNum + pausetasksNum) == canDownloadTasksNum) { // 有暂停任务,显示暂停
            showProgressBar();
            downloadProgressBar.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.PAUSE);
        } else if (downloadnum > 0) {
            // 统计整个lesson的进度
            showProgressBar();
            int progress = 0;
            downloadProgressBar.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.DOWNLOADING);
            // Example: 200 MB total with 50 MB done gives 50*100/200 = 25; a zero total shows 100
            // instead of dividing by zero.
            progress = (int) (totalSize == 0 ? 100 : offsetSize * 100 / totalSize);
            downloadProgressBar.setPercentage(progress);
        } else if (waitNum > 0) {
            showProgressBar();
            downloadProgressBar.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.WAITING);
        } else {  // 其余情况显示选择框
            showCheckBox();
            checkBox.setChecked(selected);
        }
    }

    /**
     * 显示选择框.
     */
    private void showCheckBox() {
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setEnabled(true);
        downloadProgressBar.setVisibility(View.GONE);
    }

    /**
     * 显示下载进度暂停,启动按钮.
     */
    private void showProgressBar() {
        checkBox.setVisibility(View.GONE);
        downloadProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * 显示下载状态已选择.
     */
    private void showCheckedDisabled() {
        showCheckBox();
        checkBox.setChecked(true);
        checkBox.setEnabled(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.item_download_lesson_checkBox:
            toggleSelected();
            break;
        case R.id.pause_start_control:
            togglePauseOrStart();
            break;
        default:
            break;
        }
    }

    /**
     * 刷新课列表视图.
     */
    public void refreshView(TreeNode treeNode) {
        if (treeNode == null) {
            return;
        }
        this.treeNode = treeNode;
        LessonInfo lessonInfo = (LessonInfo) treeNode.getExtraData();

        selected = (Boolean) treeNode.getExtraData2();

        String title = (lessonInfo.relativelessonIndex + 1) + ". " + lessonInfo.title;
        titleText.setText(title);
        arrowImage.setImageResource(treeNode.isExpand() ? R.drawable.icon_download_arrow_up :
                R.drawable.icon_download_arrow_down);
        updateState(lessonInfo, selected);
    }

    public void setItemCallback(IItemCallback itemCallback) {
        this.itemCallback = itemCallback;
    }
}
