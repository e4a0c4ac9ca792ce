/*
 * Turns IM text messages into push data for CSPush. The shared listener receives C2C and group
 * text messages and posts onPush to the UI thread. onPush Base64-decodes the text and parses it as
 * a TimPushMessage. It then asks the channel manager's gray-list check whether to dispatch it.
 * dispatchPushMessage builds a UniAttribute from the group, term and course fields set by
 * joinTIMGroup, lets processCmd pick the push type and cmd, adds biz id, trace id, seq and raw
 * data, and hands the encoded bytes to CSPush. Messages only arrive between addPushMessageObserver
 * and removePushMessageObserver.
 */
package com.tencent.edu.kernel.imsdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.qq.jce.wup.UniAttribute;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.push.CSPush;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserInfo;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbtimclassstatus.PbTimClassStatus;
import com.tencent.pbtimpushmsg.PbTimPushMsg;
import com.tencent.pbtimremarkchange.PbTimRemarkChange;
import com.tencent.pbtimsignuppush.PbTimSignUpPush;

import java.util.HashMap;

public class TIMPush {
    private static final String CMD_KEY = "cmd";
    private static final String PUSH_SEQ_KEY = "pushseq";
    private static final String CMD_CLASS_STATUS = "89";
    private static final String PUSH_TYPE_KEY = "pushtype";
    private static final String TEACHER_UIN_KEY = "teacher_uin";
    private static final String COURSE_ID_KEY = "course_id";
    private static final String CLASS_TIME_KEY = "class_time";
    private static final String CMD_SIGN_UP = "132";
    private static final String SEQ_KEY = "seq";
    private static final String TOTAL_NUM_KEY = "total_num";
    private static final String LAST_SECONDS_KEY = "lastseconds";
    private static final String TID_KEY = "tid";
    private static final String TERM_ID_KEY = "term_id";
    private static final String MSG_KEY = "msg";
    private static final String ROOM_ID_KEY = "room_id";
    private static final String UIN_KEY = "uin";
    private static final String REMARK_KEY = "remark";
    private static final String TRACE_ID_KEY = "trace_id";
    private static final String START_TIME_KEY = "start_time";
    private static final String OPTIONS_COUNT_KEY = "options_count";
    private static final String ANSWER_TIME_KEY = "answer_time";
    private static final String OPTION_STYLE_KEY = "option_style";
    private static final String CMD_REMARK_CHANGE = "108";
    private static final String BIZ_ID_KEY = "biz_id";
    private static final String TAG = "TIMPush";
    private final Context context;
    // cmd -> pushtype
    private static final HashMap<String, String> CMD_PUSH_TYPE_MAP = new HashMap<String, String>() {{
        put("82", "5");
        put("4", "5");
        put("140", "5");
        put("94", "5");
        put("98", "5");
        put("79", "5");
        put("102", "5");
        put("144", "5");
        put("258", "5");
        put("77", "0");
    }};
    /**
     * These three fields are written by joinTIMGroup and reset to empty by quitTIMGroup.
     * dispatchPushMessage reads them when it runs on the UI thread, so any empty field is simply
     * left out of the attributes.
     */
    public String groupId = "";
    public String termId = "";
    public String courseId = "";

    protected TIMPush(Context context) {
        this.context = context;
    }

    /**
     * Only the two text callbacks feed onPush; the custom-data callbacks call super and nothing
     * else, so byte payloads are not dispatched.
     */
    private final V2TIMSimpleMsgListener simpleMsgListener = new V2TIMSimpleMsgListener() {
        @Override
        public void onRecvC2CCustomMessage(String msgID, V2TIMUserInfo sender, byte[] customData) {
            super.onRecvC2CCustomMessage(msgID, sender, customData);

        }

        @Override
        public void onRecvC2CTextMessage(String msgID, V2TIMUserInfo sender, String text) {
            super.onRecvC2CTextMessage(msgID, sender, text);
            LogUtils.d(TAG, "onRecvC2CTextMessage: " + groupId + " sender: " + sender.getUserID());
            // A C2C message carries no group, so the joined groupId is passed instead. The lambda
            // reads the field when the posted task runs, not when the message arrived.
            ThreadMgr.postToUIThread(() -> onPush(groupId, text));
        }

        @Override
        public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
            super.onRecvGroupCustomMessage(msgID, groupID, sender, customData);
        }

