package com.tencent.edu.jobs.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.commonview.widget.TreeView.TreeNode;
import com.tencent.edu.commonview.widget.TreeView.TreeViewAdapter;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.TransferBucketTask;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.jobs.JobSupport.FakeCs;
import com.tencent.edu.module.course.task.CourseTaskActivity;
import com.tencent.edu.module.course.task.QuickLiveCourseTaskActivity;
import com.tencent.edu.module.course.task.data.TaskListDataHandler;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.course.task.entity.LessonInfo;
import com.tencent.edu.module.course.task.widget.CourseHistoryTaskPartView;
import com.tencent.edu.module.course.task.widget.CourseTaskLessonItemView;
import com.tencent.edu.module.course.task.widget.CourseTaskListView;
import com.tencent.edu.module.course.task.widget.TaskOfLessonItemView;
import com.tencent.edu.module.localdata.DownloadTaskWithDataCache;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.pbcoursedetail.PbCourseDetail;
import com.tencent.pbcoursecurrentlessonofterm.pbcoursecurrentlessonofterm;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbcourseinfo.PbCourseInfo;
import com.tencent.pbcoursetasklist.Pbcoursetasklist;
import com.tencent.pbhomework.PbHomework;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Open a course's lesson (task) list. */
@RunWith(RobolectricTestRunner.class)
public class CourseTaskListJobTest extends CourseJobs {

    /** Route coursetask opens the lesson list page, which asks for the term's lessons and lists them. */
    @Test
    public void listsLessons() throws Exception {
        CourseJobs.login("10001");
        assertEquals(CourseTaskActivity.class.getName(), LocalUri.getPageActivityName("coursetask", null));
        FakeCs cs = FakeCs.install()
                .answer("MixSingleCourseInfo", req -> {
                    PbCourseInfo.MixSingleCourseInfoRsp rsp = new PbCourseInfo.MixSingleCourseInfoRsp();
                    rsp.msg_course_info.string_course_name.set("Algebra basics");
                    rsp.msg_course_info.string_agency_id.set("9");
                    PbCourseGeneral.MixCourseTermInfo term = new PbCourseGeneral.MixCourseTermInfo();
                    term.string_term_id.set("55");
                    term.uint32_pay_status.set(5);
                    rsp.msg_course_info.rpt_msg_mix_course_term.add(term);
                    PbCourseGeneral.MixCourseTermInfo other = new PbCourseGeneral.MixCourseTermInfo(); // a second paid class
                    other.string_term_id.set("56");
                    other.string_term_name.set("Class 56");
                    other.uint32_pay_status.set(5);
                    other.uint64_time_end.set(System.currentTimeMillis() / 1000 + 86400);
                    rsp.msg_course_info.rpt_msg_mix_course_term.add(other);
                    return rsp.toByteArray();
                })
                .answer("GetCourseDetail", req -> new PbCourseDetail.GetCourseDetailRsp().toByteArray())
                .answer("MixCourseCurrentLessonOfTerm", req -> {
                    pbcoursecurrentlessonofterm.MixCourseCurrentLessonOfTermRsp rsp = new pbcoursecurrentlessonofterm.MixCourseCurrentLessonOfTermRsp();
                    rsp.uint32_cur_lesson_id.set(1);
                    rsp.msg_mixCourseLessonItem.set(CourseJobs.twoChapters().rpt_msg_lesson_item.get(0));
                    return rsp.toByteArray();
                })
                .answer("CourseTaskList", req -> CourseJobs.twoChapters().toByteArray());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseTaskActivity.class)
                .putExtra("courseid", "123").putExtra("termid", "55");
        CourseTaskActivity activity = Robolectric.buildActivity(CourseTaskActivity.class, intent).setup().get();
        JobSupport.idle(1500);
        assertFalse(activity.isFinishing());
        Pbcoursetasklist.CourseTaskListReq sent = (Pbcoursetasklist.CourseTaskListReq) cs.last("CourseTaskList").getRequestInfo();
        assertEquals("123/55", sent.string_course_id.get() + "/" + sent.string_term_id.get());
        CourseTaskListView list = activity.findViewById(R.id.course_task_list);
        List<String> shown = new ArrayList<>();
        for (TreeNode node : list.getAllNodes()) {
            if (node.getExtraData() instanceof LessonInfo) shown.add(((LessonInfo) node.getExtraData()).title);
        }
        assertEquals("[Counting, Solving for x]", shown.toString());
        assertTrue("list laid out with room: " + list.getHeight(), list.getHeight() > 0);
        int[] at = new int[2]; // the first lesson shows under the top view, not behind it
        JobSupport.withText(list, "Counting").getLocationInWindow(at);
        assertTrue("first lesson at " + at[1], at[1] >= activity.findViewById(R.id.course_task_top_view).getBottom());
        View remind = activity.findViewById(R.id.tool_bar_course_remind); // the bottom bar's buttons sit in its 50dp row
        assertTrue("reminder inside the bar: " + remind.getBottom(), remind.getHeight() > 0 && remind.getBottom() <= ((View) remind.getParent()).getHeight());

