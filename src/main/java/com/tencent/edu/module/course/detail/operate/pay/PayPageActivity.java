/*
 * Hosts a web checkout page in a CourseWebView and connects it to the Midas payment SDK. onCreate
 * reads the url, uri and two jump flags from the intent, sets up the views, loads the decoded url
 * and registers closeObserver for ev_close_pay_page, which onDestroy removes again.
 * launchMiDashiPay picks the SDK environment from the sandbox value, then calls initMidasPay
 * before launchPay, and both read the same params map. When the SDK reports a result, the map's
 * callbackUrl is loaded into the web view. Back presses hide the keyboard and step back through
 * web history before the page closes.
 */
package com.tencent.edu.module.course.detail.operate.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.runtime.IExportedView;
import com.tencent.edu.lapp.runtime.LAppStatusListener;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.detail.CourseDetailExtraInfo;
import com.tencent.edu.module.webapi.AndroidBug5497Workaround;
import com.tencent.edu.module.webapi.CourseWebView;
import com.tencent.edu.utils.EduLog;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasGoodsRequest;

import java.net.URLDecoder;

public class PayPageActivity extends EduCompatActivity {
    private static final String TAG = "WebOpenUrl";
    /**
     * Filled from the uri extra in onCreate; closeObserver opens it when jumpUriFlag is set.
     */
    private String uri;

    public static final String URL_KEY = "url";
    public static final String URI_KEY = "uri";
    public static final String TITLE_KEY = "title";
    /**
     * Read in onCreate either as a Boolean or as a String parsed with Boolean.parseBoolean; start
     * only ever writes true.
     */
    public static final String JUMP_FLAG_KEY = "jump_flag";
    public static final String JUMP_URI_FLAG_KEY = "jump_uri_flag";

    private LinearLayout rootLayout;   /// Activity 根部局

    private CourseWebView webView;          /// 主页面
    private LoadingPageLayoutView loadingPage;  /// 正在加载页面

    /**
     * Both flags stay false when their extra is absent, of another type, or unreadable.
     */
    private boolean jumpFlag;
    private boolean jumpUriFlag;

