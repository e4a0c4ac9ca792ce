/*
 * Adapts a live task message to ITaskItem with type TYPE_LIVE, reading the id, name and download
 * file size from its task info. getUrl keeps the default null.
 */
package com.tencent.edu.datamgr;

import com.tencent.pbcoursegeneral.PbCourseGeneral;

public class LessonLiveTask extends ITaskItem {
    private final PbCourseGeneral.MixCourseLessonItem.LiveTask liveTask;

    public LessonLiveTask(PbCourseGeneral.MixCourseLessonItem.LiveTask liveTask) {
        super(TYPE_LIVE, liveTask);
        this.liveTask = liveTask;
    }

    @Override
    public String getTaskId() {
        return liveTask.msg_taskInfo.string_task_id.get();
    }

    @Override
    public String getTaskName() {
        return liveTask.msg_taskInfo.string_task_name.get();
    }

    @Override
    public long getSize() {
        return liveTask.msg_taskInfo.uint64_download_file_size.get();
    }
}
