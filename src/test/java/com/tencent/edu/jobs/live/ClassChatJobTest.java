package com.tencent.edu.jobs.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.jobs.JobSupport.FakeCs;
import com.tencent.edu.module.audiovideo.widget.ClassroomActivity;
import com.tencent.edu.module.audiovideo.widget.WrapperHeaderViewListAdapter;
import com.tencent.edu.module.coursemsg.CourseUserInfo.CourseUserInfo;
import com.tencent.edu.module.coursemsg.misc.ForbidSpeech;
import com.tencent.edu.module.coursemsg.misc.PresentTools;
import com.tencent.edu.module.coursemsg.misc.UtilMsg;
import com.tencent.edu.module.coursemsg.msg.ChatAdapter;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef;
import com.tencent.edu.module.coursemsg.msg.MsgSession;
import com.tencent.edu.module.coursemsg.msg.MsgSessionMgr;
import com.tencent.edu.module.coursemsg.widget.ChatListView;
import com.tencent.edu.module.coursemsg.widget.ChatMsgBubbleImageView;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.pbcoursemsg.PbCourseMsg;
import com.tencent.pbcoursepushmsg.PbCoursePushMsg;
import com.tencent.pbforbidspeechfetch.PbForbidSpeechFetch;
import com.tencent.pbforbidspeechpush.PbForbidSpeechPush;
import com.tencent.pbpresenttool.pbpresenttool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-class chat through the room's message session (CS push 5, pass-through cmd 82; CS cmd ChatMsg) and
 * flowers (CS cmd PresentFlower), wired as the classroom wires them (session keyed by term id).
 */
@RunWith(RobolectricTestRunner.class)
public class ClassChatJobTest {

    static MsgItemDef.MsgPack text(String s) {
        MsgItemDef.MsgPack pack = new MsgItemDef.MsgPack();
        MsgItemDef.TextItem item = new MsgItemDef.TextItem();
        item.text = s;
        pack.items.add(item);
        return pack;
    }

    @Test
    public void chatAndFlower() throws Exception {
        JobSupport.signIn("10001");
        FakeCs cs = FakeCs.install();
        cs.answer("ChatMsg", req -> {
            PbCourseMsg.RspBody body = new PbCourseMsg.RspBody();
            body.msg_id.set(9);
            PbCourseMsg.ChatMsgRsp rsp = new PbCourseMsg.ChatMsgRsp();
            rsp.rsp_body.set(ByteStringMicro.copyFrom(body.toByteArray()));
            return rsp.toByteArray();
        });
        cs.answer("PresentFlower", req -> {
            pbpresenttool.BizRspBody body = new pbpresenttool.BizRspBody();
            body.uint32_sub_cmd.set(2);
            body.uint32_item_id.set(1);
            pbpresenttool.PresentFlowerRsp rsp = new pbpresenttool.PresentFlowerRsp();
            rsp.rsp_body.set(ByteStringMicro.copyFrom(body.toByteArray()));
            return rsp.toByteArray();
        });
        List<String> seen = new ArrayList<>();
        MsgSessionMgr.getInstance().createSession("456", "123");
        MsgSession session = MsgSessionMgr.getInstance().getSession("456");
        MsgSession.MsgComeEventListener listener = new MsgSession.MsgComeEventListener(null) {
            @Override
            public void onRecvMsgCome(String termId, MsgItemDef.MsgPack pack) {
                seen.add(termId + ":" + pack.fromUin + ":" + pack.items.get(0));
            }
        };
        session.addOnMsgComeListener(listener);

        // The teacher's message arrives as pass-through cmd 82 inside CS push 5.
        PbCoursePushMsg.MsgEntry entry = new PbCoursePushMsg.MsgEntry();
        entry.msg_msg_head.uint32_course_id.set(456);
        entry.msg_msg_head.uint64_from_uin.set(20002);
        entry.msg_msg_head.uint32_msg_seq.set(1);
        entry.msg_body.set(UtilMsg.translateMsgPackToPbMsg(text("同学们好")));
        PbCoursePushMsg.MsgBody body = new PbCoursePushMsg.MsgBody();
        body.rpt_msg_entry.add(entry);
        Map<String, String> push = new HashMap<>();
        push.put("cmd", "82");
        push.put("msg", Base64.encodeToString(body.toByteArray(), Base64.DEFAULT));
        LiveJobs.push("5", push);
        LiveJobs.push("5", push); // the same message twice is shown once
        JobSupport.idle(3000);
        assertEquals(Arrays.asList("456:20002:同学们好"), seen);

        // The student answers: ChatMsg carries the text for the term.
        int[] result = {-9};
        session.sendMsg(text("老师好"), new CourseUserInfo("456"), new MsgSession.OnMsgEventListener() {
            @Override
            public void onSendMsgResult(int code, String msg) {
                result[0] = code;
            }
        });
        JobSupport.until(100, 20, 20, () -> result[0] != -9); // the request is built on the app's worker thread
        assertEquals(0, result[0]);
        PbCourseMsg.ChatMsgReq chat = cs.lastPb("ChatMsg", new PbCourseMsg.ChatMsgReq());
        PbCourseMsg.ReqBody sent = new PbCourseMsg.ReqBody();
        sent.mergeFrom(chat.req_body.get().toByteArray());
        assertEquals(456, sent.msg_routing_head.msg_edu.uint32_course_id.get());
        assertEquals("老师好", UtilMsg.transPbMsgToMsgPack(sent.msg_body.get()).items.get(0).toString());

        // A flower to the teacher; a second one within 3 s is refused locally.
        List<String> flowers = new ArrayList<>();
        PresentTools present = new PresentTools(789, "456", "123");
        present.setListener(new PresentTools.OnGivePresentToolListener() {
            public void onGivePresentCallback(int code, int timeLeft) {
                flowers.add(code + "/" + timeLeft);
            }

            public void onRecvServerPush(PresentTools.PresentPushInfo info) {
            }
        });
        present.giveFlower(123, 20002, "王老师");
        JobSupport.idle(500);
        present.giveFlower(123, 20002, "王老师");
        assertEquals(Arrays.asList("0/0", "2/3"), flowers);
        pbpresenttool.PresentFlowerReq req = cs.lastPb("PresentFlower", new pbpresenttool.PresentFlowerReq());
        pbpresenttool.BizReqBody biz = new pbpresenttool.BizReqBody();
        biz.mergeFrom(req.req_body.get().toByteArray());
        assertEquals(20002, biz.msg_set_req_body.uint64_dest_uin.get());
        assertNotNull(biz.msg_set_req_body.str_dest_nick.get());
        present.uninit();
        MsgSessionMgr.getInstance().deleteSession("456");
    }

