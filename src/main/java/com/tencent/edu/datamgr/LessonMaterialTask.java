/*
 * Adapts a material task message to ITaskItem with type TYPE_MATERIAL, reading the id, name and
 * download size from its task info.
 */
package com.tencent.edu.datamgr;

import com.tencent.pbcoursegeneral.PbCourseGeneral;

public class LessonMaterialTask extends ITaskItem {
    private final PbCourseGeneral.MixCourseLessonItem.MaterialTask materialTask;

    public LessonMaterialTask(PbCourseGeneral.MixCourseLessonItem.MaterialTask materialTask) {
        super(TYPE_MATERIAL, materialTask);
        this.materialTask = materialTask;
    }

    @Override
    public String getTaskId() {
        return materialTask.msg_taskInfo.string_task_id.get();
    }

    @Override
    public String getTaskName() {
        return materialTask.msg_taskInfo.string_task_name.get();
    }

    @Override
    public long getSize() {
        return materialTask.msg_taskInfo.uint64_download_file_size.get();
    }

    @Override
    public String getUrl() {
        // The URL comes from the file info's preview URL rather than the task info. Among the task
        // kinds, only this one overrides getUrl.
        return materialTask.msg_fileInfo.string_file_preview_url.get();
    }
}
