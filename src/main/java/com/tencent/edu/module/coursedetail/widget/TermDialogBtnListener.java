package com.tencent.edu.module.coursedetail.widget;

import android.content.DialogInterface;

import com.tencent.edu.commonview.dialog.EduCustomizedDialog;

/**
 * The term selector's confirm button: closes it and reports the chosen term.
 */
class TermDialogBtnListener implements EduCustomizedDialog.OnDialogBtnClickListener {
    private final CourseApplySelector selector;

    TermDialogBtnListener(CourseApplySelector selector) {
        this.selector = selector;
    }

    @Override
    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btn) {
        selector.dismissAndNotify();
    }
}
