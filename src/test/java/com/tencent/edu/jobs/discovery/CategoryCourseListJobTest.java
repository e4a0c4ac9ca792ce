package com.tencent.edu.jobs.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.commonview.widget.ExtendGridView;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.categorydetail.CategoryDetailActivity;
import com.tencent.edu.module.categorydetail.coursefilter.widget.CourseFilterGridView;
import com.tencent.edu.module.categorydetail.coursefilter.widget.CourseFilterSectionView;
import com.tencent.edu.module.teacherdetail.TeacherDetailActivity;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbcoursecatgorylist.pbcoursecatgorylist;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbsearchlist.SearchList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The route opens the category course list, which asks the server for the list with its key and lists the
 * answer; the filters ask for it again. Its more-teachers row opens the teachers page of the key.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryCourseListJobTest {

    @Test
    public void routeOpensListAndQueriesTheKey() {
        JobSupport.started();
        JobSupport.currentHost();
        assertTrue(LocalUri.jumpToEduUri("tencentedu://openpage/categorydetail?fromsearch=1&key=java"));
        Intent started = JobSupport.nextStarted();
        assertEquals(CategoryDetailActivity.class.getName(), started.getComponent().getClassName());

        JobSupport.FakeCs cs = JobSupport.FakeCs.install().answer("QuerySearchList", req -> {
            SearchList.QuerySearchListRsp rsp = new SearchList.QuerySearchListRsp();
            for (String name : new String[] {"Java in depth", "Java for the web"}) {
                PbCourseGeneral.MixCourseDetailInfo course = new PbCourseGeneral.MixCourseDetailInfo();
                course.string_course_id.set(String.valueOf(900 + rsp.rsp_mix_course.rpt_msg_courseinfo.size()));
                course.string_course_name.set(name);
                if (name.endsWith("web")) { // a labelled course on offer
                    PbCourseGeneral.LabelInfo label = new PbCourseGeneral.LabelInfo();
                    label.name.set("Beginner");
                    course.label_info.add(label);
                    PbCourseGeneral.MarketInfo offer = new PbCourseGeneral.MarketInfo();
                    offer.name.set("Limited offer");
                    course.market_info.add(offer);
                }
                rsp.rsp_mix_course.rpt_msg_courseinfo.add(course);
            }
            rsp.rsp_mix_course.uint32_is_end.set(1);
            for (String name : new String[] {"Ann Lee", "Bo Chen"}) { // two teachers, more to come
                PbCourseGeneral.TeacherDetailInfo teacher = new PbCourseGeneral.TeacherDetailInfo();
                teacher.teacher_name.set(name);
                teacher.introduce.set("Teaches Java");
                teacher.cover_url.set("https://img.example/" + name.charAt(0) + ".png");
                teacher.course_num.set(12);
                teacher.student_num.set(340);
                rsp.rsp_teacher.rpt_msg_teacherinfo.add(teacher);
            }
            return rsp.toByteArray();
        });
        CategoryDetailActivity activity = Robolectric.buildActivity(CategoryDetailActivity.class, started).setup().get();
        JobSupport.idle(1000);
        shadowOf(ThreadMgr.getInstance().getSubThreadHandler().getLooper()).idle();
        JobSupport.idle(1000);

        WnsRequest<?, ?> sent = (WnsRequest<?, ?>) cs.last("QuerySearchList");
        assertNotNull("QuerySearchList sent", sent);
        SearchList.QuerySearchListReq req = (SearchList.QuerySearchListReq) sent.getRequestInfo();
        assertEquals("java", req.string_key.get());
        ListView list = activity.findViewById(android.R.id.list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.addAll(JobSupport.texts(list.getAdapter().getView(i, null, list)));
        }
        assertTrue(rows.toString(), rows.contains("Java in depth") && rows.contains("Java for the web"));
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Ann Lee", "Teaches Java", "12 · 340"))); // a teacher row
        View row = JobSupport.withText(list, "Java in depth");
        while (row.getParent() != list) row = (View) row.getParent();
        assertTrue(row.getHeight() + " px", row.getHeight() > 0 && row.getHeight() < list.getHeight() / 6); // a course row, well under a screen
        for (String tag : new String[] {"Beginner", "Limited offer"}) { // the label and the offer read on their tags
            View t = JobSupport.withText(list, tag), behind = t.getBackground() != null ? t : (View) t.getParent();
            JobSupport.assertReads(t, behind);
        }
        int[] at = new int[2]; // the list's tool bar shows under the title bar, not behind it
        activity.findViewById(R.id.categorytoolbar).getLocationInWindow(at);
        assertTrue("tool bar at " + at[1], at[1] >= activity.getHomeTitleBarHeight());
        // The more-teachers row opens the page of all teachers of the key (a declared activity).
        shadowOf(activity.getApplication()).checkActivities(true);
        View more = JobSupport.withText(list, activity.getString(R.string.more_teacher));
        while (more.getParent() != list) more = (View) more.getParent();
        more.performClick();
        Intent teachers = JobSupport.nextStarted();
        assertEquals(TeacherDetailActivity.class.getName(), teachers.getComponent().getClassName());
        assertEquals("java", teachers.getStringExtra("string_key"));
        ProtocolManager.getInstance().registerExecutor("wns", // the server answers the page once drawn, as over a network
                (r, l) -> new Handler(Looper.getMainLooper()).postDelayed(() -> cs.execute(r, l), 300));
        TeacherDetailActivity page = Robolectric.buildActivity(TeacherDetailActivity.class, teachers).setup().get();
        JobSupport.idle(1000);
        List<String> listed = JobSupport.texts(page.findViewById(R.id.institutionlistview));
        assertTrue(listed.toString(), listed.contains("Ann Lee") && listed.contains("Bo Chen")); // the page lists the teachers

        // The filter button moves the filter panel into the right drawer; two course contents picked and
        // confirmed ask for the list again with both (their bits ORed). Clear reads on its ground, grey or blue.
        activity.findViewById(R.id.btnfiltercourse).performClick();
        JobSupport.idle(500);
        CourseFilterGridView filters = activity.findViewById(R.id.courseFilterGridView);
        assertSame(activity.rightDrawer, filters.getParent());
        TextView clear = filters.findViewById(R.id.clear_filter_btn);
        JobSupport.assertReads(clear.getText(), clear.getCurrentTextColor(), ((ColorDrawable) clear.getBackground()).getColor());
        ExtendGridView contents = ((CourseFilterSectionView) filters.findViewById(R.id.section_coursetype_view)).getGridView();
        contents.getAdapter().getView(0, null, contents).performClick();
        contents.getAdapter().getView(1, null, contents).performClick();
        JobSupport.assertReads(clear.getText(), clear.getCurrentTextColor(), ((ColorDrawable) clear.getBackground()).getColor());
        filters.findViewById(R.id.confirm_filter_btn).performClick();
        JobSupport.idle(1000);
        SearchList.QuerySearchListReq filtered = (SearchList.QuerySearchListReq) ((WnsRequest<?, ?>) cs.last("QuerySearchList")).getRequestInfo();
        assertEquals(1 | 2, filtered.req_mix_course.uint32_content_tab.get());
    }

    /** The sort drop-down opened and closed without a pick leaves the page's sort in the next list request. */
    @Test
    public void sortKeptWhenDropDownClosedWithoutPick() {
        JobSupport.started();
        JobSupport.currentHost();
        JobSupport.FakeCs cs = JobSupport.FakeCs.install().answer("QuerySearchList", req -> {
            SearchList.QuerySearchListRsp rsp = new SearchList.QuerySearchListRsp();
            rsp.rsp_mix_course.uint32_is_end.set(1);
            return rsp.toByteArray();
        });
        assertTrue(LocalUri.jumpToEduUri("tencentedu://openpage/categorydetail?key=java&sort=7"));
        CategoryDetailActivity activity = Robolectric.buildActivity(CategoryDetailActivity.class, JobSupport.nextStarted()).setup().get();
        JobSupport.idle(1000);
        View sort = activity.findViewById(R.id.btnsorttype);
        sort.performClick(); // opens the sort drop-down
        sort.performClick(); // closes it, nothing picked
        activity.findViewById(R.id.btnfiltercourse).performClick();
        JobSupport.idle(500);
        activity.findViewById(R.id.confirm_filter_btn).performClick(); // the list is asked for again
        JobSupport.idle(1000);
        SearchList.QuerySearchListReq req = (SearchList.QuerySearchListReq) ((WnsRequest<?, ?>) cs.last("QuerySearchList")).getRequestInfo();
        assertEquals(7, req.req_mix_course.uint32_sort.get());
    }

    /** The category drop-down's third column: a category in the server's grey (the row layout's own) reads on it. */
    @Test
    public void categoryDropDownReads() {
        JobSupport.started();
        JobSupport.currentHost();
        PbCourseGeneral.CourseCatgoryItem python = CourseCategoriesJobTest.item(112, "Python");
        python.uint32_inactive_color.set(0x404040);
        JobSupport.FakeCs.install().answer("CourseCatgoryList", req -> {
            pbcoursecatgorylist.CourseCatgoryRsp rsp = new pbcoursecatgorylist.CourseCatgoryRsp();
            rsp.rpt_msg_catgory_item.add(CourseCategoriesJobTest.item(1, "IT",
                    CourseCategoriesJobTest.item(11, "Programming", CourseCategoriesJobTest.item(111, "Java"), python)));
            return rsp.toByteArray();
        });
        assertTrue(LocalUri.jumpToEduUri("tencentedu://openpage/categorydetail?mt=1&st=11&tt=111"));
        CategoryDetailActivity activity = Robolectric.buildActivity(CategoryDetailActivity.class, JobSupport.nextStarted()).setup().get();
        JobSupport.idle(1000);
        activity.findViewById(R.id.btnallcourse).performClick();
        JobSupport.idle(500);
        View name = JobSupport.withText(activity.findViewById(R.id.allCourseListView), "Python");
        JobSupport.assertReads(name, (View) name.getParent());
    }
}
