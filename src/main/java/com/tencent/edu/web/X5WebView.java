/*
 * Hosts web pages for a WebAppRuntime that is attached through onAttach and receives page events,
 * load errors, URL dispatch and local resource lookups. Two inner clients adapt engine callbacks:
 * the view client serves runtime-provided resources keyed by the current "_bid" parameter and
 * records navigations, while the chrome client shows native JS dialogs and starts image pickers
 * whose results return through onHostResult. A load passes through loadUrl, then the runtime's
 * loadLocalUrl, then loadUrlDirect. Calls from native code into the page go through
 * invokeJavascript. Lifecycle must be driven by the onHost methods, and onAttach must run before
 * loadUrl, reloadView, openImageChooserActivity or plantCookie, which dereference mWebAppRuntime.
 */
package com.tencent.edu.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.EditText;

import com.tencent.edu.framework.widget.IScrollChangeListener;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.IEduListener;
import com.tencent.edu.utils.UriUtil;
import com.tencent.edu.webview.superFileView.FileDisplayActivity;
import com.tencent.edu.webview.util.MiscUtil;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.webview.plugin.WebViewPluginEngine;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class X5WebView extends WebView implements IWebView<WebAppRuntime> {
    /**
     * Optional; when set, it gets the first chance at every URL in shouldOverrideUrlLoading,
     * before the runtime.
     */
    private WebViewPluginEngine pluginEngine;
    /**
     * onHostResult tells the two picker paths apart by this value and INPUT_FILE_REQUEST_CODE, so
     * the two must stay distinct; its equality with H5_TYPE_HOMEWORK does not matter, since the
     * two are never compared.
     */
    private static final int FILECHOOSER_RESULTCODE = 2;
    /**
     * Only the download listener compares mType against this value; any other value is handled
     * like H5_TYPE_NORMAL.
     */
    public static final int H5_TYPE_HOMEWORK = 2;
    public static final int H5_TYPE_NORMAL = 1;
    private static final int INPUT_FILE_REQUEST_CODE = 1;
    protected static final String TAG = "edu_H5WebView";
    /**
     * Value of the "_bid" query parameter of the current load URL, or null when it has none; it
     * keys the runtime's local resource lookup.
     */
    private String mCurrentBid;
    /**
     * Set by loadUrl after replaceLoadUrl, and by shouldOverrideUrlLoading for http and https
     * links; reloadView reloads it, and onReceivedError uses it as a prefix filter.
     */
    protected String mCurrentLoadUrl;
    /**
     * Pending callback of the multi-file chooser; it is answered and cleared in onHostResult.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Cleared in onAttach and appended for each http navigation in shouldOverrideUrlLoading,
     * duplicates included; the URL passed to loadUrl itself is not added.
     */
    private final List<String> mLoadHistoryUrls;
    private WebFullScreenListener mFullScreenListener;
    private IResourceRequestListener mResourceRequestListener;
    private IScrollChangeListener mScrollChangeListener;
    /**
     * Pending callback of the single-file chooser path; it is answered and cleared in
     * onHostResult.
     */
    private ValueCallback<Uri> mUploadMessage;
    protected WebAppRuntime mWebAppRuntime; // 统一用 WebAppRuntime 管理 WebView 相关的功能
    private int mType = H5_TYPE_NORMAL; // 默认为H5数据

    /**
     * Notified for each request-object intercept while a runtime is attached, whether or not a
     * local response was found.
     */
    public interface IResourceRequestListener {
        void onRequest(WebResourceRequest request);
    }

    /**
     * Receives the custom view the engine shows and hides, such as full-screen video, after the
     * superclass has handled it.
     */
    public interface WebFullScreenListener {
        void onHideCustomView();

        void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback);
    }

    private class WebChromeEventClient extends WebChromeClient {
        private WebChromeEventClient() {
        }

        // 视频播放相关的方法
        @Override
        public void onHideCustomView() {
            // The superclass runs first, so the listener sees the engine's state after the view is
            // hidden.
            super.onHideCustomView();
            if (X5WebView.this.mFullScreenListener != null) {
                X5WebView.this.mFullScreenListener.onHideCustomView();
            }
        }

        @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
            // The alert builder is non-cancelable, and its key listener consumes every key, the
            // back key included, so only the button closes it.
            AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
            builder.setTitle("").setMessage(message).setPositiveButton("确定", null);
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    Log.v("onJsAlert", "keyCode==" + keyCode + "event=" + keyEvent);
                    return true;
                }
            });
            builder.setCancelable(false);
            builder.create().show();
            // The result is confirmed as soon as the dialog is shown, so the page's script resumes
            // without waiting for the tap.
            jsResult.confirm();
            // Returning true tells the engine the alert was handled, so it shows no dialog of its
            // own.
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView webView, String url, String message, final JsResult jsResult) {
            AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
            builder.setTitle("").setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    jsResult.confirm();
                }
            }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    jsResult.cancel();
                }
            });
            // Covers dismissals other than the two buttons, so the page's confirm() still gets an
            // answer of false.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    jsResult.cancel();
                }
            });
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    Log.v("onJsConfirm", "keyCode==" + keyCode + "event=" + keyEvent);
                    return true;
                }
            });
            builder.create().show();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, final JsPromptResult jsPromptResult) {
            AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
            builder.setTitle("对话框").setMessage(message);
            // Single-line field prefilled with the page's default value; OK returns its current
            // text, and Cancel returns no value.
            final EditText editText = new EditText(webView.getContext());
            editText.setSingleLine();
            editText.setText(defaultValue);
            builder.setView(editText).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    jsPromptResult.confirm(editText.getText().toString());
                }
            }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    jsPromptResult.cancel();
                }
            });
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    Log.v("onJsPrompt", "keyCode==" + keyCode + "event=" + keyEvent);
                    return true;
                }
            });
            builder.create().show();
            return true;
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            EduLog.d("edu_H5WebView", "onProgressChanged newProgress:" + newProgress);
            if (X5WebView.this.mWebAppRuntime != null) {
                // Progress is forwarded with a fixed maximum of 100, matching the engine's percent
                // scale.
                X5WebView.this.mWebAppRuntime.onProgressChanged(X5WebView.this, newProgress, 100L);
            }
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            EduLog.d("edu_H5WebView", "smtt onReceivedTitle title:" + title);
            if (X5WebView.this.mWebAppRuntime != null) {
                X5WebView.this.mWebAppRuntime.onReceivedTitle(X5WebView.this, title);
            }
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            super.onShowCustomView(view, customViewCallback);
            if (X5WebView.this.mFullScreenListener != null) {
                X5WebView.this.mFullScreenListener.onShowCustomView(view, customViewCallback);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> valueCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            // A callback left pending by an earlier chooser is answered with null first, so that
            // page is not left waiting, and it is then replaced.
            if (X5WebView.this.mFilePathCallback != null) {
                X5WebView.this.mFilePathCallback.onReceiveValue(null);
            }
            X5WebView.this.mFilePathCallback = valueCallback;
            X5WebView.this.openImageChooserActivity(INPUT_FILE_REQUEST_CODE);
            // Returning true keeps the page's chooser request open until onHostResult calls the
            // callback back.
            return true;
        }

        @Override
        public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            // Single-Uri chooser path; its result comes back in onHostResult under
            // FILECHOOSER_RESULTCODE.
            X5WebView.this.mUploadMessage = valueCallback;
            X5WebView.this.openImageChooserActivity(FILECHOOSER_RESULTCODE);
        }
    }

    private class WebViewEventClient extends WebViewClient {
        private WebViewEventClient() {
        }

        /**
         * Asks the runtime for a local resource for the pair (current bid, url); a null result
         * means the request is left to the network. Callers check mWebAppRuntime for null before
         * calling this method.
         */
        private WebResourceResponse getResourceResponse(String url) {
            WebResourceInfo resourceInfo = X5WebView.this.mWebAppRuntime.findResourceInfo(X5WebView.this.mCurrentBid, url);
            if (resourceInfo == null) {
                return null;
            }
            WebResourceResponse webResourceResponse = new WebResourceResponse(resourceInfo.mimeType, resourceInfo.encoding, resourceInfo.stream);
            Map<String, String> responseHeaders = webResourceResponse.getResponseHeaders();
            // A freshly built response may have no header map, so one is attached first, which
            // keeps the put below from failing.
            if (responseHeaders == null) {
                responseHeaders = new HashMap<>();
                webResourceResponse.setResponseHeaders(responseHeaders);
            }
            // Lets page scripts read the locally served resource from a cross-origin request.
            responseHeaders.put("Access-Control-Allow-Origin", "*");
            return webResourceResponse;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            EduLog.d("edu_H5WebView", "onPageFinished url:" + url);
            super.onPageFinished(webView, url);
            if (X5WebView.this.mWebAppRuntime != null) {
                X5WebView.this.mWebAppRuntime.onPageFinished(X5WebView.this, url);
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            EduLog.d("edu_H5WebView", "onPageStarted url:" + url);
            super.onPageStarted(webView, url, bitmap);
            if (X5WebView.this.mWebAppRuntime != null) {
                X5WebView.this.mWebAppRuntime.onPageStarted(X5WebView.this, url, bitmap);
            }
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            EduLog.d("edu_H5WebView", "onReceivedError errorCode:" + errorCode + " description:" + description + " url:" + failingUrl);
            if (X5WebView.this.mWebAppRuntime != null && X5WebView.this.mCurrentLoadUrl != null && failingUrl != null && failingUrl.startsWith(X5WebView.this.mCurrentLoadUrl)) {
                X5WebView.this.mWebAppRuntime.onReceivedError(X5WebView.this, errorCode, description, failingUrl);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            WebResourceResponse webResourceResponse;
            if (X5WebView.this.mWebAppRuntime != null) {
                webResourceResponse = getResourceResponse(url);
            } else {
                webResourceResponse = null;
            }
            // Falling back to super lets the engine fetch the URL normally.
            return webResourceResponse == null ? super.shouldInterceptRequest(webView, url) : webResourceResponse;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            EduLog.d("edu_H5WebView", "shouldOverrideUrlLoading url:" + url);
            // Both http and https match this prefix, so the URL, bid and history are recorded
            // before the plugin engine sees it, even for a link a plugin then consumes.
            if (url.startsWith("http")) {
                X5WebView.this.mCurrentLoadUrl = url;
                X5WebView.this.mCurrentBid = UriUtil.getParam(Uri.parse(url), "_bid", null);
                X5WebView.this.mLoadHistoryUrls.add(url);
            }
            WebViewPluginEngine engine = X5WebView.this.pluginEngine;
            // Plugins are tried in order, plain requests before scheme links; true means the
            // WebView does not load the URL itself.
            if (engine != null && (engine.handleRequest(url) || engine.handleSchemaRequest(url))) {
                return true;
            }
            // The runtime receives the page's current URL along with the target; with no runtime,
            // false lets the engine navigate normally.
            return X5WebView.this.mWebAppRuntime != null && X5WebView.this.mWebAppRuntime.dispatchUrlRequest(X5WebView.this, X5WebView.this.getUrl(), url);
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            Uri url = webResourceRequest.getUrl();
            // Unwrapped into the four-argument overload so the same prefix filter applies; a
            // request with no URL gives a null failingUrl, which is never forwarded.
            onReceivedError(webView, webResourceError.getErrorCode(), webResourceError.getDescription().toString(), url == null ? null : url.toString());
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
            WebResourceResponse webResourceResponse;
            if (X5WebView.this.mWebAppRuntime != null) {
                Uri url = webResourceRequest.getUrl();
                webResourceResponse = getResourceResponse(url != null ? url.toString() : null);
                // The listener runs after the local lookup and only while a runtime is attached.
                if (X5WebView.this.mResourceRequestListener != null) {
                    X5WebView.this.mResourceRequestListener.onRequest(webResourceRequest);
                }
            } else {
                webResourceResponse = null;
            }
            return webResourceResponse == null ? super.shouldInterceptRequest(webView, webResourceRequest) : webResourceResponse;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest, Bundle bundle) {
            WebResourceResponse webResourceResponse;
            if (X5WebView.this.mWebAppRuntime != null) {
                Uri url = webResourceRequest.getUrl();
                webResourceResponse = getResourceResponse(url != null ? url.toString() : null);
                if (X5WebView.this.mResourceRequestListener != null) {
                    X5WebView.this.mResourceRequestListener.onRequest(webResourceRequest);
                }
            } else {
                webResourceResponse = null;
            }
            return webResourceResponse == null ? super.shouldInterceptRequest(webView, webResourceRequest, bundle) : webResourceResponse;
        }
    }

    /**
     * Each constructor creates the history list and then runs init, so every instance gets the
     * same clients, settings and download listener.
     */
    public X5WebView(Context context) {
        super(context);
        this.mLoadHistoryUrls = new ArrayList<>();
        init();
    }

    public X5WebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mLoadHistoryUrls = new ArrayList<>();
        init();
    }

    public X5WebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.mLoadHistoryUrls = new ArrayList<>();
        init();
    }

    private void init() {
        // Remote debugging of page contents is turned on only when the application is built
        // debuggable.
        WebView.setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        setWebViewClient(new WebViewEventClient());
        setWebChromeClient(new WebChromeEventClient());
        // Drops any JavaScript interface registered under this name, so pages cannot reach it.
        removeJavascriptInterface("searchBoxJavaBridge_");
        requestFocus();
        initWebSettings();
        initDownloadListener();
    }

    /**
     * Hands the URL to whatever app handles a browsable VIEW intent; failures such as no handling
     * activity are printed and swallowed.
     */
    private void openBrowser(String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setData(uri);
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postJavascript(String script) {
        try {
            // Calling super skips this class's loadUrl, which would otherwise send the
            // "javascript:" string through replaceLoadUrl and the runtime's local lookup.
            super.loadUrl(script); // java call js
        } catch (Exception e) {
            e.printStackTrace();
            EduLog.d("edu_H5WebView", "postJavascript error:" + e.getMessage() + " in[" + script);
        }
    }

    @Override
    @Deprecated
    public void destroy() {
        // Destruction goes through onHostDestroy, which calls super.destroy.
        throw new UnsupportedOperationException("use WebAppRuntime.onHostDestroy instead");
    }

    /**
     * Plugins of the older web API (jsbridge:// calls and app scheme links) for this page.
     */
    public void setPluginEngine(WebViewPluginEngine engine) {
        this.pluginEngine = engine;
    }

    public WebViewPluginEngine getPluginEngine() {
        return pluginEngine;
    }

    public List<String> getLoadHistoryUrls() {
        // Returns the live list, so later navigations and the next onAttach change what the caller
        // holds.
        return this.mLoadHistoryUrls;
    }

    public WebAppRuntime getWebAppRuntime() {
        return this.mWebAppRuntime;
    }

    public void initDownloadListener() {
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                EduLog.d("edu_H5WebView", "DownloadListener-->url=" + url);
                // mType is read when the download starts, so a setType call made after
                // construction still takes effect.
                if (X5WebView.this.mType == H5_TYPE_HOMEWORK) {
                    FileDisplayActivity.show(X5WebView.this.getContext(), url);
                } else {
                    X5WebView.this.openBrowser(url);
                }
            }
        });
    }

    /**
     * Runs once from init; subclasses may override it to change the defaults.
     */
    protected void initWebSettings() {
        WebSettings settings = getSettings();
        if (settings != null) {
            MiscUtil.setAccetpThirdpartyCookie(getView());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                settings.setPluginState(WebSettings.PluginState.ON);
            }
            settings.setSaveFormData(false);
            settings.setSavePassword(false);
            settings.setBuiltInZoomControls(true);
            settings.setSupportZoom(false);
            settings.setPluginsEnabled(true);
            settings.setJavaScriptEnabled(true);
            settings.setSavePassword(false);
            settings.setAllowContentAccess(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setDomStorageEnabled(true);
            settings.setAppCacheMaxSize(8388608L);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            settings.setUseWideViewPort(true);
            // getDir returns, and creates if needed, an app-private directory named from "cache";
            // its path backs the app cache.
            File dir = getContext().getDir("cache", Context.MODE_PRIVATE);
            if (dir != null) {
                settings.setAppCachePath(dir.getPath());
            }
            settings.setAllowFileAccess(true);
            settings.setAppCacheEnabled(true);
            settings.setCacheMode(-1);
            // Appends app markers to the engine's user agent, so for version name N and code C it
            // ends with " EduApp/N platoWebView VersionCode/C".
            settings.setUserAgentString(settings.getUserAgentString() + " EduApp/" + VersionUtils.getVersionName(getContext()) + " platoWebView VersionCode/" + VersionUtils.getVersionCode(getContext()));
            EduLog.i("edu_H5WebView", "UserAgent:" + settings.getUserAgentString());
        }
    }

    @Override
    public void invokeCallback(long id, int ret, Object result) {
        // Builds {"r":ret,"result":result}; for id 7, ret 0 and result "ok", the script becomes
        // JsBridge.callback(7, {"r":0,"result":"ok"}). A null result leaves out the "result" key.
        JSONObject json = new JSONObject();
        try {
            json.put("r", ret);
            if (result != null) {
                json.put("result", result);
            }
        } catch (JSONException ignored) {
        }
        // The window.JsBridge guard turns the call into a no-op when the page has not defined the
        // bridge.
        invokeJavascript("javascript:window.JsBridge&&JsBridge.callback(" + id + ", " + json.toString() + ")");
    }

    @Override
    public void invokeJavascript(final String script) {
        // WebView calls must run on the main thread; from any other thread, the script is queued
        // with View.post to run there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            postJavascript(script);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    X5WebView.this.postJavascript(script);
                }
            });
        }
    }

    @Override
    public void loadUrl(String url) {
        EduLog.i("edu_H5WebView", "loadUrl:" + url);
        // The URL and bid are recorded before the runtime answers, so reloadView and the error
        // filter already see the new load.
        final String replacedUrl = replaceLoadUrl(url);
        this.mCurrentLoadUrl = replacedUrl;
        this.mCurrentBid = UriUtil.getParam(Uri.parse(replacedUrl), "_bid", null);
        this.mWebAppRuntime.loadLocalUrl(replacedUrl, new IEduListener<String>() {
            @Override
            public void onError(int errorCode, String message) {
                EduLog.e("edu_H5WebView", "handleLoadUrl error:" + errorCode + " message:" + message);
                X5WebView x5WebView = X5WebView.this;
                x5WebView.mWebAppRuntime.onReceivedError(x5WebView, errorCode, message, replacedUrl);
            }

            @Override
            public void onComplete(int code, String localUrl) {
                EduLog.i("edu_H5WebView", "handleLoadUrl url2:" + localUrl);
                // An empty local URL from the runtime leads to no load at all.
                if (!TextUtils.isEmpty(localUrl)) {
                    X5WebView.this.loadUrlDirect(localUrl);
                }
            }
        });
    }

    /**
     * Bypasses replaceLoadUrl and the runtime; an empty URL is ignored, and load exceptions are
     * only logged.
     */
    protected void loadUrlDirect(String url) {
        if (TextUtils.isEmpty(url)) {
            EduLog.i("edu_H5WebView", "loadUrlDirect url is empty");
            return;
        }
        EduLog.d("edu_H5WebView", "loadUrlDirect url=" + url);
        try {
            super.loadUrl(url);
        } catch (Exception e) {
            EduLog.dumpStack(e);
        }
    }

    @Override
    public void onAttach(WebAppRuntime webAppRuntime, Uri uri) {
        this.mWebAppRuntime = webAppRuntime;
        // History is reset for each attach; a null uri only attaches the runtime without loading.
        this.mLoadHistoryUrls.clear();
        if (uri != null) {
            loadUrl(uri.toString());
        }
    }

    @Override
    public void onHostDestroy(Activity activity) {
        super.destroy();
        // Dropping the listener means no full-screen callback reaches the host after destruction.
        this.mFullScreenListener = null;
    }

    @Override
    public void onHostPause(Activity activity) {
        super.onPause();
    }

    @Override
    public void onHostResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        // Each branch answers its callback once and then clears it; cancelling or returning no
        // intent delivers null, so a cancelled pick reaches the page as onReceiveValue(null).
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (this.mUploadMessage == null) {
                return;
            }
            Uri uri = null;
            if (!(intent == null || resultCode != Activity.RESULT_OK)) {
                uri = intent.getData();
            }
            this.mUploadMessage.onReceiveValue(uri);
            this.mUploadMessage = null;
        } else if (requestCode == INPUT_FILE_REQUEST_CODE && this.mFilePathCallback != null) {
            Uri[] uriArr = null;
            if (!(resultCode != Activity.RESULT_OK || intent == null)) {
                // Only the single data URI is read, so at most one file is returned as a
                // one-element array.
                String dataString = intent.getDataString();
                Log.d("camera_dataString", String.valueOf(dataString));
                if (dataString != null) {
                    uriArr = new Uri[]{Uri.parse(dataString)};
                }
            }
            this.mFilePathCallback.onReceiveValue(uriArr);
            this.mFilePathCallback = null;
        }
    }

    @Override
    public void onHostResume(Activity activity) {
        super.onResume();
    }

    @Override
    @Deprecated
    public void onPause() {
        // Pausing goes through onHostPause, which calls super.onPause.
        throw new UnsupportedOperationException("use WebAppRuntime.onHostPause instead");
    }

    @Override
    @Deprecated
    public void onResume() {
        // Resuming goes through onHostResume, which calls super.onResume.
        throw new UnsupportedOperationException("use WebAppRuntime.onHostResume instead");
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener is read into a local once, so a concurrent setter cannot null it between
        // the check and the call.
        IScrollChangeListener listener = this.mScrollChangeListener;
        if (listener != null) {
            listener.onScrollChange(l, t, oldl, oldt);
        }
    }

    protected void openImageChooserActivity(int requestCode) {
        // Asks for any openable image, wrapped in a system chooser; onHostResult expects the same
        // requestCode back.
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("image/*");
        this.mWebAppRuntime.startActivityForResult(Intent.createChooser(intent, "Image Chooser"), requestCode);
    }

    protected void plantCookie() {
        // Needs an attached runtime, since it delegates straight to it.
        this.mWebAppRuntime.plantCookie();
    }

    @Override
    public void reloadView() {
        EduLog.i("edu_H5WebView", "reload--");
        // This may be the last http link followed rather than the first URL loaded, and it goes
        // through loadUrl again, so a replaceLoadUrl override sees its own output here.
        String url = this.mCurrentLoadUrl;
        if (url != null) {
            loadUrl(url);
        }
    }

    /**
     * Hook for subclasses to rewrite a URL before it is loaded; by default it returns the URL
     * unchanged.
     */
    protected String replaceLoadUrl(String url) {
        return url;
    }

    @Override
    public void sendEvent(String appId, String eventName, String eventData) {
        // Only appId is quoted; eventName and eventData are inserted raw, so callers pass them as
        // JavaScript expressions, such as a quoted string and a JSON literal.
        invokeJavascript("javascript:window.mqq && mqq.execEventCallback && mqq.execEventCallback(" + MiscUtil.toJsString(appId) + "," + eventName + "," + eventData + ");");
    }

    public void setOnWebFullScreenListener(WebFullScreenListener webFullScreenListener) {
        // Stays in use until onHostDestroy clears it.
        this.mFullScreenListener = webFullScreenListener;
    }

    public void setResourceRequestListener(IResourceRequestListener listener) {
        // Held until replaced; a null value stops the notifications.
        this.mResourceRequestListener = listener;
    }

    @Override
    public void setScrollChangeListener(IScrollChangeListener listener) {
        this.mScrollChangeListener = listener;
    }

    // 类型为 H5_TYPE_HOMEWORK 时，下载链接用 FileDisplayActivity 打开，否则交给浏览器
    public void setType(int type) {
        this.mType = type;
    }
}