    /** Entering through route classroom: the bottom bar holds the flower button, and the student's own line shows no role badge, in light words once the phone is turned. */
    @Test
    public void ownLineInClassroomShowsNoBadge() {
        Activity room = LiveJobs.room();
        assertTrue(room.findViewById(R.id.classroom_action_flower).getWidth() > 0);
        ((TextView) room.findViewById(R.id.input_text)).setText("老师好");
        room.findViewById(R.id.send_btn).performClick();
        JobSupport.idle(500);
        assertNotNull(JobSupport.withText(room.getWindow().getDecorView(), "学员52525：老师好"));
        // The teacher's line with a picture is listed as one bubble, as the room's presenter lists an arriving pack.
        MsgItemDef.MsgPack rich = text("看这张图");
        rich.fromUin = 20002;
        MsgItemDef.ImageItem picture = new MsgItemDef.ImageItem();
        picture.picMd5Bytes = new byte[16];
        picture.origUrl = "https://img.example/board.png";
        rich.items.add(picture);
        ChatAdapter chat = (ChatAdapter) ((WrapperHeaderViewListAdapter) JobSupport.find(room.getWindow().getDecorView(), ListView.class).getAdapter()).getWrappedAdapter();
        chat.addMsg(UtilMsg.transMsgPackToBaseMessage(rich.role, rich, Boolean.FALSE));
        chat.notifyDataSetChanged();
        JobSupport.idle(500);
        assertRichLineReads(room.getWindow().getDecorView());
        // Turned sideways, the line shows in light words over the dark video.
        RuntimeEnvironment.setQualifiers("+land");
        room.onConfigurationChanged(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        JobSupport.idle(500);
        assertEquals(Color.WHITE, ((TextView) JobSupport.withText(room.findViewById(R.id.ll_chat_root), "学员52525：老师好")).getCurrentTextColor());
        assertRichLineReads(room.findViewById(R.id.ll_chat_root));
    }

    /** With the quick-comment row showing (15 s in), the newest chat line is drawn whole above it; once the row hides, the list reaches the bottom bar again. */
    @Test
    public void newestLineClearsQuickCommentRow() {
        Activity room = LiveJobs.room();
        ((ClassroomActivity) room).getQuickCommentMgr().onSaveQuickComment("{\"retcode\":0,\"result\":{\"words\":[\"666\"]}}");
        ListView list = room.findViewById(R.id.chatmsg_listview);
        ChatAdapter chat = (ChatAdapter) ((WrapperHeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 1; i <= 40; i++) { // enough lines to fill the list
            MsgItemDef.MsgPack pack = text("第" + i + "句");
            pack.fromUin = 20002;
            chat.addMsg(UtilMsg.transMsgPackToBaseMessage(pack.role, pack, Boolean.FALSE));
        }
        chat.notifyDataSetChanged();
        JobSupport.idle(15000); // the row shows 15 s in
        View row = room.findViewById(R.id.id_portrait_quick_comment), line = list.getChildAt(list.getChildCount() - 1);
        assertTrue(row.isShown() && list.getLastVisiblePosition() == list.getCount() - 1 && line.getBottom() <= list.getHeight());
        assertTrue(top(line) + line.getHeight() + " > " + top(row), top(line) + line.getHeight() <= top(row));
        JobSupport.idle(30000); // and hides 30 s later
        assertEquals(top(room.findViewById(R.id.layout_classroom_portrait_bottombar)), top(list) + list.getHeight());
    }

    /** Muting: a ban on the whole course, fetched as the room fetches it on entry, reaches the room's listener. */
    @Test
    public void courseWideMuteFetchedOnEntry() {
        JobSupport.signIn("10001");
        FakeCs.install().answer("DisableSendMsg", req -> {
            PbForbidSpeechFetch.DisableSendMsgReq outer = new PbForbidSpeechFetch.DisableSendMsgReq();
            outer.mergeFrom(req);
            PbForbidSpeechFetch.BizReqBody asked = new PbForbidSpeechFetch.BizReqBody();
            asked.mergeFrom(outer.req_body.get().toByteArray());
            PbForbidSpeechFetch.BizRspBody body = new PbForbidSpeechFetch.BizRspBody();
            body.uint32_sub_cmd.set(asked.uint32_sub_cmd.get());
            if (asked.uint32_sub_cmd.get() == 1) body.msg_subcmd0x1_rsp_get_info.uint32_type.set(1); // speech: the whole course
            PbForbidSpeechFetch.DisableSendMsgRsp rsp = new PbForbidSpeechFetch.DisableSendMsgRsp();
            rsp.rsp_body.set(ByteStringMicro.copyFrom(body.toByteArray()));
            return rsp.toByteArray();
        });
        List<String> heard = new ArrayList<>();
        ForbidSpeech forbid = new ForbidSpeech("456");
        forbid.setListener((ForbidSpeech.OnForbidSpeechListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ForbidSpeech.OnForbidSpeechListener.class}, (proxy, m, args) -> {
                    heard.add(m.getName() + Arrays.toString(args));
                    return null;
                }));
        forbid.fetchAllForbidInfo(false);
        JobSupport.idle(500);
        forbid.uninit();
        assertTrue(heard.toString(), heard.contains("onForbidSpeechAll[true]"));
    }

    /** A speech ban pushed for another student leaves this student's ban mask alone: the course-wide ban on flowers holds. */
    @Test
    public void otherStudentsMuteKeepsOwnMask() {
        JobSupport.signIn("10001");
        ForbidSpeech forbid = new ForbidSpeech("456");
        forbid.setListener((ForbidSpeech.OnForbidSpeechListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ForbidSpeech.OnForbidSpeechListener.class}, (proxy, m, args) -> null));
        pushSpeechBan(1, 0, 1 | 4); // the whole course: no speech, no flowers
        pushSpeechBan(0, 20002, 1); // another student: no speech
        forbid.uninit();
        assertTrue(forbid.isForbidFlower());
    }

