package com.tencent.edu.module.coursetask.data;

import java.io.Serializable;

// 保存在一个lesson下的所有任务基本信息
public class TaskListDataHandler$TaskItemInfo implements Serializable {
    static final long serialVersionUID = 8869061469513928108L;
    /**
     * Sets the task's place in its lesson. Lower indexes come first.
     */
    public int index;
    public long taskFileSize; // task相关文件的大小
    public boolean clickable;
    /**
     * Set at build time. toVodPlayerInfo reads it without a null check.
     */
    public TaskCourseInfo taskCourseInfo;
    public int chapterId;
    public String chapterName;
    public String courseId;
    public String termID;
    public String lessonName; // 课时名称
    public int relativeLessonIndex; // 课时在 章节中的相对位置
    public int absoluteLessonIndex; // 课时在整个课程的总位置
    public String taskSubInfo; // task的子信息
    public String cacheSubInfo; // 缓存的子信息
    public String taskName; // task名称
    /**
     * On a 0 to 100 scale. makeLoopVideoList treats 100 on the next task as a break point.
     */
    public int taskProcess; // TASK进度
    public String taskId; // TASK ID
    public int progress;
    public int previewType; // 是否试听课
    public int previewDuration; // 试听时间长度
    public int bookStatus; // 预订状态

    public TaskListDataHandler$TaskItemInfo() {
        progress = 0;
        index = 0;
        taskFileSize = 0;
        clickable = true;
        taskCourseInfo = null;
        cacheSubInfo = null;
        taskName = "";
        taskSubInfo = "";
        taskProcess = 0;
        taskId = "";
        lessonName = "";
    }

    public void clearCache() {
        cacheSubInfo = null;
    }

    /**
     * Live tasks only once playback has started. Record and material tasks always. Exams and other
     * types never.
     */
    public boolean isCanDownload() {
        if (this instanceof TaskListDataHandler$LiveTaskItemInfo) {
            return (((TaskListDataHandler$LiveTaskItemInfo) this).playbackstate != TaskListDataHandler.LIVE_TASK_HAS_NOT_BEEN_START);
        } else if (this instanceof TaskListDataHandler$VideoRecordTaskInfo
                || this instanceof TaskListDataHandler$MaterialTaskInfo) {
            return true;
        } else {
            return false;
        }
    }

};
