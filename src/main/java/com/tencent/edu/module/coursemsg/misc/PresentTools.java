/*
 * PresentTools sends give-flower requests for one course and reports replies and server pushes to
 * a single listener. The constructor registers pushObserver with CSPush under "5". That observer
 * handles only pass-through cmd "4" for this course and forwards bodies that parsePresentPushBody
 * accepts to onRecvServerPush. giveFlower throttles sends, nests a SetReq in a BizReqBody and then
 * a PresentFlowerReq, sends it through PBMsgHelper and reports each reply through
 * onGivePresentCallback and ClassroomMonitor. The reply and push paths call the listener directly,
 * so setListener must run before either can arrive, and uninit must run when the instance is
 * dropped.
 */
package com.tencent.edu.module.coursemsg.misc;

import android.text.TextUtils;

import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.kernel.push.CSPush;
import com.tencent.edu.module.report.ClassroomMonitor;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbpresenttool.pbpresenttool;

import org.json.JSONException;
import org.json.JSONObject;

public class PresentTools {
    private static final int AUTH_TYPE = 1;
    private static final int BUSS_TYPE_PRESENT = 5;
    public static final int GIVE_INTERVAL_SECONDS = 3;
    private static final int ITEM_ID_PRESENT = 1;
    private static final String TAG = "PresentTools";
    private String courseId;
    private long groupId;
    private OnGivePresentToolListener listener;
    private long lastGiveTime = 0;
    private EventObserverHost observerHost = new EventObserverHost();
    private final String roomId;
    /**
     * Before notifying, the callback requires both a matching course id and a successful parse.
     */
    private S2CPassThroughPushObserver pushObserver = new S2CPassThroughPushObserver(this.observerHost, "4") {
        @Override
        protected void onPassThroughMessage(String courseId, byte[] bodyData) {
            PresentPushInfo info;
            if (TextUtils.equals(courseId, PresentTools.this.courseId) && (info = PresentTools.parsePresentPushBody(bodyData, PresentTools.this.courseId)) != null) {
                PresentTools.this.listener.onRecvServerPush(info);
            }
        }
    };

    public interface OnGivePresentToolListener {
        void onGivePresentCallback(int result, int timeLeft);

        void onRecvServerPush(PresentPushInfo info);
    }

    public PresentTools(long groupId, String courseId, String roomId) {
        this.groupId = groupId;
        this.courseId = courseId;
        this.roomId = roomId;
        CSPush.register("5", this.pushObserver);
    }

