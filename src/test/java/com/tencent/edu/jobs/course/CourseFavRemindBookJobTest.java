package com.tencent.edu.jobs.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.jobs.JobSupport.FakeCs;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.detail.operate.CourseCancelRemindRequester;
import com.tencent.edu.module.course.detail.operate.CourseFavRequester;
import com.tencent.edu.module.course.detail.operate.book.BookPresenter;
import com.tencent.edu.module.course.detail.tag.catelog.TaskOfLessonItemForCourseDetail;
import com.tencent.pbcoursefav.PbCourseFav;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbcourseremind.pbcourseremind;
import com.tencent.pbcoursetaskopt.PbCourseTaskOpt;
import com.tencent.pbcoursetasklist.Pbcoursetasklist;
import com.tencent.pbmsghead.pbmsghead;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Favourite a course, set a class reminder, book a lesson. */
@RunWith(RobolectricTestRunner.class)
public class CourseFavRemindBookJobTest extends CourseJobs {

    /** Favouriting sends SetCourseFav (on, course type) and reports success; a server error reports failure. */
    @Test
    public void favouriteCourse() throws Exception {
        FakeCs cs = FakeCs.install();
        final int[] code = {1};
        cs.answer("SetCourseFav", req -> {
            PbCourseFav.SetCourseFavRsp rsp = new PbCourseFav.SetCourseFavRsp();
            rsp.head.uint32_result.set(code[0] == 1 ? 0 : 1001);
            return rsp.toByteArray();
        });
        final List<String> results = new ArrayList<>();
        CourseFavRequester.OnFavCourseListener l = new CourseFavRequester.OnFavCourseListener() {
            @Override public void onFavResult(int error, String errMsg, boolean result) { results.add(error + ":" + result); }
            @Override public void onUnFavResult(int error, String errMsg, boolean result) { results.add("un" + error); }
        };
        CourseFavRequester.favCourse("123", l);
        JobSupport.idle(100);
        PbCourseFav.SetCourseFavReq sent = cs.lastPb("SetCourseFav", new PbCourseFav.SetCourseFavReq());
        assertEquals("123", sent.string_course_id.get());
        assertEquals(1, sent.uint32_is_fav.get());
        assertEquals(0, sent.uint32_type.get());
        code[0] = 2;
        CourseFavRequester.favCourse("123", l);
        JobSupport.idle(100);
        assertEquals("[0:true, 1001:false]", results.toString());
    }

    /** The reminder switch sends SetCourseRemind and hands back the server's retcode. */
    @Test
    public void classReminder() throws Exception {
        FakeCs cs = FakeCs.install().answer("SetCourseRemind", req -> {
            pbcourseremind.SetCourseRemindRsp rsp = new pbcourseremind.SetCourseRemindRsp();
            rsp.uint32_retcode.set(0);
            return rsp.toByteArray();
        });
        final int[] got = {-9, -9};
        CourseCancelRemindRequester.isCancelRemind("77", CourseCancelRemindRequester.REMIND_ENABLED,
                (errCode, isRemind) -> { got[0] = errCode; got[1] = isRemind; });
        JobSupport.idle(100);
        pbcourseremind.SetCourseRemindReq sent = cs.lastPb("SetCourseRemind", new pbcourseremind.SetCourseRemindReq());
        assertEquals("77", sent.string_term_id.get());
        assertEquals(1, sent.uint32_is_remind.get());
        assertEquals(0, got[0]);
        assertEquals(1, got[1]);
    }

    /** Booking a lesson sends CourseTaskOpt (operate 1); success calls back booked, failure toasts the server text. */
    @Test
    public void bookLesson() throws Exception {
        final int[] result = {0};
        FakeCs cs = FakeCs.install().answer("CourseTaskOpt", req -> {
            PbCourseTaskOpt.CourseTaskOptRsp rsp = new PbCourseTaskOpt.CourseTaskOptRsp();
            rsp.head.uint32_result.set(result[0]);
            rsp.head.string_err_msg.set("full");
            return rsp.toByteArray();
        });
        final List<Boolean> booked = new ArrayList<>();
        BookPresenter.bookCourseTask(RuntimeEnvironment.getApplication(), "1", "2", "3", true, booked::add);
        JobSupport.idle(100);
        assertNotNull(cs.last("CourseTaskOpt"));
        PbCourseTaskOpt.CourseTaskOptReq sent = cs.lastPb("CourseTaskOpt", new PbCourseTaskOpt.CourseTaskOptReq());
        assertEquals("1/2/3/1", sent.string_course_id.get() + "/" + sent.string_term_id.get() + "/"
                + sent.string_task_id.get() + "/" + sent.uint32_operate.get());
        assertEquals("[true]", booked.toString());
        result[0] = 5;
        BookPresenter.bookCourseTask(RuntimeEnvironment.getApplication(), "1", "2", "3", true, booked::add);
        JobSupport.idle(100);
        assertEquals("[true]", booked.toString());
        assertEquals("full", ShadowToast.getTextOfLatestToast());
    }

