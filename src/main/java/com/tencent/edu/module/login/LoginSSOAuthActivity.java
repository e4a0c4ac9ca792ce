/*
 * Hosts a web view that walks the user through the SSO authentication page and turns the
 * credentials it produces into a login. The address comes from the "url" extra, or from a built-in
 * default when that is empty. Results arrive either as an ev_login_sso event carrying a URI with
 * tinyid and a2 query parameters or through LoginCampusPresenter's success callback, and both go
 * to loginWithCredentials. Depending on fromLogin, that method either finishes the page and
 * broadcasts the credentials on ev_third_login_succ, or starts the login here, shows a waiting
 * dialog and waits for the ev_Login result. Observers are added through initLoginObservers in
 * onCreate and removed in onDestroy.
 */
package com.tencent.edu.module.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.observer.LoginObserver;
import com.tencent.edu.lapp.runtime.IExportedView;
import com.tencent.edu.lapp.runtime.LAppStatusListener;
import com.tencent.edu.module.report.LoginMonitor;
import com.tencent.edu.module.webapi.CourseWebView;

/**
 * WebView容器页面
 */
public class LoginSSOAuthActivity extends EduCompatActivity {

    private static final String TAG = "LoginSSOAuthActivity";

    /**
     * Used only when the intent carries no url, e.g. when the page is opened through
     * start(Context).
     */
    private static final String SSO_AUTH_URL = "https://learn.example/cgi-proxy/sso-auth?app=your_app_id&from=Mac";

    protected CourseWebView webView;
    private LoadingPageLayoutView loadingView;
    /**
     * Kept so the reload button can load the same address again after a failure.
     */
    private String targetUrl;
    /**
     * Created in initLoginObservers and released with unInit in onDestroy.
     */
    private LoginCampusPresenter campusPresenter;
    /**
     * Non-null only while a dialog created by showLoginLoadingDialog is held;
     * closeLoginLoadingDialog resets it to null after dismissing.
     */
    private EduCustomizedDialog loadingDialog;
    private boolean fromLogin;

    private EventObserver ssoResultObserver = new EventObserver(null) {
        @Override
        public void onEvent(String type, Object param) {
            if ("ev_login_sso".equals(type) && param instanceof String) {
                String result = (String)param;
                LogUtils.i(TAG, "sso result received");
                Uri uri = Uri.parse(result);
                String a2 = uri.getQueryParameter("a2");
                String tinyId = uri.getQueryParameter("tinyid");
                LogUtils.i(TAG, "tinyId:" + tinyId + ",a2 empty:" + TextUtils.isEmpty(a2));
                loginWithCredentials(tinyId, a2);
            }
        }
    };

