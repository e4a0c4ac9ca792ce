package com.tencent.edu.jobs.learning;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.module.course.task.CourseTaskItemPresenter;
import com.tencent.edu.module.course.task.entity.ExamTaskInfo;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 47: an exam task on the lesson list opens the exam site: the questions when not done, else the transcript. */
@RunWith(RobolectricTestRunner.class)
public class ExamJobTest {

    @Test
    public void openExam() {
        Activity taskPage = JobSupport.currentHost();
        CourseTaskItemPresenter presenter = new CourseTaskItemPresenter(taskPage, null);

        ExamTaskInfo exam = new ExamTaskInfo();
        exam.courseId = "100";
        exam.taskId = "t5";
        exam.eid = 55;
        exam.taskCourseInfo = new TaskCourseInfo();
        exam.taskCourseInfo.termId = "200";
        assertEquals("https://exam.example/exam/core.html#/question?cid=100&termid=200&taskid=t5&eid=55&from=app&impressionid=",
                click(taskPage, exam));
        exam.state = 1; // done
        assertEquals("https://exam.example/exam/core.html#/transcripts/55?etype=1&cid=100&taskid=t5&termid=200&from=app&impressionid=",
                click(taskPage, exam));
        presenter.uninit();
    }

    /** The lesson list's item click, as the list sends it; returns the page URL opened, up to the click's impression id. */
    private static String click(Activity taskPage, ExamTaskInfo exam) {
        Bundle b = new Bundle();
        b.putSerializable(CourseTaskItemPresenter.KEY_TASK_INFO, exam);
        EventMgr.getInstance().notify("ev_course_task_item_click", b);
        JobSupport.idle(100);
        Intent open = shadowOf(taskPage).getNextStartedActivity();
        assertEquals(WebOpenUrlActivity.class.getName(), open.getComponent().getClassName());
        String url = open.getStringExtra(WebOpenUrlActivity.URL_KEY);
        return url.substring(0, url.indexOf("impressionid=") + "impressionid=".length());
    }
}
