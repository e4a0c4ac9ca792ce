package com.tencent.edu.module.exam;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.datamgr.CourseLessonInfoMgr;
import com.tencent.edu.datamgr.ITaskItem;
import com.tencent.pbcoursegeneral.PbCourseGeneral;

/**
 * The cached task of an exercise opened without an exam id: its exam id is taken and the exam
 * loads; without one the failure page shows.
 */
class TaskInfoCallback implements CourseLessonInfoMgr.ITaskItemListener {
    private final ExerciseSlidePagerActivity activity;

    TaskInfoCallback(ExerciseSlidePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ITaskItem item) {
        if (item != null && item.getType() == ITaskItem.TYPE_EXAM
                && item.getRawTask() instanceof PbCourseGeneral.MixCourseLessonItem.ExamTask) {
            PbCourseGeneral.MixCourseLessonItem.ExamTask task =
                    (PbCourseGeneral.MixCourseLessonItem.ExamTask) item.getRawTask();
            activity.eid = String.valueOf(task.msg_examInfo.uint64_eid.get());
            activity.taskName = task.msg_examInfo.string_exam_name.get();
        }
        activity.loadExam();
    }

    @Override
    public void onError(int errCode, String msg) {
        LogUtils.e(ExerciseSlidePagerActivity.TAG, "task info failed: " + errCode + " " + msg);
        activity.setContentVisible(false);
    }
}
