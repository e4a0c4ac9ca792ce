/*
 * A full-screen dialog that hosts the login view and turns login results into toasts, account
 * cleanup and a callback. onCreate lays out the window, registers loginObserver on "ev_Login" and
 * sends two page reports. When a login starts, the dialog only hides. Each completion is handled
 * on the UI thread: success closes the dialog and finishes all login activities, while other
 * failures show an error and clear the latest account data. cancel() broadcasts FAIL_CANCEL unless
 * login succeeded, then unregisters the observer and tears down the view.
 */
package com.tencent.edu.module.login;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.tencent.edu.R;
import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.misc.ParamRunnable;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.BaseDialog;
import com.tencent.edu.framework.app.AbstractBaseActivity;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.login.action.LoginError;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.observer.LoginObserver;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.LoginActivity;
import com.tencent.edu.module.homepage.newhome.HomeFragmentReport;
import com.tencent.edu.module.homepage.newhome.NewHomePageActivity;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.utils.EduLog;

public class LoginDialog extends BaseDialog {

    private static final String TAG = "LoginDialog";

    /**
     * Static, so it is shared by every instance: it is set true in show() and cleared by cancel(),
     * dismiss() and every login completion, and while true any instance's show() does nothing.
     */
    private static boolean isShowing;

    private LoginDialogCallback callback;

    private Activity activity;

    private LoginCustomView loginView;
    private EventObserverHost eventObserverHost = new EventObserverHost();

    private ReportExtraInfo reportInfo;

    public LoginDialog(Activity activity) {
        super(activity, R.style.LoginDialog);
        this.activity = activity;
    }

    /**
     * Set true only just before the success path calls cancel(), so that cancel() skips the
     * FAIL_CANCEL broadcast; cancel() resets it to false right after the check.
     */
    private boolean loginSucceeded = false;

    /**
     * 登录完成监听回调，触发时机：
     * 登录成功或失败末尾插入回调
     */
    public interface LoginDialogCallback {

        /**
         * 登录结束时回调
         *
         * @param resultCode 登录结果
         */
        void onLoginComplete(LoginDef.ResultCode resultCode);
    }

    private LoginCustomView.OnLoginActionListener loginActionListener = new LoginCustomView.OnLoginActionListener() {
        @Override
        public void onStartLogin() {
            // hide() keeps the dialog instance and leaves isShowing true, so no other login dialog
            // can be shown until the login completes.
            hide();
        }
    };

    private LoginObserver loginObserver = new LoginObserver(eventObserverHost) {
        @Override
        public void onLoginCompleted(final LoginDef.ResultCode resultCode, final LoginDef.LoginParam param) {
            // The result is packed into a Pair and posted to the UI thread handler, so all view,
            // toast and callback work below runs there, whatever thread reported the login.
            final ParamRunnable runnable = new ParamRunnable<Pair<LoginDef.ResultCode, LoginDef.LoginParam>>() {
                @Override
                public void runWithParam(Pair<LoginDef.ResultCode, LoginDef.LoginParam> param) {
                    // 关闭登陆中dialog
                    LoginActivity.closeLoginLoadingDialog();
                    loginView.closeLoginLoadingDialog();
                    setShowing(false);
                    LoginDef.ResultCode retCode = param.first;
                    if (retCode == LoginDef.ResultCode.SUCCESS) {
                        Tips.showShortToast(R.string.login_success);
                        loginSucceeded = true;
                        // With loginSucceeded already true, cancel() sends no FAIL_CANCEL event
                        // but still removes this observer and calls unInit on the view.
                        cancel();
                        LoginActivity.finishAllLoginActivities();
                    } else if (retCode == LoginDef.ResultCode.FAIL_CANCEL) {
                        LogUtils.i(TAG, "user cancel loginDialog login fail");
                    } else {
                        // A detailed message needs the LoginParam; without it the generic
                        // login_fail string is shown.
                        if (param.second != null) {
                            Tips.showShortToast(LoginError.getErrorMsg(param.second.errorCode, param.second.errorMsg, param.second.errorExtra));
                        } else {
                            Tips.showShortToast(R.string.login_fail);
                        }
                        AccountMgr.getInstance().clearLatestAccountData();
                    }
                    if (callback != null) {
                        // Runs for every result code, including FAIL_CANCEL, and receives the
                        // outer resultCode, which equals param.first.
                        callback.onLoginComplete(resultCode);
                    }
                }
            };
            runnable.pushParam(new Pair<>(resultCode, param));
            ThreadMgr.getInstance().getUIThreadHandler().post(runnable);
        }
    };

