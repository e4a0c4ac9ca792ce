package com.tencent.edu.jobs.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.View;

import com.tencent.edu.R;

import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.jobs.JobSupport.FakeCs;
import com.tencent.edu.kernel.EduEvent;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.module.nextdegree.NextDegreeSubTaskListActivity;
import com.tencent.edu.module.nextdegree.NextDegreeTaskActivity;
import com.tencent.edu.module.nextdegree.bean.Lesson;
import com.tencent.edu.module.nextdegree.bean.NextDegreeCourseInfo;
import com.tencent.edu.module.nextdegree.bean.Part;
import com.tencent.edu.module.nextdegree.bean.WebVideoBean;
import com.tencent.edu.module.nextdegree.model.NextDegreeCourseMgr;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;
import com.tencent.pbcodingcollege.PbCodingCollege;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** A NextDegree course opens its course map, fetched with GetCodingNodeTree. */
@RunWith(RobolectricTestRunner.class)
public class NextDegreeJobTest {

    @Test
    public void courseMap() throws Exception {
        FakeCs cs = FakeCs.install().answer("GetCodingNodeTree", req -> {
            PbCodingCollege.GetCodingNodeTreeResponse.TaskInfo task = new PbCodingCollege.GetCodingNodeTreeResponse.TaskInfo();
            task.name.set("Lesson 1");
            task.taid.set(1001);
            PbCodingCollege.GetCodingNodeTreeResponse.SubCourse sub = new PbCodingCollege.GetCodingNodeTreeResponse.SubCourse();
            sub.task_list.add(task);
            PbCodingCollege.GetCodingNodeTreeResponse.VirtualSubCourse chapter = new PbCodingCollege.GetCodingNodeTreeResponse.VirtualSubCourse();
            chapter.vsc_id.set(111);
            chapter.vsc_name.set("Hello world");
            chapter.sub_course_list.add(sub);
            PbCodingCollege.GetCodingNodeTreeResponse.VirtualBigSubCourse big = new PbCodingCollege.GetCodingNodeTreeResponse.VirtualBigSubCourse();
            big.virtual_sub_course_list.add(chapter);
            PbCodingCollege.GetCodingNodeTreeResponse rsp = new PbCodingCollege.GetCodingNodeTreeResponse();
            rsp.latest_task_id.set(1001);
            rsp.latest_vch_id.set(11);
            rsp.latest_vsc_id.set(111);
            rsp.course.cid.set(100);
            rsp.course.course_name.set("Coding 101");
            rsp.course.term_course.term_id.set(200);
            PbCodingCollege.GetCodingNodeTreeResponse.Chapter ch = new PbCodingCollege.GetCodingNodeTreeResponse.Chapter();
            ch.ch_id.set(1);
            PbCodingCollege.GetCodingNodeTreeResponse.VirtualChapter part = new PbCodingCollege.GetCodingNodeTreeResponse.VirtualChapter();
            part.vch_id.set(11);
            part.vch_name.set("Basics");
            part.virtual_big_sub_course_list.add(big);
            ch.virtual_chapter_list.add(part);
            rsp.course.term_course.chapter_list.add(ch);
            return rsp.toByteArray();
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NextDegreeTaskActivity.class)
                .putExtra("course_id", "100").putExtra("term_id", "200");
        assertEquals(1, RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).size()); // declared
        ActivityController<NextDegreeTaskActivity> shown = Robolectric.buildActivity(NextDegreeTaskActivity.class, intent).setup();
        NextDegreeTaskActivity page = shown.get();
        JobSupport.idle(500);
        PbCodingCollege.GetCodingNodeTreeRequest sent = cs.lastPb("GetCodingNodeTree", new PbCodingCollege.GetCodingNodeTreeRequest());
        assertEquals("100/200", sent.course_id.get() + "/" + sent.term_id.get());
        List<String> texts = JobSupport.texts(page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Coding 101"));
        assertEquals(View.GONE, page.findViewById(R.id.loading_page).getVisibility());
        assertTrue(page.findViewById(R.id.btn_more).getHeight() > 0); // the bar's more button shares the back button's row
        assertEquals(1, NextDegreeCourseMgr.get().getCourse().m_PartList.size()); // part "Basics"

        // Back on the page, the request fails: the failure words stand on the loading page's own ground, over the header.
        FakeCs.install();
        shown.pause().resume();
        JobSupport.idle(500);
        View loading = page.findViewById(R.id.loading_page);
        assertTrue(JobSupport.withText(loading, page.getString(R.string.loading_failed_tips)) != null
                && loading.getBackground() != null && loading.getBackground().getOpacity() == PixelFormat.OPAQUE);
    }

    /** The lesson page's web part asks to show a video: the player gets its cloud file, its name and its task. */
    @Test
    public void webVideoPlaysItsFile() {
        JobSupport.agree();
        FakeCs.install();
        NextDegreeCourseInfo course = new NextDegreeCourseInfo();
        course.courseId = "100";
        course.termId = "200";
        course.m_PartList.add(new Part());
        Lesson lesson = new Lesson("Lesson 1");
        lesson.task.tid = 1001;
        Robolectric.buildActivity(NextDegreeSubTaskListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                NextDegreeSubTaskListActivity.class).putExtra("course_info", course).putExtra("course_task", lesson)).setup();
        WebVideoBean video = new WebVideoBean();
        video.visible = true;
        video.fileId = "5285890901";
        video.videoName = "Hello world";
        video.taskId = "1001";
        EventBus.getDefault().post(new EduEvent("ev_video_visibility", video));
        JobSupport.idle(500);
        MediaInfoPacket played = EduMediaPlayer.getInstance().getMediaInfoPacket();
        assertEquals("5285890901 Hello world 1001", played.getMediaInfoArray()[0].getMediaId() + " "
                + played.getMediaInfoArray()[0].getName() + " " + played.taskId);
    }
}