        @Override
        public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
            super.onRecvGroupTextMessage(msgID, groupID, sender, text);
            LogUtils.d(TAG, "onRecvGroupTextMessage: " + groupID);
            // Group messages pass their own group ID, and dispatchPushMessage uses it to override
            // the stored groupId as room_id.
            ThreadMgr.postToUIThread(() -> onPush(groupID, text));
        }
    };

    /**
     * Order matters: the context keys go in first, then processCmd adds the cmd-specific keys
     * (which may replace course_id), then the message-level keys, and the raw data goes in last.
     */
    private void dispatchPushMessage(String id, PbTimPushMsg.TimPushMessage msg) {
        if (msg == null) {
            LogUtils.d(TAG, "TimPushMessages is null");
            return;
        }
        UniAttribute attr = new UniAttribute();
        if (!TextUtils.isEmpty(termId)) {
            attr.put(TERM_ID_KEY, this.termId);
            // The term id is also written under "courseid", which is separate from course_id.
            // course_id carries courseId and may be replaced by a sub-decoder.
            attr.put("courseid", this.termId);
        }
        if (!TextUtils.isEmpty(courseId)) {
            attr.put(COURSE_ID_KEY, this.courseId);
        }
        if (!TextUtils.isEmpty(groupId)) {
            attr.put(ROOM_ID_KEY, this.groupId);
        }
        // This put comes after the stored-group put, so the message's group wins. For example,
        // stored "g1" plus incoming "g2" gives room_id "g2", while an empty id keeps "g1".
        if (!TextUtils.isEmpty(id)) {
            attr.put(ROOM_ID_KEY, id);
        }
        // The numeric cmd is routed as a string, so cmd 89 becomes "89" and goes to the
        // class-status decoder.
        processCmd(attr, Integer.toString(msg.cmd.get()), msg);
        String bizId = msg.biz_id.get();
        if (!TextUtils.isEmpty(bizId)) {
            attr.put(BIZ_ID_KEY, bizId);
            LogUtils.d(TAG, "Tim Push Message biz_id: " + bizId);
        }
        String traceId = msg.trace_id.get();
        if (!TextUtils.isEmpty(traceId)) {
            attr.put(TRACE_ID_KEY, traceId);
            LogUtils.d(TAG, "Tim Push Message trace_id: " + traceId);
        }
        int seq = msg.seq.get();
        // A seq of zero or below is treated as absent and pushseq is omitted.
        if (seq > 0) {
            attr.put(PUSH_SEQ_KEY, Integer.toString(seq));
            LogUtils.d(TAG, "Tim Push Message room_seq: " + seq);
        }
        // 仅在未设置msg时使用原始data
        byte[] data = msg.data.get().toByteArray();
        // The raw payload becomes a Base64 "msg" only if nothing set msg earlier and the payload
        // is non-empty.
        if (attr.get(MSG_KEY) == null && data.length != 0) {
            attr.put(MSG_KEY, Base64.encodeToString(data, Base64.DEFAULT));
            LogUtils.d(TAG, "tim push message has data and use it");
        }
        LogUtils.d(TAG, "tim notifyPushData");
        CSPush.notifyPushData(attr.encode());
    }

    /**
     * 透传服务端time_class_status service里开课下课命令，扔给push cs来处理
     */
    private void processTimClassStatus(UniAttribute attr, PbTimPushMsg.TimPushMessage msg) {
        // Decodes the payload as a class-status message. A parse failure is only logged, so the
        // caller still sends the attributes, just without pushtype or cmd. Subcmd 1 is class start
        // (push type 2, with class time). Every other subcmd, including 0, is treated as class
        // over (push type 3).
        byte[] data = msg.data.get().toByteArray();
        PbTimClassStatus.TimClassStatus classStatus = new PbTimClassStatus.TimClassStatus();
        try {
            classStatus.mergeFrom(data);
            int subCmd = classStatus.uint32_subcmd.get();
            if (subCmd == 1) {//推送上课
                attr.put(PUSH_TYPE_KEY, "2");
                attr.put(CMD_KEY, CMD_CLASS_STATUS);
                PbTimClassStatus.SubCmd0x1PushAttendClass pushAttend = classStatus.msg_subcmd0x1_push_attendclass.get();
                attr.put(TEACHER_UIN_KEY, Long.toString(pushAttend.uint64_uin.get()));
                // This replaces any course_id that dispatchPushMessage took from the joined
                // courseId.
                attr.put(COURSE_ID_KEY, pushAttend.str_course_abs_id.get());
                attr.put(CLASS_TIME_KEY, Integer.toString(pushAttend.uint32_class_time.get()));
            } else { //下课
                attr.put(PUSH_TYPE_KEY, "3");
                attr.put(CMD_KEY, CMD_CLASS_STATUS);
                PbTimClassStatus.SubCmd0x2PushClassOver pushOver = classStatus.msg_subcmd0x2_push_classover.get();
                attr.put(TEACHER_UIN_KEY, Long.toString(pushOver.uint64_uin.get()));
                attr.put(COURSE_ID_KEY, pushOver.str_course_abs_id.get());
            }
        } catch (InvalidProtocolBufferMicroException e) {
            LogUtils.d(TAG, "processTimClassStatus InvalidProtocolBufferMicroException :" + e.getMessage());
        }
    }

    /**
     * Sets pushtype and cmd in one of three ways: from the table, from one of three payload
     * decoders, or by echoing the cmd. The cmd comes from Integer.toString, so it is never empty
     * here.
     */
    private void processCmd(UniAttribute attr, final String cmd, PbTimPushMsg.TimPushMessage msg) {
        if (!TextUtils.isEmpty(cmd)) {
            if (CMD_PUSH_TYPE_MAP.containsKey(cmd)) {
                attr.put(PUSH_TYPE_KEY, CMD_PUSH_TYPE_MAP.get(cmd));
                attr.put(CMD_KEY, cmd);
            } else if (cmd.equals(CMD_CLASS_STATUS)) {
                processTimClassStatus(attr, msg);
            } else if (cmd.equals(CMD_SIGN_UP)) { // 答题卡、签到服务
                processTimSignupPush(attr, msg);
            } else if (cmd.equals(CMD_REMARK_CHANGE)) { // 备注改变
                processTimRemarkChange(attr, msg);
            } else {
                // An unknown command is passed through as both type and cmd; for example, "200"
                // yields pushtype "200" and cmd "200".
                attr.put(PUSH_TYPE_KEY, cmd);
                attr.put(CMD_KEY, cmd);
            }
            LogUtils.d(TAG, "Tim Push Message cmd: " + cmd);
        }
    }

    /**
     * Decodes a remark-change payload into push type 7 with uin, the numeric course id and the
     * remark text. On a parse failure it only logs, leaving pushtype and cmd unset.
     */
    private void processTimRemarkChange(UniAttribute attr, PbTimPushMsg.TimPushMessage msg) {
        byte[] data = msg.data.get().toByteArray();
        PbTimRemarkChange.TimRemarkChange remarkChange = new PbTimRemarkChange.TimRemarkChange();
        try {
            remarkChange.mergeFrom(data);
            attr.put(PUSH_TYPE_KEY, "7");
            attr.put(CMD_KEY, CMD_REMARK_CHANGE);
            attr.put(UIN_KEY, Long.toString(remarkChange.uint64_uin.get()));
            attr.put(COURSE_ID_KEY, Integer.toString(remarkChange.uint32_course_id.get()));
            attr.put(REMARK_KEY, remarkChange.str_remark.get());
        } catch (InvalidProtocolBufferMicroException e) {
            LogUtils.d(TAG, "processTimRemarkChange InvalidProtocolBufferMicroException :" + e.getMessage());
        }
    }

    // 课堂答题、签到
    private void processTimSignupPush(UniAttribute attr, PbTimPushMsg.TimPushMessage msg) {
        byte[] data = msg.data.get().toByteArray();
        PbTimSignUpPush.TimSignUpPush timSignUpPush = new PbTimSignUpPush.TimSignUpPush();
        try {
            timSignUpPush.mergeFrom(data);
            int subCmd = timSignUpPush.uint32_sub_cmd.get();
            if (subCmd == 1) {
                processAnswerSheet(attr, timSignUpPush);
            } else {
                processSignSheet(attr, timSignUpPush);
            }
        } catch (InvalidProtocolBufferMicroException e) {
            LogUtils.d(TAG, "processTimSignupPush InvalidProtocolBufferMicroException :" + e.getMessage());
        }
    }

    // 答题
    private void processAnswerSheet(UniAttribute attr, PbTimSignUpPush.TimSignUpPush timSignUpPush) {
        // Inner sub-command 1 starts answering (push type 18), with options count, answer time,
        // style and start time. Any other value ends answering (push type 19) and sends only
        // course, seq and teacher.
        int answerSubCmd = timSignUpPush.msg_subcmd0x1_answersheet.get().uint32_sub_cmd.get();
        if (answerSubCmd == 1) {
            final PbTimSignUpPush.SubCmd0x1AnswerSheet.SubCmd0x1StartAnswer msg =
                    timSignUpPush.msg_subcmd0x1_answersheet.msg_subcmd0x1_startanswer.get();
            attr.put(PUSH_TYPE_KEY, "18");
            attr.put(CMD_KEY, CMD_SIGN_UP);
            attr.put(COURSE_ID_KEY, Integer.toString(msg.uint32_course_id.get()));
            attr.put(SEQ_KEY, Integer.toString(msg.uint32_seq.get()));
            attr.put(OPTIONS_COUNT_KEY, Integer.toString(msg.uint32_options_count.get()));
            attr.put(ANSWER_TIME_KEY, Integer.toString(msg.uint32_answer_time.get()));
            attr.put(OPTION_STYLE_KEY, Integer.toString(msg.uint32_option_style.get()));
            attr.put(START_TIME_KEY, Integer.toString(msg.uint32_start_time.get()));
            attr.put(TEACHER_UIN_KEY, Long.toString(msg.uint64_uin.get()));
        } else {
            final PbTimSignUpPush.SubCmd0x1AnswerSheet.SubCmd0x2EndAnswer msg =
                    timSignUpPush.msg_subcmd0x1_answersheet.msg_subcmd0x2_endanswer.get();
            attr.put(PUSH_TYPE_KEY, "19");
            attr.put(CMD_KEY, CMD_SIGN_UP);
            attr.put(COURSE_ID_KEY, Integer.toString(msg.uint32_course_id.get()));
            attr.put(SEQ_KEY, Integer.toString(msg.uint32_seq.get()));
            attr.put(TEACHER_UIN_KEY, Long.toString(msg.uint64_uin.get()));
        }
    }

    // 课堂签到
    private void processSignSheet(UniAttribute attr, PbTimSignUpPush.TimSignUpPush timSignUpPush) {
        // Inner sub-command 1 starts sign-in (push type 9) with the total count, remaining seconds
        // and tid. Any other value ends sign-in (push type 25) with just seq and tid.
        int answerSubCmd = timSignUpPush.msg_subcmd0x2_signsheet.get().uint32_sub_cmd.get();
        if (answerSubCmd == 1) {
            final PbTimSignUpPush.SubCmd0x2SignSheet.SubCmd0x1StartSign msg =
                    timSignUpPush.msg_subcmd0x2_signsheet.msg_subcmd0x1_startsign.get();
            attr.put(PUSH_TYPE_KEY, "9");
            attr.put(CMD_KEY, CMD_SIGN_UP);
            attr.put(SEQ_KEY, Integer.toString(msg.uint32_seq.get()));
            attr.put(TEACHER_UIN_KEY, Long.toString(msg.uint64_teacher_uin.get()));
            attr.put(TOTAL_NUM_KEY, Integer.toString(msg.uint32_total_num.get()));
            attr.put(LAST_SECONDS_KEY, Integer.toString(msg.uint32_lastseconds.get()));
            attr.put(TID_KEY, Integer.toString(msg.uint32_tid.get()));
        } else {
            final PbTimSignUpPush.SubCmd0x2SignSheet.SubCmd0x2EndSign msg =
                    timSignUpPush.msg_subcmd0x2_signsheet.msg_subcmd0x2_endsign.get();
            attr.put(PUSH_TYPE_KEY, "25");
            attr.put(CMD_KEY, CMD_SIGN_UP);
            attr.put(SEQ_KEY, Integer.toString(msg.uint32_seq.get()));
            attr.put(TID_KEY, Integer.toString(msg.uint32_tid.get()));
        }
    }

    /**
     * 添加消息监听
     */
    public void addPushMessageObserver() {
        // The same listener instance is registered here and removed in removePushMessageObserver,
        // which is what lets removal detach it.
        V2TIMManager.getInstance().addSimpleMsgListener(simpleMsgListener);
    }

    // 配置group信息
    public void joinTIMGroup(String groupId, String termId, String courseId) {
        // Only stores the context used to tag later pushes; no group is joined through the IM SDK
        // here.
        this.groupId = groupId;
        this.termId = termId;
        this.courseId = courseId;
    }

    /**
     * Empty text is ignored. Text that is not valid Base64, or bytes that do not parse as a
     * TimPushMessage, are logged and dropped.
     */
    public void onPush(String groupId, String pushMsg) {
        if (!TextUtils.isEmpty(pushMsg)) {
            byte[] message;
            try {
                message = Base64.decode(pushMsg, Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                LogUtils.d(TAG, "onPush IllegalArgumentException :" + e.getMessage());
                return;
            }
            PbTimPushMsg.TimPushMessage timPushMessage = new PbTimPushMsg.TimPushMessage();
            try {
                timPushMessage.mergeFrom(message);
                String cmd = Integer.toString(timPushMessage.cmd.get());
                String traceId = timPushMessage.trace_id.get();
                // The channel manager decides from the cmd, group and trace id whether TIM pushes
                // are dispatched. When it returns false, the message is logged and discarded.
                if (!TIMChannelManager.getInstance().shouldDispatchTIMPushAndReport(cmd, TAG, groupId, traceId)) {
                    LogUtils.d(TAG, "Cmd has not In Gray List: " + cmd);
                } else {
                    dispatchPushMessage(groupId, timPushMessage);
                }
            } catch (InvalidProtocolBufferMicroException e) {
                LogUtils.d(TAG, "onPush InvalidProtocolBufferMicroException :" + e.getMessage());
            }
        }
    }

    public void quitTIMGroup() {
        // After this, dispatched pushes carry no term or course keys, and room_id comes only from
        // a group message's own ID.
        this.groupId = "";
        this.termId = "";
        this.courseId = "";
    }

    /**
     * 去掉消息监听
     */
    public void removePushMessageObserver() {
        V2TIMManager.getInstance().removeSimpleMsgListener(simpleMsgListener);
    }
}
