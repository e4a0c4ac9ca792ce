/*
 * Hosts a web sign-in page in a CourseWebView and finishes login from its result. The page result
 * does not come back through the web view; LoginCampusPresenter listens for its own event,
 * exchanges the code, and calls back on the UI thread with uin and a2. When launched with
 * from_login, the activity finishes and broadcasts "ev_third_login_succ" with those values.
 * Otherwise it shows a waiting dialog, starts LoginMgr.loginWns, and closes when the "ev_Login"
 * observer reports SUCCESS. Observers added in initPresenter are removed in onDestroy.
 */
package com.tencent.edu.module.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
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

public class LoginCampusActivity extends EduCompatActivity {

    /**
     * Fallback when the intent carries no url; it already holds redirect_url, so onCreate does not
     * append it again.
     */
    private static final String DEFAULT_URL = "https://sso.login.example/statics/course-login/index.html?app=YOUR_APP_ID&redirect_url=third_login";

    protected CourseWebView webView;
    private LoadingPageLayoutView loadingPageView;
    private LoginCampusPresenter presenter;
    private boolean fromLogin;
    private String url;

    private EduCustomizedDialog loginDialog;

    /**
     * The extras set here are read in onCreate; a null or empty url selects DEFAULT_URL.
     */
    public static void start(Context context, boolean isFromLogin, String url) {
        Intent intent = new Intent(context, LoginCampusActivity.class);
        intent.putExtra("from_login", isFromLogin);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    private void initPresenter() {
        // Registered before any login starts so the loginWns result is always observed; removed in
        // onDestroy.
        EventMgr.getInstance().addEventObserver("ev_Login", loginObserver);
        presenter = new LoginCampusPresenter(new LoginCampusPresenter.ILoginCallback() {
            @Override
            public void onError(int code, String msg) {
                // A blank server message is replaced by a built one with the code appended; the
                // failure is then shown and reported to LoginMonitor under 1008 and
                // "authCodeLogin".
                if (TextUtils.isEmpty(msg)) {
                    msg = "\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5(code:" + code + ")";
                }
                Tips.showShortToast(msg);
                LoginMonitor.loginFail(1008, "authCodeLogin", code, msg, KernelUtil.getAssetAccountId());
            }

            @Override
            public void onSuccess(String uin, String a2) {
                // fromLogin decides who completes login: the caller via the broadcast event, or
                // this activity via loginWns and the ev_Login observer.
                if (fromLogin) {
                    finish();
                    Bundle data = new Bundle();
                    data.putString("tinyId", uin);
                    data.putString("a2", a2);
                    EventMgr.getInstance().notify("ev_third_login_succ", data);
                } else {
                    showLoginWaitingDialog();
                    LoginMgr.getInstance().loginWns(uin, a2);
                }
            }
        });
    }

    private void initWebView() {
        webView = (CourseWebView) findViewById(R.id.layout_webview);
        loadingPageView = (LoadingPageLayoutView) findViewById(R.id.layout_loading_page);
        loadingPageView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
        // Reload while offline keeps the failed state and hides the web view; online, it hides the
        // overlay and loads the url field, which holds the adjusted URL from onCreate.
        loadingPageView.setOnReloadClickListener(new LoadingPageLayoutView.OnReloadListener() {
            @Override
            public void onNeedReload() {
                if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    loadingPageView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
                    webView.setVisibility(View.GONE);
                } else {
                    if (null != webView) {
                        loadingPageView.setPageState(LoadingPageLayoutView.PageState.Invisible);
                        webView.setVisibility(View.VISIBLE);
                        webView.loadUrl(url);
                    }
                }
            }
        });
        // The overlay stays in Loading state over the web view until onPageFinished hides it or
        // onReceivedError switches it to the failed state with a reload option.
        loadingPageView.setVisibility(View.VISIBLE);
        loadingPageView.setPageState(LoadingPageLayoutView.PageState.Loading);

        webView.setPageStatusListener(new LAppStatusListener() {
            @Override
            public void onPageStarted(IExportedView view, String url, Bitmap favicon) {
            }

            @Override
            public void onProgressChanged(IExportedView view, long progress, long max) {
            }

            @Override
            public void onPageFinished(IExportedView view, String url) {
                loadingPageView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onReceivedError(IExportedView view, int errorCode, String description, String failingUrl) {
                loadingPageView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
                if (null != webView) {
                    webView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(IExportedView view, String title) {
                setTitle(title);
            }
        });
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back on ACTION_DOWN walks the web history first; at the first page it returns
                // false so the activity handles back and closes.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) { //表示按返回键
                        webView.goBack(); //后退
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * The dialog is always closed first. Success finishes the page; a failure shows a toast with
     * errorCode only when not fromLogin, since otherwise loginWns was never started here.
     */
    private LoginObserver loginObserver = new LoginObserver(null) {

        @Override
        public void onLoginCompleted(LoginDef.ResultCode code, LoginDef.LoginParam data) {
            closeLoginLoadingDialog();
            if (code == LoginDef.ResultCode.SUCCESS) {
                finish();
            } else {
                if (!fromLogin) {
                    Tips.showShortToast(getString(R.string.login_failed_toast_label) + "(" + data.errorCode + ")");
                }
            }
        }
    };

    private void showLoginWaitingDialog() {
        try {
            // A non-null field means a dialog is already showing, so repeated successes do not
            // stack dialogs; show failures are logged instead of thrown.
            if (loginDialog == null) {
                loginDialog = LoadingDialog.createLoginWaitingDialog(this);
                loginDialog.show();
            }
        } catch (Exception e) {
            LogUtils.assertCondition(false, "LoginBindPhoneView", "loadingDialog show failed:" + e.getMessage());
        }
    }

    public void closeLoginLoadingDialog() {
        try {
            if (null != loginDialog && loginDialog.isShowing()) {
                loginDialog.dismiss();
                // Clearing the field lets the next showLoginWaitingDialog create a new dialog.
                loginDialog = null;
            }
        } catch (Exception e) {
            LogUtils.assertCondition(false, "LoginBindPhoneView", "loadingDialog close failed:" + e.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_webview);
        setCommonActionBar();
        setActionBarTitle("\u793a\u4f8b\u5b66\u9662\u8eab\u4efd\u8ba4\u8bc1\u4e2d\u5fc3");
        initPresenter();
        initWebView();
        // Read after initWebView; this is safe because the reload listener reads the url field
        // only when clicked.
        fromLogin = getIntent().getBooleanExtra("from_login", false);
        url = getIntent().getStringExtra("url");
        // 拼接上url
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_URL;
            LogUtils.i("BaseActivity", "intent url null, set default url:" + DEFAULT_URL);
        } else if (url.contains("?")) {
            url = url + "&" + "redirect_url=third_login";
        } else {
            url = url + "?" + "redirect_url=third_login";
        }
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unInit removes the presenter's event observer; without it the presenter would keep
        // receiving events after this page is gone.
        if (presenter != null) {
            presenter.unInit();
        }
        EventMgr.getInstance().delEventObserver("ev_Login", loginObserver);
    }
}
