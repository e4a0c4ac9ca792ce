package com.tencent.edu.jobs.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.course.lapp.oldplugin.EduWebApiPlugin;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.jobs.JobSupport.FakeCs;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.lapp.core.impl.JSONExportedMap;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.course.task.widget.CourseHistoryTaskPartView;
import com.tencent.edu.module.course.task.zuoyebang.HomeWorkWebActivity;
import com.tencent.edu.recorder.util.FileUtil;
import com.tencent.pbhomework.PbGetA2Ticket;
import com.tencent.pbhomework.PbHomework;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Homework. The task page asks for the homework list (GetWorkList) and shows it; a homework opens the homework
 * page on the partner site with the class, user, homework and ticket (the page's voice libraries are not loaded here).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkJobTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths
    public void homeworkList() throws Exception {
        JobSupport.agree();
        JobSupport.signIn("10001");
        FakeCs cs = FakeCs.install().answer("GetWorkList", req -> {
            PbHomework.GetWorkListRsp rsp = new PbHomework.GetWorkListRsp();
            PbHomework.HomeWorkStu hw = new PbHomework.HomeWorkStu();
            hw.homework_info.homework_id.set("hw1");
            hw.homework_info.title.set("Unit 1");
            hw.homework_info.end_time.set("2026-12-20 20:00:00.000");
            hw.homework_student_info.review_count.set(3);
            rsp.homework_list.add(hw);
            rsp.count.set(1);
            rsp.end.set(1);
            return rsp.toByteArray();
        });
        Activity taskPage = JobSupport.host();
        SharedPrefsUtil.putSting("edu_normal_data", "edu_a2_ticket", "t-1"); // saved by HomeWorkFetcher.fetchA2Ticket
        CourseHistoryTaskPartView view = new CourseHistoryTaskPartView(taskPage);
        view.init(taskPage);
        taskPage.setContentView(view);
        TaskItemInfo task = new TaskItemInfo();
        task.courseId = "100";
        task.termID = "200";
        view.setCurrentTaskInfo(task);
        JobSupport.idle(200);
        PbHomework.GetWorkListReq sent = cs.lastPb("GetWorkList", new PbHomework.GetWorkListReq());
        assertEquals(10001L, sent.uid.get());
        assertEquals(200L, sent.term_id.get());
        assertEquals(1, sent.page.get());
        assertEquals("t-1", sent.a2_ticket.get());
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_homework).getVisibility());
        RecyclerView list = view.findViewById(R.id.homework_recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView submit = list.getChildAt(0).findViewById(R.id.btn_homework_submit); // "待提交" reads on its button
        JobSupport.assertReads(submit, submit);
        assertEquals("3", ((TextView) list.getChildAt(0).findViewById(R.id.tv_teacher_comment_count)).getText().toString()); // the teacher's reviews
        assertTrue(list.getChildAt(0).findViewById(R.id.tv_home_work_deadline_time).getWidth() > 0); // beside a readable deadline

        view.checkTicketAndJumpHomeworkPage("hw1"); // a tap on the homework opens it on the partner site
        Intent open = JobSupport.nextStarted();
        HomeWorkWebActivity page = Robolectric.buildActivity(HomeWorkWebActivity.class, open).setup().get();
        String url = shadowOf(JobSupport.find(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(HomeWorkWebActivity.URL_RELEASE + "?class_id=200&uid="));
        assertTrue(url, url.contains("&homework_id=hw1&ticket=t-1&role=st"));
    }

    @Test
    public void homeworkOpensWithFetchedTicket() {
        JobSupport.agree();
        JobSupport.signIn("10001");
        LoginStatus.setOriginLoginType(LoginStatus.LoginType.MOBILE);
        FakeCs.install().answer("GetA2Ticket", req -> {
            PbGetA2Ticket.GetA2TicketRsp rsp = new PbGetA2Ticket.GetA2TicketRsp();
            rsp.a2_ticket.set("t-2");
            return rsp.toByteArray();
        });
        Activity taskPage = JobSupport.host(); // no ticket kept yet
        CourseHistoryTaskPartView view = new CourseHistoryTaskPartView(taskPage);
        view.init(taskPage);
        taskPage.setContentView(view);
        view.setCurrentHomeWorkId("hw1"); // the task page was opened for this homework
        TaskItemInfo task = new TaskItemInfo();
        task.courseId = "100";
        task.termID = "200";
        view.setCurrentTaskInfo(task);
        JobSupport.idle(200);
        assertEquals("t-2", JobSupport.nextStarted().getStringExtra("ticket")); // the first open carries the fetched ticket
    }

    /** A list that had ended, refreshed once more homework is set, expands and then loads the next page. */
    @Test
    public void expandLoadsMoreAfterRefresh() throws Exception {
        JobSupport.agree();
        JobSupport.signIn("10001");
        int[] total = {3}; // three homeworks, the whole list
        FakeCs cs = FakeCs.install().answer("GetWorkList", req -> {
            int page = new PbHomework.GetWorkListReq().mergeFrom(req).page.get();
            PbHomework.GetWorkListRsp rsp = new PbHomework.GetWorkListRsp();
            int from = (page - 1) * 20, to = Math.min(total[0], from + 20);
            for (int i = from; i < to; i++) {
                PbHomework.HomeWorkStu hw = new PbHomework.HomeWorkStu();
                hw.homework_info.homework_id.set("hw" + i);
                hw.homework_info.end_time.set("2026-12-20 20:00:00.000");
                rsp.homework_list.add(hw);
            }
            rsp.count.set(total[0]);
            rsp.end.set(to >= total[0] ? 1 : 0);
            return rsp.toByteArray();
        });
        Activity taskPage = JobSupport.host();
        SharedPrefsUtil.putSting("edu_normal_data", "edu_a2_ticket", "t-1");
        CourseHistoryTaskPartView view = new CourseHistoryTaskPartView(taskPage);
        view.init(taskPage);
        taskPage.setContentView(view);
        TaskItemInfo task = new TaskItemInfo();
        task.courseId = "100";
        task.termID = "200";
        view.setCurrentTaskInfo(task);
        JobSupport.idle(200);

        total[0] = 25; // the teacher sets more: a pull-down now finds more than a page
        view.refreshHomeWorkList();
        JobSupport.idle(200);
        View expand = view.findViewById(R.id.tv_home_work_list_expand);
        expand.performClick(); // shows the first page
        JobSupport.idle(200);
        assertEquals(View.VISIBLE, expand.getVisibility());
        expand.performClick(); // and asks for the rest
        JobSupport.idle(200);
        assertEquals(2, cs.lastPb("GetWorkList", new PbHomework.GetWorkListReq()).page.get());
        assertEquals(25, ((RecyclerView) view.findViewById(R.id.homework_recycler_view)).getAdapter().getItemCount());
    }

    /** A pull-up on the task's part, which loads nothing more, ends: a pull-down after it reloads the homework. */
    @Test
    public void pullUpEnds() throws Exception {
        JobSupport.agree();
        JobSupport.signIn("10001");
        FakeCs cs = FakeCs.install().answer("GetWorkList", req -> new PbHomework.GetWorkListRsp().toByteArray());
        Activity taskPage = JobSupport.host();
        CourseHistoryTaskPartView view = new CourseHistoryTaskPartView(taskPage);
        view.init(taskPage);
        taskPage.setContentView(view);
        TaskItemInfo task = new TaskItemInfo();
        task.courseId = "100";
        task.termID = "200";
        view.setCurrentTaskInfo(task);
        JobSupport.idle(200);
        for (int way : new int[] {-1, 1}) { // up, then down
            long t = SystemClock.uptimeMillis();
            int from = way < 0 ? view.getHeight() - 10 : 10;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
            for (int d = 20; d < view.getHeight() / 2; d += 20) view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, from + way * d, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, from + way * (view.getHeight() / 2), 0));
            JobSupport.idle(1000);
            if (way < 0) assertFalse(view.isRefreshing()); // the pull-up is over
        }
        int asked = 0;
        for (com.tencent.edu.protocol.ICSRequest r : cs.sent) if (r.getAuthority() != null && r.getAuthority().endsWith("GetWorkList")) asked++;
        assertEquals(2, asked); // on opening and on the pull-down
    }

    /** A voice answer on the homework page, its longest time 1 s, records that whole second (the device's buffer holds 250 ms). */
    @Test
    public void voiceAnswerRecordsItsWholeTime() throws Exception {
        JobSupport.agree();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Robolectric.buildActivity(HomeWorkWebActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeWorkWebActivity.class)
                .putExtra(HomeWorkWebActivity.KEY_URL, HomeWorkWebActivity.URL_RELEASE)).setup();
        new EduWebApiPlugin().startVoiceRecord(null, new JSONExportedMap(new JSONObject("{\"maxRecordTime\":1}")), new IFunction() {
            @Override
            public int getId() {
                return 1;
            }

            @Override
            public void invoke(Object... args) {
            }
        });
        File pcm = new File(FileUtil.getLocalDirPath(RuntimeEnvironment.getApplication()), "qt_record_file.pcm");
        JobSupport.until(50, 10, 100, () -> pcm.length() >= 32000);
        assertEquals(32000, pcm.length()); // 16 kHz, 16-bit, mono: one second
    }
}
