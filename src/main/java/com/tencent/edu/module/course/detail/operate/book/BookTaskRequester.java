/*
 * Sends the course-task operation request behind both booking and cancelling, and maps the reply
 * onto a two-method callback. Both entry points call one private sender and differ only in the
 * operate code: 1 books and 0 cancels. The sender fills a protobuf request with the three ids and
 * the code and sends it as an authenticated CourseTaskOpt message. It then treats a final result
 * code of zero as success.
 */
package com.tencent.edu.module.course.detail.operate.book;

import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcoursetaskopt.PbCourseTaskOpt;

/**
 * 预约（或取消预约）请求器
 */
class BookTaskRequester {

    // 预约操作类型
    private static final int OPERATE_CANCEL = 0;
    /**
     * Only these two values are ever written into the request's operate field.
     */
    private static final int OPERATE_BOOK = 1;

    /**
     * 发起预约任务请求
     */
    static void sendBookOperate(String courseId, String termId, String taskId, BookTaskCallback callback) {
        sendCourseTaskOpt(courseId, termId, taskId, OPERATE_BOOK, callback);
    }

    /**
     * CourseTaskOptReq ：预约 取消预约 请求协议体
     */
    private static void sendCourseTaskOpt(String courseId, String termId, String taskId, int operate, final BookTaskCallback callback) {
        PbCourseTaskOpt.CourseTaskOptReq req = new PbCourseTaskOpt.CourseTaskOptReq();
        req.string_course_id.set(courseId);
        req.string_term_id.set(termId);
        req.string_task_id.set(taskId);
        req.uint32_operate.set(operate);
        // The message goes out with the auth type under the command name CourseTaskOpt; the
        // listener below is the only place the callback is invoked.
        PBMsgHelper<PbCourseTaskOpt.CourseTaskOptReq> helper = new PBMsgHelper(PBMsgHelper.MsgType.withAuthType, "CourseTaskOpt", req);
        helper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onError(int error, String errorMsg) {
                // Transport errors pass their code and message straight through; an empty message
                // is later replaced by the presenter's default text.
                callback.onBookFail(error, errorMsg);
            }

            @Override
            public void onReceived(int result, byte[] data) {
                PbCourseTaskOpt.CourseTaskOptRsp rsp = new PbCourseTaskOpt.CourseTaskOptRsp();
                try {
                    rsp.mergeFrom(data);
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                    // An unparseable reply is reported as a failure with the transport result code
                    // and an empty message, so the presenter falls back to its own text.
                    callback.onBookFail(result, "");
                    return;
                }
                // The transport result is only a fallback; when the reply has a head, the head's
                // result code and error message replace it. Example: transport result 0 with head
                // result 5 fails with code 5, while a reply with no head and transport result 0
                // succeeds.
                int res = result;
                if (rsp.head.has()) {
                    res = rsp.head.uint32_result.get();
                }
                String errMsg = "";
                if (rsp.head.has()) {
                    errMsg = rsp.head.string_err_msg.get();
                }
                // 结果为0表示操作成功
                if (res == 0){
                    callback.onBookSucc();
                }else{
                    callback.onBookFail(res, errMsg);
                }
            }
        });
        helper.send();
    }

    /**
     * 发起取消预约任务请求
     */
    static void sendCancelOperate(String courseId, String termId, String taskId, BookTaskCallback callback) {
        sendCourseTaskOpt(courseId, termId, taskId, OPERATE_CANCEL, callback);
    }

    /**
     * Each listener event leads to exactly one of these two calls.
     */
    interface BookTaskCallback {
        void onBookSucc();

        void onBookFail(int error, String errorMsg);
    }
}
