/*
 * System WebView that hosts pages for a WebAppRuntime and forwards page events to it. onAttach
 * binds the runtime and loads the first URL. loadUrl lets the runtime resolve a URL before loading
 * the result; shouldInterceptRequest serves resources the runtime finds for the current _bid, and
 * shouldOverrideUrlLoading lets the runtime take over navigation. Calls into JavaScript are built
 * as javascript: URLs and run on the main thread. Lifecycle goes through the onHost* methods,
 * because destroy, onPause and onResume throw, and file-chooser results come back through
 * onHostResult.
 */
package com.tencent.edu.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.edu.framework.widget.IScrollChangeListener;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.IEduListener;
import com.tencent.edu.utils.UriUtil;
import com.tencent.edu.webview.util.MiscUtil;
import com.tencent.edu.common.utils.VersionUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class SysWebView extends WebView implements IWebView<WebAppRuntime> {
    private static final String TAG = "edu_SysWebView";

    /**
     * URL last requested through loadUrl or through an http navigation; reloadView loads it again.
     */
    private String currentUrl;
    /**
     * The _bid query parameter of currentUrl, or null. shouldInterceptRequest uses it to look up
     * resources in the runtime.
     */
    private String currentBid;
    private WebAppRuntime runtime;
    /**
     * http(s) URLs followed inside the page since the last onAttach. Callers receive the live
     * list.
     */
    private final List<String> loadHistoryUrls = new ArrayList<>();
    private IScrollChangeListener scrollListener;

    public SysWebView(Context context) {
        super(context);
        initWebView();
    }

    public SysWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public SysWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWebView();
    }

    private void initWebView() {
        // Web contents debugging is turned on only in debug builds on KitKat or later, where the
        // API exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && BuildConfig.DEBUG) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        setWebViewClient(new SysPageWebViewClient());
        setWebChromeClient(new SysFileChromeClient());

        // Removes any JavaScript interface registered under this name, so pages cannot call it.
        removeJavascriptInterface("searchBoxJavaBridge_");

        requestFocus();
        configureSettings();
    }

    /**
     * Any exception from loading is logged here instead of reaching the caller.
     */
    private void loadUrlSafely(String script) {
        try {
            super.loadUrl(script);
        } catch (Exception e) {
            e.printStackTrace();
            EduLog.d(TAG, "postJavascript error:" + e.getMessage() + " in[" + script);
        }
    }

    @Deprecated
    @Override
    public void destroy() {
        // Destruction must go through the runtime, which ends in onHostDestroy calling
        // super.destroy(); calling this method directly throws.
        throw new UnsupportedOperationException("use WebAppRuntime.onHostDestroy instead");
    }

    public List<String> getLoadHistoryUrls() {
        return loadHistoryUrls;
    }

    public WebAppRuntime getWebAppRuntime() {
        return runtime;
    }

    /**
     * Builds {"r": ret, "result": result} and passes it to JsBridge.callback if the page defines
     * JsBridge; a null result leaves out the key. Example: id 7, ret 0 and result "ok" run
     * javascript:window.JsBridge&&JsBridge.callback(7, {"r":0,"result":"ok"}).
     */
    @Override
    public void invokeCallback(long id, int ret, Object result) {
        JSONObject jsonArgs = new JSONObject();
        try {
            jsonArgs.put("r", ret);

            if (result != null) {
                jsonArgs.put("result", result);
            }
        } catch (JSONException e) {

        }
        // Sent even when a JSONException stopped the object part way through.
        invokeJavascript("javascript:window.JsBridge&&JsBridge.callback(" + id + ", " + jsonArgs.toString() + ")");
    }

    @Override
    public void invokeJavascript(final String script) {
        // WebView calls must happen on the main thread. From any other thread the script is posted
        // to the view's message queue and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadUrlSafely(script);
        } else {
            post(new Runnable() {

                @Override
                public void run() {
                    loadUrlSafely(script);
                }
            });
        }
    }

    protected void configureSettings() {
        WebSettings webSettings = getSettings();
        if (webSettings == null) {
            return;
        }

        MiscUtil.setAccetpThirdpartyCookie(this);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
            webSettings.setPluginState(WebSettings.PluginState.ON);
        }
        // keys
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);

        // features
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setAllowContentAccess(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setDomStorageEnabled(true);

        webSettings.setAllowFileAccess(true);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Appends " EducationApp/<versionName> VersionCode/<versionCode>" to the default agent,
        // which pages can read from navigator.userAgent.
        String agent = webSettings.getUserAgentString();
        agent += " EducationApp/" + VersionUtils.getVersionName(getContext()) + " VersionCode/"
                + VersionUtils.getVersionCode(getContext());
        webSettings.setUserAgentString(agent);
    }

    /**
     * Loads the URL without the runtime resolution step or the state updates in loadUrl. It is
     * used once the runtime has resolved a URL.
     */
    protected void loadUrlDirect(String url) {
        super.loadUrl(url);
    }

    /**
     * Records the URL and its _bid, then asks the runtime to resolve it. onComplete loads the
     * resolved URL directly, and an empty result loads nothing. onAttach must set runtime before
     * this is called.
     */
    @Override
    public void loadUrl(final String url) {
        EduLog.i(TAG, "loadUrl:" + url);
        currentUrl = url;
        String bid = UriUtil.getParam(Uri.parse(url), "_bid", null);
        currentBid = bid;
        runtime.loadLocalUrl(url, new IEduListener<String>() {
            @Override
            public void onError(int errorCode, String message) {
                EduLog.e(TAG, "handleLoadUrl error:" + errorCode + " message:" + message);
                runtime.onReceivedError(SysWebView.this, errorCode, message, url);
            }

            @Override
            public void onComplete(int handlerId, String url) {
                EduLog.i(TAG, "handleLoadUrl url2:" + url);
                if (!TextUtils.isEmpty(url)) {
                    loadUrlDirect(url);
                }
            }
        });
    }

    protected void plantCookies() {
        runtime.plantCookie();
    }

    /**
     * This is the path to super.destroy(), since destroy() itself throws.
     */
    @Override
    public void onHostDestroy(Activity activity) {
        super.destroy();
    }

    @Override
    public void onHostPause(Activity activity) {
        super.onPause();
    }

    /**
     * Pending file-chooser callbacks set by SysFileChromeClient. onHostResult answers each one
     * once and then clears it.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private ValueCallback<Uri> fileCallback;

    @Override
    public void onHostResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == SysFileChromeClient.REQUEST_CODE_FILE) {
            if (fileCallback == null) {
                return;
            }
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            fileCallback.onReceiveValue(result);
            fileCallback = null;
        } else if (requestCode == SysFileChromeClient.REQUEST_CODE_CHOOSER) {
            if (filePathCallback == null) {
                return;
            }
            Uri[] results = null;

            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String dataString = data.getDataString();
                    Log.d("camera_dataString", String.valueOf(dataString));
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }

            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        }
    }

    @Override
    public void onHostResume(Activity activity) {
        super.onResume();
    }

    @Deprecated
    @Override
    public void onPause() {
        throw new UnsupportedOperationException("use WebAppRuntime.onHostPause instead");
    }

    @Deprecated
    @Override
    public void onResume() {
        throw new UnsupportedOperationException("use WebAppRuntime.onHostResume instead");
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChange(l, t, oldl, oldt);
        }
    }

    @Override
    public void reloadView() {
        EduLog.i(TAG, "reload--");
        if (currentUrl != null) {
            loadUrl(currentUrl);
        }
    }

    @Override
    public void sendEvent(String appId, String eventName, String eventData) {
        invokeJavascript("javascript:window.mqq && mqq.execEventCallback && mqq.execEventCallback("
                + MiscUtil.toJsString(appId) + "," + eventName + "," + eventData + ");");
    }

    @Override
    public void setScrollChangeListener(IScrollChangeListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public void onAttach(WebAppRuntime runtime, Uri uri) {
        this.runtime = runtime;
        loadHistoryUrls.clear();
        if (uri != null) {
            loadUrl(uri.toString());
        }
    }

    /**
     * Reports progress and titles to the runtime and launches image pickers. The pick results
     * return through onHostResult with the request codes below.
     */
    private class SysFileChromeClient extends WebChromeClient {
        private static final int REQUEST_CODE_FILE = 4;
        private static final int REQUEST_CODE_CHOOSER = 3;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            EduLog.d(TAG, "onProgressChanged newProgress:" + newProgress);
            if (runtime != null) {
                // Progress is reported with a maximum of 100, the scale of newProgress.
                runtime.onProgressChanged(SysWebView.this, newProgress, 100L);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            EduLog.d(TAG, "onReceivedTitle title:" + title);
            if (runtime != null) {
                runtime.onReceivedTitle(SysWebView.this, title);
            }
        }


        @Override
        @TargetApi(21)
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // An earlier chooser that is still waiting is answered with null first, so its page
            // callback is not left pending.
            if (SysWebView.this.filePathCallback != null) {
                SysWebView.this.filePathCallback.onReceiveValue(null);
            }
            SysWebView.this.filePathCallback = filePathCallback;

            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");

            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[0]);
            runtime.startActivityForResult(chooserIntent, REQUEST_CODE_CHOOSER);
            // true tells the WebView that the chooser is handled and that filePathCallback will be
            // answered.
            return true;
        }

        /**
         * Chooser hook that takes a single-Uri callback. Its result arrives in onHostResult under
         * REQUEST_CODE_FILE.
         */
        @TargetApi(16)
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            fileCallback = uploadFile;

            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");

            runtime.startActivityForResult(Intent.createChooser(intent, "File Chooser"), REQUEST_CODE_FILE);
        }
    }

    /**
     * Forwards page start, page finish and errors to the runtime, and lets the runtime serve or
     * take over requests.
     */
    private class SysPageWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            EduLog.d(TAG, "onPageFinished url:" + url);
            super.onPageFinished(view, url);
            if (runtime != null) {
                runtime.onPageFinished(SysWebView.this, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            EduLog.d(TAG, "onPageStarted url:" + url);
            super.onPageStarted(view, url, favicon);
            if (runtime != null) {
                runtime.onPageStarted(SysWebView.this, url, favicon);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            EduLog.d(TAG, "onReceivedError errorCode:" + errorCode + " description:" + description + " url:" + failingUrl);
            if (runtime != null) {
                runtime.onReceivedError(SysWebView.this, errorCode, description, failingUrl);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (runtime != null) {
                WebResourceInfo info = runtime.findResourceInfo(currentBid, url);

                if (info != null) {
                    return new WebResourceResponse(info.mimeType, info.encoding, info.stream);
                }
            }

            return null;
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView webView, String url) {
            EduLog.d(TAG, "shouldOverrideUrlLoading url:" + url);
            // Only URLs that start with "http" update the current page state and the history;
            // other schemes go straight to the runtime.
            if (url.startsWith("http")) {
                currentUrl = url;
                currentBid = UriUtil.getParam(Uri.parse(url), "_bid", null);
                loadHistoryUrls.add(url);
            }
            // getUrl() is still the page being left. true means the runtime handled the URL and
            // the WebView does not load it; false lets it load normally.
            if ((runtime != null) && runtime.dispatchUrlRequest(SysWebView.this, getUrl(), url)) {
                return true;
            }

            return false;
        }
    }
}
