/*
 * Drives the app update UI around AppUpdateMgr. The constructor subscribes to update events and
 * network changes. checkVersion then asks AppUpdateMgr for a result and acts on it: it requests
 * update info, prompts at once for a forced update, prompts at most once a day for an optional
 * one, or reports that the app is up to date. Choosing to update calls startDownload, whose
 * progress dialog is fed by progress events. Success cancels the dialog and installs; failure or
 * any other close goes to DownloadDismissListener and its helper listeners. Shared flags and the
 * dialog field, visible within the package, tie these callbacks together.
 */
package com.tencent.edu.module.update;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.misc.NetworkState;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.mgr.AppUpdateMgr;

//SUPPRESS CHECKSTYLE ClassDataAbstractionCoupling
public class UpdatePromptMgr extends AppMgrBase {
    /**
     * The progress dialog is package-visible so the helper listeners can clear it. While it is
     * null, the next startDownload builds a new one.
     */
    EduCustomizedDialog dialog;

    /**
     * This view and the two text views below are found in startDownload and updated by
     * downloadProgressObserver.
     */
    private ProgressBar progressBar;

    private TextView downloadedText;

    private TextView totalSizeText;

    /**
     * Saved so that a later ev_update_get_info event runs checkVersion again in the same manual or
     * automatic mode.
     */
    private boolean isManualCheck = false;

    /**
     * Stops promptUpdate from stacking a second prompt while one is open. Both buttons and the
     * dismiss listener clear it.
     */
    private boolean isPrompting = false;
    boolean isRedownloading = false;
    /**
     * Tells the prompt's dismiss listener whether the user chose to update. Without it, a forced
     * prompt would close the app even after "update now".
     */
    private boolean isDownloadRequested = false;
    boolean isInstalling = false;

    private NetworkState.INetworkStateListener networkStateListener = new NetworkState.INetworkStateListener() {

        @Override
        public void onNetWifi2None() {
        }

        @Override
        public void onNetWifi2Mobile() {
        }

        // Regaining a network after having none starts AppUpdateMgr and runs an automatic check,
        // which skips the up-to-date dialog.
        @Override
        public void onNetNone2Wifi() {
            AppUpdateMgr.getInstance().start(); // 自动升级确保在start后开始
            UpdatePromptMgr.this.checkVersion(false);
        }

        @Override
        public void onNetNone2Mobile() {
            AppUpdateMgr.getInstance().start(); // 自动升级确保在start后开始
            UpdatePromptMgr.this.checkVersion(false);
        }

        @Override
        public void onNetMobile2Wifi() {
        }

        @Override
        public void onNetMobile2None() {
        }
    };

    /**
     * Runs checkVersion again with the saved mode. A manual check therefore still gets its
     * up-to-date dialog once the info arrives.
     */
    private EventObserver checkVersionObserver = new EventObserver(null) {

        @Override
        public void onEvent(String key, Object msg) {
            checkVersion(isManualCheck);
        }
    };

    private EventObserver downloadProgressObserver = new EventObserver(null) {

        @Override
        public void onEvent(String key, Object msg) {
            // The progress event carries int "written" and "total" byte counts in a Bundle.
            Bundle bundle = (Bundle) msg;
            int written = bundle.getInt("written");
            int total = bundle.getInt("total");
            progressBar.setMax(total);
            progressBar.setProgress(written);
            // Float math avoids int overflow in written*100. For example, 3145728 of 10485760
            // gives 30.0, shown as "30%". A total of 0 shows 0 instead of NaN or Infinity.
            float progress = total > 0 ? (written * 100.f / total) : 0;
            downloadedText.setText(MiscUtils.getString(R.string.downloaded) + String.valueOf((int) progress) + "%");
            totalSizeText.setText(MiscUtils.getString(R.string.all_sum) + StringUtil.size2String(total));
        }
    };

    private EventObserver downloadSuccessObserver = new EventObserver(null) {

        @Override
        public void onEvent(String key, Object msg) {
            if (dialog != null) {
                dialog.cancel();
                dialog = null;
            }

            // Set so that DownloadDismissListener returns early when the cancelled dialog's
            // dismiss callback runs.
            isInstalling = true;
            AppUpdateMgr.getInstance().install();
        }
    };

    private EventObserver downloadFailObserver = new EventObserver(null) {

        @Override
        public void onEvent(String key, Object msg) {
            // Dismissing runs DownloadDismissListener, which cancels the download and shows the
            // failure dialog or a toast.
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = null;
        }
    };

