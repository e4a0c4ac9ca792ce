package com.tencent.edu.jobs.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.tencent.edu.R;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.jobs.JobSupport.FakeCs;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.detail.operate.apply.CourseApplyPresenter;
import com.tencent.pbcourseapply.PbCourseApply;
import com.tencent.pbcoursegeneral.PbCourseGeneral;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Apply for a free course. */
@RunWith(RobolectricTestRunner.class)
public class CourseApplyJobTest extends CourseJobs {

    /** The apply button of a free one-term course sends ApplyCourseSect for that term and tells of success. */
    @Test
    public void appliesFromDetailPage() throws Exception {
        CourseJobs.login("10001");
        FakeCs cs = FakeCs.install().answer("ApplyCourseSect", req -> new PbCourseApply.ApplyCourseSectRsp().toByteArray());
        CourseDetailActivity activity = CourseJobs.openDetail(cs, rsp -> { });
        View apply = JobSupport.withText(activity.getWindow().getDecorView(), activity.getString(R.string.apply_course_btn_text));
        // the double-tap guard reads the wall clock: the tap comes over half a second after an earlier test's tap
        Thread.sleep(500);
        apply.performClick();
        JobSupport.idle(1000);
        assertNotNull(cs.last("ApplyCourseSect"));
        PbCourseApply.ApplyCourseSectReq sent = (PbCourseApply.ApplyCourseSectReq) cs.last("ApplyCourseSect").getRequestInfo();
        assertEquals("123/55", sent.string_course_id.get() + "/" + sent.string_term_id.get());
        assertEquals(activity.getString(R.string.apply_course_success), ShadowToast.getTextOfLatestToast());
    }

    /** With two open terms the apply button asks which one: the picker's list shows between its title and buttons. */
    @Test
    public void twoTermsShowPicker() throws Exception {
        CourseJobs.login("10001");
        CourseDetailActivity activity = CourseJobs.openDetail(FakeCs.install(), rsp -> {
            PbCourseGeneral.MixCourseTermInfo first = rsp.msg_course_info.rpt_msg_mix_course_term.get(0);
            PbCourseGeneral.MixCourseTermInfo term = new PbCourseGeneral.MixCourseTermInfo();
            term.string_term_id.set("56");
            term.uint64_time_end.set(first.uint64_time_end.get());
            term.uint64_sign_time_end.set(first.uint64_sign_time_end.get());
            rsp.msg_course_info.rpt_msg_mix_course_term.add(term);
        });
        JobSupport.withText(activity.getWindow().getDecorView(), activity.getString(R.string.apply_course_btn_text)).performClick();
        JobSupport.idle(500);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.course_term_list).getHeight() > 0);
    }

    /** A term picked in the picker of a free two-term course is applied for: ApplyCourseSect goes out for it. */
    @Test
    public void appliesForPickedTerm() throws Exception {
        CourseJobs.login("10001");
        FakeCs cs = FakeCs.install().answer("ApplyCourseSect", req -> new PbCourseApply.ApplyCourseSectRsp().toByteArray());
        CourseDetailActivity activity = CourseJobs.openDetail(cs, rsp -> {
            PbCourseGeneral.MixCourseTermInfo first = rsp.msg_course_info.rpt_msg_mix_course_term.get(0);
            PbCourseGeneral.MixCourseTermInfo term = new PbCourseGeneral.MixCourseTermInfo();
            term.string_term_id.set("56");
            term.uint64_time_end.set(first.uint64_time_end.get());
            term.uint64_sign_time_end.set(first.uint64_sign_time_end.get());
            rsp.msg_course_info.rpt_msg_mix_course_term.add(term);
        });
        Thread.sleep(500);
        JobSupport.withText(activity.getWindow().getDecorView(), activity.getString(R.string.apply_course_btn_text)).performClick();
        JobSupport.idle(500);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((ListView) picker.findViewById(R.id.course_term_list)).getChildAt(1).performClick();
        JobSupport.withText(picker, activity.getString(R.string.confirm)).performClick();
        JobSupport.idle(1000);
        assertNotNull(cs.last("ApplyCourseSect"));
        PbCourseApply.ApplyCourseSectReq sent = (PbCourseApply.ApplyCourseSectReq) cs.last("ApplyCourseSect").getRequestInfo();
        assertEquals("123/56", sent.string_course_id.get() + "/" + sent.string_term_id.get());
    }

    /** An ended term or a closed sign-up refuses at once, with its own message and no request. */
    @Test
    public void endedTermsRefuse() throws Exception {
        FakeCs cs = FakeCs.install();
        Activity activity = JobSupport.host();
        CourseInfo.TermInfo ended = new CourseInfo.TermInfo();
        ended.mTermId = "55";
        ended.mTermEndTimeMS = System.currentTimeMillis() - 3600_000L;
        CourseApplyPresenter.applyCourseIfNotEnd(activity, ended, "123", null);
        assertEquals(activity.getString(R.string.classover_applyfail), ShadowToast.getTextOfLatestToast());
        CourseInfo.TermInfo signClosed = new CourseInfo.TermInfo();
        signClosed.mTermId = "56";
        signClosed.mTermEndTimeMS = System.currentTimeMillis() + 86400_000L;
        signClosed.mSignTimeEnd = System.currentTimeMillis() / 1000 - 60;
        CourseApplyPresenter.applyCourseIfNotEnd(activity, signClosed, "123", null);
        assertEquals(activity.getString(R.string.classover_signfail), ShadowToast.getTextOfLatestToast());
        JobSupport.idle(100);
        assertNull(cs.last("ApplyCourseSect"));
    }
}