    private void initLoginView() {
        // Registered once per onCreate and removed only in cancel(); dismiss() leaves it
        // registered.
        EventMgr.getInstance().addEventObserver("ev_Login", loginObserver);
        loginView = (LoginCustomView) findViewById(R.id.custom_dialog_loginview);
        loginView.initCustomLogin(activity, loginActionListener, false, true);

        LogUtils.i(TAG, "LoginDialog init login view");
        reportStartLoginPage();
    }

    private void reportStartLoginPage() {
        ReportExtraInfo tmpInfo = AutoReportMgr.getReportExtraInfo(activity);
        // When no report info exists for the activity, no start_login page view is sent.
        if (tmpInfo != null) {
            tmpInfo.setEventCode("pageView");
            tmpInfo.setPage("start_login");
            Report.autoReportData(tmpInfo);
        }
    }

    @Override
    public void cancel() {
        setShowing(false);
        // Example: the user closes the dialog before logging in, so loginSucceeded is false and a
        // FAIL_CANCEL param with an empty errorMsg goes to every "ev_Login" observer. It is sent
        // before this dialog's own observer is removed.
        if (!loginSucceeded) {
            LoginDef.LoginParam param = new LoginDef.LoginParam();
            param.resultCode = LoginDef.ResultCode.FAIL_CANCEL;
            param.errorMsg = "";
            EventMgr.getInstance().notify("ev_Login", param);
        }
        loginSucceeded = false;
        EventMgr.getInstance().delEventObserver("ev_Login", loginObserver);
        if (loginView != null) {
            loginView.unInit();
        }

        // The window is only cancelled while the host activity is still alive; any exception from
        // the base cancel is logged, not thrown.
        if (activity != null && !activity.isFinishing()) {
            try {
                super.cancel();
            } catch (Exception e) {
                EduLog.dumpStack(e);
            }
        }
    }

    @Override
    public void dismiss() {
        setShowing(false);
        // Unlike cancel(), this neither removes the observer nor calls unInit on the login view.
        if (activity != null && !activity.isFinishing()) {
            super.dismiss();
        } else {
            LogUtils.w(TAG, "activity is finishing");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        // The content view must be set before initWindow() and initLoginView(), since both look up
        // custom_dialog_loginview.
        setContentView(R.layout.dialog_login);
        initWindow();
        initLoginView();
        reportActivityPage();
    }

    public void setLoginDialogCallback(LoginDialogCallback callback) {
        this.callback = callback;
    }

    /**
     * 登录框已在显示时不重复显示
     */
    @Override
    public void show() {
        if (isShowing) {
            return;
        }
        setShowing(true);
        super.show();
    }

    static boolean setShowing(boolean isShowing) {
        LoginDialog.isShowing = isShowing;
        return isShowing;
    }

    private void initWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // Pinned to the top and stretched to match the parent in both directions, with a
        // translucent status bar.
        window.setGravity(Gravity.TOP);
        WindowCompat.setStatusBarTranslucent(window);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        View loginView = findViewById(R.id.custom_dialog_loginview);
        int navigationBarHeight = DeviceInfo.getNavigationBarHeight(getContext());
        // Example: with a 144 px navigation bar, the login view gets 144 px of bottom padding.
        loginView.setPadding(0, 0, 0, navigationBarHeight);
        loginView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.login_bg_color));
    }

    private void reportActivityPage() {
        // Page reports are only sent from hosts that extend AbstractBaseActivity.
        if (activity instanceof AbstractBaseActivity) {
            String reportTipPage = LoginActivity.class.getSimpleName();
            String referPage = activity.getClass().getSimpleName();
            if (NewHomePageActivity.class.getSimpleName().equals(referPage)) {
                referPage = HomeFragmentReport.PAGE_NAME;
            }
            // The report info is rebuilt only when none exists yet or the referrer page changed,
            // and only if the host has mReportInfos; otherwise the earlier value is reported
            // again.
            if ((reportInfo == null || !referPage.equals(reportInfo.getRefer()))
                    && ((AbstractBaseActivity) activity).mReportInfos != null) {
                reportInfo = ((AbstractBaseActivity) activity).mReportInfos.getBuilder()
                        .setPageName(reportTipPage)
                        .setRefer(referPage)
                        .setPage(AutoReportMgr.getReportNameFromClzName(reportTipPage))
                        .setUrlPage(AutoReportMgr.getReportNameFromClzName(referPage))
                        .build();
            }
            Report.autoReportData(reportInfo);
        }
    }
}
