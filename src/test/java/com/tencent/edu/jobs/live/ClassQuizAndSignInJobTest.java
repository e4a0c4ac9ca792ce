package com.tencent.edu.jobs.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.jobs.JobSupport.FakeCs;
import com.tencent.edu.module.audiovideo.controller.TeacherSighupController;
import com.tencent.edu.module.audiovideo.session.RequestInfo;
import com.tencent.edu.module.exercisecard.AnswerSheetController;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.pbsignup.pbsignin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/** The answer sheet (CS pushes 18/19) and teacher-started sign-in (CS pushes 9/25), both answered with CS cmd SignIn. */
@RunWith(RobolectricTestRunner.class)
public class ClassQuizAndSignInJobTest {

    static pbsignin.RealReqBody lastSignIn(FakeCs cs) throws Exception {
        pbsignin.SignInReq req = cs.lastPb("SignIn", new pbsignin.SignInReq());
        pbsignin.RealReqBody body = new pbsignin.RealReqBody();
        body.mergeFrom(req.real_req_body.get().toByteArray());
        return body;
    }

    @Test
    public void answerSheetAndSignIn() throws Exception {
        JobSupport.agree();
        JobSupport.signIn("10001");
        FakeCs cs = FakeCs.install();
        cs.answer("SignIn", req -> {
            pbsignin.RealRspBody body = new pbsignin.RealRspBody();
            body.int32_result.set(0);
            pbsignin.SignInRsp rsp = new pbsignin.SignInRsp();
            rsp.real_rsp_body.set(ByteStringMicro.copyFrom(body.toByteArray()));
            return rsp.toByteArray();
        });
        Activity room = JobSupport.host();

        // The classroom hands its portrait view to the sheet controller, as LivePresenter does.
        View portrait = LayoutInflater.from(room).inflate(R.layout.layout_classroom_portrait, null);
        room.setContentView(portrait);
        RequestInfo info = new RequestInfo(0, "123", "456", 0, "");
        AnswerSheetController sheet = new AnswerSheetController();
        sheet.init(room, info);
        sheet.setExerciseCard(portrait, new FrameLayout(room));
        Map<String, String> start = new HashMap<>();
        start.put("seq", "11");
        start.put("course_id", "123");
        start.put("teacher_uin", "20002");
        start.put("start_time", "0");
        start.put("options_count", "4");
        start.put("answer_time", "60");
        start.put("option_style", "0");
        LiveJobs.push("18", start);
        JobSupport.idle(100);
        View card = portrait.findViewById(R.id.layout_classroom_exercise_card);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("B", ((TextView) card.findViewById(R.id.check_tv_b)).getText().toString()); // the option shows its letter
        card.findViewById(R.id.check_tv_b).performClick();
        card.findViewById(R.id.btn_commit).performClick();
        JobSupport.idle(100);
        pbsignin.RealReqBody answer = lastSignIn(cs);
        assertEquals(1, answer.uint32_sub_cmd.get());
        pbsignin.SubCmd0x1ReqAnswerSheet.SubCmd0x3ReqStudentAnswer sent =
                answer.msg_subcmd0x1_req_answersheet.msg_subcmd0x3_req_studentanswer;
        assertEquals(11, sent.uint32_seq.get());
        assertEquals(123, sent.uint32_course_id.get());
        assertEquals(java.util.Collections.singletonList(1), sent.rpt_uint32_answers.get());
        sheet.unInit();

        // Sign-in: push 9 shows the button, a click sends sub-command 2 with the round's tid.
        FrameLayout landscape = new FrameLayout(room);
        FrameLayout portraitParent = new FrameLayout(room);
        TeacherSighupController signIn = new TeacherSighupController();
        signIn.init(room, landscape, portraitParent);
        Map<String, String> push = new HashMap<>();
        push.put("tid", "7");
        push.put("lastseconds", "60");
        LiveJobs.push("9", push);
        JobSupport.idle(100);
        View button = landscape.findViewById(R.id.signUpBtn);
        assertNotNull(button);
        button.performClick();
        JobSupport.idle(2000);
        pbsignin.RealReqBody sign = lastSignIn(cs);
        assertEquals(2, sign.uint32_sub_cmd.get());
        assertEquals(7, sign.msg_subcmd0x2_req_sign.msg_subcmd0x2_req_sign.uint32_tid.get());
        // Signed in: the round is over, a second click sends nothing.
        Object first = cs.last("SignIn");
        button.performClick();
        JobSupport.idle(100);
        assertSame(first, cs.last("SignIn"));
        signIn.uninit();
    }

    /** The sheet's countdown reads minutes and seconds whatever the time zone: 90 s show as 01:30 where the zone is off the hour too. */
    @Test
    public void answerSheetCountdownInHalfHourZone() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata")); // UTC+5:30
        try {
            JobSupport.agree();
            JobSupport.signIn("10001");
            FakeCs.install();
            Activity room = JobSupport.host();
            View portrait = LayoutInflater.from(room).inflate(R.layout.layout_classroom_portrait, null);
            room.setContentView(portrait);
            AnswerSheetController sheet = new AnswerSheetController();
            sheet.init(room, new RequestInfo(0, "123", "456", 0, ""));
            sheet.setExerciseCard(portrait, new FrameLayout(room));
            Map<String, String> start = new HashMap<>();
            start.put("seq", "12");
            start.put("course_id", "123");
            start.put("teacher_uin", "20002");
            start.put("start_time", "0");
            start.put("options_count", "4");
            start.put("answer_time", "90");
            start.put("option_style", "0");
            LiveJobs.push("18", start);
            JobSupport.idle(100);
            View card = portrait.findViewById(R.id.layout_classroom_exercise_card);
            assertEquals("01:30", ((TextView) card.findViewById(R.id.tv_exercise_time)).getText().toString());
            sheet.unInit();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** A new round while the last one still counts down: the last round's end leaves the new button working. */
    @Test
    public void newSignInRoundOutlastsTheOpenOne() throws Exception {
        JobSupport.agree();
        JobSupport.signIn("10001");
        FakeCs cs = FakeCs.install();
        Activity room = JobSupport.host();
        FrameLayout landscape = new FrameLayout(room);
        room.setContentView(landscape); // on screen, so the button's show animation runs and its countdown starts
        TeacherSighupController signIn = new TeacherSighupController();
        signIn.init(room, landscape, new FrameLayout(room));
        Map<String, String> push = new HashMap<>();
        push.put("tid", "7");
        push.put("lastseconds", "5");
        LiveJobs.push("9", push);
        JobSupport.idle(1000);
        push.put("tid", "8");
        push.put("lastseconds", "60");
        LiveJobs.push("9", push);
        // The countdown runs on the wall clock: wait until the first round's 5 s are over.
        long over = System.currentTimeMillis() + 6000;
        JobSupport.until(100, 100, 100, () -> System.currentTimeMillis() > over);
        View button = landscape.findViewById(R.id.signUpBtn);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        JobSupport.idle(100);
        assertNotNull("the click sends a sign-in", cs.last("SignIn"));
        assertEquals(8, lastSignIn(cs).msg_subcmd0x2_req_sign.msg_subcmd0x2_req_sign.uint32_tid.get());
        signIn.uninit();
    }
}
