package com.tencent.edu.jobs.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.R;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.jobs.JobSupport.FakeCs;
import com.tencent.edu.module.audiovideo.videolink.entity.HandUpSeverStreamInfo;
import com.tencent.edu.module.audiovideo.videolink.entity.StudentInfo;
import com.tencent.edu.module.audiovideo.videolink.handsup.HandsUpView;
import com.tencent.edu.module.audiovideo.videolink.listener.IHandUpActionListener;
import com.tencent.edu.module.audiovideo.videolink.listener.IHandsUpPushListener;
import com.tencent.edu.module.audiovideo.videolink.protocol.HandsUpProtocolManager;
import com.tencent.edu.module.audiovideo.widget.RecruitAvActivity;
import com.tencent.edu.pbeduhandupsrv.HandUpSrv;
import com.tencent.edu.pbhanduppushnew.HandUpPush;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.pblivegateway.PbLiveGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Raise a hand (CS cmd UserHandUpOpt) and follow the room's link-mic state (CS push 13000), up to the AV engine. */
@RunWith(RobolectricTestRunner.class)
public class RaiseHandJobTest {

    @Test
    public void raiseHandAndRoomPush() throws Exception {
        JobSupport.signIn("10001");
        FakeCs cs = FakeCs.install();
        int[] code = {0};
        cs.answer("UserHandUpOpt", req -> {
            HandUpSrv.UserHandUpOptResBody body = new HandUpSrv.UserHandUpOptResBody();
            body.res_head.code.set(code[0]);
            body.res_head.msg.set(code[0] == 0 ? "" : "视频连麦人数已满");
            body.user_ctlinfo.user_nexthandup_state.set(2);
            body.user_ctlinfo.handupext_opt.camera_opt.set(12);
            body.user_ctlinfo.handupext_opt.mic_opt.set(12);
            HandUpSrv.UserHandUpOptRes rsp = new HandUpSrv.UserHandUpOptRes();
            rsp.rsp_body.set(ByteStringMicro.copyFrom(body.toByteArray()));
            return rsp.toByteArray();
        });
        List<String> events = new ArrayList<>();
        IHandsUpPushListener push = new IHandsUpPushListener() {
            public void onRoomStateChanged(int state, boolean cameraOn) {
                events.add("room " + state + " " + cameraOn);
            }

            public void onRoomStreamsChanged(ArrayList<HandUpSeverStreamInfo> streams) {
            }

            public void onUserCtlInfoChanged(int next, boolean cameraOn, boolean micOn) {
            }

            public void onUserInfoChanged(ArrayList<StudentInfo> students, ArrayList<HandUpSeverStreamInfo> streams) {
            }
        };
        IHandUpActionListener result = new IHandUpActionListener() {
            public void onSuccess(int next, boolean camera, boolean mic) {
                events.add("ok " + next + " " + camera + " " + mic);
            }

            public void onError(int c, String msg) {
                events.add("error " + c + " " + msg);
            }
        };
        HandsUpProtocolManager protocol = new HandsUpProtocolManager(push, null);

        // The teacher opens hands-up with camera: push 13000, sub-command 1.
        HandUpPush.EduRoomHandupPushMsgBody body = new HandUpPush.EduRoomHandupPushMsgBody();
        body.uint32_sub_cmd.set(1);
        body.subcmd0x1_room_state.room_cfg.handup_conf_info.room_handup_state.set(1);
        body.subcmd0x1_room_state.room_cfg.handup_conf_info.handupext_opt.camera_opt.set(14);
        LiveJobs.push("13000", body.toByteArray());
        JobSupport.idle(100);

        protocol.handUpAction(88, 23, true, false, "", result);
        JobSupport.idle(100);
        HandUpSrv.UserHandUpOptReq req = cs.lastPb("UserHandUpOpt", new HandUpSrv.UserHandUpOptReq());
        HandUpSrv.UserHandUpOptReqBody sent = new HandUpSrv.UserHandUpOptReqBody();
        sent.mergeFrom(req.req_body.get().toByteArray());
        assertEquals(88, sent.handup_opt.roomid.get());
        assertEquals(23, sent.handup_opt.handup_opt.get());
        assertEquals(10001, sent.handup_opt.uid_info.uid.get());
        assertEquals(2, sent.handup_opt.handupext_state.camera_state.get());
        assertEquals(1, sent.handup_opt.handupext_state.mic_state.get());

        // A full room answers with its code, which the caller shows.
        code[0] = 31736;
        protocol.handUpAction(88, 23, true, false, "", result);
        JobSupport.idle(100);
        assertEquals(java.util.Arrays.asList("room 1 true", "ok 2 true true", "error 31736 视频连麦人数已满"), events);
        protocol.onDestroy();
    }

