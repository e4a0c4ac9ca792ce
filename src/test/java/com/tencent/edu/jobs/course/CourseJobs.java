package com.tencent.edu.jobs.course;

import android.content.Intent;

import com.tencent.edu.common.utils.NewSessionIdGenerator;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.jobs.JobSupport.FakeCs;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbcourseinfo.PbCourseInfo;
import com.tencent.pbcoursetasklist.Pbcoursetasklist;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

/** Shared by the course job tests: a signed-in start, logged out after each test, and the native course detail page. */
public abstract class CourseJobs {

    /** Signed in as uin after the privacy consent and the splash screen's start. */
    static void login(String uin) {
        JobSupport.started();
        JobSupport.login(uin);
        // The visit session the app opens at start (reports use it), before any page's web view asks for it.
        NewSessionIdGenerator.instance.get();
    }

    /** Back to logged out: the login type lives in statics that outlast one test. */
    @After
    public void logout() {
        LoginStatus.setAssetLoginType(LoginStatus.LoginType.NONE);
        LoginStatus.setOriginLoginType(LoginStatus.LoginType.NONE);
        AccountMgr.getInstance().initCurrentAccountData();
    }

    /** A term's lessons as CourseTaskList answers them: two lessons, each the first of its named chapter. */
    static Pbcoursetasklist.CourseTaskListRsp twoChapters() {
        Pbcoursetasklist.CourseTaskListRsp rsp = new Pbcoursetasklist.CourseTaskListRsp();
        String[][] lessons = {{"Counting", "Numbers"}, {"Solving for x", "Equations"}};
        for (int i = 0; i < lessons.length; i++) {
            PbCourseGeneral.MixCourseLessonItem lesson = new PbCourseGeneral.MixCourseLessonItem();
            lesson.uint32_id.set(i + 1);
            lesson.string_name.set(lessons[i][0]);
            lesson.course_chapter_info.uint32_id.set(i + 1);
            lesson.course_chapter_info.string_name.set(lessons[i][1]);
            rsp.rpt_msg_lesson_item.add(lesson);
        }
        rsp.uint32_is_end.set(1);
        return rsp;
    }

    /** Opens the native course detail page for course 123 (term 55), answering MixSingleCourseInfo with what fill sets. */
    static CourseDetailActivity openDetail(FakeCs cs, Consumer<PbCourseInfo.MixSingleCourseInfoRsp> fill) {
        return openDetail(CourseDetailActivity.class, cs, fill);
    }

    static <T extends CourseDetailActivity> T openDetail(Class<T> page, FakeCs cs, Consumer<PbCourseInfo.MixSingleCourseInfoRsp> fill) {
        cs.answer("MixSingleCourseInfo", req -> {
            PbCourseInfo.MixSingleCourseInfoRsp rsp = new PbCourseInfo.MixSingleCourseInfoRsp();
            rsp.uint32_is_set_phone.set(1);
            rsp.msg_course_info.string_course_name.set("Algebra basics");
            rsp.msg_course_info.string_agency_id.set("9");
            PbCourseGeneral.MixCourseTermInfo term = new PbCourseGeneral.MixCourseTermInfo();
            term.string_term_id.set("55");
            long now = System.currentTimeMillis() / 1000;
            term.uint64_time_end.set(now + 86400);
            term.uint64_sign_time_end.set(now + 86400);
            rsp.msg_course_info.rpt_msg_mix_course_term.add(term);
            fill.accept(rsp);
            return rsp.toByteArray();
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page)
                .putExtra("courseid", "123").putExtra("termid", "55");
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        JobSupport.idle(1000);
        return activity;
    }
}
