/*
 * Renders one download task as a row with a title, an icon, a size or status subtitle and a
 * progress control for the course download list. The row view is inflated on the first updateView
 * call. Every later call rebuilds the subtitle and the control from the current DownloadTask,
 * which refreshData replaces with newer snapshots. Selection is held in a flag and mirrored on the
 * checkbox once it exists. While the checkbox is visible, the subtitle leaves out the speed and
 * the waiting or paused text.
 */
package com.tencent.edu.module.offlinedownload.widget.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.storage.StorageUtils;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.module.offlinedownload.CourseInfoMgr;
import com.tencent.edu.module.offlinedownload.widget.RoundProgressBtn;

import java.util.Locale;

/**
 * CourseDetails - 下载 Course 的条目显示列表的 Lesson 的 Task Item
 */
public class TaskItemView implements ITaskView<DownloadTask> {
    private final Context context;
    private final int lessonId;
    private View itemView;
    private TextView titleView;
    private CheckBox checkBox;
    private TextView subTitleView;
    private TextView errorTipsView;
    private FrameLayout frameLayout;
    private ImageView iconView;
    private RoundProgressBtn progressBtn;
    private DownloadTask task;
    private int iconRes;
    private boolean selected;

    /**
     * The lesson id and icon resource are read once from the initial task; refreshData does not
     * update them.
     */
    public TaskItemView(final Context context, final DownloadTask task) {
        this.context = context;
        this.task = task;
        lessonId = task.getLessonId();
        iconRes = CourseInfoMgr.getTaskIconRes(task);
    }

    /**
     * 获取扩展名
     *
     * @param fileName 文件名称
     * @return 文件扩展名
     */
    private String getFileSuffix(String fileName) {
        // Takes the text after the last dot: "notes.pdf" has lastIndexOf 5, giving substring(6) =
        // "pdf". A name with no dot gives lastIndexOf -1 and returns the whole name, and a name
        // ending in a dot gives an empty string.
        String suffix = fileName.substring(fileName.lastIndexOf(".") + 1);
        if (suffix.isEmpty()) {
            return "";
        }

        return suffix;
    }

    /**
     * 判断复选框是否显示
     *
     * @return 复选框是否显示
     */
    private boolean isCheckBoxVisible() {
        // Reads the checkbox's visibility at call time, so selecting a row, which shows its
        // checkbox, also trims the subtitle on the next redraw.
        return checkBox != null && checkBox.getVisibility() == View.VISIBLE;
    }

