/*
 * Shows the account-cancellation notice page and drives the cancellation flow. An article loads in
 * a web view, the user ticks the agreement box, and the confirm button then asks the server
 * whether cancellation is allowed. The server's answer picks a confirm, settings-tip or failure
 * dialog, and confirming sends the cancellation request behind a loading dialog. On success the
 * code sets the unsubscribed flag and clears user data; the logout observer reads that flag to
 * open login. Both observers are registered in onCreate and removed in onDestroy, and a later
 * successful login closes the page.
 */
package com.tencent.edu.module.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.AntiShake;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.commonview.widget.TextViewUtil;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.account.AccountLoginOrBindMgr;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.observer.LoginObserver;
import com.tencent.edu.kernel.login.observer.LogoutObserver;
import com.tencent.edu.lapp.runtime.IExportedView;
import com.tencent.edu.lapp.runtime.LAppStatusListener;
import com.tencent.edu.module.login.LoadingDialog;
import com.tencent.edu.module.login.LoginRouter;
import com.tencent.edu.module.setting.mgr.AccountLogoutMgr;
import com.tencent.edu.module.webapi.CourseWebView;
import com.tencent.pbunsubscribe.PbUnsubscribe;

public class AccountCancellationTipActivity extends EduCompatActivity{
    private static final String TAG = "AccountCancellationTipActivity";
    /**
     * Tracks the agreement box; only its click handler flips it, and it must be true before the
     * confirm button calls checkLogout.
     */
    private boolean agreed = false;
    /**
     * Set once the cancellation request succeeds, just before user data is cleared.
     */
    private boolean unsubscribed = false;
    private TextView agreementView;
    private ImageButton checkBox;
    private Button confirmButton;
    /**
     * Created lazily by showLoading and reused on later calls; dismissLoading sets it back to null
     * only when it was showing.
     */
    private EduCustomizedDialog loadingDialog;
    private LoadingPageLayoutView loadingPage;
    private CourseWebView webView;
    public static final String ARTICLE_URL = "https://ke.qq.com/article/462";

    /**
     * Closes this page once a login succeeds, for example after the login page opened by
     * logoutObserver; other result codes are ignored.
     */
    private LoginObserver loginObserver = new LoginObserver(null) {
        @Override
        public void onLoginCompleted(LoginDef.ResultCode resultCode, LoginDef.LoginParam loginParam) {
            if (resultCode == LoginDef.ResultCode.SUCCESS){
                LogUtils.w(TAG,"login success");
                finish();
            }
        }
    };

    /**
     * Runs on every ev_Loginout result. Only a logout after a successful cancellation opens login
     * and shows the lock-period toast.
     */
    private LogoutObserver logoutObserver = new LogoutObserver(null) {
        @Override
        public void onLogoutCompleted(LoginDef.ResultCode resultCode, LoginDef.LoginParam loginParam) {
            // Logouts for any other reason leave this page as it is.
            if (!unsubscribed) {
                return;
            }
            LoginRouter.login(AccountCancellationTipActivity.this);
            ToastUtil.showToast("帐号已进入注销锁定期");
        }
    };

    /**
     * One-button dialog whose body is the server's message, capped at 5 lines; the button only
     * dismisses it.
     */
    private void showCancelFailedDialog(String str) {
        DialogUtil.createOneBtnDialog(this, "注销帐号失败", str, "确认",
                EduCustomizedDialog.mDismissListener).setMsgMaxLines(5).show();
    }

    private void showSettingTipDialog(String str) {
        // Left button only dismisses; right button also opens the account settings page, passing
        // it a hint string.
        DialogUtil.createDialog(this, "温馨提示", str, "放弃注销", "去设置",
                (dialogInterface, which) -> {
                    dialogInterface.dismiss();
                }, (dialogInterface, which) -> {
                    dialogInterface.dismiss();
                    AccountLoginOrBindMgr.jump2AccountSettingPage("请选择“不设置默认账号”");
                }).setMsgMaxLines(15).show();
    }

    private void unsubscribe() {
        LogUtils.d("AccountLogoutMgr.", "unsubscribe execute");
        // The loading dialog stays up until the callback either succeeds or reaches
        // onUnsubscribeError, and both paths dismiss it.
        showLoading();
        AccountCancellationRequester.unsubscribe(KernelUtil.getNickname(), new Callback<Long>() {
            @Override
            public void onError(int errorCode, String msg) {
                onUnsubscribeError(errorCode,msg);
            }

            @Override
            public void onSucc(Long aLong) {
                // Only a result of 0 counts as success; any other value, e.g. 5, goes to
                // onUnsubscribeError as code 5 with an empty message.
                if (aLong == 0){
                    LogUtils.d("AccountLogoutMgr.", "unsubscribe success");
                    // Set before the data is cleared, so a logout event raised from this point on
                    // finds the flag true and logoutObserver routes to login.
                    unsubscribed = true;
                    AccountLogoutMgr.clearUserData();
                    dismissLoading();
                }else {
                    onUnsubscribeError(aLong,"");
                }
            }
        });
    }

