package com.tencent.edu.jobs.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.course.flutter.FlutterGrayStrategyManager;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.jobs.JobSupport.FakeCs;
import com.tencent.edu.module.course.detail.EnjoyStudyCardCourseActivity;
import com.tencent.edu.module.course.detail.top.CourseDetailEnjoyStudyView;
import com.tencent.edu.module.course.flutter.FEnjoyStudyCardCourseActivity;
import com.tencent.edu.module.homepage.data.EnjoyStudyCardRequester;
import com.tencent.edu.module.homepage.model.EnjoyStudyCardDetail;
import com.tencent.edu.module.vodplayer.event.EventCenter;
import com.tencent.edu.module.vodplayer.event.PlayEventDef;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbcoursetasklist.Pbcoursetasklist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Study-card courses. */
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

    /**
     * The card's strip over the playing lesson reads on its background once the study time is reached: its words, its
     * highlighted ones and, only while a gift pack waits, its gift-pack button's.
     */
    @Test
    public void studyStripReads() throws Exception {
        CourseJobs.login("10001");
        FakeCs cs = FakeCs.install().answer("CourseTaskList", req -> {
            Pbcoursetasklist.CourseTaskListRsp rsp = CourseJobs.twoChapters();
            PbCourseGeneral.MixCourseLessonItem.VideoRecordTask video = new PbCourseGeneral.MixCourseLessonItem.VideoRecordTask();
            video.string_txcloud_fileid.set("5285890799");
            rsp.rpt_msg_lesson_item.get(0).videorecord_task.add(video); // the first lesson's video plays on the cover
            return rsp.toByteArray();
        });
        EnjoyStudyCardCourseActivity activity = CourseJobs.openDetail(EnjoyStudyCardCourseActivity.class, cs, rsp -> { });
        EnjoyStudyCardDetail detail = new EnjoyStudyCardDetail(); // studied enough, not yet granted
        detail.set_study_course(1);
        detail.setNeed_study_sec(600);
        detail.setAlready_study_sec(600);
        detail.setTermId("55");
        EnjoyStudyCardRequester.INSTANCE.setMDetail(detail); // as get_study_course_detail's answer leaves it
        EventMgr.getInstance().notify("ev_notify_enjoy_study_card_detail", detail);
        JobSupport.idle(300);
        View strip = JobSupport.find(activity.getWindow().getDecorView(), CourseDetailEnjoyStudyView.class);
        TextView tip = strip.findViewById(R.id.enjoy_study_txt);
        int bg = ((GradientDrawable) strip.getBackground()).getColor().getDefaultColor();
        int highlight = ((Spanned) tip.getText()).getSpans(0, tip.length(), ForegroundColorSpan.class)[0].getForegroundColor();
        JobSupport.assertReads(tip.getText(), tip.getCurrentTextColor(), bg);
        JobSupport.assertReads(tip.getText(), highlight, bg);
        TextView button = strip.findViewById(R.id.enjoy_study_btn);
        assertEquals("no pack, no button", View.GONE, button.getVisibility());
        detail.set_granted(1); // the course granted and its gift pack waiting, handed to the strip as the player's top view hands it
        detail.setHas_gift_pack(1);
        ((CourseDetailEnjoyStudyView) strip).updateView(detail);
        assertTrue(button.getVisibility() == View.VISIBLE && button.length() > 0);
        JobSupport.idle(100);
        assertTrue("the button right of the words", button.getLeft() >= tip.getRight() && button.getTop() < tip.getBottom());
        JobSupport.assertReads(button, strip);
        EventCenter.getInstance().notify(PlayEventDef.STATE_CHANGED, PlayerState.State_Stopped, "", ""); // the lesson stops, as the player publishes it
        JobSupport.idle(300);
        assertNull("a stopped lesson takes its strip away", strip.getParent());
    }
}
