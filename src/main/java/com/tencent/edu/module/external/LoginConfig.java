/*
 * Reacts to login events delivered through invoke: the string "ev_Login_Invalid" queues a logout
 * and shows the login dialog, "ev_switch_login_fail" does the same with logout(false), and a
 * LoginDef.PushKickLoginInfo shows an offline dialog one second later on whatever Activity is
 * current then. Each call first registers a lifecycle listener and remembers the current Activity;
 * when an Activity of that same class is destroyed, reset cancels the login dialog, clears the
 * kick flag and drops the stored Activity. The static kick flag allows one kick dialog at a time.
 */
package com.tencent.edu.module.external;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;

import com.tencent.edu.R;
import com.tencent.edu.common.applife.LifeCycleListener;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.module.login.LoginActivity;
import com.tencent.edu.module.login.LoginDialogWrapper;

/**
 * 登录相关功能配置
 */
public class LoginConfig extends BaseConfig {

    private final static String TAG = "LoginConfig";
    /**
     * Static, so it is shared by every LoginConfig instance; it is set before the delayed post and
     * cleared by either button, the back press, an early return in the post, or reset.
     */
    private static boolean isKickDialogShowing; // 被踢dialog是否正在显示
    private LoginDialogWrapper loginDialog = new LoginDialogWrapper();
    private Activity currentActivity = null;
    private LifeCycleListener lifeCycleListener = new LifeCycleListener(null) {
        @Override
        public void onDestroy(Activity activity) {
            super.onDestroy(activity);
            // Compares classes, not instances: if an Activity of class A was stored and another
            // instance of A is destroyed, reset still runs.
            if (LoginConfig.this.currentActivity != null && LoginConfig.this.currentActivity.getClass() == activity.getClass()) {
                reset();
            }
        }
    };

    private void startListening() {
        // Runs on every non-null invoke, so the stored Activity is refreshed each time; the two
        // login-dialog paths use it, the kick dialog does not.
        AppRunTime.getInstance().getAppLife().addLifeCycleListener(LoginConfig.this.lifeCycleListener);
        LoginConfig.this.currentActivity = AppRunTime.getInstance().getCurrentActivity();
    }

    private void handleInvalidLogin(Object arg) {
        if (arg instanceof String && ((String) arg).equals("ev_Login_Invalid")) {
            LogUtils.w(TAG, "login invalid..");
            LogUtils.i(TAG, "call logout for invalid status");
            LoginMgr.getInstance().enqueueLogout();
            loginDialog.show(LoginConfig.this.currentActivity);
        }

    }

    private void handleKickOut(Object arg) {
        if (arg instanceof LoginDef.PushKickLoginInfo) {
            final LoginDef.PushKickLoginInfo info = (LoginDef.PushKickLoginInfo) arg;
            if (info != null) {
                // A second kick while one is pending or on screen is dropped, not queued.
                if (isKickDialogShowing) {
                    LogUtils.w(TAG, "the kick dialog is showing");
                    return;
                }
                isKickDialogShowing = true;
                // Because of the 1000 ms delay the Activity is looked up when the runnable runs,
                // not when the kick arrives, so the dialog targets whatever screen is on top one
                // second later.
                ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = AppRunTime.getInstance().getCurrentActivity();

                        // These early returns clear isKickDialogShowing, so later kicks are not
                        // suppressed.
                        if (activity == null) {
                            LogUtils.e(TAG, "current activity is null");
                            isKickDialogShowing = false;
                            return;
                        }

                        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices
                        // go straight to the isFinishing check.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                            LogUtils.e(TAG, "current activity is destroyed now");
                            isKickDialogShowing = false;
                            return;
                        }

                        if (activity.isFinishing()) {
                            LogUtils.e(TAG, "current activity is finishing now");
                            isKickDialogShowing = false;
                            return;
                        }
                        final EduCustomizedDialog dialog = DialogUtil.createDialog(activity, activity.getString(R.string.offline_notify), info.message,
                                activity.getString(R.string.relogin_cancel), activity.getString(R.string.relogin),
                                new EduCustomizedDialog.OnDialogBtnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn dialogBtn) {
                                        dialog.dismiss();
                                        isKickDialogShowing = false;
                                        LogUtils.i(TAG, "kickout dialog click cancel");
                                        // 什么也不做
                                    }
                                },
                                new EduCustomizedDialog.OnDialogBtnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn dialogBtn) {
                                        dialog.dismiss();
                                        isKickDialogShowing = false;
                                        LogUtils.i(TAG, "kickout dialog click login btn");
                                        // On the login screen itself the button only closes the
                                        // dialog.
                                        if (activity instanceof LoginActivity) {
                                            return;
                                        }
                                        // The login dialog opens only if the user is still not
                                        // logged in when the button is tapped.
                                        if (!LoginMgr.getInstance().isLogin()) {
                                            LogUtils.i(TAG, "open login page by kickout click");
                                            loginDialog.show(activity);
                                        }
                                    }
                                });
                        dialog.setMsgMaxLines(4);
                        dialog.setOnBackPressListener(new EduCustomizedDialog.OnDialogBackPressedListener() {
                            @Override
                            public void onBackPress(DialogInterface dialogInterface) {
                                dialogInterface.dismiss();
                                isKickDialogShowing = false;
                                LogUtils.i(TAG, "kickout dialog click back");
                            }
                        });
                        dialog.show();
                    }
                }, 1000);
            }
        }
    }

    private void handleSwitchLoginFail(Object arg) {
        // 切换用户失败, 显示登录
        if (arg instanceof String && ((String) arg).equals("ev_switch_login_fail")) {
            LogUtils.w(TAG, "switch login fail..");
            LogUtils.i(TAG, "call logout for switch login fail");
            LoginMgr.getInstance().enqueueLogout(false);
            loginDialog.show(LoginConfig.this.currentActivity);
        }
    }

    /**
     * Called from the lifecycle listener when an Activity of the stored class is destroyed;
     * clearing the flag also lets a later kick dialog appear.
     */
    private void reset() {
        loginDialog.cancel();
        isKickDialogShowing = false;
        currentActivity = null;
    }

    @Override
    public void invoke(Object arg) {
        // A null argument returns before listening starts, so nothing is registered or stored.
        if (arg == null) {
            LogUtils.w(TAG, "obj is null");
            return;
        }
        startListening();
        // All three handlers run in turn and each checks the argument itself; since the two
        // strings differ and the third needs a PushKickLoginInfo, at most one of them acts.
        handleInvalidLogin(arg);
        handleKickOut(arg);
        handleSwitchLoginFail(arg);
    }
}
