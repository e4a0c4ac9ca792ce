/*
 * Issues three authenticated course requests: a CourseMask operation (maskCourse, op 1), accepting
 * a gifted course, and applying to a course term. Mask and apply go through WnsRequest, with typed
 * replies and UI-handler callbacks. Accept uses PBMsgHelper and parses the raw bytes itself. Only
 * a zero result in the reply head counts as success, and successful accept and apply replies also
 * post ev_refresh_personal_center. applyCourse also reports the request, and then its success or
 * failure, to ApplyMonitor.
 */
package com.tencent.edu.module.course.detail.operate;

import android.text.TextUtils;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.report.ApplyMonitor;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.IEduListener;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcourseaccept.PbCourseAccept;
import com.tencent.pbcourseapply.PbCourseApply;
import com.tencent.pbcoursemask.PbCourseMask;

public class CourseOperateRequester {
    public interface OnCourseOperateListener {
        void onResult(String courseId, String termId, int error, String errMsg);
    }

    /**
     * Requires a logged-in user; otherwise only a toast is shown and the listener is never called.
     * courseId and termId must be decimal integer strings, because Integer.valueOf converts them
     * for the request. An empty value reports -1 to the listener.
     */
    private static void sendCourseMask(final String courseId, String termId, int op, final IEduListener<String> listener) {
        if (!LoginMgr.getInstance().isLogin()) {
            Tips.showShortToast("未登录");
            return;
        }

        if (TextUtils.isEmpty(courseId) || TextUtils.isEmpty(termId)) {
            listener.onError(-1, "courseid or termid null");
            return;
        }

        PbCourseMask.CourseMaskReq request = new PbCourseMask.CourseMaskReq();
        request.uid.set(MiscUtils.getSelfUinLong());
        request.course_id.set(Integer.valueOf(courseId));
        request.term_id.set(Integer.valueOf(termId));
        request.op.set(op);

        WnsRequest req = new WnsRequest(AuthType.WithAuth, "CourseMask", request, PbCourseMask.CourseMaskRsp.class);
        ProtocolManager.getInstance().execute(req, new ICSRequestListener<PbCourseMask.CourseMaskRsp>() {
            @Override
            public void onError(int errCode, String msg) {
                listener.onError(errCode, msg);
            }

            @Override
            public void onReceived(int cmd, String seqNo, PbCourseMask.CourseMaskRsp courseMaskRsp) {
                // Starts from the transport code and its seqNo text, and replaces them with the
                // head's result and message only when cmd is 0. Example: cmd 0 with head result 0
                // completes with courseId, while cmd 5 reports 5 with seqNo as the message.
                int serverResult = cmd;
                String serverMsg = seqNo;
                if (cmd == 0) {
                    serverResult = courseMaskRsp.head.uint32_result.get();
                    serverMsg = courseMaskRsp.head.string_err_msg.get();
                }

                if (serverResult == 0) {
                    listener.onComplete(0, courseId);
                } else {
                    listener.onError(serverResult, serverMsg);
                }
            }
        }, EduFramework.getUiHandler());
    }