    /** The answer's mic option (14: on) sets the mic flag, whatever the camera option is. */
    @Test
    public void handUpAnswerTakesMicFromMicOption() throws Exception {
        JobSupport.signIn("10001");
        FakeCs cs = FakeCs.install();
        cs.answer("UserHandUpOpt", req -> {
            HandUpSrv.UserHandUpOptResBody body = new HandUpSrv.UserHandUpOptResBody();
            body.user_ctlinfo.user_nexthandup_state.set(4);
            body.user_ctlinfo.handupext_opt.camera_opt.set(12);
            body.user_ctlinfo.handupext_opt.mic_opt.set(14);
            HandUpSrv.UserHandUpOptRes rsp = new HandUpSrv.UserHandUpOptRes();
            rsp.rsp_body.set(ByteStringMicro.copyFrom(body.toByteArray()));
            return rsp.toByteArray();
        });
        List<String> events = new ArrayList<>();
        HandsUpProtocolManager protocol = new HandsUpProtocolManager(null, null);
        protocol.handUpAction(88, 23, true, true, "", new IHandUpActionListener() {
            public void onSuccess(int next, boolean camera, boolean mic) {
                events.add("ok " + next + " " + camera + " " + mic);
            }

            public void onError(int c, String msg) {
                events.add("error " + c + " " + msg);
            }
        });
        JobSupport.idle(100);
        assertEquals(java.util.Arrays.asList("ok 4 true true"), events);
        protocol.onDestroy();
    }

    /** In the live room the teacher's opening push shows the hands-up bar; a tap raises the hand; in landscape the chat makes room for the bar. */
    @Test
    public void handsUpBarInClassroomPortraitAndLandscape() throws Exception {
        JobSupport.agree();
        JobSupport.signIn("10001");
        FakeCs cs = FakeCs.install().answer("GetClientLiveDetails", req -> new PbLiveGateway.GetClientLiveDetailsRsp().toByteArray());
        Activity room = Robolectric.buildActivity(RecruitAvActivity.class, LiveJobs.route(() ->
                LocalUri.jumpToEduUri("tencentedu://openpage/classroom?courseid=123&termid=456&abstract_id=789"))).setup().get();
        JobSupport.idle(3000);
        HandUpPush.EduRoomHandupPushMsgBody open = new HandUpPush.EduRoomHandupPushMsgBody();
        open.uint32_sub_cmd.set(1);
        open.subcmd0x1_room_state.room_cfg.handup_conf_info.room_handup_state.set(2);
        LiveJobs.push("13000", open.toByteArray());
        JobSupport.idle(5000);
        HandsUpView bar = JobSupport.find(room.getWindow().getDecorView(), HandsUpView.class);
        assertEquals(View.VISIBLE, bar.lineLayout.getVisibility());
        bar.lineLayout.performClick();
        JobSupport.idle(200);
        assertNotNull(cs.last("UserHandUpOpt"));

        Configuration land = new Configuration(room.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        room.onConfigurationChanged(land);
        open.subcmd0x1_room_state.room_cfg.handup_conf_info.room_handup_state.set(1);
        LiveJobs.push("13000", open.toByteArray());
        JobSupport.idle(500);
        View chat = room.findViewById(R.id.ll_chat_root);
        assertEquals(PixelUtil.dp2px(68), ((ViewGroup.MarginLayoutParams) chat.getLayoutParams()).bottomMargin);
    }

    /** A raised hand that the server refuses with a bare error code tells the student that raising the hand failed. */
    @Test
    public void refusedHandUpShowsHandUpFailure() throws Exception {
        JobSupport.agree();
        JobSupport.signIn("10001");
        FakeCs cs = FakeCs.install().answer("GetClientLiveDetails", req -> new PbLiveGateway.GetClientLiveDetailsRsp().toByteArray());
        cs.answer("UserHandUpOpt", req -> {
            HandUpSrv.UserHandUpOptResBody body = new HandUpSrv.UserHandUpOptResBody();
            body.res_head.code.set(5);
            HandUpSrv.UserHandUpOptRes rsp = new HandUpSrv.UserHandUpOptRes();
            rsp.rsp_body.set(ByteStringMicro.copyFrom(body.toByteArray()));
            return rsp.toByteArray();
        });
        Activity room = Robolectric.buildActivity(RecruitAvActivity.class, LiveJobs.route(() ->
                LocalUri.jumpToEduUri("tencentedu://openpage/classroom?courseid=123&termid=456&abstract_id=789"))).setup().get();
        JobSupport.idle(3000);
        HandUpPush.EduRoomHandupPushMsgBody open = new HandUpPush.EduRoomHandupPushMsgBody();
        open.uint32_sub_cmd.set(1);
        open.subcmd0x1_room_state.room_cfg.handup_conf_info.room_handup_state.set(2);
        LiveJobs.push("13000", open.toByteArray());
        JobSupport.idle(5000);
        JobSupport.find(room.getWindow().getDecorView(), HandsUpView.class).lineLayout.performClick();
        JobSupport.idle(200);
        assertNotNull(cs.last("UserHandUpOpt"));
        assertEquals("举手失败 : 错误码为5", ShadowToast.getTextOfLatestToast());
    }
}