    private void goHomePage() {
        LocalUri.jumpToEduUri("tencentedu://openpage/homepage?tabindex=0");
    }

    private void checkLogout() {
        LogUtils.d("AccountLogoutMgr.", "checkLogout execute");
        // No loading dialog is shown for this check; a transport error only logs and shows a toast
        // with the code.
        AccountCancellationRequester.checkLogout(KernelUtil.getNickname(), new Callback<PbUnsubscribe.CheckLogoutRsp>() {
            @Override
            public void onError(int errorCode, String msg) {
                LogUtils.e("AccountLogoutMgr.", "checkLogout err: " + errorCode + " msg: " + msg);
                ToastUtil.showToast("检查注销失败（" + errorCode + "）");
            }

            @Override
            public void onSucc(PbUnsubscribe.CheckLogoutRsp checkLogoutRsp) {
                if (checkLogoutRsp == null) {
                    LogUtils.e("AccountLogoutMgr.", "check logout success but rsp data is null!");
                    return;
                }
                // Each response field falls back to -1, or to an empty message, when absent, so a
                // missing logout_enable never counts as allowed.
                int logoutEnable = -1;
                if (checkLogoutRsp.logout_enable.has()) {
                    logoutEnable = checkLogoutRsp.logout_enable.get();
                }
                long tipCode = -1L;
                if (checkLogoutRsp.ret.has()) {
                    tipCode = checkLogoutRsp.ret.get();
                }
                String tips = "";
                if (checkLogoutRsp.err_msg.has()) {
                    tips = checkLogoutRsp.err_msg.get();
                }
                LogUtils.i("AccountLogoutMgr.", "checkLogout success continue: " + logoutEnable + " rspCode: " + tipCode + " rspMsg: " + tips);
                // logout_enable == 1 wins over ret, so logout_enable 1 with ret 3145101 still
                // shows the confirm dialog; logout_enable absent with ret 3145101 shows the
                // settings tip; any other case, e.g. logout_enable 0 and ret -1, shows the failure
                // dialog with err_msg.
                if (logoutEnable == 1) {
                    // The server's message becomes the dialog body, and only the dialog's confirm
                    // button starts the cancellation request.
                    showConfirmDialog(tips, (dialogInterface, which)->{
                        unsubscribe();
                    });
                } else if (tipCode == 3145101L) {
                    showSettingTipDialog(tips);

                } else {
                    showCancelFailedDialog(tips);
                }
            }
        });
    }

