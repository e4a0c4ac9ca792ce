/*
 * Fetches a course's announcement text with a "Notice" request and hands the result to an
 * INotifyListener. The constructor registers a pass-through push observer with CSPush under "5",
 * and uninit unregisters it, so every instance needs a matching uninit. When a push arrives with
 * the notify operation type for this course, the observer triggers the same fetch. The request
 * nests an inner ReqBody, which holds the sub command and the course id, as serialized bytes
 * inside the outer NoticeReq. The response is unwrapped in the same two steps.
 */
package com.tencent.edu.module.coursemsg.msg;

import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.kernel.push.CSPush;
import com.tencent.edu.module.coursemsg.misc.S2CPassThroughPushObserver;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcoursenotifypull.PbCourseNotifyPull;
import com.tencent.pbcoursenotifypush.PbCourseNotifyPush;

/**
 * 处理获取公告消息的类
 */

public class NotifyMessage {

    private static final String TAG = "NotifyMessage";

    /**
     * Handed to the push observer as its event host.
     */
    private EventObserverHost eventHost = new EventObserverHost();
    private INotifyListener listener;
    private boolean paused = false;
    private String courseAbsId = "";

    /**
     * Written into the inner request header. The matching response is read from the subcmd0x2
     * part.
     */
    private static final int SUB_CMD_FETCH = 2;
    /**
     * The only push operation type that causes a refetch.
     */
    private static final int OPER_TYPE_NOTIFY = 1;
    private static final int NOTIFY_BIZ_ID = 1000202;
    private S2CPassThroughPushObserver pushObserver = new S2CPassThroughPushObserver(eventHost,
            "98") {

        @Override
        protected void onPassThroughMessage(String req, byte[] rsp) {
            // Pushes are ignored while paused or while no listener is set, so a listener attached
            // after construction misses earlier pushes.
            if (!paused && listener != null) {
                // 过滤掉其他房间的push
                PbCourseNotifyPush.MsgBody msgBody = new PbCourseNotifyPush.MsgBody();
                try {
                    msgBody.mergeFrom(rsp);
                    int opertype = msgBody.uint32_opertype.get();
                    // req carries the course id as a string. With courseAbsId "123", a push whose
                    // req is "456" is ignored.
                    if (opertype == OPER_TYPE_NOTIFY && courseAbsId.equals(req)) {
                        fetchNotify();
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    public NotifyMessage(String courseAbsId) {
        this.courseAbsId = courseAbsId;
        // Registration happens on construction, so each instance adds its own observer.
        CSPush.register("5", pushObserver);
    }
    @Deprecated
    public void fetchNotify() {
        // An empty or null id sends nothing and never calls the listener. A non-numeric id makes
        // Integer.parseInt below throw NumberFormatException out of this method.
        if (courseAbsId == null || "".equalsIgnoreCase(courseAbsId)) {
            return;
        }
        // 消息内层的header
        PbCourseNotifyPull.ReqBody head = new PbCourseNotifyPull.ReqBody();
        head.uint32_sub_cmd.set(SUB_CMD_FETCH);
        PbCourseNotifyPull.SubCmd0x2Req notice = new PbCourseNotifyPull.SubCmd0x2Req();
        notice.uint32_course_abs_id.set(Integer.parseInt(courseAbsId));
        head.msg_subcmd0x2_req.set(notice);// 赋值到header
        // The inner body is serialized first because the outer request carries it only as opaque
        // bytes in req_body.
        byte[] byte_reqbody = head.toByteArray();
        PbCourseNotifyPull.NoticeReq req = new PbCourseNotifyPull.NoticeReq();
        ByteStringMicro buf = ByteStringMicro.copyFrom(byte_reqbody);
        req.req_body.set(buf);

        PBMsgHelper<PbCourseNotifyPull.NoticeReq> msgHelper =
                new PBMsgHelper<>(PBMsgHelper.MsgType.withAuthType, "Notice", req);
        msgHelper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Transport errors are only logged, and the listener is not called for them.
                LogUtils.e(TAG, "wns fail errorCode" + errorCode);
            }

            @Override
            public void onReceived(int cmd, byte[] req) {
                PbCourseNotifyPull.NoticeRsp rsp = new PbCourseNotifyPull.NoticeRsp();
                if (req == null) {
                    if (listener != null) {
                        // On a missing or undecodable payload, the listener receives cmd as the
                        // code and a null notice.
                        listener.onMsgCome(cmd, null);
                    }
                    return;
                }

                try {
                    rsp.mergeFrom(req);
                } catch (InvalidProtocolBufferMicroException e) {
                    if (listener != null) {
                        listener.onMsgCome(cmd, null);
                    }
                    e.printStackTrace();
                    return;
                }
                PbCourseNotifyPull.RspBody head = new PbCourseNotifyPull.RspBody();
                // The outer response holds the inner RspBody as bytes, so it must be decoded a
                // second time.
                byte[] byte_rspbody = rsp.rsp_body.get().toByteArray();
                try {
                    head.mergeFrom(byte_rspbody);
                    int error_code = head.uint32_error_code.get();
                    PbCourseNotifyPull.SubCmd0x2Rsp notifymsg = (PbCourseNotifyPull.SubCmd0x2Rsp) head.msg_subcmd0x2_rsp.get();
                    String string_notice = notifymsg.string_notice.get();
                    LogUtils.i(TAG, "notice msg:" + string_notice);
                    if (listener != null) {
                        // On success, the first argument is the server's error code. On the
                        // failure paths it is cmd, so listeners cannot tell the two apart by type.
                        listener.onMsgCome(error_code, string_notice);
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    if (listener != null) {
                        listener.onMsgCome(cmd, null);
                    }
                    e.printStackTrace();
                }
            }
        });

        msgHelper.send();
    }

    public void setNotifyListener(INotifyListener listener) {
        this.listener = listener;
    }

    public interface INotifyListener {
        public void onMsgCome(int error_code, String string_notice);
    }

    public void uninit() {
        CSPush.unregister("5", pushObserver);
    }
}