    /** The booking request carries the common request head, so the server knows the signed-in user. */
    @Test
    public void bookLessonSendsRequestHead() throws Exception {
        CourseJobs.login("10001");
        FakeCs cs = FakeCs.install().answer("CourseTaskOpt", req -> new PbCourseTaskOpt.CourseTaskOptRsp().toByteArray());
        BookPresenter.bookCourseTask(RuntimeEnvironment.getApplication(), "1", "2", "3", true, booked -> { });
        JobSupport.idle(100);
        PbCourseTaskOpt.CourseTaskOptReq sent = cs.lastPb("CourseTaskOpt", new PbCourseTaskOpt.CourseTaskOptReq());
        pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead().mergeFrom(sent.head.toByteArray());
        assertEquals(1, head.uint32_platform_type.get());
        assertEquals(10001L, head.msg_iap_user.uint64_user_id.get());
    }

    /** On the course page, whose catalogue heads its lessons with named chapters, a lesson's book button books it. */
    @Test
    public void bookFromCourseCatalogue() throws Exception {
        CourseJobs.login("10001");
        FakeCs cs = FakeCs.install().answer("CourseTaskList", req -> {
            Pbcoursetasklist.CourseTaskListRsp rsp = CourseJobs.twoChapters();
            PbCourseGeneral.MixCourseLessonItem.LiveTask live = new PbCourseGeneral.MixCourseLessonItem.LiveTask();
            live.msg_taskInfo.string_task_id.set("t1");
            live.msg_taskInfo.string_task_name.set("Counting live");
            live.msg_taskInfo.uint32_expr_flag.set(1); // open to preview and not begun: bookable
            live.msg_timeplan.uint64_time_begin.set(System.currentTimeMillis() / 1000 + 86400);
            rsp.rpt_msg_lesson_item.get(0).live_task.add(live);
            PbCourseGeneral.MixCourseLessonItem.LiveTask begun = new PbCourseGeneral.MixCourseLessonItem.LiveTask();
            begun.msg_taskInfo.string_task_id.set("t2");
            begun.msg_taskInfo.string_task_name.set("Counting begun");
            begun.msg_taskInfo.uint32_expr_flag.set(1);
            begun.msg_timeplan.uint64_time_begin.set(System.currentTimeMillis() / 1000 - 600); // begun: not bookable
            rsp.rpt_msg_lesson_item.get(0).live_task.add(begun);
            return rsp.toByteArray();
        }).answer("CourseTaskOpt", req -> new PbCourseTaskOpt.CourseTaskOptRsp().toByteArray());
        CourseDetailActivity page = CourseJobs.openDetail(cs, rsp -> { });
        View begunRow = JobSupport.withText(page.getWindow().getDecorView(), "Counting begun");
        while (!(begunRow instanceof TaskOfLessonItemForCourseDetail)) begunRow = (View) begunRow.getParent();
        assertNull(begunRow.findViewById(R.id.taskoflesson_detail_book_txt)); // its book button comes from its stub only
        Rect book = new Rect(), bar = new Rect(); // the book button shows on the screen, above the bottom bar
        assertTrue(page.findViewById(R.id.taskoflesson_detail_book_txt).getGlobalVisibleRect(book)
                && page.findViewById(R.id.course_detail_bottom_container).getGlobalVisibleRect(bar) && book.bottom <= bar.top);
        page.findViewById(R.id.taskoflesson_detail_book_txt).performClick();
        JobSupport.idle(100);
        PbCourseTaskOpt.CourseTaskOptReq sent = cs.lastPb("CourseTaskOpt", new PbCourseTaskOpt.CourseTaskOptReq());
        assertEquals("123/t1/1", sent.string_course_id.get() + "/" + sent.string_task_id.get() + "/" + sent.uint32_operate.get());
        TextView booked = page.findViewById(R.id.taskoflesson_detail_book_txt); // now Booked, on its white row
        JobSupport.assertReads(booked.getText(), booked.getCurrentTextColor(), Color.WHITE);
    }
}