    /**
     * On ev_close_pay_page: if jumpFlag is off and the payload is a String, the payload is used as
     * a course id and that course's detail page opens. Otherwise, if jumpUriFlag is set, the
     * stored uri opens. The activity finishes in every case.
     */
    private EventObserver closeObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object notifyData) {
            if ("ev_close_pay_page".equals(key)) {
                if (!jumpFlag && notifyData instanceof String) {
                    String value = (String) notifyData;
                    CourseDetailExtraInfo courseInfo = new CourseDetailExtraInfo();
                    courseInfo.courseId = value;
                    CourseDetailActivity.startActivity(courseInfo);
                } else if (jumpUriFlag) {
                    LocalUri.jumpToEduUri(uri);
                }
                finish();
            }
        }
    };

    /**
     * 返回跳转
     */
    private void navigateBack() {
        // Web history is used up first, so back inside the checkout flow returns to the previous
        // web page instead of closing the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * 启动购买
     */
    private void launchPay(IExportedMap paramsMap) {
        // Read up front so the SDK callback can load it later; an absent key gives an empty
        // string.
        String callbackUrl = paramsMap.getString("callbackUrl", "");

        APMidasGoodsRequest request = new APMidasGoodsRequest();
        // 米大师的应用标识
        request.setOfferId(paramsMap.getString("offerId", defaultOfferId));
        request.setOpenId(paramsMap.getString("openId", ""));
        request.setOpenKey(paramsMap.getString("openkey", ""));
        request.setSessionId(paramsMap.getString("sessionId", ""));
        request.setSessionType(paramsMap.getString("sessionType", ""));
        request.setPf(paramsMap.getString("pf", ""));
        request.setPfKey(paramsMap.getString("pfKey", "pfKey"));
        request.setPayChannel(paramsMap.getString("payChannel", ""));

        request.setTokenType(1);
        request.setGoodsTokenUrl(paramsMap.getString("goodsTokenUrl", ""));
        request.setSaveValue("1");
        // The SDK answers asynchronously, possibly after the page has started closing.
        APMidasPayAPI.launchPay(PayPageActivity.this, request, new IAPMidasPayCallBack() {
            @Override
            public void MidasPayCallBack(APMidasResponse apMidasResponse) {
                EduLog.d(TAG, "resultMsg : " + apMidasResponse.resultMsg
                        + "; resultCode :" + apMidasResponse.resultCode
                        + "; extendInfo :" + apMidasResponse.extendInfo);
                // Stops the web view from loading into an activity that is already finishing.
                if (isFinishing()) return;
                if (callbackUrl != null) {
                    webView.loadUrl(callbackUrl);
                }
            }

            @Override
            public void MidasPayNeedLogin() {
                EduLog.d(TAG, "midas pay need login");
            }
        });
    }

    /**
     * Offer id used by both initMidasPay and launchPay when the params map has no offerId.
     */
    private String defaultOfferId = "YOUR_MIDAS_OFFER_ID";

    /**
     * Sets up the SDK with the same offer, account, session and pf fields that launchPay later
     * sends, using an anonymous subclass of the base request; launchMiDashiPay calls it before
     * launchPay.
     */
    private void initMidasPay(IExportedMap paramsMap) {
        APMidasBaseRequest request = new APMidasBaseRequest() {
        };

        // 米大师的应用标识
        request.setOfferId(paramsMap.getString("offerId", defaultOfferId));
        request.setOpenId(paramsMap.getString("openId", ""));
        request.setOpenKey(paramsMap.getString("openkey", ""));
        request.setSessionId(paramsMap.getString("sessionId", ""));
        request.setSessionType(paramsMap.getString("sessionType", ""));
        request.setPf(paramsMap.getString("pf", ""));
        request.setPfKey(paramsMap.getString("pfKey", "pfKey"));

        APMidasPayAPI.init(this, request);
    }

    private void initViews(String midasUrl) {
        rootLayout = (LinearLayout) findViewById(R.id.webview_actionbar_root_layout);
        webView = (CourseWebView) findViewById(R.id.webview_actionbar_coursewebview);

        loadingPage = (LoadingPageLayoutView) findViewById(R.id.webview_actionbar_loading_page);
        // Starts in the failed state but is made invisible below; onReceivedError sets the failed
        // state again and hides the web view.
        loadingPage.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
        loadingPage.setOnReloadClickListener(new LoadingPageLayoutView.OnReloadListener() {
            @Override
            public void onNeedReload() {
                // A reload only retries when the network is available; otherwise the failure state
                // stays and the web view stays hidden. midasUrl is the decoded start url passed in
                // from onCreate.
                if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    loadingPage.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
                    webView.setVisibility(View.GONE);
                } else {
                    if (webView != null) {
                        loadingPage.setPageState(LoadingPageLayoutView.PageState.Invisible);
                        webView.setVisibility(View.VISIBLE);
                        webView.loadUrl(midasUrl);
                    }
                }
            }
        });
        loadingPage.setVisibility(View.INVISIBLE);
        webView.initRequestHandler();
        webView.setPageStatusListener(new LAppStatusListener() {
            @Override
            public void onReceivedError(IExportedView view, int errorCode, String description, String failingUrl) {
                loadingPage.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onProgressChanged(IExportedView view, long callbackId, long newProgress) {

            }

            @Override
            public void onReceivedTitle(IExportedView view, String title) {
                // Titles containing http or a payment host, and the 404 title, are skipped, so the
                // action bar keeps the title it already shows.
                if (!TextUtils.isEmpty(title) &&
                       (title.contains("http")
                        || title.contains("sandbox.pay.qq.com")
                        || title.contains("pay.qq.com"))
                        || "404 Not Found".equals(title)) {
                    return;
                }
                setTitle(title);
            }

            @Override
            public void onPageStarted(IExportedView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(IExportedView view, String url) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        // If the intent fails the unparcel check, none of its extras are read and the activity
        // closes at once.
        if (!IntentUtil.isSafeUnparcelBundle(intent)) {
            finish();
            return;
        }

        setContentView(R.layout.activity_webview_actionbar);

        String url = intent.getStringExtra(URL_KEY);
        // A missing url becomes empty, so decoding and the history list never receive null.
        if (url == null) {
            url = "";
        }
        uri = intent.getStringExtra(URI_KEY);

        // getExtras can return null; the catch absorbs that and any other failure, and the flag
        // keeps its previous value.
        try {
            Object jumpFlagValue = intent.getExtras().get(JUMP_FLAG_KEY);
            if (jumpFlagValue instanceof Boolean) {
                jumpFlag = (Boolean) jumpFlagValue;
            } else if (jumpFlagValue instanceof String) {
                jumpFlag = Boolean.parseBoolean((String) jumpFlagValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Object jumpUriFlagValue = intent.getExtras().get(JUMP_URI_FLAG_KEY);
            if (jumpUriFlagValue instanceof Boolean) {
                jumpUriFlag = (Boolean) jumpUriFlagValue;
            } else if (jumpUriFlagValue instanceof String) {
                jumpUriFlag = Boolean.parseBoolean((String) jumpUriFlagValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        EduLog.w(TAG, "URL:" + url);

        AndroidBug5497Workaround.assistActivity(this);

        setCommonActionBar();
        setActionBarTitle("订单确认页");

        initViews(URLDecoder.decode(url));

        webView.getLoadHistoryUrls().add(url);
        webView.loadUrl(URLDecoder.decode(url));
        EduLog.i("edu_H5RequestDefaultHandler", "WebOpenUrlActivity:" + this);

        // Registered last and removed in onDestroy, so the observer only acts while this page
        // exists.
        EventMgr.getInstance().addEventObserver("ev_close_pay_page", closeObserver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The web view is removed from the root layout before the field is cleared, so the layout
        // no longer holds it after destruction.
        if (rootLayout != null && webView != null) {
            rootLayout.removeView(webView);
        }
        if (webView != null) {
            webView = null;
        }

        EventMgr.getInstance().delEventObserver("ev_close_pay_page", closeObserver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so it goes through web history first rather than straight to the
        // default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideInputAndGoBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void hideInputAndGoBack() {
        // 关闭软键盘
        AndroidUtil.hideInput(this);
        // 返回
        navigateBack();
    }

    /**
     * Copies extras taken from the url into the intent through LocalUri. An empty url is skipped,
     * and parse failures are only logged, so start still launches the page.
     */
    private static void extractUriExtras(Intent intent, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Uri uri = Uri.parse(url);
            LocalUri.extractExtraToIntent(intent, uri);
        } catch (Exception e) {
            LogUtils.e(TAG, "parseUri error : " + e.getMessage());
        }
    }

    /**
     * 跳转的外层接口
     *
     * @param jumpFlag   跳转后是否执行true,自定义的flag
     */
    public static void start(Context context, String url, boolean jumpFlag) {

        // Only a true jumpFlag is written; for false the extra is left out, and onCreate reads
        // that as false too.
        Intent intent = new Intent(context, PayPageActivity.class);
        intent.putExtra(URL_KEY, url);
        if (jumpFlag) {
            intent.putExtra(JUMP_FLAG_KEY, true);
        }
        extractUriExtras(intent, url);
        context.startActivity(intent);
    }

    /**
     * Entry point for a payment request from the page; a null map is ignored. sandbox defaults to
     * 1, which selects the test environment with logging on. For example, sandbox 0 selects
     * release with logging off.
     */
    public void launchMiDashiPay(IExportedMap params) {
        if (params == null) {
            return;
        }

        ToastUtil.showToast("支付中,请勿切换到后台");
        int sandBoxValue = params.getInt("sandbox", 1);
        EduLog.d(TAG, "sandBox value is " + sandBoxValue);
        if (sandBoxValue == 1) {
            APMidasPayAPI.setEnv("test");
            APMidasPayAPI.setLogEnable(true);
        } else {
            APMidasPayAPI.setEnv("release");
            APMidasPayAPI.setLogEnable(false);
        }
        // 初始化
        initMidasPay(params);
        // 启动购买
        launchPay(params);
    }
}
