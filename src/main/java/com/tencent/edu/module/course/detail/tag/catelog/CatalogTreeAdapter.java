package com.tencent.edu.module.course.detail.tag.catelog;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.tencent.edu.commonview.widget.TreeView.TreeNode;
import com.tencent.edu.commonview.widget.TreeView.TreeViewAdapter;
import com.tencent.edu.module.course.task.entity.ChapterInfo;
import com.tencent.edu.module.course.task.entity.LessonInfo;
import com.tencent.edu.module.course.task.entity.LiveTaskItemInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.course.task.widget.ChapterLayoutView;

import java.util.Locale;

/**
 * Rows of the catalogue tree of CourseDetailListView: a chapter header, a lesson header (live and
 * preview marks, lesson number and name) and the lesson's tasks. Task rows follow the list's
 * itemEnabled flag, except previewable tasks, which stay enabled.
 */
class CatalogTreeAdapter extends TreeViewAdapter {
    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_CHAPTER = 1;
    private static final int TYPE_LESSON = 2;
    private static final int TYPE_TASK = 3;

    private final CourseDetailListView listView;

    CatalogTreeAdapter(CourseDetailListView listView, PullToRefreshAdapterViewBase refreshView) {
        super(refreshView);
        this.listView = listView;
    }

    @Override
    public int getConvertViewTypeCount() {
        return 4;
    }

    @Override
    public int getConvertItemViewType(TreeNode node, int position) {
        if (node == null) {
            return TYPE_DEFAULT;
        }
        Object obj = node.getExtraData();
        if (obj instanceof ChapterInfo) {
            return TYPE_CHAPTER;
        } else if (obj instanceof LessonInfo) {
            return TYPE_LESSON;
        } else if (obj instanceof TaskItemInfo) {
            return TYPE_TASK;
        }
        return TYPE_DEFAULT;
    }

    @Override
    public View getConvertView(TreeNode node, int position, View convertView, ViewGroup parent) {
        if (node == null) {
            return convertView;
        }
        Object obj = node.getExtraData();
        switch (getConvertItemViewType(node, position)) {
            case TYPE_CHAPTER:
                return createChapterView(convertView, (ChapterInfo) obj);
            case TYPE_LESSON:
                return createLessonView(convertView, (LessonInfo) obj, node.isExpand());
            case TYPE_TASK:
                return createTaskView(convertView, (TaskItemInfo) obj, node.isClickable());
            default:
                return convertView != null ? convertView : new View(listView.getContext());
        }
    }

    private View createChapterView(View convertView, ChapterInfo info) {
        // A chapter without a name, or one whose lessons do not start at the first, has no header.
        if (TextUtils.isEmpty(info.chaptername)) {
            return new View(listView.getContext());
        }
        if (info.getLessonInfoListSize() != 0) {
            LessonInfo lessonInfo = info.getLessonInfo(0);
            if (lessonInfo != null && lessonInfo.relativelessonIndex != 0) {
                return new View(listView.getContext());
            }
        }
        ChapterLayoutView view = convertView instanceof ChapterLayoutView
                ? (ChapterLayoutView) convertView : new ChapterLayoutView(listView.getContext());
        view.refreshChapterView(info, false);
        view.setChapterDivider(false);
        return view;
    }

    private View createLessonView(View convertView, LessonInfo info, boolean isExpand) {
        LessonGroupTopLayoutViewForCourseDetail view = convertView instanceof LessonGroupTopLayoutViewForCourseDetail
                ? (LessonGroupTopLayoutViewForCourseDetail) convertView
                : new LessonGroupTopLayoutViewForCourseDetail(listView.getContext());
        boolean isLiving = false;
        boolean isSupportPreview = false;
        for (int i = 0; i < info.getTaskInfoSize(); i++) {
            TaskItemInfo task = info.getTaskInfo(i);
            if (task instanceof LiveTaskItemInfo && !isLiving && task.taskCourseInfo != null
                    && task.taskCourseInfo.isLivingTask(task.taskId)) {
                isLiving = true;
            }
            if (!isSupportPreview && task.isSupportPreview() && !task.taskCourseInfo.isPaySuccessedOrFree()) {
                isSupportPreview = true;
            }
        }
        view.setLiveState(isLiving);
        view.setSupportPreview(isSupportPreview);
        view.enableLessonIndexTitle(!listView.filterTask);
        view.setLessonIndexTitle(String.format(Locale.getDefault(), "%02d", info.absolutelessonIndex + 1));
        view.setLessonNameTitle(info.title);
        view.setExpanded(isExpand);
        return view;
    }

    private View createTaskView(View convertView, TaskItemInfo info, boolean isClickable) {
        TaskOfLessonItemForCourseDetail view = convertView instanceof TaskOfLessonItemForCourseDetail
                ? (TaskOfLessonItemForCourseDetail) convertView
                : new TaskOfLessonItemForCourseDetail(listView.getContext());
        view.setTaskInfoTxt(info);
        view.refreshTaskItem(null, null);
        view.setClickable(isClickable);
        view.setEnabled(listView.itemEnabled || info.previewType != 0);
        return view;
    }
}
