package com.tencent.edu.jobs.discovery;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.module.personalcenter.PersonalRecentCourseActivity;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbrecentlycourselist.pbrecentlycourselist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 27: the recently browsed page asks for the user's browsed courses and lists them. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCourseListsJobTest {

    @Test
    public void recentlyBrowsedCoursesAreListed() {
        Discovery.setUp();
        Discovery.login("40004");
        JobSupport.FakeCs cs = JobSupport.FakeCs.install().answer("MyBrowsingCourseList", req -> {
            pbrecentlycourselist.MyRecentlyCourseListRsp rsp = new pbrecentlycourselist.MyRecentlyCourseListRsp();
            PbCourseGeneral.MixCourseSimpleInfo course = new PbCourseGeneral.MixCourseSimpleInfo();
            course.string_course_id.set("555");
            course.string_name.set("Drawing for beginners");
            rsp.rpt_msg_courseinfo.add(course);
            rsp.uint32_is_end.set(1);
            return rsp.toByteArray();
        });
        PersonalRecentCourseActivity activity = Robolectric.buildActivity(PersonalRecentCourseActivity.class).setup().get();
        JobSupport.idle(1000);

        assertNotNull(cs.last("MyBrowsingCourseList"));
        assertTrue(Discovery.texts(activity.getWindow().getDecorView()).contains("Drawing for beginners"));
    }
}
