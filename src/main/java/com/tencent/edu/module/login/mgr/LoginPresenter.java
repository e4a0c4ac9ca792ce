/*
 * Drives a login page: init binds the Activity, parses its Intent into LoginParams, prepares the
 * WeChat API and subscribes to the login and WeChat-cancel events, and detach removes those
 * subscriptions. qqLogin (possibly after a switch-account confirmation) and wxLogin start a login
 * after a network check, wxLogin also checking that WeChat is installed, and both show a shared
 * loading dialog. The result arrives through the ev_Login observer, which hides the dialog,
 * reports the outcome, on success may open the home page and finish the login pages, and finally
 * runs any callback registered under the params' trace.
 */
package com.tencent.edu.module.login.mgr;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.kernel.login.observer.LoginObserver;
import com.tencent.edu.module.homepage.newhome.NewHomePageActivity;
import com.tencent.edu.module.login.LoadingDialog;
import com.tencent.edu.module.report.LoginMonitor;
import com.tencent.edu.module.userinterest.data.FitInterestMgr;
import com.tencent.edu.wxapi.WXOpenApi;

public class LoginPresenter {
    private Activity activity;
    /**
     * Reused across shows; set to null by dismissLoginLoadingDialog or by a back press, so the
     * next show builds a new one.
     */
    private EduCustomizedDialog loadingDialog;
    public LoginParams loginParams;
    private WXOpenApi wxOpenApi;
    /**
     * True from the WeChat auth request until onResume or the cancel event clears it.
     */
    private boolean wxLoginPending = false;

    private EventObserverHost observerHost = new EventObserverHost();
    private LoginObserver loginObserver = new LoginObserver(observerHost) {
        @Override
        public void onLoginCompleted(LoginDef.ResultCode resultCode, LoginDef.LoginParam loginParam) {
            LogUtils.d("EDU-LOGIN.", "onLoginCompleted resultCode: " + resultCode);
            // Hidden on every outcome, including cancel.
            dismissLoginLoadingDialog();

            if (resultCode == LoginDef.ResultCode.SUCCESS) {
                LogUtils.d("EDU-LOGIN.", "onLoginCompleted login success");
                if (!LoginMgr.getInstance().isGuestLogin()) {
                    Tips.showShortToast(R.string.login_success);
                }

                // The fit path is never taken from here, so a non-guest success goes to
                // gotoHomePage.
                handleLoginResult(false, null);
            } else if (resultCode == LoginDef.ResultCode.FAIL_CANCEL) {
                LogUtils.d("EDU-LOGIN.", "onLoginCompleted login fail, user cancel login");
            } else {
                LogUtils.d("EDU-LOGIN.", "onLoginCompleted login fail");
                Tips.showShortToast(R.string.login_fail);
                // 登录不成功退出登录
                LoginMgr.getInstance().logout(false);
            }
            // Runs for every result code, so the callback must check resultCode itself;
            // LoginPendingIntent then clears all pending callbacks.
            if (!TextUtils.isEmpty(loginParams.trace)) {
                LoginPendingIntent.execute(loginParams.trace, resultCode);
            }
        }
    };
    private EventObserver cancelWxObserver = new EventObserver(observerHost) {
        @Override
        public void onEvent(String key, Object param) {
            wxLoginPending = false;
        }
    };

    private boolean checkNetworkAvailable() {
        if (!NetworkUtil.isNetworkAvailable()) {
            Tips.showShortToast(R.string.please_check_network);
            return false;
        }
        return true;
    }

    private void dismissLoginLoadingDialog() {
        try {
            // The reference is cleared only for a showing dialog; a hidden one is kept and reused
            // by the next show.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            LogUtils.e("EDU-LOGIN.", "closeLoginLoadingDialog err: " + e.getMessage());
        }
    }

    private void gotoHomePage() {
        if (loginParams != null) {
            LogUtils.d("EDU-LOGIN.", "gotoHomepage loginParams: " + loginParams.toString());
            // When false, no home page is started, but the login pages are still finished below.
            if (loginParams.isLoginToHomePage) {
                NewHomePageActivity.startWithUri(loginParams.uri);
            }
        }
        LoginPageMgr.finishAllLoginActivities();
    }

    private void handleLoginResult(boolean triggerFit, String fitRedirectUri) {
        LogUtils.i("EDU-LOGIN.", "onLoginFor930 showFit: " + triggerFit + " data effect: " + !TextUtils.isEmpty(fitRedirectUri));

        // 记录此用户已经展示过兴趣标签
        FitInterestMgr.setAlreadyShowInterest();

        // 游客登录直接返回
        if (LoginMgr.getInstance().isGuestLoginType()) {
            LogUtils.i("EDU-LOGIN.", "onLoginFor930 intercept by guest login");
            // Returning here also skips hiding the dialog and finishing the login pages.
            return;
        }

        // 是否显示，展示redirect url
        if (triggerFit && fitRedirectUri != null) {
            FitInterestMgr.jump2HomePageWithFitUri(fitRedirectUri);
        } else {
            gotoHomePage();
        }
        dismissLoginLoadingDialog();
        LoginPageMgr.finishAllLoginActivities();
    }