    /**
     * The observers and the network listener are registered once here and are not removed in
     * onTerminate.
     */
    public UpdatePromptMgr() {
        // 添加有新版本事件的Observer
        EventMgr.getInstance().addEventObserver("ev_update_get_info", checkVersionObserver);

        EventMgr.getInstance().addEventObserver("ev_update_donwload_progress",
                downloadProgressObserver);

        EventMgr.getInstance().addEventObserver("ev_update_download_suc",
                downloadSuccessObserver);

        EventMgr.getInstance().addEventObserver("ev_update_fail", downloadFailObserver);

        NetworkState.addNetworkStateListener(networkStateListener);
    }

    public static UpdatePromptMgr getInstance() {
        return getAppCore().getAppMgr(UpdatePromptMgr.class);
    }

    @Override
    protected void onTerminate() {
    }

    /**
     * Resets the prompt and download flags, then branches on AppUpdateMgr's result. When the
     * argument is true, the throttle is skipped, the prompt has no delay, and an up-to-date dialog
     * is allowed.
     */
    public void checkVersion(boolean showUpToDateDlg) {
        isPrompting = false;
        isRedownloading = false;
        isDownloadRequested = false;
        isManualCheck = showUpToDateDlg;
        final AppUpdateMgr.UpdateResult updateRet = AppUpdateMgr.getInstance().checkVersion();
        if (updateRet == AppUpdateMgr.UpdateResult.Res_Need_Requset_Info) {
            // The answer arrives later as ev_update_get_info, which calls this method again.
            AppUpdateMgr.getInstance().requestUpdateInfo();
        } else if (updateRet == AppUpdateMgr.UpdateResult.Res_Force_Udpate) {
            promptUpdate();
        } else if (updateRet == AppUpdateMgr.UpdateResult.Res_Can_Update_later) {
            // The prompt time is recorded only after an optional-update prompt. Forced prompts are
            // not throttled.
            final Runnable promptRunnable = new Runnable() {

                @Override
                public void run() {
                    promptUpdate();
                    recordPromptTime();
                }
            };

            Runnable checkRunnable = new Runnable() {

                @Override
                public void run() {
                    // Runs on the file thread because it reads UserDB. Automatic checks give up if
                    // a prompt was recorded within the last day.
                    if (!showUpToDateDlg && shouldSkipPrompt()) {
                        return;
                    }

                    Handler mainHandler = ThreadMgr.getInstance().getUIThreadHandler();

                    // Automatic prompts wait 5000 ms on the UI thread. Manual ones are posted with
                    // no delay.
                    mainHandler.postDelayed(promptRunnable, showUpToDateDlg ? 0 : 5000);
                }
            };

            Handler fileThreadHandler = ThreadMgr.getInstance().getFileThreadHandler();

            fileThreadHandler.post(checkRunnable);
        } else {
            // Any other result counts as up to date. showUpToDateDialog shows something only for
            // manual checks.
            showUpToDateDialog();
        }
    }

    private void showUpToDateDialog() {
        if (!AppRunTime.getInstance().isHasCurrentActivity()) {
            return;
        }

        if (isManualCheck) {
            EduCustomizedDialog infoDialog = DialogUtil.createOneBtnDialog(
                    AppRunTime.getInstance().getCurrentActivity(),
                    "", MiscUtils.getString(R.string.always_newwest), MiscUtils.getString(R.string.ok), true);

            TextView msgView = infoDialog.findViewById(R.id.dialog_msg_text);
            msgView.setTextSize(16);

            infoDialog.show();
        }
    }

