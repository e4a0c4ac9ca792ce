/*
 * Binds one task row of the directory list: it shows the task name, highlights the row when its id
 * matches the playing or located task id, and on tap reports the click through the listener and
 * broadcasts the task through EventMgr. The adapter calls setIsFromCourseTask, setTaskInfoTxt,
 * refreshTaskItem and setItemClickListener in that order on every bind, because refreshTaskItem
 * needs the task info already set.
 */
package com.tencent.edu.module.vodplayer.widget.directory;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;

public class SimpleTaskLessonItem extends RelativeLayout {
    private boolean mIsFromCourseTask;
    private TaskItemInfo taskInfo;
    private TextView nameView;
    private ImageView logoView;
    private String playingTaskId;
    private String locateTaskId;

    private SimpleTaskLessonItem.onItemClickListener itemClickListener;

    public interface onItemClickListener {
        void onClick(TaskItemInfo t);
    }

    public void initLayout() {
        // Each row is full width with a fixed 35 dp height; AbsListView layout params are used
        // because the row sits directly inside a ListView.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_simple_course_item, this);
        logoView = (ImageView) findViewById(R.id.task_logo_img);
        nameView = (TextView) findViewById(R.id.taskname);

        this.setBackgroundDrawable(getResources().getDrawable(R.drawable.course_land_item_bg_selector));
        this.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(35, getContext())));
    }

    public SimpleTaskLessonItem(Context context) {
        super(context);
        initLayout();
    }

    public SimpleTaskLessonItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refreshTaskItem(String playingTaskId, String locateTaskId) {
        if (taskInfo == null) {
            return;
        }
        this.playingTaskId = playingTaskId;
        this.locateTaskId = locateTaskId;
        logoView.setEnabled(true);
        nameView.setTextColor(getResources().getColor(R.color.white));
        nameView.setText(taskInfo.taskName);

        // 根据播放 taskId 连同定位 taskId 共同决定选中状态
        if (taskInfo.taskId.equals(this.playingTaskId) || taskInfo.taskId.equals(this.locateTaskId)) {
            nameView.setTextColor(getResources().getColor(R.color.color_course_detail_bottom_text_blue));
            logoView.setSelected(true);
        } else {
            nameView.setTextColor(getResources().getColor(R.color.white));
            logoView.setSelected(false);
        }
        // The click handler reads taskInfo at tap time, so a recycled row reports the task it was
        // last bound to.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener runs before the double-click check, so the click report is sent on
                // every tap, even when the event below is suppressed.
                if (itemClickListener != null) {
                    itemClickListener.onClick(taskInfo);
                }
                notifyItemClick();
            }
        });
    }

    public void setIsFromCourseTask(boolean isFromCourseTask) {
        mIsFromCourseTask = isFromCourseTask;
    }

    public void setItemClickListener(SimpleTaskLessonItem.onItemClickListener clickListener) {
        itemClickListener = clickListener;
    }

    public void setTaskInfoTxt(TaskItemInfo item) {
        if (item == null) {
            return;
        }
        taskInfo = item;
        // A placeholder name is shown until refreshTaskItem replaces it; a null item leaves the
        // previous task in place.
        nameView.setText("正在加载...");
    }

    private void notifyItemClick() {
        // Taps that MiscUtils.isFastDoubleClick judges too fast send no event.
        if (MiscUtils.isFastDoubleClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("from", 0);
        // The event name and bundle key depend on where the list was opened from: course-task
        // screens get ev_course_task_item_click with key_task_info, and other screens get
        // ev_course_detail_item_click with task_info; both carry from set to 0.
        if (mIsFromCourseTask) {
            bundle.putSerializable("key_task_info", taskInfo);
            EventMgr.getInstance().notify("ev_course_task_item_click", bundle);
        } else {
            bundle.putSerializable("task_info", taskInfo);
            EventMgr.getInstance().notify("ev_course_detail_item_click", bundle);
        }
    }
}
