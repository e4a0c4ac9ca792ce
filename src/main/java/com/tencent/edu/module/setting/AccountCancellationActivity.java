/*
 * Shows the account cancellation agreement in a web view, plus a tip button that opens
 * AccountCancellationTipActivity when the caller asks for it and the user is not a guest. The web
 * view's status listener and the loading page switch between the content and a retry state, and
 * the reload handler checks the network before loading again. While the page is open it observes
 * ev_Loginout and finishes with RESULT_OK when a logout completes. The observer is removed in
 * onDestroy through unInit.
 */
package com.tencent.edu.module.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.AntiShake;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.observer.LogoutObserver;
import com.tencent.edu.lapp.runtime.IExportedView;
import com.tencent.edu.lapp.runtime.LAppStatusListener;
import com.tencent.edu.module.webapi.CourseWebView;

public class AccountCancellationActivity extends EduCompatActivity {

    private static final String TAG = AccountCancellationActivity.class.getSimpleName();

    private static final String cancellationUrl = "https://courses.example/article/461";
    private LinearLayout rootView;
    private CourseWebView webView;
    private LoadingPageLayoutView loadingPageView;
    private Button tipButton;

    /**
     * Any logout result closes the page; the error code and param are not inspected.
     */
    private LogoutObserver logoutObserver = new LogoutObserver(null){
        @Override
        public void onLogoutCompleted(LoginDef.ResultCode errorCode, LoginDef.LoginParam param) {
            AccountCancellationActivity.this.finish();
            AccountCancellationActivity.this.setResult(Activity.RESULT_OK);
        }
    };

    private void registerLogoutObserver() {
        updateTipButtonVisibility();
        EventMgr.getInstance().addEventObserver("ev_Loginout", logoutObserver);
    }


    /**
     * Reads isShowButton from the launching intent, defaulting to false, then forces it off for
     * guest logins. It uses tipButton, so it may only run after findViewById in onCreate.
     */
    private void updateTipButtonVisibility() {
        Intent intent = getIntent();
        boolean isShow = intent.getBooleanExtra("isShowButton", false);
        LogUtils.d("AccountLogoutMgr.","setButtonVisibility : " + isShow);
        if (LoginMgr.getInstance().isGuestLoginType()) {
            LogUtils.i("AccountLogoutMgr.","setButtonVisibility hide btn on guest login");
            isShow = false;
        }
        if (isShow) {
            tipButton.setVisibility(View.VISIBLE);
            tipButton.setOnClickListener(v->{
                // When AntiShake.check returns true for this view id, the tap is dropped and no
                // tip page is started.
                if (AntiShake.check(v.getId())) {
                    return;
                }
                AccountCancellationTipActivity.startActivity(this);
            });
        } else {
            tipButton.setVisibility(View.GONE);
        }
    }

    /**
     * isShowButton travels as an intent extra and is read back in updateTipButtonVisibility.
     */
    public static void startActivity(Context activity, boolean isShowButton) {
        Intent starter = new Intent(activity, AccountCancellationActivity.class);
        starter.putExtra("isShowButton", isShowButton);
        activity.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 用户注销协议
        setContentView(R.layout.activity_account_cancellation);
        setCommonActionBar();
        setActionBarTitle(R.string.user_cancellation_protocol);

        rootView = findViewById(R.id.root_view);
        webView = findViewById(R.id.webview_user_cancellation);
        tipButton = findViewById(R.id.btn_cancellation_tip);
        webView.setPageStatusListener(new LAppStatusListener() {
            @Override
            public void onPageStarted(IExportedView view, String url, Bitmap favicon) {
            }

            @Override
            public void onReceivedError(IExportedView view, int errorCode, String description, String failingUrl) {
                // A load error shows the failed state with its reload action and hides the whole
                // content root.
                loadingPageView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
                //当注销协议页面加载失败时隐藏root布局
                if (rootView != null) {
                    rootView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageFinished(IExportedView view, String url) {
                // Shows the root again once a page finishes, which also restores it after a
                // successful reload.
                rootView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(IExportedView view, String title) {

            }
            @Override
            public void onProgressChanged(IExportedView view, long newProgress, long progressMax) {
                // do nothing
            }
        });

        // Assigned after the listener is set but before loadUrl, so the error callback has a view
        // to update.
        loadingPageView = findViewById(R.id.loading_page);
        loadingPageView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
        loadingPageView.setOnReloadClickListener(new LoadingPageLayoutView.OnReloadListener() {
            @Override
            public void onNeedReload() {
              // Without a network the failed state stays and nothing is loaded; otherwise the
              // overlay is hidden and the agreement URL is loaded again.
              if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                  loadingPageView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
                  rootView.setVisibility(View.GONE);
                } else if (webView != null) {
                  // 如果网络正常则尝试加载页面
                  loadingPageView.setPageState(LoadingPageLayoutView.PageState.Invisible);
                  webView.loadUrl(cancellationUrl);
              }
            }
        });

        // The failed state is preset, but the view starts hidden, so the first load shows no error
        // overlay.
        loadingPageView.setVisibility(View.INVISIBLE);
        webView.loadUrl(cancellationUrl);
        // Comes last because updateTipButtonVisibility uses tipButton, which is found above.
        registerLogoutObserver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unInit();
    }

    /**
     * Public, so the observer can also be removed outside onDestroy; onDestroy calls it after
     * super.
     */
    public void unInit() {
        EventMgr.getInstance().delEventObserver("ev_Loginout", logoutObserver);
    }
}