    private void startFastLogin() {
        // Without a network a toast is shown and neither the dialog nor the login starts.
        if (!checkNetworkAvailable()) {
            return;
        }
        showLoginLoadingDialog(false);
        LoginMgr.getInstance().fastLogin(activity);
    }

    private void showSwitchAccountDialog() {
        if (activity == null) {
            return;
        }
        // The first listener only closes the dialog; the second logs out first and then starts a
        // fresh fast login, which checks the network again.
        DialogUtil.createDialog(activity, null,
                "切换帐号需要首先退出当前帐号，确定退出",
                "不退出",
                "退出",
                new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface v, EduCustomizedDialog.DialogBtn btn) {
                        if (v != null) {
                            v.dismiss();
                        }
                    }
                },
                new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface v, EduCustomizedDialog.DialogBtn btn) {
                        if (v != null) {
                            v.dismiss();
                        }
                        LogUtils.i("EDU-LOGIN.", "call logout before login");
                        LoginMgr.getInstance().logout();
                        startFastLogin();
                    }
                }).show();
    }

    private void showNotInstallWxDialog(Activity activity) {
        DialogUtil.createOneBtnDialog(activity, null,
                activity.getString(R.string.not_install_wx_msg),
                activity.getString(R.string.ok),
                true).show();
    }

    public void detach() {
        LogUtils.d("EDU-LOGIN.", "detach remove login observer");
        EventMgr.getInstance().delEventObserver("ev_Login", loginObserver);
        EventMgr.getInstance().delEventObserver("ev_login_cancel_wx_flag", cancelWxObserver);
        // After this, the dialog helpers that check activity return early.
        activity = null;
    }

    public LoginParams getLoginParams() {
        return loginParams;
    }

    public void init(Activity activity) {

        this.activity = activity;
        LoginPageMgr.pushPage(activity);

        // Parsed before the observers are added, so loginParams is set when a login result
        // arrives; getFromIntent never returns null.
        parseIntent(activity.getIntent());

        // wx login api
        wxOpenApi = new WXOpenApi();
        // wxOpenApi exists only after init, so wxLogin requires init to have run first.
        wxOpenApi.initWXApi(activity);

        // 微信、QQ登录结果监听
        LogUtils.d("EDU-LOGIN.", "init add login observer");
        EventMgr.getInstance().addEventObserver("ev_Login", loginObserver);
        EventMgr.getInstance().addEventObserver("ev_login_cancel_wx_flag", cancelWxObserver);
    }

    public void onResume() {
        // Back in the foreground while a WeChat auth is still marked pending: clear the flag and
        // hide the loading dialog so it does not stay on screen.
        if (wxLoginPending) {
            wxLoginPending = false;
            dismissLoginLoadingDialog();
        }
    }

    public void parseIntent(Intent intent) {
        loginParams = LoginParams.getFromIntent(intent);
    }

    public void qqLogin() {
        String lastLoginId = EduFramework.getAccountManager().getUin();
        int lastLoginType = LoginStatus.getAssetLoginType();
        // A switch is needed only when an account id is stored and its asset login type differs
        // from 1001; with no stored uin, or a stored uin with type 1001, fast login starts
        // directly.
        boolean needSwitch = !TextUtils.isEmpty(lastLoginId) && lastLoginType != 1001;
        if (needSwitch) {
            showSwitchAccountDialog();
        } else {
            startFastLogin();
        }
    }

    public void showLoginLoadingDialog(boolean isBinding) {
        if (activity == null) {
            return;
        }
        try {
            if (loadingDialog == null) {
                // The text is chosen only when a dialog is created; a reused dialog keeps its
                // earlier text.
                String txtId = isBinding ? activity.getString(R.string.bind_waiting) : activity.getString(R.string.login_waiting);
                loadingDialog = LoadingDialog.createWaitingDialog(activity, txtId);
                // Closing with back drops the reference so the next call builds a fresh dialog.
                loadingDialog.setOnBackPressListener(dialog -> loadingDialog = null);
            }
            loadingDialog.show();
        } catch (Exception e) {
            LogUtils.e("EDU-LOGIN.", "showLoginLoadingDialog err: " + e.getMessage());
        }
    }

    public void wxLogin() {
        // Checks run in order, WeChat installed and then network; either failing returns before
        // the dialog or the pending flag is set.
        if (!wxOpenApi.isWXInstalled()) {
            showNotInstallWxDialog(activity);
            return;
        }

        if (!checkNetworkAvailable()) {
            return;
        }

        showLoginLoadingDialog(false);
        // Set before auth so that onResume, on return from WeChat, can hide the dialog.
        wxLoginPending = true;
        wxOpenApi.auth();

        LoginMonitor.startLogin(2, 0);
    }
}
