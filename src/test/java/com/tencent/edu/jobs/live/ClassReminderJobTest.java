package com.tencent.edu.jobs.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.kernel.AppRunTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** CS push 1 (class-start reminder) shows a notification in the background and a dialog in the foreground. */
@RunWith(RobolectricTestRunner.class)
public class ClassReminderJobTest {

    static Map<String, String> reminder(String uin, long start) {
        Map<String, String> m = new HashMap<>();
        m.put("uin", uin);
        m.put("title", "上课提醒");
        m.put("content", "课程即将开始");
        m.put("course_id", "123");
        m.put("term_id", "456");
        m.put("lesson_id", "3");
        m.put("lesson", "第三课");
        m.put("class", "数学");
        m.put("task_id", "t1");
        m.put("room_id", "r1");
        m.put("vid", "");
        m.put("from", "800002201");
        m.put("starttime", String.valueOf(start));
        m.put("endtime", String.valueOf(start + 3600_000L));
        return m;
    }

    @Test
    public void reminderNotificationThenDialog() {
        NotificationManager nm = LiveJobs.notifying();
        long start = System.currentTimeMillis() + 10 * 60_000L;

        // In the background the reminder becomes notification 2, opening the lesson list.
        JobSupport.signIn("10001");
        AppRunTime.getInstance().setCurrentActivity(null);
        LiveJobs.push("1", reminder("10001", start));
        JobSupport.idle(200);
        Notification n = shadowOf(nm).getNotification(2);
        assertNotNull(n);
        assertEquals("上课提醒", n.extras.getString(Notification.EXTRA_TITLE));
        String uri = shadowOf(n.contentIntent).getSavedIntent().getDataString();
        assertTrue(uri, uri.startsWith("tencentedu://openpage/coursetask?courseid=123&termid=456"));

        // A second reminder for the same account within the quiet period is dropped; a reminder for another uin too.
        nm.cancelAll();
        LiveJobs.push("1", reminder("10001", start));
        LiveJobs.push("1", reminder("99999", start));
        assertNull(shadowOf(nm).getNotification(2));

        // In the foreground it is a dialog on the current page.
        JobSupport.signIn("10002");
        BaseActivity page = Robolectric.buildActivity(BaseActivity.class).setup().get();
        AppRunTime.getInstance().setCurrentActivity(page);
        LiveJobs.push("1", reminder("10002", start));
        JobSupport.idle(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("(数学)", ((TextView) dialog.findViewById(R.id.course_classname_view)).getText().toString());
        assertNull(shadowOf(nm).getNotification(2));
    }

    /** A reminder the server sends without an end time still shows its dialog, with the start time. */
    @Test
    public void reminderWithoutEndTimeShowsItsStartTime() {
        LiveJobs.notifying();
        long start = System.currentTimeMillis() + 10 * 60_000L;
        JobSupport.signIn("10003");
        ActivityController<BaseActivity> shown = Robolectric.buildActivity(BaseActivity.class).setup();
        try {
            AppRunTime.getInstance().setCurrentActivity(shown.get());
            Map<String, String> noEnd = reminder("10003", start);
            noEnd.remove("endtime");
            LiveJobs.push("1", noEnd);
            JobSupport.idle(200);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertNotNull(dialog);
            assertTrue(dialog.isShowing());
            String time = ((TextView) dialog.findViewById(R.id.lesson_time_view)).getText().toString();
            assertTrue(time, time.endsWith(" " + DateUtil.formatTime(start, "kk:mm")));
        } finally {
            shown.pause().stop().destroy();
        }
    }
}