    /**
     * 更新控制按钮的状态
     */
    private void updateProgressBtn() {
        // Checks the status in the order finished, waiting, paused, downloading, error, and the
        // first match wins. Each status gets its own state code, finished tasks hide the control,
        // and only downloading passes a percentage. A task in none of these states leaves the
        // control as it was.
        if (task.isFinish()) {
            progressBtn.setState(3);
            progressBtn.setVisibility(View.GONE);
        } else if (task.isWaiting()) {
            progressBtn.setState(2);
            progressBtn.setVisibility(View.VISIBLE);
        } else if (task.isPause()) {
            progressBtn.setState(0);
            progressBtn.setVisibility(View.VISIBLE);
        } else if (task.isDownloading()) {
            progressBtn.setState(1);
            progressBtn.setPercentage(task.getProgress());
            progressBtn.setVisibility(View.VISIBLE);
        } else if (task.isError()) {
            progressBtn.setState(4);
            progressBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新子标题
     */
    private void updateSubTitle() {
        String title;
        if (task.isDownloading()) {
            // Shows offset/total size followed by trailing spaces, then appends the download speed
            // multiplied by 1024, formatted, with "/s", unless the checkbox is visible.
            title = String.format(Locale.CHINESE, "%s/%s    ",
                    StorageUtils.fmtSpace(task.getOffsetSize()), StorageUtils.fmtSpace(task.getTotalSize()));
            if (!isCheckBoxVisible()) {
                title += StorageUtils.fmtSpace(task.getDownloadSpeed() * 1024) + "/s";
            }
        } else if (task.isFinish()) {
            TransferTask transferTask = task.getMaterialTransferTask();
            // Finished material shows its file extension and finished videos show their duration,
            // each followed by "/" and the total size.
            title = (transferTask != null ? getFileSuffix(transferTask.getFileName()) : DateUtil.stringOfTime(task.getVideoDuration()));
            title += "/" + StorageUtils.fmtSpace(task.getTotalSize());
        } else if (task.isError()) {
            title = context.getString(R.string.download_error);
        } else {
            title = String.format(Locale.CHINESE, "%s/%s  ",
                    StorageUtils.fmtSpace(task.getOffsetSize()), StorageUtils.fmtSpace(task.getTotalSize()));
            if (!isCheckBoxVisible()) {
                if (task.isWaiting()) {
                    title += context.getString(R.string.waiting_for_download);
                } else if (task.isPause()) {
                    String mUin = task.getUin();
                    // A paused task with no owner, or owned by the signed-in account, clears the
                    // error tip and appends the paused label. One owned by another account sets
                    // the no-permission tip instead, and the subtitle keeps only the sizes. The
                    // error tip is changed only on this paused path, so in other states it keeps
                    // its last text.
                    if (mUin == null || mUin.equals(EduFramework.getAccountManager().getUin())) {
                        errorTipsView.setText("");
                        title += context.getString(R.string.download_pauseing);
                    } else {
                        errorTipsView.setText(context.getString(R.string.no_download_permission));
                    }

                }
            }
        }

        subTitleView.setText(title);
    }

    /**
     * 获取Item Id
     *
     * @return Item Id
     */
    @Override
    public int getItemId() {
        return lessonId;
    }

    /**
     * 获取每个列表Item的View
     *
     * @return Item View视图
     */
    @Override
    public View getView() {
        return itemView;
    }

    @Override
    public void hideCheckBox() {
        if (checkBox != null) {
            checkBox.setVisibility(View.GONE);
        }
    }

    /**
     * 判断Item是否被选中
     *
     * @return Item是否被选中
     */
    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        // Once the view exists, the checkbox is shown on both selecting and deselecting, which
        // removes speed and status text from the subtitle on the next redraw.
        this.selected = selected;
        if (checkBox != null) {
            checkBox.setChecked(selected);
            checkBox.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showCheckBox() {
        if (checkBox != null) {
            checkBox.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateView(final boolean isShowCheckBox) {
        // Views are looked up only here, and the title and icon are set only here, so they reflect
        // the task held at first inflation. A selected row shows a checked box regardless of
        // checkbox mode, and an iconRes of 0 leaves the layout's default image.
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.layout_download_task_item_task, null);
            titleView = itemView.findViewById(R.id.titleTextView);
            subTitleView = itemView.findViewById(R.id.subTitleTextView);
            errorTipsView = itemView.findViewById(R.id.error_tips);
            frameLayout = itemView.findViewById(R.id.frame_layout);
            iconView = itemView.findViewById(R.id.imageView);
            progressBtn = itemView.findViewById(R.id.pause_start_control);
            titleView.setText(task.getTaskName());

            checkBox = itemView.findViewById(R.id.checkBox);
            if (selected) {
                checkBox.setChecked(true);
                checkBox.setVisibility(View.VISIBLE);
            } else if (isShowCheckBox) {
                checkBox.setVisibility(View.VISIBLE);
            }

            if (iconRes != 0) {
                iconView.setImageResource(iconRes);
            }
        }

        // Runs on every call, so refreshData followed by updateView refreshes the sizes, speed,
        // status text and control.
        updateSubTitle();
        updateProgressBtn();
    }

    @Override
    public DownloadTask getData() {
        return task;
    }

    @Override
    public void refreshData(DownloadTask data) {
        if (data != null) {
            task = data;
        }
    }

    /**
     * 获取视图呈现类型
     *
     * @return 视图类型
     */
    @Override
    public int getViewType() {
        return TYPE_TASK;
    }
}
