/*
 * Row view for one chapter in the video download list, built over the list of tasks passed in.
 * updateView lays out the checkbox and margins and titles the row from the first task's chapter
 * extra. Through updateSubtitle it folds all tasks into downloading, paused and waiting flags plus
 * a size and speed line. onContentClick later reads those flags to pause or resume the chapter's
 * tasks, while checkbox and arrow clicks flip local state and report part and chapter ids to a
 * ChapterListener.
 */
package com.tencent.edu.module.offlinedownload.widget.details;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.storage.StorageUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.module.login.LoginRouter;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;

import java.util.List;
import java.util.Locale;

/**
 * 视频下载列表中的章节item
 *
 */
public class DownloadNextItemChapterView implements INextTaskView<DownloadTask>, View.OnClickListener {
    /**
     * The same list object the constructor received; refreshData replaces entries in it by reqId.
     */
    private List<DownloadTask> tasks;
    private CheckBox checkBox;
    private RelativeLayout frameLayout;
    private TextView titleText;
    private TextView subtitleText;
    private TextView errorTips;
    private ImageView arrowImage;
    private View view;

    private ChapterListener listener;
    private Context context;

    private boolean selected;    // 此章节是否被选中

    /**
     * Set only by updateSubtitle, so onContentClick acts on the state from the last updateView,
     * not on live task state.
     */
    private boolean downloading = false; // 下载中
    private boolean paused = false;      // 已暂停
    private boolean waiting = false;     // 排队等待

    private boolean expanded;
    private int partId;
    private int chapterId;

    interface ChapterListener {
        void setSelect(int partId, int chapterId, boolean select);   // 设置选中状态

        void setChildViewShow(int partId, int chapterId, boolean show);
    }

    /**
     * Views are inflated here, so getView is non-null right after construction.
     */
    DownloadNextItemChapterView(Context context, int partId, int chapterId, List<DownloadTask> tasks) {
        this.context = context;
        this.partId = partId;
        this.chapterId = chapterId;
        this.tasks = tasks;
        initViews();
    }

    private void onContentClick() {
        // When not logged in, opens login on the current activity and does nothing else.
        if (!LoginMgr.getInstance().isLogin()) {
            login();
            return;
        }

        // Downloading or waiting wins over paused: every task that is downloading or waiting is
        // paused, even if others are paused or failed.
        if (downloading || waiting) {
            for (DownloadTask task : tasks) {
                if (task.isDownloading() || task.isWaiting()) {
                    CourseDownloadManager.getInstance().pauseTask(task);
                }
            }
            return;
        }

        // When neither active nor paused, as when every task is finished, the click does nothing.
        if (!paused) {
            return;
        }

        // Unfinished tasks start in list order. The loop stops at the first task owned by another
        // account, whose dialog is shown, so later tasks stay as they are.
        for (DownloadTask task : tasks) {
            if (task.isFinish()) {
                continue;
            }

            if (checkAccountAndStart(task)) {
                break;
            }
        }
    }

    private void initViews() {
        view = View.inflate(context, R.layout.layout_download_next_item_chapter, null);

        checkBox = (CheckBox) view.findViewById(R.id.next_checkBox);
        frameLayout = (RelativeLayout) view.findViewById(R.id.next_frame_layout);
        titleText = (TextView) view.findViewById(R.id.next_title_txt);
        subtitleText = (TextView) view.findViewById(R.id.next_subtitle_txt);
        errorTips = (TextView) view.findViewById(R.id.next_error_tips);
        arrowImage = (ImageView) view.findViewById(R.id.next_item_arrow_imgv);

        frameLayout.setOnClickListener(this);
        arrowImage.setOnClickListener(this);
        checkBox.setOnClickListener(this);
    }

    private void login() {
        Activity activity = EduFramework.getAppLifeMonitor().getCurrentActivity();
        // No login screen opens when there is no live activity.
        if (activity != null && !activity.isFinishing()) {
            LoginRouter.login(activity);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_checkBox:
                toggleSelect();
                break;
            case R.id.next_frame_layout:
                onContentClick();
                break;
            case R.id.next_item_arrow_imgv:
                toggleExpand();
                break;
            default:
                break;
        }
    }

    private void toggleSelect() {
        selected = !selected;
        checkBox.setChecked(selected);
        if (listener != null) {
            listener.setSelect(partId, chapterId, selected);
        }
    }

    private void toggleExpand() {
        expanded = !expanded;
        updateArrowView();
        if (listener != null) {
            listener.setChildViewShow(partId, chapterId, expanded);
        }
    }