    private static void pushSpeechBan(int type, long uin, int mask) {
        PbForbidSpeechPush.MsgBody body = new PbForbidSpeechPush.MsgBody();
        body.uint32_subcmd.set(1);
        body.msg_subcmd0x1_push_info_change.uint32_type.set(type);
        body.msg_subcmd0x1_push_info_change.uint32_flag.set(1);
        body.msg_subcmd0x1_push_info_change.uint64_uin.set(uin);
        body.msg_subcmd0x1_push_info_change.uint32_ctrl_bitmap.set(mask);
        Map<String, String> push = new HashMap<>();
        push.put("cmd", "94");
        push.put("msg", Base64.encodeToString(body.toByteArray(), Base64.DEFAULT));
        LiveJobs.push("5", push);
        JobSupport.idle(500);
    }

    /** A line arriving once the chat list is hidden (as a forbidden room hides it) does not keep the window laying out. */
    @Test
    public void hiddenChatListSettles() {
        Activity host = JobSupport.currentHost();
        ChatListView list = new ChatListView(host, null);
        ChatAdapter chat = new ChatAdapter(host);
        chat.setListView(list);
        list.setAdapter(chat);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(list);
        chat.addMsg(UtilMsg.transMsgPackToBaseMessage(1, text("同学们好"), Boolean.FALSE));
        chat.notifyDataSetChanged();
        JobSupport.idle(1000);
        list.setVisibility(View.GONE);
        chat.addMsg(UtilMsg.transMsgPackToBaseMessage(1, text("开始上课"), Boolean.FALSE));
        chat.notifyDataSetChanged();
        JobSupport.idle(1000);
        int[] layouts = {0};
        host.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(() -> layouts[0]++);
        JobSupport.idle(1000);
        assertEquals(0, layouts[0]);
    }

