/*
 * Decides, before a video, short video, file preview or creator upload starts, whether to go ahead
 * based on the network, and reports the outcome through an OnBtnClick callback. No network gives
 * onNoNetWork, and Wi-Fi or mobile data with the allow setting on gives onAutoConfirm. On mobile
 * data without that setting, the code shows a dialog, runs a king card check with a 1.5 s timeout,
 * or, for a context that is not an Activity, calls onCancel. All state is static: a shared 800 ms
 * repeat guard, one-time toast flags, the king card handled flag and the current alert dialog.
 */
package com.tencent.edu.module.vodplayer.util;

import android.app.Activity;
import android.content.Context;

import com.tencent.edu.R;
import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.common.permission.PermissionManager;
import com.tencent.edu.common.permission.PermissionsDispatcher;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.BaseDialog;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.module.course.task.courseware.FilePreviewNetAlertDialog;
import com.tencent.edu.module.kingcard.KingCardMgr;
import com.tencent.edu.module.setting.SettingUtil;

import pelmelix.common.KcSdkManager;

public class UtilPrompt {

    private static final String TAG = "UtilPrompt";
    /**
     * Time in ms of the last accepted check, shared by checkNetWork, checkNetWorkForShortVideo and
     * showNetWorkAlert, so a call to any of them within 800 ms of another is dropped with no
     * callback at all.
     */
    private static long lastCheckTime = 0;
    /**
     * Each tip flag limits its toast to one showing until setHasShowTipsOrNot resets it.
     */
    private static boolean freeTipsShown = false;
    private static boolean mobileTipsShown = false;
    /**
     * Set by whichever of the timeout task or the fetch listener reports first, so the later one
     * does nothing; volatile because both the fetch callback and the UI handler read and write it.
     */
    static volatile boolean kingCardResultHandled = false;
    private static PermissionManager permissionManager;
    /**
     * Weak reference to the dialog currently shown by showNetWorkAlert, so a new alert can dismiss
     * the old one.
     */
    private static WeakReference<BaseDialog> alertDialogRef;

    /**
     * Uses the creator upload tip and continue/cancel texts, so on mobile data without the allow
     * setting the user decides through a dialog rather than the king card path.
     */
    public static void checkCreatorUploadNetWork(Context context, OnBtnClick btnClick) {
        showNetWorkAlert(context, context.getString(R.string.network_check_tips_creator_upload), context
                .getString(R.string.network_check_tips_upload_continue), context.getString(R.string
                .network_check_tips_upload_cancel), btnClick);
    }

    /**
     * Before a courseware file is downloaded for preview: the same checks as a video download
     * (no network, mobile data without the allow setting, else it starts at once).
     */
    public static void checkFilePreviewNetWork(Context context, OnBtnClick btnClick) {
        checkNetWork(context, btnClick);
    }

    public static void checkNetWork(final Context context, final OnBtnClick btnClick) {
        LogUtils.i(TAG, "checkNetWork");
        // 防止按钮点过快问题
        if (lastCheckTime > 0 && System.currentTimeMillis() - lastCheckTime < 800) {
            LogUtils.i(TAG, "too fast check network");
            return;
        }
        // update last check time
        lastCheckTime = System.currentTimeMillis();
        // network check.
        int netWorkType = NetworkUtil.getNetworkType();
        if (netWorkType == 0) {
            Tips.showShortToast(R.string.fullscreen_nonetworkconnected);
            btnClick.onNoNetWork();
        } else if (NetworkUtil.isStateMobile(netWorkType) && !SettingUtil.getIsAllow23GCacheSetting()) {
            // Only an Activity context goes on to the king card check; any other context gets
            // onCancel.
            if (context instanceof Activity) {
                checkKingCardWithTimeout(context, btnClick, false);
            } else {
                btnClick.onCancel();
            }
        } else {// wifi | 3gcache
            LogUtils.i(TAG, "wifi | 23gcache");
            btnClick.onAutoConfirm();
        }
    }

