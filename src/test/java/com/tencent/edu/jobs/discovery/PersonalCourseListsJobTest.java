package com.tencent.edu.jobs.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.edu.R;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.module.personalcenter.PersonalFavCourseActivity;
import com.tencent.edu.module.personalcenter.PersonalLearningRecordActivity;
import com.tencent.edu.module.personalcenter.PersonalRecentCourseActivity;
import com.tencent.edu.module.personalcenter.data.LiveCourseListFetcherBase;
import com.tencent.pbcourserecord.pbcourserecord;
import com.tencent.pbfavcourselist.pbfavcourselist;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbrecentlycourselist.pbrecentlycourselist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Calendar;

/** The recently browsed page asks for the user's browsed courses and lists them. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCourseListsJobTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths
    public void recentlyBrowsedCoursesAreListed() {
        JobSupport.started();
        JobSupport.currentHost();
        JobSupport.login("40004");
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
        assertTrue(JobSupport.texts(activity.getWindow().getDecorView()).contains("Drawing for beginners"));
        // the bar's manage button reads on its background
        View manage = JobSupport.withText(activity.getWindow().getDecorView(), activity.getString(R.string.offline_manage));
        JobSupport.assertReads(manage, manage);
        // The title shows in full, centred in the bar and clear of its manage button.
        View page = activity.getWindow().getDecorView();
        TextView free = (TextView) JobSupport.withText(page, "免费"); // the free course's price reads on the white list
        JobSupport.assertReads(free.getText(), free.getCurrentTextColor(), Color.WHITE);
        TextView title = (TextView) JobSupport.withText(page, activity.getString(R.string.personal_recent_course_title));
        Rect t = new Rect(), m = new Rect();
        title.getGlobalVisibleRect(t);
        manage.getGlobalVisibleRect(m);
        assertTrue(t + " " + m, title.getLayout().getEllipsisCount(0) == 0 && !Rect.intersects(t, m)
                && Math.abs(t.centerX() - page.getWidth() / 2) <= 1);
    }

    /** Learning records (live tab) and favourites: each page asks for its list and shows the courses. */
    @Test
    public void learningRecordsAndFavouritesAreListed() {
        JobSupport.started();
        JobSupport.currentHost();
        JobSupport.login("40004");
        JobSupport.FakeCs cs = JobSupport.FakeCs.install().answer("StudyRecord", req -> {
            pbcourserecord.StudyRecordRsp rsp = new pbcourserecord.StudyRecordRsp();
            pbcourserecord.StudyRecordRsp.LiveRecord record = new pbcourserecord.StudyRecordRsp.LiveRecord();
            record.string_course_id.set("556");
            record.string_course_name.set("Painting in oils");
            record.string_lesson_name.set("Colours");
            rsp.rpt_msg_live_record.add(record);
            pbcourserecord.StudyRecordRsp.LiveRecord today = new pbcourserecord.StudyRecordRsp.LiveRecord();
            today.string_course_id.set("558");
            today.string_course_name.set("Tying knots");
            today.string_lesson_name.set("Reef knot");
            today.uint64_record_time.set(System.currentTimeMillis() / 1000);
            rsp.rpt_msg_live_record.add(today);
            for (String name : new String[]{"Drawing for beginners", "Knots in a minute"}) { // the recorded tab's videos
                pbcourserecord.StudyRecordRsp.VideoRecord video = new pbcourserecord.StudyRecordRsp.VideoRecord();
                video.string_course_id.set(name);
                video.string_course_name.set(name);
                video.uint64_record_time.set(System.currentTimeMillis() / 1000);
                rsp.rpt_msg_video_record.add(video);
            }
            rsp.uint32_is_end.set(1);
            return rsp.toByteArray();
        }).answer("MyFavMixCourseList", req -> {
            pbfavcourselist.MyFavMixCourseListRsp rsp = new pbfavcourselist.MyFavMixCourseListRsp();
            PbCourseGeneral.MixCourseSimpleInfo course = new PbCourseGeneral.MixCourseSimpleInfo();
            course.string_course_id.set("557");
            course.string_name.set("Sketching outdoors");
            rsp.rpt_msg_courseinfo.add(course);
            rsp.uint32_is_end.set(1);
            return rsp.toByteArray();
        });
        PersonalLearningRecordActivity records = Robolectric.buildActivity(PersonalLearningRecordActivity.class).setup().get();
        JobSupport.idle(1000);
        assertNotNull(cs.last("StudyRecord"));
        // The record lands in the live tab's day-grouped list.
        android.widget.ExpandableListView list = JobSupport.find(records.getWindow().getDecorView(), android.widget.ExpandableListView.class);
        assertEquals("Painting in oils", ((LiveCourseListFetcherBase.LiveCourseLessonInfo) list.getExpandableListAdapter().getChild(1, 0)).courseName);
        assertTrue(JobSupport.texts(records.getWindow().getDecorView()).containsAll(Arrays.asList(
                "Tying knots", "Painting in oils", "Drawing for beginners", "Knots in a minute")));

        PersonalFavCourseActivity favs = Robolectric.buildActivity(PersonalFavCourseActivity.class).setup().get();
        JobSupport.idle(1000);
        assertNotNull(cs.last("MyFavMixCourseList"));
        assertTrue(JobSupport.texts(favs.getWindow().getDecorView()).contains("Sketching outdoors"));
    }

    /** On 2 January the learning records' recorded tab still lists, within the week, a video watched on 30 December. */
    @Test
    public void aDecemberRecordShowsInTheWeekInJanuary() {
        JobSupport.started();
        JobSupport.currentHost();
        JobSupport.login("40004");
        Calendar today = Calendar.getInstance();
        today.set(today.get(Calendar.YEAR), Calendar.JANUARY, 2, 12, 0, 0);
        Calendar watched = (Calendar) today.clone();
        watched.add(Calendar.DAY_OF_MONTH, -3); // 30 December of the year before
        JobSupport.FakeCs.install().answer("StudyRecord", req -> {
            pbcourserecord.StudyRecordRsp rsp = new pbcourserecord.StudyRecordRsp();
            pbcourserecord.StudyRecordRsp.VideoRecord video = new pbcourserecord.StudyRecordRsp.VideoRecord();
            video.string_course_id.set("559");
            video.string_course_name.set("Knitting socks");
            video.uint64_record_time.set(watched.getTimeInMillis() / 1000);
            rsp.rpt_msg_video_record.add(video);
            rsp.uint32_is_end.set(1);
            return rsp.toByteArray();
        });
        KernelUtil.setServerTime(today.getTimeInMillis());
        try {
            PersonalLearningRecordActivity records = Robolectric.buildActivity(PersonalLearningRecordActivity.class).setup().get();
            JobSupport.idle(1000);
            assertTrue(JobSupport.texts(records.getWindow().getDecorView()).contains("Knitting socks"));
        } finally {
            KernelUtil.setServerTime(0);
        }
    }

    /** A scroll of the learning records that ends on the pinned day header scrolls; it is no tap that folds the day away. */
    @Test
    public void aScrollEndingOnThePinnedDayKeepsItsRecords() {
        JobSupport.started();
        JobSupport.currentHost();
        JobSupport.login("40004");
        JobSupport.FakeCs.install().answer("StudyRecord", req -> {
            pbcourserecord.StudyRecordRsp rsp = new pbcourserecord.StudyRecordRsp();
            pbcourserecord.StudyRecordRsp.LiveRecord today = new pbcourserecord.StudyRecordRsp.LiveRecord();
            today.string_course_id.set("558");
            today.string_course_name.set("Tying knots");
            today.string_lesson_name.set("Reef knot");
            today.uint64_record_time.set(System.currentTimeMillis() / 1000);
            rsp.rpt_msg_live_record.add(today);
            rsp.uint32_is_end.set(1);
            return rsp.toByteArray();
        });
        PersonalLearningRecordActivity records = Robolectric.buildActivity(PersonalLearningRecordActivity.class).setup().get();
        JobSupport.idle(1000);
        android.widget.ExpandableListView list = JobSupport.find(records.getWindow().getDecorView(), android.widget.ExpandableListView.class);
        assertTrue(list.isGroupExpanded(0));
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, list.getHeight() - 10, 0));
        for (int y = list.getHeight() - 30; y > 0; y -= 20) list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 2, 0));
        JobSupport.idle(500);
        assertTrue("the day's records stay open after the scroll", list.isGroupExpanded(0));
    }
}
