package com.tencent.edu.jobs.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.jobs.JobSupport.FakeCs;
import com.tencent.edu.module.course.task.CourseTaskSignInPresenter;
import com.tencent.edu.pbsignInModule.SignInModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job 48: lesson sign-in on the course task page: the open sign-ins are fetched, shown, and finished. */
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
}
