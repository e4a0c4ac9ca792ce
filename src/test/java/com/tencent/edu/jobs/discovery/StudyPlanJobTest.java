package com.tencent.edu.jobs.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.R;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.module.coursetaskcalendar.CalendarActivity;
import com.tencent.edu.module.homepage.newhome.NewHomePageActivity;
import com.tencent.edu.module.homepage.newhome.studyplan.StudyPlanFragment;
import com.tencent.edu.module.homepage.newhome.studyplan.pkg.StudyPlanPkgActivity;
import com.tencent.pblivecoursecalendar.PbLiveCourseCalendar;
import com.tencent.pbuserschedule.PbUserSchedule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The native schedule tab lists the enrolled courses the server gives; its calendar asks for the live tasks. */
@RunWith(RobolectricTestRunner.class)
public class StudyPlanJobTest {

    /** Started on the Schedule tab (tabindex 2) as a user starts it: the paid row and the 课程 tab list their courses. */
    @Test
    public void scheduleTabListsEnrolledCourses() {
        JobSupport.started();
        JobSupport.login("20002");
        JobSupport.FakeCs cs = JobSupport.FakeCs.install().answer("GetUserScheduleList", req -> {
            PbUserSchedule.GetUserScheduleListReq asked = new PbUserSchedule.GetUserScheduleListReq().mergeFrom(req);
            PbUserSchedule.GetUserScheduleListRsp rsp = new PbUserSchedule.GetUserScheduleListRsp();
            rsp.schedule_type.set(1);
            rsp.is_end.set(1);
            // tab 0: the paid courses; tab 1: the free ones
            for (String name : asked.tab.get() == 0 ? new String[]{"Algebra basics", "Geometry"} : new String[]{"Free drawing", "Free chess"}) {
                PbUserSchedule.Record record = new PbUserSchedule.Record();
                record.type.set(0);
                record.term.course_id.set(name);
                record.term.course_name.set(name);
                rsp.record.add(record);
            }
            return rsp.toByteArray();
        });
        NewHomePageActivity home = Robolectric.buildActivity(NewHomePageActivity.class, new Intent().putExtra("tabindex", "2")).setup().get();
        JobSupport.idle(2000);

        assertNotNull(cs.last("GetUserScheduleList"));
        assertTrue(JobSupport.texts(home.getWindow().getDecorView()).contains("Algebra basics"));
        assertTrue(home.findViewById(R.id.iv_calendar).getHeight() > 0); // the way into the calendar shows
        TextView coins = home.findViewById(R.id.tv_reward_study_coin); // the coin count reads on the white bar
        JobSupport.assertReads(coins.getText(), coins.getCurrentTextColor(), Color.WHITE);
        RecyclerView free = home.findViewById(R.id.study_plan_free_course_recycler_view);
        assertTrue(free.getChildCount() > 0); // the 课程 tab lists its courses without a pull-down
    }

    /** When the tab's first load fails with nothing to show, the failure page stays up and a tap on it asks again. */
    @Test
    public void failedFirstLoadOffersReload() {
        JobSupport.started();
        JobSupport.login("20005");
        JobSupport.FakeCs cs = JobSupport.FakeCs.install(); // no answers: every list request fails
        NewHomePageActivity home = Robolectric.buildActivity(NewHomePageActivity.class, new Intent().putExtra("tabindex", "2")).setup().get();
        JobSupport.idle(2000);

        LoadingPageLayoutView failed = home.findViewById(R.id.layout_studyplan_loading_page);
        assertTrue(failed.isShown());
        assertEquals(LoadingPageLayoutView.PageState.LoadingFailed, failed.getPageState());
        int asked = cs.sent.size();
        failed.performClick();
        JobSupport.idle(1000);
        assertTrue(cs.sent.size() > asked); // the tap fetched the lists again
    }