    /**
     * Shows the update notes with a later-or-exit button and an update-now button. It returns
     * without showing anything if there is no valid activity or a prompt is already open.
     */
    private void promptUpdate() {
        if (!AppRunTime.getInstance().isHasCurrentActivity()) {
            return;
        }

        if (!MiscUtils.isActivityValid(AppRunTime.getInstance().getCurrentActivity())) {
            return;
        }

        if (isPrompting) {
            return;
        }

        isPrompting = true;

        String cancelText = MiscUtils.getString(R.string.todo_future);
        final boolean forceExit;

        // Only an automatic check of a forced version turns the cancel button into Exit. A manual
        // check of the same version keeps the later button with forceExit false.
        if (!isManualCheck
                && AppUpdateMgr.getInstance().checkVersion() == AppUpdateMgr.UpdateResult.Res_Force_Udpate) {
            cancelText = MiscUtils.getString(R.string.exit);
            forceExit = true;
        } else {
            forceExit = false;
        }

        try {
            EduCustomizedDialog promptDialog = DialogUtil.createCustomizedDialog(AppRunTime.getInstance().getCurrentActivity(),
                    R.layout.view_scroll_text, cancelText, MiscUtils.getString(R.string.update_now),
                    new EduCustomizedDialog.OnDialogBtnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            EduCustomizedDialog.DialogBtn which) {
                            isPrompting = false;

                            dialog.dismiss();
                            // Left false so that, in the forced case, the dismiss listener also
                            // calls finishAll.
                            isDownloadRequested = false;
                            if (forceExit) {
                                AppRunTime.getInstance().getAppLife().finishAll();
                            }
                        }
                    }, new EduCustomizedDialog.OnDialogBtnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            EduCustomizedDialog.DialogBtn which) {
                            isPrompting = false;

                            dialog.dismiss();
                            // Android delivers the dismiss callback after this handler returns, so
                            // onDismiss already sees this flag as true and keeps the app open.
                            isDownloadRequested = true;
                            startDownload(forceExit);
                        }
                    });

            // Also covers closes that bypass the buttons, such as the back key. A forced prompt
            // closed without choosing to update finishes every activity.
            promptDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    isPrompting = false;

                    if (!isDownloadRequested) {
                        if (forceExit) {
                            AppRunTime.getInstance().getAppLife().finishAll();
                        }
                    }
                }
            });

            TextView textView = promptDialog.findViewById(R.id.text);
            // Lets long update notes scroll inside the fixed-size text view.
            textView.setMovementMethod(ScrollingMovementMethod.getInstance());
            textView.setText(AppUpdateMgr.getInstance().getUpdateMsg());
            promptDialog.show();
            LogUtils.d("UpdatePromptMgr", "promptUpdate attacthed activity isFinishing:" +

                    Boolean.toString(AppRunTime.getInstance().getCurrentActivity().isFinishing()));

        } catch (Exception e) {
            // Any failure while building or showing the prompt is only reported through
            // assertCondition. Note that isPrompting stays true if the dialog was never shown.
            LogUtils.assertCondition(false, "UpdatePromptMgr", "promptUpdate failed:" + e.getMessage());
        }
    }

    /**
     * Writes the current time on the file thread. shouldSkipPrompt later compares against it.
     */
    private void recordPromptTime() {
        Runnable recordRunnable = new Runnable() {

            @Override
            public void run() {
                UserDB.writeValue("lastPromptUpdate", KernelUtil.currentTimeMillis());
            }
        };

        Handler fileThreadHandler = ThreadMgr.getInstance().getFileThreadHandler();

        fileThreadHandler.post(recordRunnable);
    }

    /**
     * Example: a prompt recorded at T and a check at T plus 23 hours gives 82800000 < 86400000, so
     * the prompt is skipped. At T plus 25 hours it is shown.
     */
    private boolean shouldSkipPrompt() {
        long lastPromptTime = UserDB.readLongValue("lastPromptUpdate");

        long now = KernelUtil.currentTimeMillis();

        // 86400000 fits in an int, so the int product does not overflow before it is widened to
        // long.
        long dayMilli = 24 * 60 * 60 * 1000;

        return (now - lastPromptTime) < dayMilli;
    }

    /**
     * Builds the progress dialog only when the field is null. A reused dialog keeps the
     * DownloadDismissListener and forceExit from when it was first built.
     */
    final void startDownload(final boolean forceExit) {
        if (!AppRunTime.getInstance().isHasCurrentActivity()) {
            return;
        }

        if (null == dialog) {
            dialog = DialogUtil.createFullyCustomizedDialog(
                    AppRunTime.getInstance().getCurrentActivity(),
                    R.layout.dialog_update_progress);

            progressBar = dialog.findViewById(R.id.progress);
            downloadedText = dialog.findViewById(R.id.downloaded);
            totalSizeText = dialog.findViewById(R.id.all_size);

            dialog.setCanceledOnTouchOutside(false);

            dialog.setOnDismissListener(new DownloadDismissListener(this, forceExit));
        }

        // Resets the bar so a reused dialog does not show the last attempt's progress.
        progressBar.setProgress(0);
        dialog.show();

        // Progress, success and failure come back as the events observed above.
        AppUpdateMgr.getInstance().download();
    }
}
