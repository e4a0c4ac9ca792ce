/*
 * Turns the chapter list loaded for a course into the flat row list of a directory view and keeps
 * that view and its listeners updated. onSuccess keeps only lessons that have at least one
 * playable task: a recorded video, or a live task with state 2 and playback videos. Each kept
 * lesson adds a numbered header model followed by those tasks. updateLandScapeCourse reports
 * through IUpdateCourseListener whether the list is large enough to show and whether the given
 * task is the last row, and it fills the DirectoryListView. Data that arrives before setRootView
 * attaches the view is stored and pushed when setRootView runs.
 */
package com.tencent.edu.module.vodplayer.widget.directory;

import android.text.TextUtils;
import android.view.View;

import com.tencent.edu.R;
import com.tencent.edu.module.course.task.entity.ChapterInfo;
import com.tencent.edu.module.course.task.entity.LessonInfo;
import com.tencent.edu.module.course.task.entity.LiveTaskItemInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.course.task.entity.VideoRecordTaskInfo;
import com.tencent.edu.module.utils.NumberUtils;
import com.tencent.edu.utils.EduLog;

import java.util.ArrayList;

public class DirectoryCoursePresenter implements IGetCourseActionListener {
    /**
     * Mixed list of SimpleCategoryModel headers and TaskItemInfo rows, in display order; it is
     * replaced as a whole by each non-empty onSuccess.
     */
    private ArrayList<Object> dataList = new ArrayList<>();
    private boolean isEnd;
    private String locateTaskId;
    private boolean isFromCourseTask;
    private IUpdateCourseListener updateCourseListener;
    private DirectoryListView directoryListView;

    private IGetCourseActionListener courseListListener;

    public void setCourseListListener(IGetCourseActionListener courseListener) {
        this.courseListListener = courseListener;
    }

    public void setUpdateCourseListener(IUpdateCourseListener courseListener) {
        updateCourseListener = courseListener;
    }

    private void updateLandScapeCourse(String mTaskId) {
        if (updateCourseListener == null) {
            return;
        }
        // Two rows or fewer, such as one header and one task, report (false, false) and leave the
        // list view unfilled. Otherwise the second flag is false only when the task is the last
        // row.
        if (dataList.size() <= 2) {
            updateCourseListener.updateLandScapeCourseDisplay(false, false);
        } else {
            if (isLastTask(mTaskId)) {
                updateCourseListener.updateLandScapeCourseDisplay(true, false);
            } else {
                updateCourseListener.updateLandScapeCourseDisplay(true, true);
            }
            // The list view receives locateTaskId, which can differ from the mTaskId used for the
            // last-task check when this is called from setRootView.
            directoryListView.setIsFromCourseTask(isFromCourseTask);
            directoryListView.setDataSource(dataList);
            directoryListView.setLocateTaskId(locateTaskId);
        }
    }

    /**
     * An empty chapter list returns early and keeps the previous rows. Suppose lessons A (a video
     * and a quiz), B (nothing playable) and C (a live task with state 2 and playback) arrive. The
     * rows become [header A seq 1, video, header C seq 2, live task], because curIdx counts only
     * the lessons that are kept.
     */
    public void onSuccess(ArrayList<ChapterInfo> chapterList, String taskId) {

        if (chapterList.size() <= 0) {
            return;
        }

        ArrayList<Object> cacheDataList = new ArrayList<>();

        SimpleCategoryModel currentItem;
        String text;
        int curIdx = 1;

        for (ChapterInfo chapterInfo : chapterList) {
            for (LessonInfo lessonInfo : chapterInfo.lessonInfoList) {
                boolean hasPlayback = false;

                // This first pass only decides whether the lesson is kept. The second pass below
                // adds the matching tasks in their original order.
                for (int i = 0; i < lessonInfo.tasklist.size(); i++) {
                    if (lessonInfo.tasklist.get(i) instanceof VideoRecordTaskInfo
                            || hasPlayback(lessonInfo.tasklist.get(i))) {
                        hasPlayback = true;
                        break;
                    }
                }
                if (hasPlayback) {
                    // 当节点无录播视频时，不添加

                    /**
                     * Section章节名
                     */
                    currentItem = new SimpleCategoryModel();

                    text = lessonInfo.title;
                    currentItem.title = text;

                    text = Integer.toString(curIdx);
                    currentItem.sequence = NumberUtils.toNum(text);

                    text = String.valueOf(lessonInfo.relativelessonIndex);
                    currentItem.lessonIndex = text;

                    cacheDataList.add(currentItem);

                    curIdx++;

                    /**
                     * Cell章节名
                     */
                    for (int j = 0; j < lessonInfo.tasklist.size(); j++) {
                        if (lessonInfo.tasklist.get(j) instanceof VideoRecordTaskInfo
                                || hasPlayback(lessonInfo.tasklist.get(j))) {
                            cacheDataList.add(lessonInfo.tasklist.get(j));
                        }
                    }
                }
            }
        }

        // The locate id and rows are stored even without a view, so setRootView can display them
        // later.
        this.locateTaskId = taskId;
        dataList = cacheDataList;

        if (directoryListView != null) {
            updateLandScapeCourse(locateTaskId);
        }
    }