    /** A package on the tab opens its plan page for its id; the page numbers the package's courses. */
    @Test
    public void packageOpensWithNumberedCourses() {
        JobSupport.started();
        JobSupport.currentHost();
        JobSupport.login("20003");
        JobSupport.FakeCs cs = JobSupport.FakeCs.install().answer("GetUserScheduleList", req -> {
            PbUserSchedule.GetUserScheduleListRsp rsp = new PbUserSchedule.GetUserScheduleListRsp();
            rsp.schedule_type.set(1);
            rsp.is_end.set(1);
            PbUserSchedule.Record record = new PbUserSchedule.Record();
            record.type.set(1);
            record.pkg.package_id.set("301");
            record.pkg.package_name.set("Math package");
            record.pkg.package_cover_url.set("https://img.example/p.png");
            rsp.record.add(record);
            return rsp.toByteArray();
        }).answer("GetUserPkgTermList", req -> {
            PbUserSchedule.GetUserPkgTermListRsp rsp = new PbUserSchedule.GetUserPkgTermListRsp();
            for (String name : new String[]{"Algebra", "Geometry"}) {
                PbUserSchedule.TermRecord term = new PbUserSchedule.TermRecord();
                term.course_id.set(name);
                term.course_name.set(name);
                rsp.record.add(term);
            }
            rsp.last_learn.course_id.set("Geometry");
            rsp.last_learn.course_name.set("Geometry");
            return rsp.toByteArray();
        });
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StudyPlanFragment fragment = new StudyPlanFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.onLayoutViewSelected();
        JobSupport.idle(2000);

        View row = JobSupport.withText(fragment.getView(), "Math package");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        Intent next = JobSupport.nextStarted();
        assertEquals(StudyPlanPkgActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(301L, next.getLongExtra("pid", 0));

        StudyPlanPkgActivity page = Robolectric.buildActivity(StudyPlanPkgActivity.class, next).setup().get();
        JobSupport.idle(1000);
        PbUserSchedule.GetUserPkgTermListReq asked = (PbUserSchedule.GetUserPkgTermListReq) cs.last("GetUserPkgTermList").getRequestInfo();
        assertEquals(301L, asked.pkgId.get());
        assertTrue(JobSupport.texts(page.getWindow().getDecorView()).contains("课程2")); // the last-learnt course, as its row
        assertNull(page.findViewById(R.id.layout_certificate)); // no certificate banner without a certificate status
        ListView list = JobSupport.find(page.getWindow().getDecorView(), ListView.class);
        List<String> rows = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            rows.addAll(JobSupport.texts(list.getAdapter().getView(i, null, list)));
        }
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("课程1", "Algebra", "课程2", "Geometry")));
    }

    /** A package whose courses are live now (no VOD transcode flag) says so on its row. */
    @Test
    public void packageWithCoursesLiveNowSaysSo() {
        JobSupport.started();
        JobSupport.login("20006");
        JobSupport.FakeCs.install().answer("GetUserScheduleList", req -> {
            PbUserSchedule.GetUserScheduleListRsp rsp = new PbUserSchedule.GetUserScheduleListRsp();
            rsp.schedule_type.set(1);
            rsp.is_end.set(1);
            PbUserSchedule.Record record = new PbUserSchedule.Record();
            record.type.set(1);
            record.pkg.package_name.set("Live package");
            record.pkg.cur_live_state.set(1);
            record.pkg.live_count.set(2);
            rsp.record.add(record);
            return rsp.toByteArray();
        });
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StudyPlanFragment fragment = new StudyPlanFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.onLayoutViewSelected();
        JobSupport.idle(2000);
        assertTrue(JobSupport.texts(fragment.getView()).contains("2门课程正在直播"));
    }

    @Test
    public void calendarAsksForLiveTasks() {
        JobSupport.started();
        JobSupport.currentHost();
        JobSupport.login("20002");
        // Today: a class on now and one that has ended.
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        JobSupport.FakeCs cs = JobSupport.FakeCs.install().answer("GetLiveCalendarTaskList", req -> {
            PbLiveCourseCalendar.TaskTnDay4App day = new PbLiveCourseCalendar.TaskTnDay4App();
            day.tasks.add(calendarTask(501, today + 9 * 3600, 2, "Fractions"));
            day.tasks.add(calendarTask(502, today + 14 * 3600, 4, "Decimals"));
            PbLiveCourseCalendar.GetLiveCalendarTaskListRsp rsp = new PbLiveCourseCalendar.GetLiveCalendarTaskListRsp();
            rsp.daylist.add(day);
            return rsp.toByteArray();
        });
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        JobSupport.idle(1000);
        assertNotNull(cs.last("GetLiveCalendarTaskList"));
        assertTrue(JobSupport.texts(calendar.getWindow().getDecorView()).containsAll(Arrays.asList("Fractions", "Decimals")));
    }

    private static PbLiveCourseCalendar.TaskInfo4App calendarTask(long id, long begin, int liveFlag, String name) {
        PbLiveCourseCalendar.TaskInfo4App task = new PbLiveCourseCalendar.TaskInfo4App();
        task.task_id.set(id);
        task.bgtime.set((int) begin);
        task.endtime.set((int) begin + 3600);
        task.now_live_flag.set(liveFlag);
        task.course_name.set("Algebra basics");
        task.task_name.set(name);
        return task;
    }
}
