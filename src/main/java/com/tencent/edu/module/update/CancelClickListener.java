/*
 * Handles the Cancel button of the download-failure dialog: it clears the redownload flag and then
 * closes the dialog.
 */
package com.tencent.edu.module.update;

import android.content.DialogInterface;

import com.tencent.edu.commonview.dialog.EduCustomizedDialog;

/**
 * 取消更新
 */
class CancelClickListener implements EduCustomizedDialog.OnDialogBtnClickListener {
    final DownloadDismissListener downloadListener;

    CancelClickListener(DownloadDismissListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
        // The flag is cleared before dismiss because dismissing this dialog runs
        // FinishOnDismissListener, which finishes every activity while the flag is false.
        downloadListener.promptMgr.isRedownloading = false;
        dialog.dismiss();

        downloadListener.promptMgr.dialog = null;
    }
}