        // Class 56 has a downloaded lesson (a download caches the course's info); offline, switching to it marks the class chip.
        DownloadTaskWithDataCache.cacheCourseInfo("123", "56", null);
        DownloadTask task = new TransferBucketTask("t56");
        task.setCourseId("123");
        task.setTermId("56");
        task.setTaskId("t56");
        CourseDownloadManager.getInstance().startTask(task);
        JobSupport.until(() -> !CourseDownloadManager.getInstance().getTermTasks("56").isEmpty());
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TextView chip = activity.findViewById(R.id.task_class_select_txt);
        chip.performClick();
        JobSupport.idle(300);
        JobSupport.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.confirm)).performClick();
        JobSupport.idle(1000);
        JobSupport.assertReads(chip, chip);
    }

    /** Route coursetask_speed opens the quick-live lesson page: the cover shows in the status bar's place at its top, and back, cast and more read on it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void quickLiveCoverAtTop() {
        CourseJobs.login("10001");
        assertEquals(QuickLiveCourseTaskActivity.class.getName(), LocalUri.getPageActivityName("coursetask_speed", null));
        FakeCs.install().answer("GetCourseDetail", req -> new PbCourseDetail.GetCourseDetailRsp().toByteArray())
                .answer("MixSingleCourseInfo", req -> new PbCourseInfo.MixSingleCourseInfoRsp().toByteArray())
                .answer("CourseTaskList", req -> {
                    Pbcoursetasklist.CourseTaskListRsp rsp = CourseJobs.twoChapters();
                    rsp.rpt_msg_lesson_item.get(0).live_task.add(new PbCourseGeneral.MixCourseLessonItem.LiveTask()); // the page's task
                    return rsp.toByteArray();
                }).answer("GetWorkList", req -> {
                    PbHomework.GetWorkListRsp rsp = new PbHomework.GetWorkListRsp(); // the task's homework, a long list
                    for (int i = 0; i < 15; i++) {
                        rsp.homework_list.add(new PbHomework.HomeWorkStu());
                        rsp.homework_list.get(i).homework_info.end_time.set("2026-12-20 20:00:00.000");
                    }
                    return rsp.toByteArray();
                });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuickLiveCourseTaskActivity.class)
                .putExtra("courseid", "123").putExtra("termid", "55");
        QuickLiveCourseTaskActivity page = Robolectric.buildActivity(QuickLiveCourseTaskActivity.class, intent).setup().get();
        JobSupport.idle(1500);
        Bitmap shot = JobSupport.drawn(page);
        View back = page.findViewById(R.id.title_bar_left_button);
        int x = back.getWidth() / 2, band = shot.getPixel(x, 10); // in the status bar's place, above back's middle
        assertEquals(Integer.toHexString(shot.getPixel(x, page.findViewById(R.id.task_cover_layout).getBottom() - 10)), Integer.toHexString(band));
        JobSupport.assertReads("back", shot.getPixel(x, back.getHeight() / 2), band);
        for (int id : new int[] {R.id.btn_dlna, R.id.btn_more}) { // cast and more read on the cover too
            View icon = page.findViewById(id);
            int[] at = new int[2];
            icon.getLocationInWindow(at);
            JobSupport.assertReads(icon.getContentDescription().toString(), shot.getPixel(at[0] + icon.getWidth() / 2, at[1] + icon.getHeight() / 2), band);
        }
        // the whole homework list shown, scrolling past the cover and back fades the bar in and out: more still reads on the cover
        page.findViewById(R.id.tv_home_work_list_expand).performClick();
        JobSupport.idle(500);
        for (int y : new int[] {100, 1500, 100, 0}) {
            ((CourseHistoryTaskPartView) page.findViewById(R.id.course_history_task_part_view)).scrollView.scrollTo(0, y);
            JobSupport.idle(500);
        }
        View more = page.findViewById(R.id.btn_more);
        int[] at = new int[2];
        more.getLocationInWindow(at);
        JobSupport.assertReads("more after the bar", JobSupport.drawn(page).getPixel(at[0] + more.getWidth() / 2, at[1] + more.getHeight() / 2), band);
    }

    /**
     * The lesson page's cover holds the current lesson and draws its icon on its disc: a tap on it for a term that has ended
     * does not play, and for a running term it plays, and once the video stops the cover comes back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lessonCoverDrawsIcon() {
        CourseJobs.login("10001");
        PbCourseGeneral.MixCourseLessonItem lesson = CourseJobs.twoChapters().rpt_msg_lesson_item.get(0);
        PbCourseGeneral.MixCourseLessonItem.VideoRecordTask video = new PbCourseGeneral.MixCourseLessonItem.VideoRecordTask();
        video.msg_taskInfo.string_task_id.set("t1");
        video.string_txcloud_fileid.set("5285890799");
        lesson.videorecord_task.add(video);
        for (long end : new long[] {-86400, 86400}) { // ended a day ago, then ends in a day
            FakeCs.install().answer("CourseTaskList", req -> CourseJobs.twoChapters().toByteArray())
                    .answer("GetCourseDetail", req -> new PbCourseDetail.GetCourseDetailRsp().toByteArray())
                    .answer("MixSingleCourseInfo", req -> {
                        PbCourseInfo.MixSingleCourseInfoRsp rsp = new PbCourseInfo.MixSingleCourseInfoRsp();
                        PbCourseGeneral.MixCourseTermInfo term = new PbCourseGeneral.MixCourseTermInfo();
                        term.string_term_id.set("55");
                        term.uint32_pay_status.set(5);
                        term.uint64_time_end.set(System.currentTimeMillis() / 1000 + end);
                        rsp.msg_course_info.rpt_msg_mix_course_term.add(term);
                        return rsp.toByteArray();
                    })
                    .answer("MixCourseCurrentLessonOfTerm", req -> {
                        pbcoursecurrentlessonofterm.MixCourseCurrentLessonOfTermRsp rsp = new pbcoursecurrentlessonofterm.MixCourseCurrentLessonOfTermRsp();
                        rsp.msg_mixCourseLessonItem.set(lesson);
                        return rsp.toByteArray();
                    });
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseTaskActivity.class)
                    .putExtra("courseid", "123").putExtra("termid", "55");
            CourseTaskActivity page = Robolectric.buildActivity(CourseTaskActivity.class, intent).setup().get();
            JobSupport.idle(1500);
            View cover = page.findViewById(R.id.topCoverView);
            float dp = cover.getResources().getDisplayMetrics().density;
            int x = cover.getWidth() / 2, y = (int) ((cover.getHeight() - 22 * dp) / 2.2f - 4 * dp); // the icon's middle
            JobSupport.drawn(page);
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                cover.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
            }
            JobSupport.idle(500);
            assertEquals("the cover after a tap, term end " + end, end < 0, cover.isShown());
            EventMgr.getInstance().notify("ev_video_stopped", null); // as the player sends it when the video stops
            JobSupport.idle(500);
            assertTrue(cover.isShown());
            Bitmap shot = JobSupport.drawn(page);
            int[] at = new int[2];
            cover.getLocationInWindow(at);
            JobSupport.assertReads("icon", shot.getPixel(at[0] + x, at[1] + y), shot.getPixel(at[0] + x + (int) (20 * dp), at[1] + y));
        }
    }

    /** Route coursetask for a course that has ended greys its rows: on that grey the lesson numbers and an ended live lesson's greyed name and state read. */
    @Test
    public void endedCourseRowsRead() {
        CourseJobs.login("10001");
        FakeCs.install().answer("CourseTaskList", req -> {
                    Pbcoursetasklist.CourseTaskListRsp rsp = CourseJobs.twoChapters();
                    PbCourseGeneral.MixCourseLessonItem.LiveTask live = new PbCourseGeneral.MixCourseLessonItem.LiveTask();
                    live.msg_taskInfo.string_task_id.set("1");
                    live.msg_taskInfo.string_task_name.set("Counting live");
                    live.uint32_live_state.set(2); // ended with no playback: its name is greyed
                    rsp.rpt_msg_lesson_item.get(0).live_task.add(live);
                    return rsp.toByteArray();
                })
                .answer("GetCourseDetail", req -> new PbCourseDetail.GetCourseDetailRsp().toByteArray())
                .answer("MixSingleCourseInfo", req -> {
                    PbCourseInfo.MixSingleCourseInfoRsp rsp = new PbCourseInfo.MixSingleCourseInfoRsp();
                    rsp.msg_course_info.uint32_end_class_time.set((int) (System.currentTimeMillis() / 1000 - 86400)); // ended a day ago
                    return rsp.toByteArray();
                });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseTaskActivity.class)
                .putExtra("courseid", "123").putExtra("termid", "55");
        ListView list = ((CourseTaskListView) Robolectric.buildActivity(CourseTaskActivity.class, intent).setup().get().findViewById(R.id.course_task_list)).getRefreshableView();
        JobSupport.idle(1500);
        List<String> read = new ArrayList<>(); // each lesson's number and, under the first, the live lesson's name and state
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (!(row instanceof CourseTaskLessonItemView || row instanceof TaskOfLessonItemView)) continue;
            for (int id : row instanceof TaskOfLessonItemView ? new int[]{R.id.task_name_txt, R.id.task_sub_txt} : new int[]{R.id.item_coursetask_lesson_index_txt}) {
                TextView words = row.findViewById(id);
                JobSupport.assertReads(words.getText(), words.getCurrentTextColor(), ((ColorDrawable) row.getBackground()).getColor());
                read.add(words.getText().toString());
            }
        }
        assertEquals(4, read.size());
    }

    /** The next lesson's header pushes the floating one up; scrolling back to the row above it sets the floating header back in place. */
    @Test
    public void stickyHeaderBackInPlaceAfterPush() {
        CourseJobs.login("10001");
        FakeCs.install().answer("CourseTaskList", req -> {
                    Pbcoursetasklist.CourseTaskListRsp rsp = CourseJobs.twoChapters();
                    for (int l = 0; l < 2; l++) { // both lessons in one chapter, with enough tasks to scroll
                        rsp.rpt_msg_lesson_item.get(l).course_chapter_info.uint32_id.set(1);
                        for (int t = 0; t < 10 + 6 * l; t++) {
                            rsp.rpt_msg_lesson_item.get(l).live_task.add(new PbCourseGeneral.MixCourseLessonItem.LiveTask());
                            rsp.rpt_msg_lesson_item.get(l).live_task.get(t).msg_taskInfo.string_task_id.set(String.valueOf(100 * l + t));
                        }
                    }
                    return rsp.toByteArray();
                })
                .answer("GetCourseDetail", req -> new PbCourseDetail.GetCourseDetailRsp().toByteArray())
                .answer("MixSingleCourseInfo", req -> new PbCourseInfo.MixSingleCourseInfoRsp().toByteArray());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseTaskActivity.class)
                .putExtra("courseid", "123").putExtra("termid", "55");
        CourseTaskActivity page = Robolectric.buildActivity(CourseTaskActivity.class, intent).setup().get();
        JobSupport.idle(1500);
        ListView list = ((CourseTaskListView) page.findViewById(R.id.course_task_list)).getRefreshableView();
        View sticky = page.findViewById(R.id.course_task_sticky_view);
        for (int i = 0; i < 100 && sticky.getTranslationY() == 0; i++) { // down until the second lesson's header pushes
            list.scrollListBy(40);
            JobSupport.idle(50);
        }
        assertTrue(sticky.getTranslationY() < 0);
        list.scrollListBy(-40); // back: the first lesson's last task is under the floating header again
        JobSupport.idle(50);
        assertEquals(0f, sticky.getTranslationY(), 0f);
    }

    /** The next page of lessons goes on in the chapter the list ends with: each lesson shows once, in order. */
    @Test
    public void nextPageInSameChapterListsEachLessonOnce() {
        JobSupport.agree();
        TaskListDataHandler data = new TaskListDataHandler(); // as the task page's next-list handler fills it
        data.setTaskCourseInfo(new TaskCourseInfo());
        for (int first : new int[] {1, 3}) { // two pages of two lessons, all in chapter 1
            Pbcoursetasklist.CourseTaskListRsp page = new Pbcoursetasklist.CourseTaskListRsp();
            for (int id = first; id < first + 2; id++) {
                PbCourseGeneral.MixCourseLessonItem lesson = new PbCourseGeneral.MixCourseLessonItem();
                lesson.uint32_id.set(id);
                lesson.string_name.set("Lesson " + id);
                lesson.course_chapter_info.uint32_id.set(1);
                page.rpt_msg_lesson_item.add(lesson);
            }
            data.pushInData(data.taskListRspToChapterInfos(page));
        }
        List<String> shown = new ArrayList<>();
        for (LessonInfo lesson : data.getRawData().get(0).lessonInfoList) shown.add(lesson.title);
        assertEquals("[Lesson 1, Lesson 2, Lesson 3, Lesson 4]", shown.toString());
        assertEquals(1, data.getRawData().size());
    }

    /** Keeping a third-level node open, its ancestors below the chapter close: its rows hide with it, none shows detached. */
    @Test
    public void keptDeepNodeHidesWithItsRows() {
        TreeNode chapter = new TreeNode(1, -1, null);
        TreeNode lesson = new TreeNode(2, 1, chapter);
        TreeNode part = new TreeNode(3, 2, lesson);
        TreeNode task = new TreeNode(4, 3, part);
        chapter.getChildren().add(lesson);
        lesson.getChildren().add(part);
        part.getChildren().add(task);
        chapter.setExpand(true);
        TreeViewAdapter adapter = new TreeViewAdapter() {
            @Override
            public View getConvertView(TreeNode node, int position, View convertView, ViewGroup parent) {
                return convertView;
            }

            @Override
            public int getConvertViewTypeCount() {
                return 1;
            }

            @Override
            public int getConvertItemViewType(TreeNode treeNode, int position) {
                return 0;
            }
        };
        adapter.initNodes(new ArrayList<>(Arrays.asList(chapter, lesson, part, task)));
        adapter.closeAllNodeButOne(part);
        assertEquals(Arrays.asList(chapter, lesson), adapter.getShowNodes());
    }
}