    /**
     * Exceptions thrown while dismissing are logged and swallowed so teardown and error paths
     * carry on.
     */
    private void dismissLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e1) {
            LogUtils.e("AccountLogoutMgr.", "hideLoading err: " + e1.getMessage());
        }
    }

    private void registerObservers(){
        EventMgr.getInstance().addEventObserver("ev_Login", loginObserver);
        EventMgr.getInstance().addEventObserver("ev_Loginout", logoutObserver);
    }

    /**
     * Uses request code 0, so the calling activity gets an onActivityResult callback when this
     * page finishes.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, AccountCancellationTipActivity.class);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Takes a long so that both the int transport error code and the long server result can be
     * reported here.
     */
    private void onUnsubscribeError(long errorCode,String msg) {
        dismissLoading();
        LogUtils.e("AccountLogoutMgr.", "unsubscribe err: " + errorCode + " msg: " + msg);
        ToastUtil.showToast("注销失败（" + errorCode + "）");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_cancellation_tip);

        setCommonActionBar();
        setActionBarTitle(R.string.user_cancellation_tip);

        // Registered before any request is possible, so both observers are in place when the
        // cancellation's logout or a later login arrives; unInit removes them.
        registerObservers();

        webView = (CourseWebView) findViewById(R.id.webview_user_cancellation);
        webView.loadUrl(ARTICLE_URL);
        // Only the finish and error callbacks act: a finished page makes the web view visible, and
        // an error marks the loading page failed and hides the web view.
        webView.setPageStatusListener(new LAppStatusListener() {
            @Override
            public void onProgressChanged(IExportedView iExportedView, long l, long l1) {

            }

            @Override
            public void onReceivedTitle(IExportedView iExportedView, String s) {

            }

            @Override
            public void onPageStarted(IExportedView iExportedView, String s, Bitmap bitmap) {

            }

            @Override
            public void onPageFinished(IExportedView iExportedView, String s) {
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(IExportedView iExportedView, int i, String s, String s1) {
                loadingPage.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
                if ( null != webView) {
                    webView.setVisibility(View.GONE);
                }
            }
        });

        loadingPage = (LoadingPageLayoutView) findViewById(R.id.loading_page);
        loadingPage.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
        loadingPage.setOnReloadClickListener(new LoadingPageLayoutView.OnReloadListener() {
            @Override
            public void onNeedReload() {
                // With no network, reload keeps the failed state and the web view hidden;
                // otherwise it hides the loading page state and loads the article again.
                if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    loadingPage.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
                    webView.setVisibility(View.GONE);
                } else if (null != webView) {
                    loadingPage.setPageState(LoadingPageLayoutView.PageState.Invisible);
                    webView.loadUrl(ARTICLE_URL);
                }
            }
        });
        loadingPage.setVisibility(View.INVISIBLE);

        //账号注销协议
        agreementView = (TextView) findViewById(R.id.tv_user_cancellation_agreement);
        agreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the agreement text opens AccountCancellationActivity; it does not toggle
                // the box.
                AccountCancellationActivity.startActivity(AccountCancellationTipActivity.this, false);
            }
        });
        TextViewUtil.stripUnderlines(agreementView);

        checkBox = (ImageButton) findViewById(R.id.radioButton);
        checkBox.setClickable(false);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips agreed and keeps the icon and the confirm button's look and
                // clickability in step with it.
                if (!agreed) {
                    agreed = true;
                    checkBox.setImageResource(R.drawable.ic_checked);
                    enableConfirmButton();
                } else {
                    agreed = false;
                    checkBox.setImageResource(R.drawable.ic_unchecked);
                    disableConfirmButton();
                }
            }
        });



        // 确认注销
        confirmButton = (Button) findViewById(R.id.btn_confirm_cancellation);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When AntiShake.check reports true for this view id, the tap is dropped.
                if (AntiShake.check(view.getId())) {
                    return;
                }
                // Checked here as well because disableConfirmButton runs only after the box is
                // unticked, so the button starts out clickable.
                if (agreed){
                    checkLogout();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unInit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed and does nothing on this page.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Removes both observers and any showing loading dialog; onDestroy calls it so the event
     * manager stops notifying a destroyed page.
     */
    public void unInit() {
        EventMgr.getInstance().delEventObserver("ev_Login", loginObserver);
        EventMgr.getInstance().delEventObserver("ev_Loginout", logoutObserver);
        dismissLoading();
    }

    private void disableConfirmButton() {
        // Swaps the drawable and text colour and blocks clicks; enableConfirmButton restores all
        // three.
        confirmButton.setBackground(getResources().getDrawable(R.drawable.btn_account_cancellation_disable));
        confirmButton.setTextColor(getResources().getColor(R.color.color_33ff3d00));
        confirmButton.setClickable(false);
    }

    private void enableConfirmButton() {
        confirmButton.setBackground(getResources().getDrawable(R.drawable.btn_account_cancellation));
        confirmButton.setTextColor(getResources().getColor(R.color.color_ff3d00));
        confirmButton.setClickable(true);
    }

    private void showConfirmDialog(String dialogContent,
                                   EduCustomizedDialog.OnDialogBtnClickListener doUnsubscribeOKListener){
        // The right button dismisses first and then passes the same dialog and button id to the
        // caller's listener.
        DialogUtil.createDialog(this,
                getString(R.string.user_cancellation_tip_title),
                dialogContent,
                "取消",
                "确认注销",
                (dialogInterface, which) -> {
                    dialogInterface.dismiss();
                }, (dialogInterface, which) -> {
                    dialogInterface.dismiss();
                    doUnsubscribeOKListener.onClick(dialogInterface, which);
                }).setMsgMaxLines(15).show();
    }


    private void showLoading(){
        // Does nothing when the activity is no longer valid; errors while showing are logged, not
        // thrown.
        if (!MiscUtils.isActivityValid(AccountCancellationTipActivity.this)){
            return;
        }
        try {
            if (loadingDialog == null){
                loadingDialog = LoadingDialog.createWaitingDialog(AccountCancellationTipActivity.this,"注销中，请稍后..",false);
            }
            loadingDialog.show();
        }catch (Exception e){
            LogUtils.e("AccountLogoutMgr.", "showLoading err: " + e.getMessage());
        }
    }
}
