package com.tencent.edu.jobs.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.course.flutter.FlutterGrayStrategyManager;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.jobs.JobSupport.FakeCs;
import com.tencent.edu.module.campaign.event.CourseEventFloatView;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.detail.CourseDetailRequester;
import com.tencent.edu.module.course.detail.tag.catelog.TaskOfLessonItemForCourseDetail;
import com.tencent.edu.module.course.flutter.FCourseDetailActivity;
import com.tencent.edu.module.course.flutter.FMiniCourseDetailActivity;
import com.tencent.edu.module.vodplayer.player.PlayTimeRecorder;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbcourseinfo.PbCourseInfo;
import com.tencent.pbcoursetasklist.Pbcoursetasklist;
import com.tencent.pbobnqualification.PbObnQualification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartHost;
import io.flutter.plugin.common.MethodChannel;

/** View a course detail page. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailJobTest extends CourseJobs {

    /** Route coursedetail opens a detail page; the native one asks for the course and takes its name as the page title. */
    @Test
    public void opensCourseDetail() throws Exception {
        CourseJobs.login("10001");
        // The route picks the Flutter page where the device and config allow it, else the native one.
        assertEquals(FlutterGrayStrategyManager.isUseFlutterCourse() ? FCourseDetailActivity.class.getName()
                : CourseDetailActivity.class.getName(), LocalUri.getPageActivityName("coursedetail", null));
        FakeCs cs = FakeCs.install().answer("CourseTaskList", req -> CourseJobs.twoChapters().toByteArray()).answer("HasObnQualification", req -> {
            PbObnQualification.HasObnQualificationRsp obn = new PbObnQualification.HasObnQualificationRsp(); // a campaign pendant for the course
            obn.has_qualification.set(1);
            obn.icon_url.set("http://127.0.0.1:9/i.png");
            obn.jump_url.set("tencentedu://openpage/x");
            return obn.toByteArray();
        });
        CourseDetailActivity activity = CourseJobs.openDetail(cs, rsp -> { });
        assertFalse(activity.isFinishing());
        PbCourseInfo.MixSingleCourseInfoReq sent = (PbCourseInfo.MixSingleCourseInfoReq) cs.last("MixSingleCourseInfo").getRequestInfo();
        assertEquals("123", sent.string_course_id.get());
        List<String> texts = JobSupport.texts(activity.getWindow().getDecorView());
        assertEquals("Algebra basics", String.valueOf(activity.getTitle()));
        // The catalogue heads each named chapter with its title.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.endsWith(" Numbers"))
                && texts.stream().anyMatch(t -> t.endsWith(" Equations")));
        Rect catalogue = new Rect(), bar = new Rect(); // the catalogue shows on the screen, above the bottom bar
        assertTrue(activity.findViewById(R.id.detail_catalog_listview).getGlobalVisibleRect(catalogue)
                && activity.findViewById(R.id.course_detail_bottom_container).getGlobalVisibleRect(bar) && catalogue.top < bar.top);
        View pendant = JobSupport.find(activity.getWindow().getDecorView(), CourseEventFloatView.class);
        int[] at = new int[2]; // the pendant sits above the bottom bar, clear of its enrol button
        pendant.getLocationInWindow(at);
        assertTrue(at[1] + pendant.getHeight() + " " + bar, pendant.getHeight() > 0 && at[1] + pendant.getHeight() <= bar.top);
        View web = activity.findViewById(R.id.detail_webview); // the catalogue draws over the description page
        assertTrue(((ViewGroup) web.getParent()).indexOfChild(web) < ((ViewGroup) web.getParent()).indexOfChild(activity.findViewById(R.id.detail_catalog_layout)));
        // The cover's trial-ended panel (its buy button) is inflated from its stub only when a trial video ends.
        assertNull(activity.findViewById(R.id.detail_cover_preview_buy_btn));
    }

    /** The bar lies over the cover: at the top the cover shows under it, beside the back button; scrolled past the cover, the bar is white. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void barOverCover() {
        CourseJobs.login("10001");
        FakeCs cs = FakeCs.install().answer("CourseTaskList", req -> CourseJobs.twoChapters().toByteArray());
        // the cover picture can't be fetched here: the cover shows its placeholder
        CourseDetailActivity activity = CourseJobs.openDetail(cs, rsp -> rsp.msg_course_info.string_course_cover_url.set("http://127.0.0.1:9/c.png"));
        int bar = activity.getSupportActionBar().getHeight(), x = bar * 3 / 2, y = bar / 2; // right of the back button
        int cover = activity.findViewById(R.id.detail_cover_frame).getBottom() - 10;
        Bitmap top = JobSupport.drawn(activity);
        assertEquals(Integer.toHexString(top.getPixel(x, cover)), Integer.toHexString(top.getPixel(x, y)));
        activity.findViewById(R.id.detail_scroll_view).scrollTo(0, cover);
        JobSupport.idle(500);
        assertEquals(Color.WHITE, JobSupport.drawn(activity).getPixel(x, y));
    }

    /** While a lesson plays, the page starts below the player: the catalogue's first chapter shows under it. */
    @Test
    public void pageBelowPlayer() {
        CourseJobs.login("10001");
        FakeCs cs = FakeCs.install().answer("CourseTaskList", req -> {
            Pbcoursetasklist.CourseTaskListRsp rsp = CourseJobs.twoChapters();
            PbCourseGeneral.MixCourseLessonItem.VideoRecordTask video = new PbCourseGeneral.MixCourseLessonItem.VideoRecordTask();
            video.string_txcloud_fileid.set("5285890799");
            rsp.rpt_msg_lesson_item.get(0).videorecord_task.add(video);
            return rsp.toByteArray();
        });
        // enrolled, so its lessons play; a tap on the first lesson's video plays it on the page
        CourseDetailActivity activity = CourseJobs.openDetail(cs, rsp -> rsp.msg_course_info.rpt_msg_mix_course_term.get(0).uint32_pay_status.set(5));
        JobSupport.find(activity.getWindow().getDecorView(), TaskOfLessonItemForCourseDetail.class).performClick();
        JobSupport.idle(1000);
        View player = activity.findViewById(R.id.course_detail_playview);
        int[] chapter = new int[2];
        activity.findViewById(R.id.chaptertitle).getLocationInWindow(chapter);
        assertTrue(chapter[1] + " " + player.getBottom(), player.getHeight() > 0 && chapter[1] >= player.getBottom());
    }

    /** On the Flutter page, the title Dart shows once scrolled stays in full and clear of the "赚" label Dart's updateDistribution shows. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths
    public void titleClearOfDistributionLabel() {
        CourseJobs.login("10001");
        FakeCs.install();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FCourseDetailActivity.class).putExtra("courseid", "123").putExtra("termid", "55");
        FCourseDetailActivity page = Robolectric.buildActivity(FCourseDetailActivity.class, intent).setup().get();
        String channel = "CourseDetail_123_" + page.hashCode(); // the page's channel, named by course and page
        PbCourseInfo.MixSingleCourseInfoRsp course = new PbCourseInfo.MixSingleCourseInfoRsp();
        course.msg_course_info.string_course_name.set("Physics for beginners");
        course.msg_course_info.string_agency_id.set("9");
        PbCourseGeneral.MixCourseTermInfo term = new PbCourseGeneral.MixCourseTermInfo();
        term.string_term_id.set("55");
        course.msg_course_info.rpt_msg_mix_course_term.add(term);
        Map<String, Object> info = new HashMap<>(), title = new HashMap<>(), distribution = new HashMap<>();
        info.put("data", course.toByteArray());
        info.put("courseId", "123");
        info.put("termId", "55");
        title.put("visible", true); // as Dart asks once the page is scrolled
        distribution.put("distributionPrice", "12.9");
        distribution.put("distributionTip", "分享赚12.9");
        DartHost.invokeNativeMethod(channel, "cacheCourseInfo", info, null);
        DartHost.invokeNativeMethod(channel, "setActionBarTitle", title, null);
        DartHost.invokeNativeMethod(channel, "updateDistribution", distribution, null);
        JobSupport.idle(500);
        TextView label = page.findViewById(R.id.tv_share_distribution);
        TextView shown = ((View) label.getParent().getParent()).findViewById(R.id.action_bar_title);
        Rect t = new Rect(), l = new Rect();
        assertTrue(shown.getGlobalVisibleRect(t) && label.getGlobalVisibleRect(l));
        assertTrue(t + " " + l, "Physics for beginners".contentEquals(shown.getText()) && shown.getLayout().getEllipsisCount(0) == 0 && !Rect.intersects(t, l));
        JobSupport.assertReads(label.getText(), label.getCurrentTextColor(), JobSupport.drawn(page).getPixel(l.centerX(), l.top - 2)); // on the bar above it
    }

    /** A live lesson that began and ended in two past years shows both times with their years in the catalogue. */
    @Test
    public void liveLessonAcrossPastYearsShowsItsTime() {
        CourseJobs.login("10001");
        FakeCs cs = FakeCs.install().answer("CourseTaskList", req -> {
            Pbcoursetasklist.CourseTaskListRsp rsp = CourseJobs.twoChapters();
            PbCourseGeneral.MixCourseLessonItem.LiveTask live = new PbCourseGeneral.MixCourseLessonItem.LiveTask();
            live.msg_taskInfo.string_task_id.set("7");
            live.msg_taskInfo.string_task_name.set("New year live");
            live.msg_timeplan.uint64_time_begin.set(1293793200L); // 2010-12-31 19:00 (GMT+8)
            live.msg_timeplan.uint64_time_end.set(1293886800L); // 2011-01-01 21:00 (GMT+8)
            live.uint32_live_state.set(2);
            rsp.rpt_msg_lesson_item.get(0).live_task.add(live);
            return rsp.toByteArray();
        });
        CourseDetailActivity activity = CourseJobs.openDetail(cs, rsp -> { });
        TaskOfLessonItemForCourseDetail row = JobSupport.find(activity.getWindow().getDecorView(), TaskOfLessonItemForCourseDetail.class);
        String time = String.valueOf(((TextView) row.findViewById(R.id.tasksubinfo)).getText());
        assertTrue(time, time.startsWith("2010年12月31日 19:00-2011年1月1日 21:00"));
    }

    /** When the catalogue's next page can't be fetched after a tap on "load more", that text comes back for another try. */
    @Test
    public void catalogueLoadMoreFailureLetsUserRetry() {
        CourseJobs.login("10001");
        FakeCs cs = FakeCs.install().answer("CourseTaskList", req -> {
            Pbcoursetasklist.CourseTaskListRsp rsp = CourseJobs.twoChapters();
            rsp.uint32_is_end.set(0); // more lessons follow
            return rsp.toByteArray();
        });
        CourseDetailActivity activity = CourseJobs.openDetail(cs, rsp -> { });
        TextView more = activity.findViewById(R.id.detail_catalog_listview).findViewById(R.id.load_more_txt);
        assertEquals(View.VISIBLE, more.getVisibility());
        FakeCs.install(); // the next page's request fails
        more.performClick();
        JobSupport.idle(500);
        assertEquals(View.VISIBLE, more.getVisibility());
    }

    /** The mini detail page (route minicoursedetail) answers Dart's vodRecord, so Dart's await ends, and keeps the position. */
    @Test
    public void miniPageAnswersVodRecord() {
        CourseJobs.login("10001");
        FakeCs.install();
        Robolectric.buildActivity(FMiniCourseDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FMiniCourseDetailActivity.class).putExtra("route", "mini_course_detail")).setup();
        Map<String, Object> args = new HashMap<>();
        args.put("taskId", "t1");
        args.put("vid", "v1");
        args.put("pos", 30);
        List<String> replies = new ArrayList<>();
        DartHost.invokeNativeMethod("mini_course_detail", "vodRecord", args, new MethodChannel.Result() {
            @Override public void success(Object result) { replies.add("success"); }
            @Override public void error(String code, String message, Object details) { replies.add("error " + code); }
            @Override public void notImplemented() { replies.add("notImplemented"); }
        });
        JobSupport.idle(100);
        assertEquals("[success]", replies.toString());
        assertEquals(30, new PlayTimeRecorder().getRecord("t1", "v1", -1));
    }

    /** A pass-card price adds a last term "0" at that price; a server error reaches the page as a failure. */
    @Test
    public void passCardTermAndErrors() throws Exception {
        final int[] result = {0};
        FakeCs.install().answer("MixSingleCourseInfo", req -> {
            PbCourseInfo.MixSingleCourseInfoRsp rsp = new PbCourseInfo.MixSingleCourseInfoRsp();
            rsp.head.uint32_result.set(result[0]);
            rsp.msg_course_info.uint32_passcard_price.set(19900);
            PbCourseGeneral.MixCourseTermInfo term = new PbCourseGeneral.MixCourseTermInfo();
            term.string_term_id.set("55");
            rsp.msg_course_info.rpt_msg_mix_course_term.add(term);
            return rsp.toByteArray();
        });
        final List<Object> got = new ArrayList<>();
        CourseDetailRequester requester = new CourseDetailRequester();
        requester.fetchCourseDetailInfoWithCache("123", false, "test", (code, msg, info) -> got.add(info == null ? code : info));
        JobSupport.idle(100);
        CourseInfo info = (CourseInfo) got.get(0);
        assertEquals(2, info.mTermInfos.length);
        assertEquals("55", info.mTermInfos[0].mTermId);
        assertEquals("0", info.mTermInfos[1].mTermId);
        assertEquals(19900, info.mTermInfos[1].mTermPrice);
        result[0] = 7;
        requester.fetchCourseDetailInfoWithCache("124", false, "test", (code, msg, i) -> got.add(i == null ? code : i));
        JobSupport.idle(100);
        assertEquals(-1, got.get(1));
    }
}
