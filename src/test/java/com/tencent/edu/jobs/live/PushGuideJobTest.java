package com.tencent.edu.jobs.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.edu.R;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.module.push.pushguide.PushGuideActivity;
import com.tencent.edu.module.push.pushguide.PushGuideDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;

/** The push guide opens when notifications are off and the server setting allows it; "go" opens the system page. */
@RunWith(RobolectricTestRunner.class)
public class PushGuideJobTest {

    /** Asks the delegate as the Flutter page does and waits for its answer (the setting reply comes on a worker thread). */
    static Boolean ask(Activity host) throws InterruptedException {
        AtomicReference<Boolean> answer = new AtomicReference<>();
        PushGuideDelegate.toAppPush(host, "StudyPlan", "打开通知", "不错过上课提醒", answer::set);
        JobSupport.until(100, 10, 30, () -> answer.get() != null);
        Thread.sleep(100); // the guide starts right after the answer, on the same thread
        JobSupport.idle(10);
        return answer.get();
    }

    @Test
    public void guideOpensNotificationSettings() throws Exception {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).setNotificationsEnabled(false);
        // The setting CGI's reply, given in place of the network call the app's HTTP layer builds.
        JsonObject reply = JsonParser.parseString("{\"retcode\":0,\"result\":{\"is_show\":1,\"click_no_shown_days\":3,"
                + "\"close_no_shown_days\":3,\"show_platform\":[\"Android\"],\"show_module\":[\"studyplan\"]}}").getAsJsonObject();
        RxJavaPlugins.setOnObservableAssembly(o -> o.getClass().getName().startsWith("retrofit2") ? (Observable) Observable.just(reply) : o);
        try {
            Activity host = JobSupport.host();
            assertEquals(Boolean.TRUE, ask(host));
            Intent guideIntent = shadowOf(host).getNextStartedActivity();
            assertEquals(PushGuideActivity.class.getName(), guideIntent.getComponent().getClassName());
            PushGuideActivity guide = Robolectric.buildActivity(PushGuideActivity.class, guideIntent).setup().get();
            assertEquals("打开通知", ((TextView) guide.findViewById(R.id.push_guide_main_title)).getText().toString());

            guide.findViewById(R.id.push_guide_goto_button).performClick();
            assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(guide).getNextStartedActivity().getAction());
            assertTrue(guide.isFinishing());
            // Clicked just now: hidden for click_no_shown_days; and never asked when notifications are on.
            assertEquals(Boolean.FALSE, ask(host));
            shadowOf(nm).setNotificationsEnabled(true);
            assertEquals(Boolean.FALSE, ask(host));
            assertFalse(shadowOf(host).getNextStartedActivity() != null);
        } finally {
            RxJavaPlugins.setOnObservableAssembly(null);
        }
    }
}
