/*
 * Loads a course's per-lesson study progress with an authenticated "MixCourseStudyProgress"
 * request through executeWithCache, and writes it into the given TaskCourseInfo. For each section
 * it sums the task percentages as fractions, divides by the section's task count and appends the
 * result to progressesoflesson in section order. It also records the index of the section whose
 * class flag is 1. A failure of any kind leaves the object as it was.
 */
package com.tencent.edu.module.course.task;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbcoursestudyprogress.Pbcoursestudyprogress;
import com.tencent.pbmsghead.pbmsghead;

public class CourseTaskRequester {

    public static void fetchCourseStudyProgress(final TaskCourseInfo taskCourseInfo) {
        Pbcoursestudyprogress.MixCourseStudyProgressReq req = new Pbcoursestudyprogress.MixCourseStudyProgressReq();
        req.string_course_id.set(taskCourseInfo.courseId);
        // A null term id is sent as an empty string; the course id is set as given.
        req.string_term_id.set(taskCourseInfo.termId == null ? "" : taskCourseInfo.termId);
        WnsRequest<Pbcoursestudyprogress.MixCourseStudyProgressReq, Pbcoursestudyprogress.MixCourseStudyProgressRsp>
                request = new WnsRequest<>
    (AuthType.WithAuth, "MixCourseStudyProgress", req,
                Pbcoursestudyprogress.MixCourseStudyProgressRsp.class);
        ProtocolManager.getInstance().executeWithCache(request, new
                ICSRequestListener<Pbcoursestudyprogress.MixCourseStudyProgressRsp>() {
            @Override
            public void onReceived(int errCode, String desc, Pbcoursestudyprogress.MixCourseStudyProgressRsp response) {
                // Both the transport code and the head result must be 0 before anything in
                // taskCourseInfo is touched.
                if (errCode != 0) {
                    return;
                }
                int result = ((pbmsghead.PbRspMsgHead) response.head.get()).uint32_result.get();
                if (result != 0) {
                    return;
                }
                // The list is cleared only once a response is usable, so its index i always
                // matches section i and earlier results are replaced rather than appended to.
                taskCourseInfo.progressesoflesson.clear();
                float lessonTaskFinNum;
                int classIndex;
                int taskNum;
                float lessonProgress;
                for (int i = 0; i < response.rpt_section_progress.size(); i++) {
                    // Reset for each section, so sums do not carry over from the previous one.
                    lessonTaskFinNum = 0.0f;
                    Pbcoursestudyprogress.MixCourseStudyProgressRsp.SectionProgress section = response
                            .rpt_section_progress.get(i);
                    for (int j = 0; j < section.rpt_task_progress.size(); j++) {
                        // Task progress is in percent. For tasks at 100, 50 and 0 the sum is 1.5,
                        // divided by a task count of 3 gives 0.5.
                        lessonTaskFinNum += section.rpt_task_progress.get(j) / 100.0f;
                    }
                    taskNum = section.uint32_task_num.get();
                    classIndex = section.uint32_class_plag.get();
                    // If several sections have the flag, the last one wins; if none has it,
                    // classLessonIndex keeps its earlier value.
                    if (classIndex == 1) {
                        taskCourseInfo.classLessonIndex = i;
                    }
                    // A zero task count gives 0 progress instead of the NaN or Infinity that the
                    // float division would produce.
                    if (taskNum == 0) {
                        lessonProgress = 0;
                    } else {
                        // The divisor is uint32_task_num. Tasks without a progress entry count
                        // as unfinished.
                        lessonProgress = lessonTaskFinNum / (float) taskNum;
                    }
                    taskCourseInfo.progressesoflesson.add(lessonProgress);
                }
            }

            // Errors are ignored, so the info keeps whatever progress it held before.
            @Override
            public void onError(int errCode, String errInfo) {
            }
        }, EduFramework.getUiHandler(), 10);
    }
}
