package com.tencent.edu.jobs.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.tencent.edu.R;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.jobs.JobSupport.FakeCs;
import com.tencent.edu.module.chat.ChatExtraInfo;
import com.tencent.edu.module.chat.ChatPrivateActivity;
import com.tencent.edu.module.chat.presenter.ChatMsgReceiver;
import com.tencent.edu.module.chat.view.ChatPrivateListView;
import com.tencent.edu.module.coursemsg.misc.UtilMsg;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.pbchat.PbChat;
import com.tencent.pbcoursemsg.PbCourseMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Private chat with the agency (route privatechat, GetRoomMessageList, SendPrivateMail, CS push 22). */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatJobTest {

    static PbChat.Msg textMsg(long roomId, long uid, String text) {
        PbCourseMsg.ReqBody body = new PbCourseMsg.ReqBody();
        body.msg_body.set(UtilMsg.translateMsgPackToPbMsg(ClassChatJobTest.text(text)));
        PbChat.Msg msg = new PbChat.Msg();
        msg.room_id.set(roomId);
        msg.uid.set(uid);
        msg.ts.set(1700000000L);
        msg.msg.set(ByteStringMicro.copyFrom(body.toByteArray()));
        return msg;
    }

    @Test
    public void chatWithAgency() throws Exception {
        JobSupport.agree();
        JobSupport.signIn("10001");
        ChatMsgReceiver.getInstance().register();
        FakeCs cs = FakeCs.install();
        cs.answer("GetRoomMessageList", req -> {
            PbChat.WnsGetRoomMessageListRsp rsp = new PbChat.WnsGetRoomMessageListRsp();
            rsp.head.uint32_result.set(0);
            rsp.room.room_id.set(77);
            rsp.room.room_name.set(ByteStringMicro.copyFrom("Agency".getBytes("UTF-8")));
            rsp.room.msgs.add(textMsg(77, 20002, "welcome"));
            rsp.end_flag.set(1);
            return rsp.toByteArray();
        });
        cs.answer("SendPrivateMail", req -> {
            PbChat.WnsPrivateMailRsp rsp = new PbChat.WnsPrivateMailRsp();
            rsp.head.uint32_result.set(0);
            rsp.rsp_body.msg_id.set(5);
            return rsp.toByteArray();
        });

        ChatExtraInfo extra = new ChatExtraInfo();
        extra.roomId = 77;
        extra.agencyId = 9;
        Intent started = LiveJobs.route(() -> ChatPrivateActivity.startActivity(extra));
        assertEquals(ChatPrivateActivity.class.getName(), started.getComponent().getClassName());
        ChatPrivateActivity activity = Robolectric.buildActivity(ChatPrivateActivity.class, started).setup().get();
        JobSupport.idle(500);

        PbChat.WnsGetRoomMessageListReq list = cs.lastPb("GetRoomMessageList", new PbChat.WnsGetRoomMessageListReq());
        assertEquals(77, list.room_id.get());
        assertEquals(9, list.agency_id.get());
        assertEquals("eduapp.auth.GetRoomMessageList", cs.last("GetRoomMessageList").getAuthority());
        assertEquals(10001, list.head.msg_iap_user.uint64_user_id.get());
        ListView listView = ((ChatPrivateListView) activity.findViewById(R.id.chat_msg_listview)).getRefreshableView();
        int shown = listView.getAdapter().getCount();
        assertTrue("history shown", shown >= 1);

        EditText input = activity.findViewById(R.id.chat_msg_input_edt);
        input.setText("hello teacher");
        activity.findViewById(R.id.chat_msg_send_btn).performClick();
        JobSupport.idle(500);
        PbChat.WnsPrivateMailReq sent = cs.lastPb("SendPrivateMail", new PbChat.WnsPrivateMailReq());
        assertEquals(77, sent.req_body.msg_routing_head.msg_edu.uint32_room_id.get());
        MsgItemDef.MsgPack pack = UtilMsg.transPbMsgToMsgPack(sent.req_body.msg_body.get());
        assertEquals("hello teacher", ((MsgItemDef.TextItem) pack.items.get(0)).text);
        android.view.View mine = JobSupport.withText(listView, "hello teacher");
        assertTrue("my message sits before my avatar, in one row",
                ((android.view.View) mine.getParent()).findViewById(R.id.item_chat_header_imgv).getLeft() >= mine.getRight());

        // The teacher answers: CS push 22 carries the room with the new message.
        PbChat.Room room = new PbChat.Room();
        room.room_id.set(77);
        room.msgs.add(textMsg(77, 20002, "see you in class"));
        LiveJobs.push("22", room.toByteArray());
        JobSupport.idle(500);
        assertTrue("pushed message shown", listView.getAdapter().getCount() > shown + 1);
    }

    /** A course title holding an ampersand reaches the chat page whole, for its course card. */
    @Test
    public void courseTitleWithAmpersandReachesThePage() {
        JobSupport.agree();
        ChatExtraInfo extra = new ChatExtraInfo();
        extra.roomId = 77;
        extra.courseId = "123";
        extra.title = "Java & Python for beginners";
        Intent started = LiveJobs.route(() -> ChatPrivateActivity.startActivity(extra));
        assertEquals(ChatPrivateActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Java & Python for beginners", ChatExtraInfo.parseParams(started).title);
    }
}