    // 任务属于其他帐号时弹框提示切换帐号并返回true, 否则开始下载
    private boolean checkAccountAndStart(final DownloadTask task) {
        // A null uin is treated as the current account and the task starts.
        String uin = task.getUin();
        if (uin != null && !uin.equals(EduFramework.getAccountManager().getUin())) {
            // Owner label: a uin longer than 14 characters is shown as 微信, otherwise as QQ with
            // the uin.
            String desc = String.format(Locale.CHINESE,
                    "该任务属于%s帐号, 切换帐号才能下载", uin.length() > 14 ? "微信" : "QQ(" + uin + ")");
            DialogUtil.createDialog(EduFramework.getAppLifeMonitor().getCurrentActivity(), null, desc, "取消",
                    "切换", EduCustomizedDialog.mDismissListener, new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, EduCustomizedDialog.DialogBtn dialogBtn) {
                            // This listener dismisses the dialog and opens login; the task itself
                            // is not started from here.
                            dialogInterface.dismiss();
                            login();
                        }
                    }).show();
            return true;
        }
        CourseDownloadManager.getInstance().startTask(task);
        return false;
    }

    @Override
    public int getChapterId() {
        return chapterId;
    }

    @Override
    public int getItemId() { // chapter暂用chapter id作为id
        return chapterId;
    }

    @Override
    public int getPartId() {
        return partId;
    }

    @Override
    public DownloadTask getData() { // chapter没有真正的源
        return null;
    }

    @Override
    public int getTaskId() {
        return 0;
    }

    @Override
    public int getViewType() {
        // Chapter rows have no single task, so task id is 0 and getData is null; view type 1 tells
        // them apart from part rows, which return 0.
        return 1;
    }

    @Override
    public View getView() {
        return this.view;
    }

    @Override
    public void hideCheckBox() {
        if (checkBox != null) {
            checkBox.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void refreshData(DownloadTask item) {
        // Only swaps the stored task; the row text changes on the next updateView.
        if (item == null) {
            return;
        }

        for (int i = 0; i < tasks.size(); i++) {
            // Every entry with the same reqId is replaced, not just the first.
            if (tasks.get(i).getReqId().equals(item.getReqId())) {
                tasks.set(i, item);
            }
        }
    }

    public void setListener(ChapterListener listener) {
        this.listener = listener;
    }

    @Override
    public void setSelected(boolean selected) { // checkBox view显示的状态
        // Sets the flag and checkbox without calling the listener, unlike toggleSelect, and also
        // makes the checkbox visible.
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

    public void updateArrowView() {
        if (expanded) {
            arrowImage.setImageResource(R.drawable.next_arrow_up);
        } else {
            arrowImage.setImageResource(R.drawable.next_arrow_down);
        }
    }

    @Override
    public void updateView(boolean edit) {
        // The checkbox is only ever shown here; leaving edit mode does not hide it, so
        // hideCheckBox must be called.
        if (selected) {
            checkBox.setChecked(true);
            checkBox.setVisibility(View.VISIBLE);
        } else if (edit) {
            checkBox.setVisibility(View.VISIBLE);
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
        int marginTopBottom = PixelUtil.dp2px(7f);
        // Left margin is 10dp in edit mode and 18dp otherwise, with 7dp above and below.
        layoutParams.setMargins(PixelUtil.dp2px(edit ? 10f : 18f), marginTopBottom, 0, marginTopBottom);
        frameLayout.setLayoutParams(layoutParams);

        // With no tasks the margins are updated, but the title, arrow and subtitle keep their old
        // values.
        if (tasks == null || tasks.size() < 1) {
            return;
        }
        String chapterTitle = tasks.get(0).getExtra("chapter");
        titleText.setText(chapterTitle);
        updateArrowView();
        updateSubtitle();
    }

    private void updateSubtitle() {
        long courseTotalSize = 0, courseOffsetSize = 0;
        int courseSpeed = 0;

        downloading = false;
        paused = false;
        waiting = false;
        for (DownloadTask task : tasks) {
            // When several tasks are downloading, speed keeps the last one's value.
            if (task.isDownloading()) {
                downloading = true;
                courseSpeed = task.getDownloadSpeed();
            } else if (task.isPause()) {
                paused = true;
            } else if (task.isWaiting()) {
                // This suppression sees only downloading tasks earlier in the list. A waiting task
                // before a downloading one still sets waiting, but the downloading branch below
                // takes precedence anyway.
                if (!downloading) { // 同时有正在下载和排队的显示正在下载
                    waiting = true;
                }
            } else if (task.isError()) {
                // A failed task counts as paused, so the row shows 暂停中 and a tap takes the resume
                // path.
                if (!downloading) { // 同时有正在下载和失败的显示正在下载
                    paused = true;
                }
            }

            courseOffsetSize += task.getOffsetSize();
            courseTotalSize += task.getTotalSize();
        }

        LogUtils.i("DownloadNextDegreeTaskView", "isDownloading:" + downloading +
                ",isPause:" + paused + ",isWaiting:" + waiting + ",totalOffsetSize:" + courseOffsetSize);

        String extra = "";
        if (downloading) {
            // Speed is multiplied by 1024 before formatting, so a speed of 200 becomes 204800.
            extra = StorageUtils.fmtSpace(courseSpeed * 1024) + "/s";
        } else if (paused) {
            String uin = tasks.get(0).getUin();
            // Ownership is judged from the first task only; a foreign owner shows the
            // no-permission tip and leaves extra empty.
            if (uin != null && !uin.equals(EduFramework.getAccountManager().getUin())) {
                errorTips.setText(context.getString(R.string.no_download_permission));
            } else {
                errorTips.setText("");
                extra = "暂停中";
            }
        } else if (waiting) {
            extra = "队列中";
        } else {
            // With no active, paused or waiting task, the chapter is shown as complete: the
            // downloaded size equals the total.
            courseOffsetSize = courseTotalSize;
        }

        // Example: three tasks, all paused, give "3个视频  offset/total  暂停中".
        final String text = String.format(Locale.getDefault(), "%d个视频  %s/%s  %s",
                tasks.size(),
                StorageUtils.fmtSpace(courseOffsetSize), StorageUtils.fmtSpace(courseTotalSize), extra);
        subtitleText.setText(text);
    }
}
