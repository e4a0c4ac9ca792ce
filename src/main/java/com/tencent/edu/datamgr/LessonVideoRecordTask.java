/*
 * Adapts a video record task message to ITaskItem with type TYPE_VIDEO_RECORD, reading the id,
 * name and download file size from its task info.
 */
package com.tencent.edu.datamgr;

import com.tencent.pbcoursegeneral.PbCourseGeneral;

public class LessonVideoRecordTask extends ITaskItem {
    private final PbCourseGeneral.MixCourseLessonItem.VideoRecordTask videoRecordTask;

    public LessonVideoRecordTask(PbCourseGeneral.MixCourseLessonItem.VideoRecordTask videoRecordTask) {
        super(TYPE_VIDEO_RECORD, videoRecordTask);
        this.videoRecordTask = videoRecordTask;
    }

    @Override
    public String getTaskId() {
        return videoRecordTask.msg_taskInfo.string_task_id.get();
    }

    @Override
    public String getTaskName() {
        return videoRecordTask.msg_taskInfo.string_task_name.get();
    }

    @Override
    public long getSize() {
        // This overrides the base size of 0; getUrl still returns null for this kind.
        return videoRecordTask.msg_taskInfo.uint64_download_file_size.get();
    }
}
