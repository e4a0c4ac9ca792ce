package com.tencent.edu.jobs.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.course.flutter.FlutterGrayStrategyManager;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.jobs.JobSupport.FakeCs;
import com.tencent.edu.module.course.detail.EnjoyStudyCardCourseActivity;
import com.tencent.edu.module.course.flutter.FEnjoyStudyCardCourseActivity;
import com.tencent.edu.module.homepage.data.EnjoyStudyCardRequester;
import com.tencent.edu.module.homepage.model.EnjoyStudyCardDetail;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 30: study-card courses. */
@RunWith(RobolectricTestRunner.class)
public class StudyCardCourseJobTest extends CourseJobs {

    /** Route enjoy_study_card_course opens the study-card course page; the card's first-play detail shows the study goal. */
    @Test
    public void showsStudyGoal() throws Exception {
        CourseJobs.login("10001");
        assertEquals(FlutterGrayStrategyManager.isUseFlutterCourse() ? FEnjoyStudyCardCourseActivity.class.getName()
                : EnjoyStudyCardCourseActivity.class.getName(), LocalUri.getPageActivityName("enjoy_study_card_course", null));
        FakeCs cs = FakeCs.install();
        EnjoyStudyCardCourseActivity activity = CourseJobs.openDetail(EnjoyStudyCardCourseActivity.class, cs, rsp -> { });
        assertNotNull(cs.last("MixSingleCourseInfo"));
        // The card's course detail (HTTP get_study_course_detail) as the requester hands it on.
        EnjoyStudyCardDetail detail = new EnjoyStudyCardDetail();
        detail.set_first_play(1);
        detail.setNeed_study_sec(600);
        EventMgr.getInstance().notify("ev_notify_enjoy_study_card_detail", detail);
        JobSupport.idle(100);
        List<String> texts = JobSupport.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("学满10分钟免费获赠本课程!"));
        JobSupport.idle(3100);
        texts = JobSupport.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), !texts.contains("学满10分钟免费获赠本课程!")); // the tip hides after 3 s

        // the study-card float's tap opens the free-learning list in the in-app browser
        while (JobSupport.nextStarted() != null) ;
        JobSupport.currentHost();
        EnjoyStudyCardRequester.INSTANCE.jumpToWebPage();
        assertEquals(WebOpenUrlActivity.class.getName(), JobSupport.nextStarted().getComponent().getClassName());
    }
}
