/*
 * Asks the learner whether a teacher may contact them by phone, and on consent sends the
 * AuthorizeUserPhone request for the given aid. The display of the dialog and each button press
 * are reported as athorize_mobile events. Only the yes button sends the request, and it does so
 * after dismissing the dialog.
 */
package com.tencent.edu.module.course.task.data;

import android.content.Context;
import android.content.DialogInterface;

import com.tencent.edu.R;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.kernel.report.Report;
import com.tencent.pbauthorieuserphone.PbAuthorieUserPhone;

public class AuthorizeUserPhoneMgr {
    public static void authorize(String aid) {
        PbAuthorieUserPhone.AuthorizeUserPhoneReq req = new PbAuthorieUserPhone.AuthorizeUserPhoneReq();
        // The aid is the only field set. The request is sent with no listener, so its result is
        // not handled here.
        req.string_aid.set(aid);
        (new PBMsgHelper<>(PBMsgHelper.MsgType.withAuthType, "AuthorizeUserPhone", req)).send();
    }

    private static void reportAuthorizeEvent(String actionName, String action) {
        Report.customDataBulider().addParam(actionName, action).submit("athorize_mobile");
    }

    public static void showAuthorizeDialog(Context context, final String aid) {
        // The exposure is reported before the dialog is built, so every call is counted.
        reportAuthorizeEvent("action", "exposure");
        DialogUtil.createDialog(context, null, "是否允许该老师用手机号码联系你，提供教学服务？", context.getString(R.string.not), context.getString(R.string.yes), new EduCustomizedDialog.OnDialogBtnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn dialogBtn) {
                reportAuthorizeEvent("click", "no");
                dialog.dismiss();
            }
        }, new EduCustomizedDialog.OnDialogBtnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn dialogBtn) {
                reportAuthorizeEvent("click", "yes");
                dialog.dismiss();
                AuthorizeUserPhoneMgr.authorize(aid);
            }
        }).show();
    }
}
