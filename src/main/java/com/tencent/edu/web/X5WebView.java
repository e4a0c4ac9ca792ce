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
    private WebViewPluginEngine pluginEngine;
    private static final int FILECHOOSER_RESULTCODE = 2;
    public static final int H5_TYPE_HOMEWORK = 2;
    public static final int H5_TYPE_NORMAL = 1;
    private static final int INPUT_FILE_REQUEST_CODE = 1;
    protected static final String TAG = "edu_H5WebView";
    private String mCurrentBid;
    protected String mCurrentLoadUrl;
    private ValueCallback<Uri[]> mFilePathCallback;
    private final List<String> mLoadHistoryUrls;
    private WebFullScreenListener mFullScreenListener;
    private IResourceRequestListener mResourceRequestListener;
    private IScrollChangeListener mScrollChangeListener;
    private ValueCallback<Uri> mUploadMessage;
    protected WebAppRuntime mWebAppRuntime; // 统一用 WebAppRuntime 管理 WebView 相关的功能
    private int mType = 1; // 默认为H5数据

    public interface IResourceRequestListener {
        void onRequest(WebResourceRequest request);
    }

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
            super.onHideCustomView();
            if (X5WebView.this.mFullScreenListener != null) {
                X5WebView.this.mFullScreenListener.onHideCustomView();
            }
        }

        @Override
        public boolean onJsAlert(WebView webView, String str, String str2, JsResult jsResult) {
            AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
            builder.setTitle("").setMessage(str2).setPositiveButton("确定", null);
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    Log.v("onJsAlert", "keyCode==" + keyCode + "event=" + keyEvent);
                    return true;
                }
            });
            builder.setCancelable(false);
            builder.create().show();
            jsResult.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView webView, String str, String str2, final JsResult jsResult) {
            AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
            builder.setTitle("").setMessage(str2).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    jsResult.confirm();
                }
            }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    jsResult.cancel();
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    jsResult.cancel();
                }
            });
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    Log.v("onJsConfirm", "keyCode==" + i + "event=" + keyEvent);
                    return true;
                }
            });
            builder.create().show();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView webView, String str, String str2, String str3, final JsPromptResult jsPromptResult) {
            AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
            builder.setTitle("对话框").setMessage(str2);
            final EditText editText = new EditText(webView.getContext());
            editText.setSingleLine();
            editText.setText(str3);
            builder.setView(editText).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    jsPromptResult.confirm(editText.getText().toString());
                }
            }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    jsPromptResult.cancel();
                }
            });
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    Log.v("onJsPrompt", "keyCode==" + i + "event=" + keyEvent);
                    return true;
                }
            });
            builder.create().show();
            return true;
        }

        @Override
        public void onProgressChanged(WebView webView, int i) {
            EduLog.d("edu_H5WebView", "onProgressChanged newProgress:" + i);
            if (X5WebView.this.mWebAppRuntime != null) {
                X5WebView.this.mWebAppRuntime.onProgressChanged(X5WebView.this, i, 100L);
            }
        }

        @Override
        public void onReceivedTitle(WebView webView, String str) {
            EduLog.d("edu_H5WebView", "smtt onReceivedTitle title:" + str);
            if (X5WebView.this.mWebAppRuntime != null) {
                X5WebView.this.mWebAppRuntime.onReceivedTitle(X5WebView.this, str);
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
            if (X5WebView.this.mFilePathCallback != null) {
                X5WebView.this.mFilePathCallback.onReceiveValue(null);
            }
            X5WebView.this.mFilePathCallback = valueCallback;
            X5WebView.this.openImageChooserActivity(1);
            return true;
        }

        @Override
        public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> valueCallback, String str, String str2) {
            X5WebView.this.mUploadMessage = valueCallback;
            X5WebView.this.openImageChooserActivity(2);
        }
    }

    private class WebViewEventClient extends WebViewClient {
        private WebViewEventClient() {
        }

        private WebResourceResponse getResourceResponse(String str) {
            WebResourceInfo findResourceInfo = X5WebView.this.mWebAppRuntime.findResourceInfo(X5WebView.this.mCurrentBid, str);
            if (findResourceInfo == null) {
                return null;
            }
            WebResourceResponse webResourceResponse = new WebResourceResponse(findResourceInfo.mimeType, findResourceInfo.encoding, findResourceInfo.stream);
            Map<String, String> responseHeaders = webResourceResponse.getResponseHeaders();
            if (responseHeaders == null) {
                responseHeaders = new HashMap<>();
                webResourceResponse.setResponseHeaders(responseHeaders);
            }
            responseHeaders.put("crossorigin", "Access-Control-Allow-Origin");
            return webResourceResponse;
        }

        @Override
        public void onPageFinished(WebView webView, String str) {
            EduLog.d("edu_H5WebView", "onPageFinished url:" + str);
            super.onPageFinished(webView, str);
            if (X5WebView.this.mWebAppRuntime != null) {
                X5WebView.this.mWebAppRuntime.onPageFinished(X5WebView.this, str);
            }
        }

        @Override
        public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
            EduLog.d("edu_H5WebView", "onPageStarted url:" + str);
            super.onPageStarted(webView, str, bitmap);
            if (X5WebView.this.mWebAppRuntime != null) {
                X5WebView.this.mWebAppRuntime.onPageStarted(X5WebView.this, str, bitmap);
            }
        }

        @Override
        public void onReceivedError(WebView webView, int i, String str, String str2) {
            EduLog.d("edu_H5WebView", "onReceivedError errorCode:" + i + " description:" + str + " url:" + str2);
            if (X5WebView.this.mWebAppRuntime != null && X5WebView.this.mCurrentLoadUrl != null && str2 != null && str2.startsWith(X5WebView.this.mCurrentLoadUrl)) {
                X5WebView.this.mWebAppRuntime.onReceivedError(X5WebView.this, i, str, str2);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String str) {
            WebResourceResponse webResourceResponse;
            if (X5WebView.this.mWebAppRuntime != null) {
                webResourceResponse = getResourceResponse(str);
            } else {
                webResourceResponse = null;
            }
            return webResourceResponse == null ? super.shouldInterceptRequest(webView, str) : webResourceResponse;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String str) {
            EduLog.d("edu_H5WebView", "shouldOverrideUrlLoading url:" + str);
            if (str.startsWith("http")) {
                X5WebView.this.mCurrentLoadUrl = str;
                X5WebView.this.mCurrentBid = UriUtil.getParam(Uri.parse(str), "_bid", null);
                X5WebView.this.mLoadHistoryUrls.add(str);
            }
            WebViewPluginEngine engine = X5WebView.this.pluginEngine;
            if (engine != null && (engine.handleRequest(str) || engine.handleSchemaRequest(str))) {
                return true;
            }
            return X5WebView.this.mWebAppRuntime != null && X5WebView.this.mWebAppRuntime.dispatchUrlRequest(X5WebView.this, X5WebView.this.getUrl(), str);
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            Uri url = webResourceRequest.getUrl();
            onReceivedError(webView, webResourceError.getErrorCode(), webResourceError.getDescription().toString(), url == null ? null : url.toString());
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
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

    public X5WebView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.mLoadHistoryUrls = new ArrayList<>();
        init();
    }

    private void init() {
        WebView.setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        setWebViewClient(new WebViewEventClient());
        setWebChromeClient(new WebChromeEventClient());
        removeJavascriptInterface("searchBoxJavaBridge_");
        requestFocus();
        initWebSettings();
        initDownloadListener();
    }

    private void openBrowser(String str) {
        try {
            Uri parse = Uri.parse(str);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setData(parse);
            getContext().startActivity(intent);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private void postJavascript(String str) {
        try {
            super.loadUrl(str); // java call js
        } catch (Exception e2) {
            e2.printStackTrace();
            EduLog.d("edu_H5WebView", "postJavascript error:" + e2.getMessage() + " in[" + str);
        }
    }

    @Override
    @Deprecated
    public void destroy() {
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
        return this.mLoadHistoryUrls;
    }

    public WebAppRuntime getWebAppRuntime() {
        return this.mWebAppRuntime;
    }

    public void initDownloadListener() {
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String str, String str2, String str3, String str4, long j) {
                EduLog.d("edu_H5WebView", "DownloadListener-->url=" + str);
                if (X5WebView.this.mType == 2) {
                    FileDisplayActivity.show(X5WebView.this.getContext(), str);
                } else {
                    X5WebView.this.openBrowser(str);
                }
            }
        });
    }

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
            File dir = getContext().getDir("cache", 0);
            if (dir != null) {
                settings.setAppCachePath(dir.getPath());
            }
            settings.setAllowFileAccess(true);
            settings.setAppCacheEnabled(true);
            settings.setCacheMode(-1);
            settings.setUserAgentString(settings.getUserAgentString() + " EduApp/" + VersionUtils.getVersionName(getContext()) + " platoWebView VersionCode/" + VersionUtils.getVersionCode(getContext()));
            EduLog.i("edu_H5WebView", "UserAgent:" + settings.getUserAgentString());
        }
    }

    @Override
    public void invokeCallback(long j, int i, Object obj) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("r", i);
            if (obj != null) {
                jSONObject.put("result", obj);
            }
        } catch (JSONException unused) {
        }
        invokeJavascript("javascript:window.JsBridge&&JsBridge.callback(" + j + ", " + jSONObject.toString() + ")");
    }

    @Override
    public void invokeJavascript(final String str) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            postJavascript(str);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    X5WebView.this.postJavascript(str);
                }
            });
        }
    }

    @Override
    public void loadUrl(String str) {
        EduLog.i("edu_H5WebView", "loadUrl:" + str);
        final String replaceLoadUrl = replaceLoadUrl(str);
        this.mCurrentLoadUrl = replaceLoadUrl;
        this.mCurrentBid = UriUtil.getParam(Uri.parse(replaceLoadUrl), "_bid", null);
        this.mWebAppRuntime.loadLocalUrl(replaceLoadUrl, new IEduListener<String>() {
            @Override
            public void onError(int i, String str) {
                EduLog.e("edu_H5WebView", "handleLoadUrl error:" + i + " message:" + str);
                X5WebView x5WebView = X5WebView.this;
                x5WebView.mWebAppRuntime.onReceivedError(x5WebView, i, str, replaceLoadUrl);
            }

            @Override
            public void onComplete(int i, String str) {
                EduLog.i("edu_H5WebView", "handleLoadUrl url2:" + str);
                if (!TextUtils.isEmpty(str)) {
                    X5WebView.this.loadUrlDirect(str);
                }
            }
        });
    }

    protected void loadUrlDirect(String str) {
        if (TextUtils.isEmpty(str)) {
            EduLog.i("edu_H5WebView", "loadUrlDirect url is empty");
            return;
        }
        EduLog.d("edu_H5WebView", "loadUrlDirect url=" + str);
        try {
            super.loadUrl(str);
        } catch (Exception e2) {
            EduLog.dumpStack(e2);
        }
    }

    @Override
    public void onAttach(WebAppRuntime webAppRuntime, Uri uri) {
        this.mWebAppRuntime = webAppRuntime;
        this.mLoadHistoryUrls.clear();
        if (uri != null) {
            loadUrl(uri.toString());
        }
    }

    @Override
    public void onHostDestroy(Activity activity) {
        super.destroy();
        this.mFullScreenListener = null;
    }

    @Override
    public void onHostPause(Activity activity) {
        super.onPause();
    }

    @Override
    public void onHostResult(Activity activity, int i, int i2, Intent intent) {
        if (i == 2) {
            if (this.mUploadMessage == null) {
                return;
            }
            Uri uri = null;
            if (!(intent == null || i2 != -1)) {
                uri = intent.getData();
            }
            this.mUploadMessage.onReceiveValue(uri);
            this.mUploadMessage = null;
        } else if (i == 1 && this.mFilePathCallback != null) {
            Uri[] uriArr = null;
            if (!(i2 != -1 || intent == null)) {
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
        throw new UnsupportedOperationException("use WebAppRuntime.onHostPause instead");
    }

    @Override
    @Deprecated
    public void onResume() {
        throw new UnsupportedOperationException("use WebAppRuntime.onHostResume instead");
    }

    @Override
    protected void onScrollChanged(int i, int i2, int i3, int i4) {
        super.onScrollChanged(i, i2, i3, i4);
        IScrollChangeListener iScrollChangeListener = this.mScrollChangeListener;
        if (iScrollChangeListener != null) {
            iScrollChangeListener.onScrollChange(i, i2, i3, i4);
        }
    }

    protected void openImageChooserActivity(int i) {
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("image/*");
        this.mWebAppRuntime.startActivityForResult(Intent.createChooser(intent, "Image Chooser"), i);
    }

    protected void plantCookie() {
        this.mWebAppRuntime.plantCookie();
    }

    @Override
    public void reloadView() {
        EduLog.i("edu_H5WebView", "reload--");
        String str = this.mCurrentLoadUrl;
        if (str != null) {
            loadUrl(str);
        }
    }

    protected String replaceLoadUrl(String str) {
        return str;
    }

    @Override
    public void sendEvent(String str, String str2, String str3) {
        invokeJavascript("javascript:window.mqq && mqq.execEventCallback && mqq.execEventCallback(" + MiscUtil.toJsString(str) + "," + str2 + "," + str3 + ");");
    }

    public void setOnWebFullScreenListener(WebFullScreenListener webFullScreenListener) {
        this.mFullScreenListener = webFullScreenListener;
    }

    public void setResourceRequestListener(IResourceRequestListener iResourceRequestListener) {
        this.mResourceRequestListener = iResourceRequestListener;
    }

    @Override
    public void setScrollChangeListener(IScrollChangeListener iScrollChangeListener) {
        this.mScrollChangeListener = iScrollChangeListener;
    }

    // 类型为 H5_TYPE_HOMEWORK 时，下载链接用 FileDisplayActivity 打开，否则交给浏览器
    public void setType(int i) {
        this.mType = i;
    }
}
