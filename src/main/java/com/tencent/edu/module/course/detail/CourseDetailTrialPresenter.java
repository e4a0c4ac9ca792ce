/*
 * Turns a course and term into task-level course info and, on a trial play request, packs the clip
 * details into a video record task that is posted as an item-click event with from set to 0.
 * updateData must run first; until then playVideo does nothing.
 */
package com.tencent.edu.module.course.detail;

import android.os.Bundle;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.course.task.entity.VideoRecordTaskInfo;

public class CourseDetailTrialPresenter {

    /**
     * Built from the course and term in updateData; null until then.
     */
    private TaskCourseInfo taskCourseInfo;
    private CourseInfo.TermInfo term;

    /**
     * Always builds a VideoRecordTaskInfo, so the casts below hold because the object is created
     * as that type just above.
     */
    public static TaskItemInfo buildTaskItemInfo(String taskId, String taskName, int relativeLessonIndex, String lessonName,
                                                 String videoname, String qCloudVideoId, String videoid, int videoduration,
                                                 int lastWatchPos, int mPreviewType, int mPreviewDuration, TaskCourseInfo courseInfo) {
        TaskItemInfo info = new VideoRecordTaskInfo();
        info.taskId = taskId;
        info.taskName = taskName;
        info.relativeLessonIndex = relativeLessonIndex;
        info.lessonName = lessonName;
        ((VideoRecordTaskInfo) info).videoname = videoname;
        ((VideoRecordTaskInfo) info).qCloudVideoId = qCloudVideoId;
        ((VideoRecordTaskInfo) info).videoid = videoid;
        ((VideoRecordTaskInfo) info).videoduration = videoduration;
        ((VideoRecordTaskInfo) info).lastWatchPos = lastWatchPos;
        ((VideoRecordTaskInfo) info).taskCourseInfo = courseInfo;
        ((VideoRecordTaskInfo) info).previewType = mPreviewType;
        ((VideoRecordTaskInfo) info).previewDuration = mPreviewDuration;
        return info;
    }

    public void playVideo(String taskId, String taskName, int relativeLessonIndex, String lessonName,
                          String videoname, String qCloudVideoId, String videoid, int videoduration, int lastWatchPos,
                          int mPreviewType, int mPreviewDuration, boolean hasCodingNextPreview) {
        // Guards calls made before updateData or when conversion gave no result.
        if (taskCourseInfo == null) {
            return;
        }

        // Writes the flag onto the same term object passed to updateData, so any other holder of
        // that term sees it.
        term.mHasCodingNextPreview = hasCodingNextPreview;

        TaskItemInfo info = buildTaskItemInfo(taskId, taskName, relativeLessonIndex, lessonName, videoname,
                qCloudVideoId, videoid, videoduration, lastWatchPos, mPreviewType, mPreviewDuration, taskCourseInfo);

        Bundle bundle = new Bundle();
        bundle.putInt("from", 0);
        bundle.putSerializable("task_info", info);

        EventMgr.getInstance().notify("ev_course_detail_item_click", bundle);
    }

    /**
     * Replaces both the term and the converted info, so later plays use the latest course data.
     */
    public void updateData(CourseInfo courseInfo, CourseInfo.TermInfo term) {
        this.term = term;
        taskCourseInfo = CourseDetailUtil.convertTaskCourseInfo(courseInfo, term);
    }
}
