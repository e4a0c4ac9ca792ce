/*
 * Handles the Redownload button of the download-failure dialog: it marks a redownload, closes the
 * dialog and starts a new download with the same forceExit value.
 */
package com.tencent.edu.module.update;

import android.content.DialogInterface;

import com.tencent.edu.commonview.dialog.EduCustomizedDialog;

/**
 * 重新下载
 */
class RedownloadClickListener implements EduCustomizedDialog.OnDialogBtnClickListener {
    final DownloadDismissListener downloadListener;

    RedownloadClickListener(DownloadDismissListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
        // 重新下载
        downloadListener.promptMgr.isRedownloading = true;
        // The flag is set before dismiss so that FinishOnDismissListener leaves the activities
        // open.
        dialog.dismiss();

        // Clearing the field makes startDownload build a new progress dialog and find its views
        // again.
        downloadListener.promptMgr.dialog = null;

        downloadListener.promptMgr.startDownload(downloadListener.manualCheck);
    }
}
