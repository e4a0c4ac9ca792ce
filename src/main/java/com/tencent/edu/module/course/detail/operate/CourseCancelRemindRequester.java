/*
 * Sends an authenticated SetCourseRemind request that switches the open-class reminder on or off
 * for one id, and reports the outcome through a listener. isCancelRemind builds the request and
 * registers a callback that turns a transport error or the server retcode into an error code, then
 * sends. Each callback hands back the isRemind value the caller asked for.
 */
package com.tencent.edu.module.course.detail.operate;

import android.text.TextUtils;

import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcourseremind.pbcourseremind;

/**
 * 提醒开班请求
 */
public class CourseCancelRemindRequester {
    /**
     * Values meant for isRemind; they are written to uint32_is_remind unchanged.
     */
    public static final int REMIND_ENABLED = 1;
    public static final int REMIND_DISABLED = 0;

    public interface IsCancelCourseListener {
        /**
         * 课程提醒结果回调
         *
         * @param errCode
         * @param isRemind 请求时设置的提醒状态
         */
        void remindCourse(int errCode, int isRemind);
    }

    /**
     * An empty courseId returns at once, without sending and without calling the listener. The id
     * is written into the term-id field of the request.
     */
    public static void isCancelRemind(String courseId, final int isRemind, final IsCancelCourseListener listener) {
        if (TextUtils.isEmpty(courseId)) {
            return;
        }
        pbcourseremind.SetCourseRemindReq req = new pbcourseremind.SetCourseRemindReq();

        req.uint32_is_remind.set(isRemind);
        req.string_term_id.set(courseId);

        PBMsgHelper stHelper = new PBMsgHelper(PBMsgHelper.MsgType.withAuthType, "SetCourseRemind", req);
        stHelper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onError(int result, String msg) {
                listener.remindCourse(result, isRemind);
            }

            @Override
            public void onReceived(int result, final byte[] data) {
                //错误码
                int errCode = -1;
                pbcourseremind.SetCourseRemindRsp rsp = new pbcourseremind.SetCourseRemindRsp();
                // A non-zero transport result keeps errCode at -1. On result 0, errCode becomes 0
                // and is then replaced by the server retcode, so a body that fails to parse
                // reports 0.
                if (result == 0) {
                    errCode = result;
                    try {
                        rsp.mergeFrom(data);
                        errCode = rsp.uint32_retcode.get();

                    } catch (InvalidProtocolBufferMicroException e) {
                        e.printStackTrace();
                    }
                }

                listener.remindCourse(errCode, isRemind);
            }
        });
        stHelper.send();
    }
}