    /** A picture in the explained-messages list whose md5 is not given is still listed, and its row draws. */
    @Test
    public void explainedPictureWithoutMd5IsListed() {
        JobSupport.signIn("10001");
        FakeCs.install();
        List<MsgItemDef.MsgPack> packs = UtilMsg.transJsonToMsgPack("{\"rpt_msg_entry\":[{\"msg_msg_head\":{\"uint32_course_id\":456,"
                + "\"uint64_from_uin\":\"20002\",\"uint64_to_uin\":\"0\",\"uint32_msg_seq\":7},\"msg_body\":{\"msg_rich_text\":{\"rpt_msg_elems\":"
                + "[{\"uint32_elem_type\":3,\"msg_not_online_image\":{\"str_orig_url\":\"//img.example/board.png\"}}]}}}]}");
        assertEquals(1, packs.size());
        Activity host = JobSupport.currentHost();
        ChatAdapter chat = new ChatAdapter(host);
        chat.addMsg(UtilMsg.transMsgPackToBaseMessage(1, packs.get(0), null));
        assertNotNull(chat.getView(0, null, new FrameLayout(host)));
        JobSupport.idle(500);
    }

    /** The teacher's web address on the trusted domain is tappable in the chat line. */
    @Test
    public void teachersLinkIsTappable() {
        JobSupport.signIn("10001");
        MsgItemDef.MsgPack pack = text("课件在 https://ke.qq.com/course/1 下载");
        pack.fromUin = 20002;
        Activity host = JobSupport.currentHost();
        ChatAdapter chat = new ChatAdapter(host);
        chat.addMsg(UtilMsg.transMsgPackToBaseMessage(1, pack, Boolean.FALSE));
        View row = chat.getView(0, null, new FrameLayout(host));
        Spanned words = (Spanned) ((TextView) row.findViewById(R.id.chat_text_content)).getText();
        assertEquals(1, words.getSpans(0, words.length(), ClickableSpan.class).length);
    }

    /** A loaded picture larger than the placeholder is held to the placeholder's size from the first measure on. */
    @Test
    public void bigPictureCappedOnFirstMeasure() {
        Activity host = JobSupport.currentHost();
        ChatMsgBubbleImageView picture = new ChatMsgBubbleImageView(host);
        picture.setImageBitmap(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888));
        picture.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        Bitmap placeholder = BitmapFactory.decodeResource(host.getResources(), R.drawable.default_msg_pic);
        assertEquals(placeholder.getWidth() + "x" + placeholder.getHeight(), picture.getMeasuredWidth() + "x" + picture.getMeasuredHeight());
    }

    private static int top(View v) {
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        return xy[1];
    }

    /** The teacher's line with a picture, under root, reads on its bubble, the sender's name too. */
    private static void assertRichLineReads(View root) {
        View words = null;
        for (String t : JobSupport.texts(root)) {
            if (t.endsWith("看这张图")) words = JobSupport.withText(root, t);
        }
        assertNotNull(words);
        View bubble = words;
        while (!(bubble.getBackground() instanceof GradientDrawable)) bubble = (View) bubble.getParent();
        int behind = ((GradientDrawable) bubble.getBackground()).getColor().getDefaultColor();
        int name = ((Spanned) ((TextView) words).getText()).getSpans(0, ((TextView) words).length(), ForegroundColorSpan.class)[0].getForegroundColor();
        JobSupport.assertReads(((TextView) words).getText(), ((TextView) words).getCurrentTextColor(), behind);
        JobSupport.assertReads("name", name, behind);
    }
}
