/*
 * Finishes all activities when the download-failure dialog closes, unless Redownload set the
 * manager's isRedownloading flag.
 */
package com.tencent.edu.module.update;

import android.content.DialogInterface;

import com.tencent.edu.kernel.AppRunTime;

/**
 * 未选择重新下载时结束所有activity
 */
class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    final DownloadDismissListener downloadListener;

    FinishOnDismissListener(DownloadDismissListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cancel clears the flag and Redownload sets it, both before dismiss runs. Any other
        // dismissal keeps the false value set when the dialog was shown.
        if (!downloadListener.promptMgr.isRedownloading) {
            AppRunTime.getInstance().getAppLife().finishAll();
        }
    }
}
