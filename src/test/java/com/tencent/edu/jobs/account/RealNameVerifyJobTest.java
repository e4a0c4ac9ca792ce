package com.tencent.edu.jobs.account;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.tencent.edu.R;

import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.module.audiovideo.session.RequestInfo;
import com.tencent.edu.module.audiovideo.session.UserRealNameMgr;
import com.tencent.edu.module.course.common.CourseWxFaceVerifyPresenter;
import com.tencent.edu.module.course.newtask.FCourseTaskActivity;
import com.tencent.pbgetuserrealname.PbGetUserRealName;
import com.tencent.pbwxfaceverify.PbWXFaceVerify;

import io.flutter.embedding.engine.dart.DartHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat face verification from the task page's sign-in (verified info, mini-program launch, status poll on return) and the live room's real-name query. */
@RunWith(RobolectricTestRunner.class)
public class RealNameVerifyJobTest {

    @After
    public void tearDown() {
        CourseWxFaceVerifyPresenter.cancelTimer();
        UserRealNameMgr.reset();
        UserRealNameMgr.setRealName(null);
    }

    @Test
    public void wxFaceVerification() throws Exception {
        BindPhoneJobTest.loggedIn("190001");
        JobSupport.FakeCs cs = JobSupport.FakeCs.install()
                .answer("GetUserVerifiedInfo", req -> {
                    PbWXFaceVerify.GetUserVerifiedInfoRsp rsp = new PbWXFaceVerify.GetUserVerifiedInfoRsp();
                    rsp.face_uuid.set("FACE1");
                    rsp.name.set("Zhang San");
                    rsp.id_number.set("110101199001011234");
                    return rsp.toByteArray();
                })
                .answer("GetWxFaceUuidStatus", req -> {
                    PbWXFaceVerify.GetWxFaceUuidStatusRsp rsp = new PbWXFaceVerify.GetWxFaceUuidStatusRsp();
                    rsp.status.set(1);
                    return rsp.toByteArray();
                });
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        AccountSupport.Events result = new AccountSupport.Events("ev_wx_face_verify_result");

        // the Flutter task page asks for a face sign-in (type 2); the user confirms the WeChat dialog
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FCourseTaskActivity.class)
                .putExtra("courseid", "123").putExtra("termid", "55");
        ActivityController<FCourseTaskActivity> page = Robolectric.buildActivity(FCourseTaskActivity.class, intent).setup();
        Map<String, Object> sign = new HashMap<>();
        sign.put("courseId", "123");
        sign.put("termId", "55");
        sign.put("taskId", "9");
        sign.put("type", 2);
        sign.put("taskType", 1);
        DartHost.invokeNativeMethod(new JSONObject(page.get().getIntent().getStringExtra("args")).getString("channelname"), "taskSign", sign, null);
        JobSupport.idle(100);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        JobSupport.withText(dialog, page.get().getString(R.string.confirm)).performClick();
        JobSupport.idle(100);
        PbWXFaceVerify.GetUserVerifiedInfoReq info = cs.lastPb("GetUserVerifiedInfo", new PbWXFaceVerify.GetUserVerifiedInfoReq());
        assertEquals(190001L, info.uid.get());
        assertEquals("rs_sign_up", info.face_args.busid.get());

        // back from WeChat: the page resumes and the app polls the face status once a second on a timer thread
        page.pause().stop().restart().start().resume();
        JobSupport.until(60, 10, 50, () -> !result.seen.isEmpty());
        PbWXFaceVerify.GetWxFaceUuidStatusReq status = cs.lastPb("GetWxFaceUuidStatus", new PbWXFaceVerify.GetWxFaceUuidStatusReq());
        assertEquals("FACE1", status.uuid.get());
        assertEquals(1, result.seen.get(0));
    }

    @Test
    public void liveRoomQueriesRealName() throws Exception {
        BindPhoneJobTest.loggedIn("190002");
        JobSupport.FakeCs cs = JobSupport.FakeCs.install().answer("GetUserRealNameForApp", req -> {
            PbGetUserRealName.GetUserRealNameForAppRsp rsp = new PbGetUserRealName.GetUserRealNameForAppRsp();
            rsp.real_name.set("Li Si");
            rsp.is_in_white.set(1);
            rsp.phone.set("13800000000");
            return rsp.toByteArray();
        });
        RequestInfo room = new RequestInfo();
        room.courseId = "1001";
        room.termId = "2002";
        room.agencyId = "303";
        final boolean[] changeButton = {false};
        Activity live = JobSupport.host();

        UserRealNameMgr.showChangeNameDialogIfNeed(live, room, false, () -> changeButton[0] = true);
        JobSupport.idle(100);

        PbGetUserRealName.GetUserRealNameForAppReq req = cs.lastPb("GetUserRealNameForApp", new PbGetUserRealName.GetUserRealNameForAppReq());
        assertEquals(1001L, req.course_id.get());
        assertEquals(2002L, req.term_id.get());
        assertEquals(303, req.aid.get());
        assertEquals("Li Si", UserRealNameMgr.getRealName());
        assertTrue(UserRealNameMgr.isWhite() && UserRealNameMgr.isBindPhone());
        assertTrue(changeButton[0]);
    }
}
