package com.tencent.edu.module.coursedetail.widget;

import com.tencent.edu.commonview.dialogplus.DialogPlus;
import com.tencent.edu.commonview.dialogplus.OnCancelListener;

/**
 * Cancelling the consult dialog (back or outside tap) dismisses it.
 */
class DialogCancelListener implements OnCancelListener {
    private final ConsultDialogWrapper wrapper;

    DialogCancelListener(ConsultDialogWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onCancel(DialogPlus dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