    /**
     * The waiting dialog is closed for every result. On failure, a toast such as label + "(" +
     * errorCode + ")" appears only when fromLogin is false, the case in which this page started
     * the login itself.
     */
    private LoginObserver loginObserver = new LoginObserver(null) {
        @Override
        public void onLoginCompleted(LoginDef.ResultCode resultState, LoginDef.LoginParam param) {
            closeLoginLoadingDialog();
            if (resultState == LoginDef.ResultCode.SUCCESS) {
                finish();
            } else {
                if(!fromLogin){
                    Tips.showShortToast(getString(R.string.login_failed_toast_label) + "("+param.errorCode + ")");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_webview);
        setCommonActionBar();
        setActionBarTitle("学习平台SSO登录");
        initLoginObservers();
        initWebView();
        Intent intent = getIntent();
        fromLogin = intent.getBooleanExtra("from_login", false);
        targetUrl = intent.getStringExtra("url");
        // A null or empty extra both fall back to the default address.
        if (TextUtils.isEmpty(targetUrl)) {
            targetUrl = SSO_AUTH_URL;
            LogUtils.i(TAG, "intent url null, set default url:" + targetUrl);
        }
        webView.loadUrl(targetUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (campusPresenter != null) {
            campusPresenter.unInit();
        }
        EventMgr.getInstance().delEventObserver("ev_Login", loginObserver);
        EventMgr.getInstance().delEventObserver("ev_login_sso", ssoResultObserver);
    }

    private void initLoginObservers() {
        EventMgr.getInstance().addEventObserver("ev_Login", loginObserver);
        EventMgr.getInstance().addEventObserver("ev_login_sso", ssoResultObserver);
        campusPresenter = new LoginCampusPresenter(new LoginCampusPresenter.ILoginCallback() {
            @Override
            public void onError(int code, String msg) {
                String toastMsg;
                if (TextUtils.isEmpty(msg)) {
                    toastMsg = "登录失败，请重试(code:)" + code;
                } else {
                    toastMsg = msg;
                }
                Tips.showShortToast(toastMsg);
                // 上报登录错误
                LoginMonitor.loginFail(1008, "authCodeLogin", code, toastMsg, KernelUtil.getAssetAccountId());
            }

            @Override
            public void onSuccess(String tinyId, String a2) {
                // Takes the same path as credentials that arrive through the ev_login_sso event.
                loginWithCredentials(tinyId, a2);
            }
        });

    }

    private void initWebView() {
        webView = (CourseWebView)findViewById(R.id.layout_webview);
        loadingView = (LoadingPageLayoutView)findViewById(R.id.layout_loading_page);
        // This state is overwritten with Loading a few lines below, before the first load starts.
        loadingView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
        loadingView.setOnReloadClickListener(new LoadingPageLayoutView.OnReloadListener() {
            @Override
            public void onNeedReload() {
                // With no network, the failure view stays and the web view remains hidden;
                // otherwise the failure view is hidden, the web view restored, and targetUrl
                // loaded again.
                if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    loadingView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
                    webView.setVisibility(View.GONE);
                } else {
                    if (webView != null) {
                        loadingView.setPageState(LoadingPageLayoutView.PageState.Invisible);
                        webView.setVisibility(View.VISIBLE);

                        webView.loadUrl(targetUrl);
                    }
                }
            }
        });

        loadingView.setVisibility(View.VISIBLE);
        loadingView.setPageState(LoadingPageLayoutView.PageState.Loading);

        webView.setPageStatusListener(new LAppStatusListener() {
            @Override
            public void onPageStarted(IExportedView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(IExportedView view, String url) {
                // Hides the loading overlay whenever any page finishes, including intermediate
                // redirects.
                loadingView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onReceivedTitle(IExportedView view, String title) {
                setTitle(title);
            }

            @Override
            public void onReceivedError(IExportedView view, int errorCode, String description, String failingUrl) {
                // The web view is hidden so that the failure view with its reload button is what
                // the user sees.
                loadingView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onProgressChanged(IExportedView view, long current, long total) {

            }
        });

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is handled only on key-down and consumed only when the web view has
                // history; otherwise false lets the activity handle back and close.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (webView.canGoBack()) {
                                webView.goBack();
                                return true;
                            }
                            break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * With fromLogin true, the page finishes and then broadcasts a Bundle with "tinyId" and "a2",
     * which LoginSSOActivity also answers by finishing. Otherwise the login starts here and its
     * outcome returns through loginObserver.
     */
    private void loginWithCredentials(String tinyId, String a2) {
        if (fromLogin) {
            finish();
            Bundle bundle = new Bundle();
            bundle.putString("tinyId", tinyId);
            bundle.putString("a2", a2);
            EventMgr.getInstance().notify("ev_third_login_succ", bundle);
        } else {
            showLoginLoadingDialog();
            LoginMgr.getInstance().loginWns(tinyId, a2);
        }
    }

    private void showLoginLoadingDialog() {
        try {
            // Creating a dialog only when none is held keeps repeated calls from stacking dialogs;
            // a failure to create or show one is reported through assertCondition instead of
            // propagating.
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.createLoginWaitingDialog(this);
                loadingDialog.show();
            }
        } catch (Exception e) {
            LogUtils.assertCondition(false, "LoginBindPhoneView", "loadingDialog show failed:" + e.getMessage());
        }
    }

    public void closeLoginLoadingDialog() {
        try {
            // Dismisses only a showing dialog and then clears the reference so the next
            // showLoginLoadingDialog creates a fresh one.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            LogUtils.assertCondition(false, "LoginBindPhoneView", "loadingDialog close failed:" + e.getMessage());
        }
    }

    /**
     * Without extras, the page loads the default address and fromLogin stays false.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginSSOAuthActivity.class);
        context.startActivity(intent);
    }

    public static void start(Context context, boolean fromLogin, String url) {
        Intent intent = new Intent(context, LoginSSOAuthActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("from_login", fromLogin);
        context.startActivity(intent);
    }
}
