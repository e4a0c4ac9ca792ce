/*
 * Base task entry for the exam, live, material and video subclasses: taskType tells them apart and
 * stays TASK_TYPE_VIDEO unless a subclass constructor overrides it. It carries position, timing,
 * course and preview fields, a link to its TaskCourseInfo and a few checks built on them.
 */
package com.tencent.edu.module.course.task.entity;

import com.tencent.edu.kernel.KernelUtil;

import java.io.Serializable;
import java.util.UUID;

public class TaskItemInfo implements Serializable {
    static final long serialVersionUID = 8869061469513928108L;
    public final static int TASK_TYPE_EXAM = 1;
    public final static int TASK_TYPE_LIVE = 2;
    public final static int TASK_TYPE_MATERIAL = 3;
    public final static int TASK_TYPE_VIDEO = 4;
    public final static String FROM_CONTENT = "content";
    public final static String FROM_COVER = "cover";  //教室内课程表点击
    public int index = 0; // 任务所在列表的位置。
    public String lessonName = ""; // 课时名称
    public int progress;

    public long taskFileSize = 0;
    public long begintime;
    public long endtime;
    public String courseId; // 课程id
    public String termID;
    public int chapterId;
    public int relativeLessonIndex; //节相对位置，可选
    public int absoluteLessonIndex;  //节绝对位置，必选
    public String clickFromSrc;
    public String shareId;
    public int previewDuration;  // 课程视频试看时长 精确到分钟
    public int previewType;  // 课程试看类型 0：不允许预览,1：全预览,2：部分预览
    public boolean clickable = true;
    public String chapterName;
    public TaskCourseInfo taskCourseInfo = null;
    /**
     * Cleared by clearCache; nothing in this class writes it.
     */
    public String cacheSubInfo = null;

    public int volume = -1; // 视频音量
    public int taskType = TaskItemInfo.TASK_TYPE_VIDEO;
    public String taskName = "";
    public String taskSubInfo = "";
    public int taskProcess = 0;
    public String taskId = "";
    public int bookStatus;
    /**
     * A fresh random UUID per new instance; deserialization keeps the stored value, since a
     * Serializable class's own initialisers do not run then.
     */
    public String impressionId = UUID.randomUUID().toString(); //一次进入直播教室需要唯一ID

    /**
     * Any previewType but 0 counts, so 1, 2 or any other value returns true.
     */
    public boolean isSupportPreview() {
        return previewType != 0;
    }

    public void clearCache() {
        cacheSubInfo = null;
    }

    /**
     * begintime is multiplied by 1000 before the comparison, so a begintime of 0 counts as begun
     * for any non-negative clock value.
     */
    public boolean isTaskBegin() {
        return begintime * 1000 <= KernelUtil.currentTimeMillis();
    }

    /**
     * Decided by instanceof, not taskType: live tasks need a non-zero playbackstate, video and
     * material tasks always qualify, and exam tasks or a plain TaskItemInfo never do.
     */
    public boolean isCanDownload() {
        if (this instanceof LiveTaskItemInfo) {
            if (((LiveTaskItemInfo) this).playbackstate != 0) {
                return true;
            }
        } else if (this instanceof VideoRecordTaskInfo) {
            return true;
        } else if (this instanceof MaterialTaskInfo) {
            return true;
        }
        return false;
    }
}