    /**
     * Finds the first task row whose id matches and returns true only if it is the final element
     * of dataList. An empty id, or an id that is not found, gives false.
     */
    private boolean isLastTask(String mTaskId) {
        if (TextUtils.isEmpty(mTaskId)) {
            return false;
        }
        TaskItemInfo taskModel = null;
        for (int i = 0; i < dataList.size(); i++) {
            Object model = dataList.get(i);
            if (model instanceof TaskItemInfo) {
                TaskItemInfo taskItem = (TaskItemInfo) model;
                if (taskItem.taskId.equals(mTaskId)) {
                    taskModel = taskItem;
                    break;
                }
            }
        }
        if (taskModel == null) {
            return false;
        }
        int index = dataList.indexOf(taskModel);
        if (index == dataList.size() - 1) {
            return true;    // 末尾
        }
        return false;
    }

    /**
     * True only for a live task with livestate equal to 2 that has at least one entry in either
     * playback list. Every other task type gives false.
     */
    private boolean hasPlayback(TaskItemInfo taskItemInfo) {
        boolean hasPlayback = false;
        if (taskItemInfo instanceof LiveTaskItemInfo) {
            LiveTaskItemInfo liveTaskItemInfo = (LiveTaskItemInfo) taskItemInfo;
            if (liveTaskItemInfo.livestate == 2) {
                if (!liveTaskItemInfo.playBackVideoInfos.isEmpty()
                        || !liveTaskItemInfo.qCloudPlayBackVideoInfos.isEmpty()) {
                    hasPlayback = true;
                }
            }
        }
        return hasPlayback;
    }

    public void onFail() {
        if (directoryListView == null) {
            return;
        }
        directoryListView.onFail();
    }

    @Override
    public void pullDownRefresh() {
        if (courseListListener == null) {
            return;
        }
        courseListListener.pullDownRefresh();
    }

    public void dismiss() {
        if (directoryListView == null) {
            return;
        }
        directoryListView.dismiss();
    }

    /**
     * Kept in a field so that setRootView can pass it to a view attached later.
     */
    public void setEnd(boolean isEnd) {
        this.isEnd = isEnd;
        if (directoryListView != null) {
            directoryListView.setEnd(isEnd);

            EduLog.i("DirectoryCoursePresenter", "onEnd != null");
        }
    }

    public void setIsFromCourseTask() {
        isFromCourseTask = true;
    }

    /**
     * The root must contain showCourseView. The presenter registers itself as the view's listener
     * and passes on the stored end state. It then runs the layout update for taskId before telling
     * the view which task is playing.
     */
    public void setRootView(View rootView, String taskId) {
        directoryListView = (DirectoryListView) rootView.findViewById(R.id.showCourseView);
        directoryListView.setCourseListInterface(this);
        directoryListView.setEnd(isEnd);
        updateLandScapeCourse(taskId);
        directoryListView.setPlayTaskWithoutChange(taskId);
    }

    public void show() {
        if (directoryListView == null) {
            return;
        }
        directoryListView.show();
    }
}