    /**
     * Works like checkNetWork and shares its repeat guard, but shows centered toasts, both here
     * and in the king card result.
     */
    public static void checkNetWorkForShortVideo(final Context context, final OnBtnClick btnClick) {
        LogUtils.i(TAG, "checkNetWork");
        // 防止按钮点过快问题
        if (lastCheckTime > 0 && System.currentTimeMillis() - lastCheckTime < 800) {
            LogUtils.i(TAG, "too fast check network");
            return;
        }
        // update last check time
        lastCheckTime = System.currentTimeMillis();
        // network check.
        int netWorkType = NetworkUtil.getNetworkType();
        if (netWorkType == 0) {
            Tips.showCenterToast(R.string.fullscreen_nonetworkconnected);
            btnClick.onNoNetWork();
        } else if (NetworkUtil.isStateMobile(netWorkType) && !SettingUtil.getIsAllow23GCacheSetting()) {
            if (context instanceof Activity) {
                checkKingCardWithTimeout(context, btnClick, true);
            } else {
                btnClick.onCancel();
            }
        } else {// wifi | 3gcache
            LogUtils.i(TAG, "wifi | 23gcache");
            btnClick.onAutoConfirm();
        }
    }

    /**
     * No repeat guard, no toast and no king card check: an Activity on mobile data without the
     * allow setting is confirmed at once, and other contexts are cancelled.
     */
    public static void checkNetWorkWithoutTips(final Context context, final OnBtnClick btnClick) {
        // network check.
        int netWorkType = NetworkUtil.getNetworkType();
        if (netWorkType == 0) {
            btnClick.onNoNetWork();
        } else if (NetworkUtil.isStateMobile(netWorkType) && !SettingUtil.getIsAllow23GCacheSetting()) {
            if (context instanceof Activity) {
                btnClick.onAutoConfirm();
            } else {
                btnClick.onCancel();
            }
        } else {// wifi | 3gcache
            LogUtils.i(TAG, "wifi | 23gcache");
            btnClick.onAutoConfirm();
        }
    }


    /**
     * Applies the repeat guard and network checks. On mobile data without the allow setting it
     * shows a FilePreviewNetAlertDialog with the given tip and button texts, and its buttons
     * report onConfirm or onCancel.
     */
    private static void showNetWorkAlert(final Context context, String checkTips, String btnContinue, String
            btnCancel, final OnBtnClick btnClick) {
        LogUtils.i(TAG, "checkNetWork");
        // 防止按钮点过快问题
        if (lastCheckTime > 0 && System.currentTimeMillis() - lastCheckTime < 800) {
            LogUtils.i(TAG, "too fast check network");
            return;
        }
        // update last check time
        lastCheckTime = System.currentTimeMillis();
        // network check.
        int netWorkType = NetworkUtil.getNetworkType();
        if (netWorkType == 0) {
            Tips.showShortToast(R.string.fullscreen_nonetworkconnected);
            btnClick.onNoNetWork();
        } else if (NetworkUtil.isStateMobile(netWorkType) && !SettingUtil.getIsAllow23GCacheSetting()) {
            if (context instanceof Activity) {
                FilePreviewNetAlertDialog.DialogCallback dialogCallback = new FilePreviewNetAlertDialog
                        .DialogCallback() {
                    @Override
                    public void onContinue() {
                        // "继续"点击事件
                        btnClick.onConfirm();
                        // The callback is reported before the reference is dropped; clearing it
                        // means a later alert has no old dialog to dismiss.
                        if (alertDialogRef != null && alertDialogRef.get() != null) {
                            alertDialogRef.clear();
                            alertDialogRef = null;
                        }
                    }

                    @Override
                    public void onCancel() {
                        // 取消
                        btnClick.onCancel();
                        if (alertDialogRef != null && alertDialogRef.get() != null) {
                            alertDialogRef.clear();
                            alertDialogRef = null;
                        }
                    }
                };
                FilePreviewNetAlertDialog dialog = new FilePreviewNetAlertDialog(context);
                // Dismiss any dialog still shown by an earlier call before tracking the new one,
                // so only one alert is up at a time.
                if (alertDialogRef != null && alertDialogRef.get() != null) {
                    alertDialogRef.get().dismiss();
                }
                alertDialogRef = new WeakReference<BaseDialog>(dialog);
                dialog.setNetworkTips(checkTips);
                dialog.setContinueText(btnContinue);
                dialog.setCancelText(btnCancel);
                dialog.setCallback(dialogCallback);
                dialog.show();
            } else {
                btnClick.onCancel();
            }
        } else {// wifi | 3gcache
            LogUtils.i(TAG, "wifi | 23gcache");
            btnClick.onAutoConfirm();
        }
    }


    /**
     * No-op OnBtnClick that only logs each outcome, for callers that do not act on the result.
     */
    public static class CheckNetworkCallback implements UtilPrompt.OnBtnClick {

        @Override
        public void onShowTipsDialog() {
        }

        @Override
        public void onConfirm() {
            LogUtils.i(TAG, "Show Dialog Completed! onConfirm");
        }

