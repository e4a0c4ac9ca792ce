/*
 * Catalog row for one lesson task: live, exam, material or recorded video. setTaskInfoTxt stores
 * the task and shows placeholder text. refreshTaskItem then records the current and playing task
 * ids, resets the shared visual state, picks a bind method by the task's runtime class, and sets
 * the row's click listener. A click goes first to the optional listener and then to an EventMgr
 * event carrying the task. The booking button is inflated lazily from a ViewStub and sends its own
 * booking event.
 */
package com.tencent.edu.module.course.detail.tag.catelog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.course.task.entity.ExamTaskInfo;
import com.tencent.edu.module.course.task.entity.LiveTaskItemInfo;
import com.tencent.edu.module.course.task.entity.MaterialTaskInfo;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.course.task.entity.VideoRecordTaskInfo;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;
import com.tencent.edu.utils.EduLog;

import java.util.Locale;

/**
 * 课程目录中的任务（直播，考试，资料，录制）item
 */
public class TaskOfLessonItemForCourseDetail extends RelativeLayout {

    /**
     * bindBookState compares only against STATE_NOT_STARTED; any other value shows the "booked"
     * look.
     */
    public static final int STATE_NOT_STARTED = 0;//未开始
    public static final int STATE_LIVING = 1;//直播中
    public static final int STATE_FINISHED = 2;//已结束
    /**
     * Right padding of 58dp for the name, used only while the state label is shown in the live-now
     * branch.
     */
    private int textPaddingRight;
    private static final String TAG = "TaskOfLessonItem";

    private GifImageViewExt livingAnimView;
    private ImageView logoView;
    private TextView nameView;
    private TextView subInfoView;
    private TextView bookView;
    private TextView stateView;
    private View livingIconView;
    private View previewIconView;
    private TaskItemInfo taskInfo;
    /**
     * Compared with each task's id to highlight the row that is current or playing.
     */
    private String currentTaskId;
    private String playingTaskId;
    private onItemClickListener itemClickListener;


    public TaskOfLessonItemForCourseDetail(Context context) {
        super(context);
        initLayout();
    }

    private void sendItemClickEvent(){
        // Only this event is guarded against double taps; the external listener has already run.
        if (MiscUtils.isFastDoubleClick()) {
            return;
        }
        Bundle param = new Bundle();
        param.putInt("from", 0);
        // The task goes into the bundle as a Serializable under "task_info", with "from" set to 0.
        param.putSerializable("task_info", taskInfo);
        EventMgr.getInstance().notify("ev_course_detail_item_click", param);
    }

