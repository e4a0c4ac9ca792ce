/*
 * Adapter for the chapter list shown in a drawer, with the chapters of one Part as groups and
 * their lessons as children. Row holders are reused through view tags. learningTaskId marks the
 * lesson currently being learned: setData takes it from NextDegreeCourseMgr, setLearningStatus
 * sets it directly, and both refresh the list. Each lesson row shows a local icon when the
 * download manager holds a finished task for it.
 */
package com.tencent.edu.module.nextdegree.adapt;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.edu.R;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.module.nextdegree.base.BaseNextDegreeAdapter;
import com.tencent.edu.module.nextdegree.bean.Chapter;
import com.tencent.edu.module.nextdegree.bean.Lesson;
import com.tencent.edu.module.nextdegree.bean.Part;
import com.tencent.edu.module.nextdegree.bean.TaskInfo;
import com.tencent.edu.module.nextdegree.model.NextDegreeCourseMgr;
import com.tencent.edu.module.nextdegree.viewHolder.ChapterViewHolder;
import com.tencent.edu.module.nextdegree.viewHolder.DrawerLessonViewHolder;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;

import java.util.List;

/**
 * 抽屉中章节列表的adapter；
 */
public class DrawerListViewAdapter extends BaseNextDegreeAdapter {
    /**
     * Starts empty so no lesson is flagged before setData or setLearningStatus runs.
     */
    private String learningTaskId = "";

    public DrawerListViewAdapter(List<Chapter> chapters, Context context) {
        super(chapters, context);
    }

    /**
     * Returns false for a null or empty id without querying. It returns true only when the
     * download manager has a task for the id and that task is finished.
     */
    private boolean isTaskDownloaded(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            return false;
        }

        DownloadTask task = CourseDownloadManager.getInstance().getTaskWithTaskId(taskId);
        return task != null && task.isFinish();
    }

    @Override
    public View getConvertChildView(View convertView, Lesson lesson) {

        DrawerLessonViewHolder holder;
        // A new row stores its holder in the view tag; recycled rows fetch it back instead of
        // inflating again.
        if (convertView == null) {
            holder = new DrawerLessonViewHolder(context, R.layout.drawer_section_item, null);
            convertView = holder.getRootView();
            convertView.setTag(holder);

        } else {
            holder = (DrawerLessonViewHolder) convertView.getTag();
        }

        // Begin and end times are multiplied by the long literal 1000L, so a bgtime of 1600
        // becomes 1600000 as a long without int overflow. The learning flag compares
        // learningTaskId with the lesson's task id.
        holder.setTypeIcon(lesson)
                .setText(lesson.getItemText())
                .setLearnStatus(lesson, lesson.task.completeScore)
                .setLivingInfo(lesson.isLiveTask(), lesson.isLivingTask(), lesson.task.liveState, lesson.task.bgtime * 1000L, lesson.task.endtime * 1000L)
                .setDuration(lesson.isVideoTask(), lesson.task.videoDuration)
                .setFileInfo(lesson.isMaterialTask(), lesson.task.fileName, lesson.task.fileSize)
                .setExamInfo(lesson.isExamTask(), lesson.task.examTotalCount, lesson.task.examCompleteCount)
                .setLessonStatus(lesson.isLiveTask(), lesson.isLivingTask(), lesson.task.liveState)
                .setLessonFlag(lesson.isLiveTask(), lesson.isLivingTask(), learningTaskId.equals(lesson.getTaskId()))
                .setPlaybackFlag(lesson.isPlaybackTask())
                .setLocalImgVisible(isTaskDownloaded(lesson.getTaskId()));
        return convertView;
    }

    @Override
    public View getConvertView(int groupPosition, View convertView, Chapter chapter, boolean isExpanded) {
        ChapterViewHolder holder;
        if (convertView == null) {
            holder = new ChapterViewHolder(context, R.layout.drawer_chapter_item, null);
            convertView = holder.getRootView();
            convertView.setTag(holder);

        } else {
            holder = (ChapterViewHolder) convertView.getTag();
        }
        // Titles are numbered from 1, so group 0 named "Intro" shows "1. Intro".
        holder.setTitle(groupPosition + 1 + ". " + chapter.mName);
        holder.setGroupIndicator(isExpanded);

        return convertView;
    }

    /**
     * Replaces the groups with the part's classList and rereads the last learned task before
     * refreshing.
     */
    public void setData(Part part) {
        chapters = part.classList;
        learningTaskId = NextDegreeCourseMgr.get().getLastLearningTaskId();
        notifyDataSetChanged();
    }

    public void setLearningStatus(String taskId) {
        learningTaskId = taskId;
        notifyDataSetChanged();
    }


}