        @Override
        public void onCancel() {
            LogUtils.i(TAG, "Show Dialog Completed! onCancel");
        }

        @Override
        public void onAutoConfirm() {
            LogUtils.i(TAG, "Show Dialog Completed! onAutoConfirm");
        }

        @Override
        public void onNoNetWork() {
            LogUtils.i(TAG, "Show Dialog Completed! onNoNetWork");
        }
    }

    /**
     * 检测网络接口
     */
    public interface OnBtnClick {

        void onShowTipsDialog();

        void onConfirm();         // 继续

        void onCancel();          // 取消

        void onAutoConfirm();     // 自动开始

        void onNoNetWork();       // 无网络
    }

    /**
     * Resets the handled flag and posts a timeout that, after 1500 ms, reports
     * KingCardMgr.getLastCheckFlag() as the result. It then starts the real check, whose listener
     * cancels that timeout; whichever reports first sets kingCardResultHandled, and the other
     * returns.
     */
    private static void checkKingCardWithTimeout(final Context context, final OnBtnClick btnClick, final boolean
            centerToast) {
        // Reset before either reporter is scheduled, so a flag left over from an earlier check
        // does not swallow this one.
        kingCardResultHandled = false;
        // king card check
        final Runnable delayRunnable = new Runnable() {
            @Override
            public void run() {
                LogUtils.i(TAG, "king card timeout auto callback");
                if (kingCardResultHandled) {
                    return;
                }
                kingCardResultHandled = true;
                onKingCardResult(context, KingCardMgr.getLastCheckFlag(), btnClick, centerToast);
            }
        };
        EduFramework.getUiHandler().postDelayed(delayRunnable, 1500);
        KingCardMgr.checkKingCard(context, new KingCardFetchListener(delayRunnable, context, btnClick, centerToast));
    }

    /**
     * Both branches end in onAutoConfirm, so on mobile data the action always proceeds; the card
     * state only picks which toast appears, each shown at most once until the flags are reset.
     */
    static void onKingCardResult(final Context context, boolean isKingCard, OnBtnClick btnClick, boolean
            centerToast) {
        if (isKingCard) {
            // On the first king card result, show the free data tip and ask for the phone
            // permission once.
            if (!freeTipsShown) {
                freeTipsShown = true;
                Tips.showToast(R.string.kingcard_free_tips);
                //action after show tips;
                requestPhonePermission(context);
            }
            btnClick.onAutoConfirm();
        } else {
            showMobileCostTips(centerToast);
            btnClick.onAutoConfirm();
        }
    }

    /**
     * Returns early if the stored phone_permission value is "true" or the phone permissions are
     * already granted. Otherwise it replaces the static PermissionManager with a new one,
     * registers a grant listener on it and asks for the phone permission with request code 1003.
     */
    private static void requestPhonePermission(Context context) {
        if ("true".equals(UserDB.readValue("phone_permission"))) {
            return;
        }
        if (PermissionsDispatcher.checkSelfPermission(context, PermissionsDispatcher.PHONE_PERMISSIONS)) {
            return;
        }
        if (permissionManager != null) {
            permissionManager = null;
        }
        permissionManager = new PermissionManager();
        permissionManager.registerGrantObserver(new PermissionManager.GrantListener() {
            @Override
            public void onGrant(int requestCode, String[] permissions, int[] grantResults) {
                if (requestCode == 1) {
                    if (PermissionsDispatcher.isGrant(grantResults)) {
                        KcSdkManager.getInstance().onPermissionStateChanged(true);
                    }
                }
            }
        });
        // When no activity is found for the context, no permission request is made.
        if (AndroidUtil.findActivity(context) != null) {
            permissionManager.checkPhonePermission(AndroidUtil.findActivity(context), 1003);
        }
    }

    private static void showMobileCostTips(boolean centerToast) {
        if (!mobileTipsShown) {
            mobileTipsShown = true;
            if (centerToast) {
                Tips.showCenterToast(R.string.mobile_cost_tips);
            } else {
                Tips.showShortToast(R.string.mobile_cost_tips);
            }
        }
    }

    /**
     * True if either toast has been shown since start or since the last reset.
     */
    public static boolean hasShowTips() {
        return freeTipsShown || mobileTipsShown;
    }

    /**
     * Sets both flags together; passing false lets each toast show again on the next result.
     */
    public static void setHasShowTipsOrNot(boolean shown) {
        freeTipsShown = shown;
        mobileTipsShown = shown;
    }
}
