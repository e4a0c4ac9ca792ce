/*
 * Asks the user whether a teacher may contact them by phone and, if they agree, tells the server.
 * showAuthorizeDialog reports an exposure event and then shows a cancel/confirm dialog. Cancel
 * only reports its event, while confirm reports and then sends an AuthorizeUserPhone request
 * carrying the task aid. Every event goes through reportAuthorizeEvent with the key "action" under
 * the report name "athorize_mobile".
 */
package com.tencent.edu.module.coursetask.data;

import android.content.Context;

import com.tencent.edu.R;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.kernel.report.Report;
import com.tencent.pbauthorieuserphone.PbAuthorieUserPhone;

/**
 * 手机号授权
 */

public class AuthorizeUserPhoneMgr {

    /**
     * 显示手机号授权弹窗
     * @param context
     * @param taskAid
     */
    public static void showAuthorizeDialog(Context context, final String taskAid) {
        // Reported once per call, before the dialog is built, whatever the user picks afterwards.
        reportAuthorizeEvent("action","exposure");

        DialogUtil.createDialog(context, null, "是否允许该老师用手机号码联系你，提供教学服务？",
                context.getString(R.string.cancel),
                context.getString(R.string.dialog_ok),
                new DialogUtil.OnDialogBtnClickListener() {
                    @Override
                    public void onBtnClick(String param) {
                        reportAuthorizeEvent("action","cancel");

                    }
                },
                new DialogUtil.OnDialogBtnClickListener() {
                    @Override
                    public void onBtnClick(String param) {
                        reportAuthorizeEvent("action","confirm");
                        // Runs only after the confirm event is reported; no server request is made
                        // on cancel.
                        sendAuthorizeRequest(taskAid);

                    }
                }).show();
    }

    /**
     * 上报手机号授权相关事件
     *
     */
     static void reportAuthorizeEvent(String key,String value) {
        Report.customDataBulider().addParam(key,value)
                .submit("athorize_mobile");
    }

    /**
     * 向server发送授权请求
     * @param taskAID
     */
     static void sendAuthorizeRequest(String taskAID) {
        PbAuthorieUserPhone.AuthorizeUserPhoneReq req = new PbAuthorieUserPhone.AuthorizeUserPhoneReq();
        req.string_aid.set(taskAID);
        new PBMsgHelper<PbAuthorieUserPhone.AuthorizeUserPhoneReq>(PBMsgHelper.MsgType.MsgType_WithAuth, "AuthorizeUserPhone", req)
                .send();
    }
}
