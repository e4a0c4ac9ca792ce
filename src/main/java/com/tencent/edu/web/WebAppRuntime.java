/*
 * Runs a web page as an LApp runtime: it creates the web view, tracks the view it started, and
 * turns host lifecycle calls and broadcasts into JavaScript events. URL requests from the page
 * pass through an ordered handler list, which starts with the JS bridge scheme handler and the
 * open-app handler. Offline content comes from WebOfflineManager. findResourceInfo asks it for a
 * local file stream, and loadLocalUrl waits for it to initialize, has it rewrite a URL, then
 * reports the result on the UI thread. Events and JavaScript calls go to every view that
 * getViewsForActivity returns for the current activity.
 */
package com.tencent.edu.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.lapp.core.Argument;
import com.tencent.edu.lapp.core.IExportedArray;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.pm.LAppPackageInfo;
import com.tencent.edu.lapp.runtime.AbstractLAppRuntime;
import com.tencent.edu.lapp.runtime.LAppStatusListener;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.IEduListener;
import com.tencent.edu.utils.UriUtil;
import com.tencent.edu.web.cookie.EduCookieMgr;
import com.tencent.edu.web.handler.UrlRequestHandler;
import com.tencent.edu.web.handler.impl.JsBridgeSchemaHandler;
import com.tencent.edu.web.handler.impl.OpenAppHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebAppRuntime extends AbstractLAppRuntime<IWebView> implements LAppStatusListener {

    private static final String logTag = "edu_H5InstanceManager";

    private final Context appContext;
    /**
     * Set by startApplication and cleared in onHostDestroy; back navigation and reload act only on
     * this view, while events go to all views of the activity.
     */
    private IWebView webView;
    /**
     * dispatchUrlRequest consults these in insertion order, and the first handler that returns
     * true ends the search.
     */
    private final List<UrlRequestHandler> urlRequestHandlers = new ArrayList<UrlRequestHandler>();

    private static final String useSysWebViewParam = "useSysWebView";

    public WebAppRuntime(Context context, LAppPackageInfo packageInfo) {
        super(packageInfo);

        // The runtime and its handlers hold the application context, not the context that was
        // passed in.
        appContext = context.getApplicationContext();

        addUrlRequestHandlers(new JsBridgeSchemaHandler(appContext));
        addUrlRequestHandlers(new OpenAppHandler(appContext));

        // Passing false makes this call do nothing once the shared manager is already initialized.
        WebOfflineManager.getInstance().init(false);
    }

    /**
     * 添加自定义的 URL 协议解析器.
     */
    public void addUrlRequestHandlers(UrlRequestHandler handler) {
        urlRequestHandlers.add(handler);
    }

    void loadLocalUrl(final String url, final IEduListener<String> listener) {
        // 此时离线模块并不一定初始化好了
        WebOfflineManager.getInstance().waitUntilInitialized();
        // The callback can run on the worker thread that transToLocalUrl starts, so the result is
        // posted to the UI handler; the state arrives as a string, and -1 is what transToLocalUrl
        // reports when it skips resolving.
        WebOfflineManager.getInstance().transToLocalUrl(url, new WebOfflineManager.TransUrl.AsyncCallBack() {

            @Override
            public void loaded(final String url, final String state) {

                EduFramework.getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (Integer.parseInt(state) == -1) {
                            listener.onComplete(0, url);
                        } else {
                            Log.i("EduWebView", "转换地址成功  url=" + url);
                            listener.onComplete(0, url);
                        }
                    }
                });
            }
        });
    }

    public void callJs(String funName, String data) {
        // Builds a javascript: URL; for example, funName onData and data {"a":1} give
        // javascript:onData({"a":1}), with data inserted as is, so it must already be a JS
        // expression.
        String js = "javascript:" + funName;
        js += "(" + data + ")";

        for (IWebView webView : getViewsForActivity(getActivity())) {
            webView.invokeJavascript(js);
        }
    }


    /**
     * Returns null while offline use is forbidden, which is the default until
     * setForbiddenOffline(false). A _bid in the URL wins over bizId; if the URL contains "_bid="
     * with an empty value, bizId is ignored and the result is null.
     */
    WebResourceInfo findResourceInfo(String bizId, String url) {
        // 强制禁用离线
        if (WebOfflineManager.getInstance().isForbiddenOffline()) {
            return null;
        }

        if (!TextUtils.isEmpty(url) && url.contains("_bid=")) {
            // 优先使用资源地址中的 _bid 参数
            String strBid = UriUtil.getParam(Uri.parse(url), "_bid", null);
            if (!TextUtils.isEmpty(strBid)) {
                return WebOfflineManager.getInstance().openOfflineResource(strBid, url);
            }
        } else if (!TextUtils.isEmpty(bizId)) {
            return WebOfflineManager.getInstance().openOfflineResource(bizId, url);
        }

        return null;
    }

    // 向JS层发送事件
    // param1.  event name
    // param2.  event param1
    // param3.  event param2
    public void dispatchJsEvent(String eventName, JSONObject param1, JSONObject param2) {

        // Null params reach the view as the string "null" through String.valueOf.
        for (IWebView webView : getViewsForActivity(getActivity())) {
            webView.sendEvent(eventName, String.valueOf(param1), String.valueOf(param2));
        }
    }

    public void dispatchJsEventWithString(String eventName, String param1, String param2) {

        for (IWebView webView : getViewsForActivity(getActivity())) {
            webView.sendEvent(eventName, param1, param2);
        }
    }

    /**
     * Web 发起了 URL 请求, 尝试找个处理器来处理它.
     */
    boolean dispatchUrlRequest(IWebView webView, String url, String userAgent) {

        // An empty user agent skips every handler and reports the request as unhandled.
        if (!TextUtils.isEmpty(userAgent)) {
            for (UrlRequestHandler handler : urlRequestHandlers) {
                if (handler.handleRequest(webView, this, url, userAgent)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void fireBroadcast(String eventName, Object param) {
        JSONObject jsonParam = null;
        JSONArray jsonArray = null;
        Object data = null;

        // Converts the payload to JSON text: exported maps become objects and exported arrays
        // become arrays. Other values go through Argument.toBaseType, and strings are quoted so JS
        // receives a string literal, e.g. hi becomes "hi". The second event argument is always
        // "{}".
        if (param instanceof IExportedMap) {
            jsonParam = ((IExportedMap) param).toJSONObject();

            data = jsonParam;

        } else if (param instanceof IExportedArray) {

            jsonArray = ((IExportedArray) param).toJSONArray();

            data = jsonArray;
        } else {
            data = Argument.toBaseType(param);
            if (data instanceof String) {
                data = JSONObject.quote((String) data);
            }
        }


        for (IWebView webView : getViewsForActivity(getActivity())) {
            webView.sendEvent(eventName, String.valueOf(data), "{}");
        }

    }

    @Override
    public boolean onBackPressed() {
        // Steps back through the page history first; only when there is no view or no history does
        // the base runtime handle the key.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onBackPressed();
    }

    @Override
    public void onHostDestroy(Activity activity) {
        super.onHostDestroy(activity);

        EduLog.d(logTag, "onHostDestroy");
        // The destroy event is sent while the view reference is still set, and the reference is
        // dropped afterwards.
        dispatchJsEvent("onWebPageDestroy", null, null);
        webView = null;
    }

    @Override
    public void onHostPause(Activity activity) {
        super.onHostPause(activity);
        EduLog.d(logTag, "onHostPause");
        dispatchJsEvent("onWebPagePause", null, null);
    }

    @Override
    public void onHostResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onHostResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onHostResume(Activity activity) {
        super.onHostResume(activity);
        EduLog.d(logTag, "onHostResume:" + activity);

        dispatchJsEvent("onWebPageResume", null, null);
    }

    @Override
    public void plantCookie() {
        // Reads the uin, A2 key and auth type from the account manager and hands them to
        // EduCookieMgr together with the application context.
        EduCookieMgr.plantCookie(appContext, EduFramework.getAccountManager().getUin(), EduFramework.getAccountManager().getA2Key(),
                EduFramework.getAccountManager().getOriginAuthType());
    }

    @Override
    public void reload() {
        if (webView != null) {
            webView.reloadView();
        }
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        Activity activity = getActivity();
        // When there is no current activity, the intent is dropped without an error.
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public IWebView createExportedView(Context context, Uri uri) {
        // A URI whose fragment sets useSysWebView to true gets SysWebView; every other URI gets
        // X5WebView.
        boolean useSysWebView = UriUtil.getFragmentBooleanParam(uri.getFragment(), useSysWebViewParam, false);

        if (useSysWebView) {
            return new SysWebView(context);
        }

        return new X5WebView(context);
    }

    @Override
    public void startApplication(Activity activity, IWebView view, Uri uri) {
        super.startApplication(activity, view, uri);
        // Records this view as the target of onBackPressed and reload, then attaches the runtime
        // to it with the start URI.
        this.webView = view;
        view.onAttach(this, uri);
    }

}