    /**
     * Returns null when the bytes fail to parse, when the course id differs from localCourseId, or
     * when the item id is not 1 (ITEM_ID_PRESENT).
     */
    public static PresentPushInfo parsePresentPushBody(byte[] buffer, String localCourseId) {
        try {
            pbpresenttool.PresentPushBody body = new pbpresenttool.PresentPushBody();
            body.mergeFrom(buffer);
            // The course id is compared as a decimal string, so "123" matches 123 but "0123" does
            // not.
            if (!TextUtils.equals(localCourseId, String.valueOf(body.uint32_course_abs_id.get())) || 1 != body.uint32_item_id.get()) {
                return null;
            }
            PresentPushInfo push = new PresentPushInfo();
            push.fromUin = body.uint64_from_uin.get();
            push.destUin = body.uint64_dest_uin.get();
            push.fromUinNick = body.str_from_uin_nick.get();
            push.destUinNick = body.str_dest_uin_nick.get();
            LogUtils.w(TAG, "Recv PresentTool Push. fromUin=%d, toUin=%d, fromUinNick=[%s], toUinNick=[%s].", Long.valueOf(push.fromUin), Long.valueOf(push.destUin), push.fromUinNick, push.destUinNick);
            return push;
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the same info from a JSON object whose keys match the protobuf field names. Missing
     * keys become 0 or "" through opt*, so a missing item id yields null. Unlike
     * parsePresentPushBody, no course check is done here, and malformed JSON returns null.
     */
    public static PresentPushInfo presentPushInfo(String oldInfo) {
        try {
            pbpresenttool.PresentPushBody body = new pbpresenttool.PresentPushBody();
            JSONObject jsonObject = new JSONObject(oldInfo);
            body.uint64_from_uin.set(jsonObject.optLong("uint64_from_uin"));
            body.uint64_dest_uin.set(jsonObject.optLong("uint64_dest_uin"));
            body.str_from_uin_nick.set(jsonObject.optString("str_from_uin_nick"));
            body.str_dest_uin_nick.set(jsonObject.optString("str_dest_uin_nick"));
            body.uint32_item_id.set(jsonObject.optInt("uint32_item_id"));
            body.uint32_course_abs_id.set(jsonObject.optInt("uint32_course_abs_id"));
            body.str_from_uin_nick.set(jsonObject.optString("str_from_uin_nick"));
            body.str_dest_uin_nick.set(jsonObject.optString("str_dest_uin_nick"));
            body.str_from_uin_mark.set(jsonObject.optString("str_from_uin_mark"));
            if (1 != body.uint32_item_id.get()) {
                return null;
            }
            PresentPushInfo push = new PresentPushInfo();
            push.fromUin = body.uint64_from_uin.get();
            push.destUin = body.uint64_dest_uin.get();
            push.fromUinNick = body.str_from_uin_nick.get();
            push.destUinNick = body.str_dest_uin_nick.get();
            LogUtils.w(TAG, "Recv PresentTool Push. fromUin=%d, toUin=%d, fromUinNick=[%s], toUinNick=[%s].", Long.valueOf(push.fromUin), Long.valueOf(push.destUin), push.fromUinNick, push.destUinNick);
            return push;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void giveFlower(long currentRoomId, long toUserUid, String toUserNick) {
        long now = System.currentTimeMillis();
        // Elapsed time is truncated to whole seconds. For example, a give 1.8 s ago gives 1, which
        // is blocked with 2 reported as time left. A lastGiveTime of 0 means nothing has been
        // given yet, so the first call always passes.
        long seconds = (now - this.lastGiveTime) / 1000;
        long parsedCourseId = 0;
        if (this.lastGiveTime != 0 && seconds < GIVE_INTERVAL_SECONDS) {
            if (this.listener != null) {
                // Result 2 marks a throttled request that was never sent.
                this.listener.onGivePresentCallback(2, (int) Math.abs(GIVE_INTERVAL_SECONDS - seconds));
                return;
            }
            return;
        }
        AccountMgr.AccountData data = AccountMgr.getInstance().getCurrentAccountData();
        String fromUserNick = "";
        // fromUserNick stays "" both when there is no account data and when the nick is null.
        if (!(data == null || (fromUserNick = data.getNickName()) != null)) {
            fromUserNick = "";
        }
        try {
            // A non-numeric courseId leaves parsedCourseId at 0, and the request is still sent
            // with course 0.
            parsedCourseId = Long.parseLong(this.courseId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        pbpresenttool.SetReq setReq = new pbpresenttool.SetReq();
        // Ids are narrowed to int for the uint32 fields, and the group id also serves as the auth
        // key.
        setReq.uint32_group_id.set((int) this.groupId);
        setReq.uint32_room_id.set((int) currentRoomId);
        setReq.uint32_course_abs_id.set((int) parsedCourseId);
        setReq.uint64_dest_uin.set(toUserUid);
        setReq.uint32_buss_type.set(BUSS_TYPE_PRESENT);
        setReq.uint32_auth_type.set(AUTH_TYPE);
        setReq.uint32_auth_key.set((int) this.groupId);
        setReq.str_from_nick.set(fromUserNick);
        setReq.str_from_mark.set("");
        setReq.str_dest_nick.set(toUserNick);
        pbpresenttool.BizReqBody bizReqBody = new pbpresenttool.BizReqBody();
        // The reply check in onReceived expects this same sub cmd 2 and ITEM_ID_PRESENT.
        bizReqBody.uint32_sub_cmd.set(2);
        bizReqBody.msg_set_req_body.set(setReq);
        bizReqBody.uint32_item_id.set(ITEM_ID_PRESENT);
        pbpresenttool.PresentFlowerReq giveFlockReq = new pbpresenttool.PresentFlowerReq();
        // The serialized BizReqBody travels as opaque bytes in req_body, so replies need two
        // decodes.
        giveFlockReq.req_body.set(ByteStringMicro.copyFrom(bizReqBody.toByteArray()));
        ClassroomMonitor.presentFlowerRequest(parsedCourseId, this.roomId);
        PBMsgHelper helper = new PBMsgHelper(PBMsgHelper.MsgType.withAuthType, "PresentFlower", giveFlockReq);
        // A final copy is needed so the anonymous listener can read the course id.
        final long courseAbsId = parsedCourseId;
        helper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onError(int code, String msg) {
                // All failure paths in this listener report result 1 with 0 time left.
                PresentTools.this.listener.onGivePresentCallback(1, 0);
                ClassroomMonitor.presentFlowerError(courseAbsId, PresentTools.this.roomId, code, null, msg);
            }

            @Override
            public void onReceived(int uni, byte[] body) {
                pbpresenttool.PresentFlowerRsp rsp = new pbpresenttool.PresentFlowerRsp();
                try {
                    rsp.mergeFrom(body);
                    pbpresenttool.BizRspBody bodyRsp = new pbpresenttool.BizRspBody();
                    try {
                        bodyRsp.mergeFrom(rsp.rsp_body.get().toByteArray());
                        // A reply for another sub cmd or item is treated as a failure rather than
                        // passed on.
                        if (bodyRsp.uint32_sub_cmd.get() != 2 || bodyRsp.uint32_item_id.get() != ITEM_ID_PRESENT) {
                            PresentTools.this.listener.onGivePresentCallback(1, 0);
                            ClassroomMonitor.presentFlowerError(courseAbsId, PresentTools.this.roomId, uni, bodyRsp, null);
                            return;
                        }
                        int result = bodyRsp.uint32_result.get();
                        int timeLeft = bodyRsp.uint32_time_left.get();
                        // Otherwise the server's result and time left reach the listener
                        // unchanged.
                        PresentTools.this.listener.onGivePresentCallback(result, timeLeft);
                        ClassroomMonitor.presentFlowerSuccess(courseAbsId, PresentTools.this.roomId, uni, bodyRsp);
                    } catch (InvalidProtocolBufferMicroException e) {
                        e.printStackTrace();
                        PresentTools.this.listener.onGivePresentCallback(1, 0);
                        ClassroomMonitor.presentFlowerError(courseAbsId, PresentTools.this.roomId, uni, null, e.toString());
                    }
                } catch (InvalidProtocolBufferMicroException e2) {
                    e2.printStackTrace();
                    PresentTools.this.listener.onGivePresentCallback(1, 0);
                    ClassroomMonitor.presentFlowerError(courseAbsId, PresentTools.this.roomId, uni, null, e2.toString());
                }
            }
        });
        helper.send();
        // The throttle time is stamped when the send is issued, not when a reply comes, so it
        // applies whatever the outcome.
        this.lastGiveTime = System.currentTimeMillis();
    }

    public void setListener(OnGivePresentToolListener listener) {
        this.listener = listener;
    }

    public void uninit() {
        // This must be called when done; otherwise pushObserver stays registered with CSPush.
        CSPush.unregister("5", this.pushObserver);
    }

    public static class PresentPushInfo {
        public long destUin;
        public String destUinNick;
        public long fromUin;
        public String fromUinNick;
    }

    private static class PresentConstants {
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
    }

    /**
     * giveFlower itself emits 1 for failed or mismatched replies and 2 when throttled. Other
     * values come from the server's result.
     */
    public static class Result {
        public static final int CODE_0 = 0;
        public static final int CODE_1 = 1;
        public static final int CODE_2 = 2;
        public static final int CODE_3 = 3;
        public static final int CODE_4 = 4;
    }
}