    /**
     * 接受赠课
     *
     * @param courseId 课程id
     * @param termId   班级id
     */
    public static void acceptPresentCourse(final String courseId, final String termId, final OnCourseOperateListener listener) {
        // Returns silently for a null listener or an empty courseId; an empty termId is still
        // sent.
        if (listener == null || TextUtils.isEmpty(courseId)) {
            return;
        }

        PbCourseAccept.AcceptCourseReq req = new PbCourseAccept.AcceptCourseReq();

        req.string_course_id.set(courseId);
        req.string_term_id.set(termId);

        PBMsgHelper stHelper = new PBMsgHelper(PBMsgHelper.MsgType.withAuthType, "AcceptCourse", req);
        stHelper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {

            @Override
            public void onError(int result, String msg) {
                listener.onResult(courseId, termId, result, msg);
            }

            @Override
            public void onReceived(int result, byte[] data) {
                //错误码
                int errCode;
                //错误信息
                String errMsg;
                PbCourseAccept.AcceptCourseRsp rsp = new PbCourseAccept.AcceptCourseRsp();
                // The body is parsed whatever the transport result is. A parse failure reports
                // that transport result with a null message.
                try {
                    rsp.mergeFrom(data);
                    errCode = rsp.head.uint32_result.get();
                    errMsg = rsp.head.string_err_msg.get();
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                    listener.onResult(courseId, termId, result, null);
                    return;
                }

                // Both branches pass the same values to the listener; only the success branch also
                // posts the refresh event.
                if (errCode != 0) {
                    listener.onResult(courseId, termId, errCode, errMsg);
                } else {
                    // 通知个人中心刷新
                    EventMgr.getInstance().notify("ev_refresh_personal_center", null);
                    listener.onResult(courseId, termId, errCode, errMsg);
                }
            }
        });
        stHelper.send();
    }

    /**
     * 申请开班
     *
     * @param courseId
     * @param adTag    广告标记，为空时不设置
     */
    public static void applyCourse(final String courseId, final String termId, final String adTag, final String pageLocation, final String type, final OnCourseOperateListener listener) {
        // An empty courseId returns without calling the listener or ApplyMonitor.
        if (TextUtils.isEmpty(courseId)) {
            return;
        }

        PbCourseApply.ApplyCourseSectReq req = new PbCourseApply.ApplyCourseSectReq();
        req.string_course_id.set(courseId);
        req.string_term_id.set(termId);
        if (!TextUtils.isEmpty(adTag)) {
            req.string_adtag.set(adTag);
        }
        // pageLocation is set even when empty, whereas adTag is skipped when empty.
        req.string_pagelocation.set(pageLocation);

        // 添加 from 参数（渠道号）
        String fromStr = VersionUtils.getChannelIdFromIni(AppRunTime.getInstance().getApplication());
        // The channel id read from the application's ini is sent as string_from with every apply
        // request.
        req.string_from.set(fromStr);

        WnsRequest request = new WnsRequest(AuthType.WithAuth, "ApplyCourseSect", req, PbCourseApply.ApplyCourseSectRsp.class);
        ProtocolManager.getInstance().execute(request, new ICSRequestListener<PbCourseApply.ApplyCourseSectRsp>() {
            @Override
            public void onError(int errCode, String msg) {
                // On transport failure the listener is told first, then ApplyMonitor records the
                // error with no response object.
                listener.onResult(courseId, termId, errCode, msg);
                ApplyMonitor.applyCourseError(errCode, msg, courseId, termId, type, null);
            }

            @Override
            public void onReceived(int cmd, String seqNo, PbCourseApply.ApplyCourseSectRsp applyCourseSectRsp) {
                //错误码
                int errCode = cmd;
                //错误信息
                String errMsg = seqNo;

                // As in sendCourseMask, the head is read only when the transport code is 0;
                // otherwise cmd and seqNo are reported as they arrived.
                if (errCode == 0) {
                    errCode = applyCourseSectRsp.head.uint32_result.get();
                    errMsg = applyCourseSectRsp.head.string_err_msg.get();
                }

                if (errCode == 0) {
                    // On success the listener is called before the refresh event and the monitor
                    // report. On failure, an empty message becomes 未知错误 for both the listener and
                    // the monitor.
                    listener.onResult(courseId, termId, errCode, errMsg);
                    // 通知个人中心刷新
                    EventMgr.getInstance().notify("ev_refresh_personal_center", null);
                    ApplyMonitor.applyCourseSuccess(courseId, termId, type, errCode, errMsg, applyCourseSectRsp);
                } else {
                    listener.onResult(courseId, termId, errCode, TextUtils.isEmpty(errMsg) ? "未知错误" : errMsg);
                    ApplyMonitor.applyCourseError(errCode, TextUtils.isEmpty(errMsg) ? "未知错误" : errMsg,
                            courseId, termId, type, applyCourseSectRsp);
                }
            }
        }, EduFramework.getUiHandler());

        // The request is reported to ApplyMonitor once execute has been called, in addition to the
        // success or error report made by the callbacks.
        ApplyMonitor.applyCourseRequest(courseId, termId, type);
    }

    /**
     * Sends mask operation 1; on success the listener's onComplete receives code 0 and the
     * courseId.
     */
    public static void maskCourse(String courseId, String termId, IEduListener listener) {
        sendCourseMask(courseId, termId, 1, listener);
    }
}
