/*
 * Runs the pay callback directly, or first asks the user to confirm, depending on the login check
 * and a remote boolean setting. The dialog message is filled with the current nickname, and only
 * the confirm button triggers the payment.
 */
package com.tencent.edu.module.coursedetail.widget;

import android.content.Context;
import android.content.DialogInterface;

import com.tencent.edu.R;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.csc.CSCMgr;

/**
 * 确认用微信账号支付弹框
 */

public class PayWXConfirmDialog {

    public void show(Context context, final Listener listener) {
        // Without a listener there is nothing to run, so no dialog is shown.
        if (listener == null)
            return;

        // When isWXLogin is false, payment goes ahead with no prompt.
        if (!KernelUtil.isWXLogin()) {
            listener.onPay();
        } else {
            boolean bConfirm = CSCMgr.getInstance().queryBoolean(
                    "wxpayconfirm",
                    "show_wxpayconfirm");
            // A false setting for these keys also skips the prompt.
            if (!bConfirm) {
                listener.onPay();
                return;
            }

            String title = context.getString(R.string.wx_pay_confirm_title);
            String format = context.getString(R.string.wx_pay_confirm_msg);
            String msg = String.format(format, KernelUtil.getNickname());

            DialogUtil.createDialog(
                    context,
                    title,
                    msg,
                    context.getString(R.string.wx_pay_confirm_shi),
                    context.getString(R.string.wx_pay_confirm_fou),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Payment is started only from the confirm button; the other button
                            // just closes the dialog.
                            listener.onPay();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }
            ).setMsgMaxLines(4).show();
        }
    }

    public interface Listener {
        void onPay();
    }
}
