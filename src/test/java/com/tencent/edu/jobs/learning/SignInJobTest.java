package com.tencent.edu.jobs.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.jobs.JobSupport.FakeCs;
import com.tencent.edu.module.course.newtask.FCourseTaskActivity;
import com.tencent.edu.module.course.task.CourseTaskSignInPresenter;
import com.tencent.edu.module.webapi.CourseWebView;
import com.tencent.edu.pbsignInModule.SignInModule;

import io.flutter.embedding.engine.dart.DartHost;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Lesson sign-in on the course task page: the open sign-ins are fetched, shown, and finished. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobTest {

    @Test
    public void signInToLesson() throws Exception {
        JobSupport.agree();
        JobSupport.signIn("10001");
        FakeCs cs = FakeCs.install().answer("CheckSignInState", req -> {
            SignInModule.CheckSignInStateRsp rsp = new SignInModule.CheckSignInStateRsp();
            SignInModule.TaskSignInState t = new SignInModule.TaskSignInState();
            t.taid.set("9");
            t.seq.set(3);
            t.sign_type.set(CourseTaskSignInPresenter.SIGN_TYPE_1);
            rsp.tasks_state.add(t);
            rsp.sign_timeout.set(60); // seconds
            return rsp.toByteArray();
        }).answer("SignInFinish", req -> new SignInModule.SignInFinishRsp().toByteArray());
        final List<Long> shown = new ArrayList<>();
        CourseTaskSignInPresenter presenter = new CourseTaskSignInPresenter(true);
        presenter.initData("100", "200", () -> null, taskId -> { shown.add(taskId); return null; });
        JobSupport.idle(200);

        SignInModule.CheckSignInStateReq asked = cs.lastPb("CheckSignInState", new SignInModule.CheckSignInStateReq());
        assertEquals("10001/100/200", asked.uid.get() + "/" + asked.cid.get() + "/" + asked.tid.get());
        assertEquals("[9]", shown.toString());
        assertTrue(presenter.isTimeToSignIn("9"));
        assertEquals(60000L, presenter.getSignInOutTime("9"));

        presenter.setSignInFinish("9", CourseTaskSignInPresenter.SIGN_TYPE_1);
        JobSupport.idle(200);
        SignInModule.SignInFinishReq done = cs.lastPb("SignInFinish", new SignInModule.SignInFinishReq());
        assertEquals("10001/100/200/9/1/3", done.uid.get() + "/" + done.cid.get() + "/" + done.tid.get() + "/"
                + done.taid.get() + "/" + done.sign_type.get() + "/" + done.seq.get());
        assertFalse(presenter.isTimeToSignIn("9"));
        presenter.unInit();
    }

    /** On the Flutter task page, tapping sign-in (type 1) opens the anti-cheat check page in the app's web dialog. */
    @Test
    public void taskPageSignInOpensTheCheckPage() throws Exception {
        JobSupport.started();
        JobSupport.signIn("10001");
        FakeCs.install();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FCourseTaskActivity.class).putExtra("courseid", "100").putExtra("termid", "200");
        FCourseTaskActivity page = Robolectric.buildActivity(FCourseTaskActivity.class, open).setup().get();
        String channel = new JSONObject(page.getIntent().getStringExtra("args")).getString("channelname");
        Map<String, Object> sign = new HashMap<>();
        sign.put("courseId", "100");
        sign.put("termId", "200");
        sign.put("taskId", "9");
        sign.put("type", CourseTaskSignInPresenter.SIGN_TYPE_1);
        sign.put("taskType", 2);
        DartHost.invokeNativeMethod(channel, "taskSign", sign, new MethodChannel.Result() {
            public void success(Object result) { }
            public void error(String code, String msg, Object details) { }
            public void notImplemented() { }
        });
        JobSupport.idle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        CourseWebView web = JobSupport.find(dialog.getWindow().getDecorView(), CourseWebView.class);
        assertTrue(JobSupport.until(() -> web.getUrl() != null && web.getUrl().contains("captcha")));
    }
}
