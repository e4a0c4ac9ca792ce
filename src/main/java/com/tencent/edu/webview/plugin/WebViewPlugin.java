package com.tencent.edu.webview.plugin;

import com.tencent.edu.web.IWebView;
import com.tencent.edu.webview.JsBridgeListener;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

import java.util.Map;

/**
 * Base of the plugins of a WebViewPluginEngine. A plugin answers JS bridge calls
 * (handleJsRequest, or handleJsCall when that did not handle it), app scheme links
 * (handleSchemaRequest) and page events (handleEvent), and can run script on its page.
 */
public abstract class WebViewPlugin {
    public static final int EVENT_LOAD_START = 0;
    public static final int EVENT_LOAD_FINISH = 1;
    public static final int EVENT_LOAD_ERROR = 2;

    /**
     * The page's runtime; both names refer to the same object.
     */
    protected PluginRuntime mRuntime;
    protected PluginRuntime runtime;

    final void attach(PluginRuntime pluginRuntime) {
        mRuntime = pluginRuntime;
        runtime = pluginRuntime;
        onCreate();
    }

    protected void onCreate() {
    }

    protected void onDestroy() {
    }

    protected boolean handleJsRequest(JsBridgeListener listener, String url, String pkgName, String method,
                                      String... args) {
        return false;
    }

    protected boolean handleJsCall(JsBridgeListener listener, String pluginName, String callbackFunction,
                                   String funName, String... args) {
        return false;
    }

    protected boolean handleSchemaRequest(String url, String scheme) {
        return false;
    }

    protected boolean handleEvent(String url, int what, Map<String, Object> extra) {
        return false;
    }

    /**
     * Runs script on the page (on the web view's thread).
     */
    public void callJs(final String script) {
        final WebView webView = mRuntime == null ? null : mRuntime.getWebView();
        if (webView == null || script == null) {
            return;
        }
        final String js = script.startsWith("javascript:") ? script : "javascript:" + script;
        webView.post(new Runnable() {
            @Override
            public void run() {
                // The app's own web views run script through invokeJavascript (see WebViewPluginEngine).
                if (webView instanceof IWebView) {
                    ((IWebView) webView).invokeJavascript(js);
                } else {
                    webView.loadUrl(js);
                }
            }
        });
    }

    /**
     * Fires eventName on the page's event bus with data and the source it came from.
     */
    public void dispatchJsEvent(String eventName, JSONObject data, JSONObject source) {
        JSONObject detail = new JSONObject();
        try {
            detail.put("data", data == null ? new JSONObject() : data);
            detail.put("source", source == null ? new JSONObject() : source);
        } catch (Exception ignored) {
        }
        callJs("window.mqq && mqq.execEventCallback && mqq.execEventCallback(" + JSONObject.quote(eventName) + ","
                + detail.toString() + ");");
    }
}
