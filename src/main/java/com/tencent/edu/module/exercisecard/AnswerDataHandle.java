/*
 * Sends a student's chosen option indices for one answer-sheet round to the server, then reports
 * the outcome to the user and to classroom monitoring. The answers are wrapped in three nested
 * protobuf messages, and the serialized inner body becomes the payload of an authenticated
 * "SignIn" request. Every response or error produces a toast and a monitoring event.
 */
package com.tencent.edu.module.exercisecard;

import android.content.Context;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.module.report.ClassroomMonitor;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.pbsignup.pbsignin;

import java.util.List;

public class AnswerDataHandle {
    final static String logTag = "AnswerDataHandle";

    /**
     * Builds the request from the inside out: the student answer (sub-command 3) goes into the
     * answer-sheet request, which goes into the real request body (sub-command 1), whose bytes
     * become the SignIn payload. seq and courseId identify the round being answered. letterSheet
     * is used only in the success toast text.
     */
    public static void commitAnswer(List<Integer> answer, final String letterSheet, final int seq, final int courseId, final String termId) {
        pbsignin.SubCmd0x1ReqAnswerSheet.SubCmd0x3ReqStudentAnswer answerSheet = new pbsignin.SubCmd0x1ReqAnswerSheet.SubCmd0x3ReqStudentAnswer();
        answerSheet.uint32_seq.set(seq);
        answerSheet.rpt_uint32_answers.set(answer);
        answerSheet.uint32_course_id.set(courseId);
        pbsignin.SubCmd0x1ReqAnswerSheet studentAnswer = new pbsignin.SubCmd0x1ReqAnswerSheet();
        studentAnswer.uint32_sub_cmd.set(3);
        studentAnswer.msg_subcmd0x3_req_studentanswer.set(answerSheet);


        pbsignin.SignInReq signInReq = new pbsignin.SignInReq();
        pbsignin.RealReqBody realReqBody = new pbsignin.RealReqBody();
        realReqBody.uint32_sub_cmd.set(1);
        realReqBody.msg_subcmd0x1_req_answersheet.setHasFlag(true);
        realReqBody.msg_subcmd0x1_req_answersheet.set(studentAnswer);
        // The body is serialized at this point, so every field must already be set; later changes
        // to realReqBody would not reach the request.
        signInReq.real_req_body.set(ByteStringMicro.copyFrom(realReqBody.toByteArray()));

        final Context context = AppRunTime.getApplicationContext();
        // The request event is logged before sending, so an attempt is recorded even if neither
        // callback ever fires.
        ClassroomMonitor.answerSheetRequest(termId, courseId);

        PBMsgHelper<pbsignin.SignInReq> sendData = new PBMsgHelper(PBMsgHelper.MsgType.withAuthType, "SignIn", signInReq);
        // The success text is formatted once, ahead of time, with the chosen letters, e.g. "AC"
        // when options 0 and 2 were picked.
        final String successToast = context.getResources().getString(R.string.answer_sheet_success_toast, letterSheet);
        sendData.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onReceived(int rspCode, byte[] rspData) {
                LogUtils.i(logTag, "onReceived" + rspCode);
                // The success toast is shown only when rspCode reports success.
                if (rspCode == 0) {
                    ToastUtil.showToast(successToast);
                } else {
                    ToastUtil.showToast(context.getResources().getString(R.string.answer_sheet_fail_toast));
                }
                // This runs for every response code, zero or not; transport failures go through
                // answerSheetError in onError instead.
                ClassroomMonitor.answerSheetSuccess(termId, courseId, rspCode);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtils.i(logTag, "onError" + errorCode + errorMsg);
                ToastUtil.showToast(context.getResources().getString(R.string.answer_sheet_fail_toast));
                ClassroomMonitor.answerSheetError(termId, courseId, errorCode, errorMsg);
            }
        });
        sendData.send();
    }
}