    private void inflateBookView() {
        // A ViewStub can be inflated only once, so the null check makes later calls reuse the
        // inflated text view.
        if (bookView == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.task_item_book_viewstub);
            viewStub.inflate();
            bookView = (TextView) findViewById(R.id.taskoflesson_detail_book_txt);
        }
    }

    /**
     * 是否是结束的直播task
     */
    private boolean isFinishedLiveTask(LiveTaskItemInfo taskItemInfo) {
        // True only when the course flag passes isJsCourse but not isKaCourse, and the task is not
        // currently live.
        if (taskItemInfo != null && taskItemInfo.taskCourseInfo != null
                && CourseDetailUtil.isJsCourse(taskItemInfo.taskCourseInfo.mTermBitFlag)
                && !CourseDetailUtil.isKaCourse(taskItemInfo.taskCourseInfo.mTermBitFlag)
                && !taskItemInfo.taskCourseInfo.isLivingTask(taskItemInfo.taskId)) {
            return true;
        }
        return false;
    }

    private void bindExamItem() {
        ExamTaskInfo examTaskInfo = (ExamTaskInfo) taskInfo;
        nameView.setText(taskInfo.taskName);
        updateNamePadding(false);
        // Shows the question count, e.g. 5 gives "5题".
        subInfoView.setText(String.format(Locale.getDefault(), "%d题", examTaskInfo.exam_count));
        showLivingAnim(false);
        logoView.setImageResource(R.drawable.cataloglist_exam);
        stateView.setVisibility(GONE);

    }

    private void bindLiveItem() {
        LiveTaskItemInfo liveTaskItemInfo = (LiveTaskItemInfo) taskInfo;
        subInfoView.setText(CourseDetailUtil.getLiveTaskInfoDesc(liveTaskItemInfo));
        nameView.setText(taskInfo.taskName);
        logoView.setImageResource(R.drawable.cataloglist_live);
        updateNamePadding(false);
        // Checked in order: live now on a JS course shows the state label and pads the name; live
        // now on another course shows blue text and the living icon; a finished live task is
        // greyed out; everything else is handled by livestate.
        if (liveTaskItemInfo.taskCourseInfo != null && liveTaskItemInfo.taskCourseInfo.isLivingTask(liveTaskItemInfo.taskId)
                && CourseDetailUtil.isJsCourse(liveTaskItemInfo.taskCourseInfo.mTermBitFlag)) {
            nameView.setTextColor(getResources().getColor(R.color.task_name));
            subInfoView.setText("老师正在上课");
            subInfoView.setTextColor(getResources().getColor(R.color.task_sub));
            stateView.setVisibility(VISIBLE);
            showLivingAnim(true);
            updateNamePadding(true);
            logoView.setImageResource(R.drawable.cataloglist_live);
            livingIconView.setVisibility(GONE);
            showPreviewIcon(liveTaskItemInfo.previewType,
                            !liveTaskItemInfo.taskCourseInfo.isPaySuccessedOrFree());
        } else if (liveTaskItemInfo.taskCourseInfo != null
                && liveTaskItemInfo.taskCourseInfo.isLivingTask(liveTaskItemInfo.taskId)) {
            nameView.setTextColor(getResources().getColor(R.color.color_course_detail_bottom_text_blue));
            subInfoView.setTextColor(getResources().getColor(R.color.color_course_detail_bottom_text_blue));
            stateView.setVisibility(GONE);
            showLivingAnim(true);
            logoView.setImageResource(R.drawable.cataloglist_live);
            livingIconView.setVisibility(VISIBLE);  //显示标记
            showPreviewIcon(liveTaskItemInfo.previewType, !liveTaskItemInfo.taskCourseInfo.isPaySuccessedOrFree());
        } else if (isFinishedLiveTask(liveTaskItemInfo)) {
            EduLog.e(TAG, "" + liveTaskItemInfo.taskCourseInfo.mTermBitFlag);
            nameView.setTextColor(getResources().getColor(R.color.task_sub));
            subInfoView.setTextColor(getResources().getColor(R.color.task_sub));
            stateView.setVisibility(GONE);
            subInfoView.setText(MiscUtils.getString(R.string.detail_finish_class));
            showLivingAnim(false);
            logoView.setImageResource(R.drawable.icon_task_vod_disable);
        } else {
            // 直播还没开始，or 直播已结束点播开通，or直播已结束点播未开通
            switch (liveTaskItemInfo.livestate) {
                case 0:
                    setClickable(true);
                    nameView.setTextColor(getResources().getColor(R.color.black));
                    subInfoView.setTextColor(getResources().getColor(R.color.color_course_detail_task_sub_text));
                    stateView.setVisibility(GONE);
                    showLivingAnim(false);
                    logoView.setImageResource(R.drawable.cataloglist_live);
                    // Booking is offered only while the begin time has not been reached.
                    if (!CourseDetailUtil.hasStart(liveTaskItemInfo.beginTime)) {
                        setBookView(taskInfo);
                    }
                    break;
                case 1:
                    break;
                case 2:
                    // With no playback in either list, the row is greyed out and the logo is
                    // disabled. refreshTaskItem re-enables the logo before the next bind.
                    if (liveTaskItemInfo.playBackVideoInfos.isEmpty() && liveTaskItemInfo.qCloudPlayBackVideoInfos.isEmpty()) {
                        setClickable(true);
                        nameView.setTextColor(getResources().getColor(R.color.light_gray));
                        subInfoView.setTextColor(getResources().getColor(R.color.light_gray));
                        stateView.setVisibility(GONE);
                        showLivingAnim(false);
                        logoView.setImageResource(R.drawable.cataloglist_live);
                        logoView.setEnabled(false);
                        subInfoView.setText(subInfoView.getText().toString());
                    } else {
                        if (liveTaskItemInfo.playbackstate == 1) {
                            // When playbackstate is 1, the record tip string is prepended to the
                            // task name.
                            nameView.setText(getContext().getString(R.string.tip_live_record) + taskInfo.taskName);
                        }
                        if (taskInfo.taskId.equals(currentTaskId) || taskInfo.taskId.equals(playingTaskId)) {
                            nameView.setTextColor(getResources().getColor(R.color.color_course_detail_bottom_text_blue));
                            subInfoView.setTextColor(getResources().getColor(R.color.color_course_detail_bottom_text_blue));
                            logoView.setSelected(true);
                        } else {
                            nameView.setTextColor(getResources().getColor(R.color.black));
                            subInfoView.setTextColor(getResources().getColor(R.color.color_course_detail_task_sub_text));
                            logoView.setSelected(false);
                        }
                        stateView.setVisibility(GONE);
                        showLivingAnim(false);
                        logoView.setImageResource(R.drawable.cataloglist_vod);
                        // The preview icon appears only for tasks of a course that is neither paid
                        // nor free.
                        showPreviewIcon(liveTaskItemInfo.previewType,
                                        !liveTaskItemInfo.taskCourseInfo.isPaySuccessedOrFree());
                    }
                    break;
            }
        }
    }

    private void bindMaterialItem() {
        MaterialTaskInfo taskItemInfo = (MaterialTaskInfo) taskInfo;
        nameView.setText(taskInfo.taskName);
        updateNamePadding(false);
        String fileName = taskItemInfo.filename;
        // lastIndexOf returns -1 when there is no dot, so the whole filename becomes the suffix;
        // "notes.pdf" gives "pdf".
        String fileNameSuffix = fileName.substring(fileName.lastIndexOf(".") + 1);
        String fileSize = StringUtil.getFileSizeString(taskItemInfo.filesize);
        String content = fileNameSuffix + getContext().getString(R.string.file) + " " + fileSize;
        showLivingAnim(false);
        logoView.setImageResource(R.drawable.cataloglist_material);
        subInfoView.setText(content);
        stateView.setVisibility(GONE);
    }

    private void bindVideoRecordItem() {
        VideoRecordTaskInfo videoRecordTaskInfo = (VideoRecordTaskInfo) taskInfo;
        int duration = videoRecordTaskInfo.videoduration;
        String durationTV;
        // The duration is in seconds. Under a minute it shows seconds, e.g. 45 gives "45秒".
        // Otherwise minutes are rounded up: 61 gives "2分钟" and 120 gives "2分钟".
        if (duration < 60) {
            durationTV = String.format("%s秒", Integer.toString(duration));
        } else {
            int min = duration / 60;
            int second = duration % 60;
            if (second > 0) {
                min++;
            }
            durationTV = String.format("%s分钟", Integer.toString(min));
        }
        subInfoView.setText(durationTV);
        nameView.setText(taskInfo.taskName);
        updateNamePadding(false);
        showLivingAnim(false);
        logoView.setImageResource(R.drawable.cataloglist_vod);
        if (taskInfo.taskId.equals(currentTaskId) || taskInfo.taskId.equals(playingTaskId)) {
            nameView.setTextColor(getResources().getColor(R.color.color_course_detail_bottom_text_blue));
            subInfoView.setTextColor(getResources().getColor(R.color.color_course_detail_bottom_text_blue));
            logoView.setSelected(true);
        } else {
            nameView.setTextColor(getResources().getColor(R.color.black));
            subInfoView.setTextColor(getResources().getColor(R.color.color_course_detail_task_sub_text));
            logoView.setSelected(false);
        }
        subInfoView.setText(subInfoView.getText().toString());

        stateView.setVisibility(GONE);
        showPreviewIcon(videoRecordTaskInfo.previewType,
                        !videoRecordTaskInfo.taskCourseInfo.isPaySuccessedOrFree());
    }

    /**
     * This method only shows the icon, never hides it; refreshTaskItem hides it before every bind.
     */
    private void showPreviewIcon(int previewType, boolean enablePreview) {
        if (previewType != 0 && enablePreview) {
            previewIconView.setVisibility(VISIBLE);
        }
    }


    private void bindBookState(int bookState) {
        if (bookState == STATE_NOT_STARTED) {
            bookView.setVisibility(VISIBLE);
            bookView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_book, 0, 0);
            bookView.setText(R.string.book);
            bookView.setTextColor(getResources().getColor(R.color.item_book_txt));
        } else {
            bookView.setVisibility(VISIBLE);
            bookView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_booked, 0, 0);
            bookView.setText(R.string.booked);
            bookView.setTextColor(getResources().getColor(R.color.light_gray));
        }
    }

    /**
     * The logo is made INVISIBLE rather than GONE so it keeps its space while the GIF plays. The
     * GIF is destroyed when hidden.
     */
    private void showLivingAnim(boolean flag) {
        if (flag) {
            livingAnimView.setVisibility(VISIBLE);
            livingAnimView.initGif(R.raw.cataloglist_living);
            logoView.setVisibility(INVISIBLE);
        } else {
            livingAnimView.destroy();
            livingAnimView.setVisibility(GONE);
            logoView.setVisibility(VISIBLE);
        }
    }

    private void updateNamePadding(boolean flag) {
        int paddingRight = flag ? textPaddingRight : 0;
        // Replaces all four paddings, so left, top and bottom become 0.
        nameView.setPadding(0, 0, paddingRight, 0);
    }

    private void setBookView(final TaskItemInfo taskItemInfo) {
        // Booking appears only for an unpaid or non-free course with a non-zero previewType, and
        // never under the degraded service.
        if (taskItemInfo.taskCourseInfo != null && !taskItemInfo.taskCourseInfo.isPaySuccessedOrFree() &&
                taskItemInfo.previewType != 0) {

            //极速版不显示预约按钮
            if (taskItemInfo.taskCourseInfo.mIsDegradeService) {
                EduLog.i("DegradeService", "极速版不显示预约按钮");
            } else {
                inflateBookView();
                bindBookState(taskItemInfo.bookStatus);
                // The listener is replaced on each bind and posts the task captured at that time.
                bookView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MiscUtils.isFastDoubleClick()) {
                            return;
                        }

                        EventMgr.getInstance().notify("ev_book_course_task", taskItemInfo);
                    }
                });
            }
        }
    }

    public void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_taskoflesson_forcoursedetail, this);
                textPaddingRight = PixelUtil.dp2px(58.0F);
        livingAnimView = (GifImageViewExt) findViewById(R.id.img_anim_living);
        logoView = (ImageView) findViewById(R.id.task_logo_img);
        nameView = (TextView) findViewById(R.id.taskname);
        subInfoView = (TextView) findViewById(R.id.tasksubinfo);
        stateView = (TextView) findViewById(R.id.taskoflesson_state_txt);
        livingIconView = findViewById(R.id.taskoflesson_detail_living_imgv);
        previewIconView = findViewById(R.id.taskoflesson_detail_preview_imgv);

        setBackgroundDrawable(getResources().getDrawable(R.drawable.setting_item_bkg));
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                                                  PixelUtil.dp2px(60.0F)));
    }

    public void refreshTaskItem(String currentTaskId, String playingTaskId) {
        // Does nothing until setTaskInfoTxt has stored a task.
        if (taskInfo == null) {
            return;
        }
        this.currentTaskId = currentTaskId;
        this.playingTaskId = playingTaskId;
        // These resets are needed because the bind methods only set some properties in certain
        // branches (preview icon, disabled logo, living icon, colours), so earlier state would
        // otherwise carry over into this refresh.
        previewIconView.setVisibility(GONE);
        if (bookView != null) {
            bookView.setVisibility(GONE);
        }
        nameView.setTextColor(getResources().getColor(R.color.black));
        subInfoView.setTextColor(getResources().getColor(R.color.color_course_detail_task_sub_text));
        logoView.setEnabled(true);
        livingIconView.setVisibility(GONE);

        if (taskInfo instanceof LiveTaskItemInfo) {
            bindLiveItem();
        } else if (taskInfo instanceof VideoRecordTaskInfo) {
            bindVideoRecordItem();
        } else if (taskInfo instanceof MaterialTaskInfo) {
            bindMaterialItem();
        } else if (taskInfo instanceof ExamTaskInfo) {
            bindExamItem();
        }

        // A new listener is set on each refresh; it reads the taskInfo field when clicked.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener!=null) itemClickListener.onClick(taskInfo);
                sendItemClickEvent();
            }
        });
    }

    public void setItemClickListener(onItemClickListener listener){
        itemClickListener = listener;
    }

    public void setTaskInfoTxt(TaskItemInfo taskItemInfo) {
        // A null task is ignored and the previous task is kept.
        if (taskItemInfo == null) {
            return;
        }
        taskInfo = taskItemInfo;
        // Placeholder text that stays until refreshTaskItem binds the real values.
        subInfoView.setText("正在加载...");
        nameView.setText("正在加载...");
    }

    /**
     * Gets the bound task on each row click, before the EventMgr event is sent.
     */
    public interface onItemClickListener{
        void onClick(TaskItemInfo taskItemInfo);
    }
}
