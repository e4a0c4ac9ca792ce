package com.tencent.edu.jobs.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;

import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.imsdk.TIMChannelManager;
import com.tencent.edu.module.homepage.newhome.NewHomePageActivity;
import com.tencent.edu.module.launch.impl.PushUriUtils;
import com.tencent.edu.proto.push.xg.receiver.XGMessageReceiver;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/** An in-app operation push (CS push 4) becomes a notification; a clicked XG notification's schema is followed. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationJobTest {

    @Test
    public void operationPushAndNotificationClick() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = LiveJobs.notifying();
        AppRunTime.getInstance().setCurrentActivity(null);

        Map<String, String> op = new HashMap<>();
        op.put("title", "限时优惠");
        op.put("message", "好课五折");
        op.put("url", "tencentedu://openpage/coursedetail?courseid=42");
        LiveJobs.push("4", op);
        Notification n = shadowOf(nm).getNotification(3);
        assertNotNull(n);
        assertEquals("限时优惠", n.extras.getString(Notification.EXTRA_TITLE));
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(NewHomePageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("isFromPush", open.getData().getQueryParameter("from_push"));
        assertEquals("42", open.getData().getQueryParameter("courseid"));

        // A clicked XG notification of a class reminder: its schema is rewritten to the lesson list.
        String schema = "tencentedu://openpage/coursedetail?from=800002201&CourseId=7&tid=8&lsnid=9&rmid=1&tskid=2";
        String custom = "{\"data\":\"{\\\"schema\\\":\\\"" + schema + "\\\"}\"}";
        new XGMessageReceiver().onNotificationClickedResult(app,
                new XGPushClickedResult(555L, "上课提醒", "", custom, "", XGPushClickedResult.NOTIFACTION_CLICKED_TYPE, 0, 0));
        Uri uri = PushUriUtils.solvePushUri(new Intent());
        assertNotNull(uri);
        assertTrue(uri.toString(), uri.toString().startsWith("tencentedu://openpage/coursetask?courseid=7&termid=8&lessonid=9"));
        assertEquals("555", uri.getQueryParameter("pushid"));
        assertEquals("isFromPush", uri.getQueryParameter("from_push"));
    }

    /** Two operation pushes without a link show side by side; each notification opens its own course. */
    @Test
    public void twoOperationPushesEachOpenTheirOwnCourse() {
        NotificationManager nm = LiveJobs.notifying();
        AppRunTime.getInstance().setCurrentActivity(null);

        Map<String, String> first = new HashMap<>();
        first.put("title", "新课上线");
        first.put("message", "第一门课");
        first.put("course_id", "41");
        LiveJobs.push("4", first);
        Map<String, String> second = new HashMap<>();
        second.put("title", "直播预告");
        second.put("message", "第二门课");
        second.put("course_id", "42");
        LiveJobs.push("10", second);

        Intent older = shadowOf(shadowOf(nm).getNotification(3).contentIntent).getSavedIntent();
        Intent newer = shadowOf(shadowOf(nm).getNotification(4).contentIntent).getSavedIntent();
        assertEquals("41", older.getStringExtra("course_id"));
        assertEquals("42", newer.getStringExtra("course_id"));
    }

    @Test
    public void plainImTextMessageIsNotTakenForAPush() throws Exception {
        JobSupport.agree();
        AppRunTime.getInstance().getApplicationProxy().getKernelSetup().ensureAVSDKRelatedInited();
        Object timPush = field(TIMChannelManager.getInstance(), "timPush");
        V2TIMSimpleMsgListener listener = (V2TIMSimpleMsgListener) field(timPush, "simpleMsgListener");

        // The IM SDK hands a class group's plain chat text to the same listener as the base64 pushes.
        listener.onRecvGroupTextMessage("m1", "group1", null, "hello");
        JobSupport.idle(100);
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
