/*
 * Adapts an exam task message to ITaskItem with type TYPE_EXAM, reading the id and name from its
 * task info. It keeps the default null URL and zero size.
 */
package com.tencent.edu.datamgr;

import com.tencent.pbcoursegeneral.PbCourseGeneral;

public class LessonExamTask extends ITaskItem {
    private final PbCourseGeneral.MixCourseLessonItem.ExamTask examTask;

    public LessonExamTask(PbCourseGeneral.MixCourseLessonItem.ExamTask examTask) {
        super(TYPE_EXAM, examTask);
        this.examTask = examTask;
    }

    @Override
    public String getTaskId() {
        return examTask.msg_taskInfo.string_task_id.get();
    }

    @Override
    public String getTaskName() {
        return examTask.msg_taskInfo.string_task_name.get();
    }
}
