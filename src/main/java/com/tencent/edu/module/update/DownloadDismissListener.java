/*
 * Reacts when the update progress dialog closes without an install starting. It cancels the
 * download and then either shows a failure dialog or shows a toast. The failure dialog's two
 * buttons and its own dismiss listener share this object, reaching the manager's flags and dialog
 * field through promptMgr and reading manualCheck.
 */
package com.tencent.edu.module.update;

import android.content.DialogInterface;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.mgr.AppUpdateMgr;

class DownloadDismissListener implements DialogInterface.OnDismissListener {

    final UpdatePromptMgr promptMgr;
    /**
     * Holds the constructor's forceExit argument, which startDownload supplies. It is true when
     * the update prompt was a forced one.
     */
    final boolean manualCheck;

    DownloadDismissListener(UpdatePromptMgr updatePromptMgr, boolean forceExit) {
        promptMgr = updatePromptMgr;
        manualCheck = forceExit;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The download-success observer sets isInstalling when it cancels the progress dialog.
        // That dismissal therefore returns here without cancelling the download or reporting a
        // failure.
        if (promptMgr.isInstalling) {
            return; // PromptDialog onDismiss的时候即 准备开始安装了
        }

        promptMgr.dialog = null;

        AppUpdateMgr.getInstance().cancelDownload();

        // With no current activity, the download is still cancelled, but no dialog or toast is
        // shown.
        if (!AppRunTime.getInstance().isHasCurrentActivity()) {
            return;
        }

        // In the forced case, the user must either redownload or let the failure dialog's dismiss
        // listener close every activity. Otherwise a toast is enough.
        if (manualCheck) {
            EduCustomizedDialog alertDlg = DialogUtil.createDialog(AppRunTime.getInstance()
                            .getCurrentActivity(), MiscUtils.getString(R.string.update_fail),
                    MiscUtils.getString(R.string.update_fail_prompt), MiscUtils.getString(R.string.cancel)
                    , MiscUtils.getString(R.string.redownload),
                    new CancelClickListener(this), new RedownloadClickListener(this));

            alertDlg.setOnDismissListener(new FinishOnDismissListener(this));

            // Starts from false, so FinishOnDismissListener closes the app unless the Redownload
            // button sets the flag first.
            promptMgr.isRedownloading = false;

            alertDlg.setMsgMaxLines(3);

            // Touching outside cannot close the dialog, so it closes only through a button or
            // another dismiss path such as the back key.
            alertDlg.setCanceledOnTouchOutside(false);

            alertDlg.show();
        } else {
            Tips.showShortToast(R.string.download_fail);
        }
    }
}
