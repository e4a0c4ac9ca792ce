package com.tencent.edu.webview.plugin;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.web.IWebView;
import com.tencent.edu.webview.JsBridgeListener;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runs the plugins of one web page. Bridge calls arrive as urls
 * "jsbridge://ns/method?p=[args as JSON array]&callback=fn"; the first plugin that handles a call
 * answers it through its JsBridgeListener, which calls window[fn](result) on the page. App scheme
 * links and page events are offered to the plugins the same way.
 */
public class WebViewPluginEngine {
    private static final String TAG = "WebViewPluginEngine";
    public static final String BRIDGE_SCHEME = "jsbridge";

    private final PluginRuntime runtime;
    private final List<WebViewPlugin> plugins = new ArrayList<>();

    public WebViewPluginEngine(WebView webView, Activity activity, Context appContext) {
        this.runtime = new PluginRuntime(webView, activity, appContext);
    }

    public PluginRuntime getRuntime() {
        return runtime;
    }

    /**
     * Creates and attaches one plugin per entry; classes that are not WebViewPlugins are skipped.
     */
    public void RegistPlugins(PluginInfo[] infos) {
        if (infos == null) {
            return;
        }
        for (PluginInfo info : infos) {
            if (info == null || info.pluginClass == null || !WebViewPlugin.class.isAssignableFrom(info.pluginClass)) {
                continue;
            }
            try {
                WebViewPlugin plugin = (WebViewPlugin) info.pluginClass.newInstance();
                plugin.attach(runtime);
                plugins.add(plugin);
            } catch (Exception e) {
                LogUtils.e(TAG, "create plugin " + info.pluginClass.getName() + " failed: " + e);
            }
        }
    }

    /**
     * Handles a bridge url; false for other urls.
     */
    public boolean handleRequest(String url) {
        if (url == null || !url.startsWith(BRIDGE_SCHEME + "://")) {
            return false;
        }
        Uri uri = Uri.parse(url);
        final String ns = uri.getHost();
        List<String> segments = uri.getPathSegments();
        final String method = segments.isEmpty() ? "" : segments.get(0);
        final String callback = uri.getQueryParameter("callback");
        String[] args = new String[0];
        String p = uri.getQueryParameter("p");
        if (!TextUtils.isEmpty(p)) {
            try {
                JSONArray array = new JSONArray(p);
                args = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    args[i] = array.isNull(i) ? null : String.valueOf(array.get(i));
                }
            } catch (Exception e) {
                args = new String[]{p};
            }
        }
        JsBridgeListener listener = new JsBridgeListener() {
            @Override
            public void onComplete(Object result) {
                if (TextUtils.isEmpty(callback)) {
                    return;
                }
                String value = result == null ? "null" : JSONObject.quote(String.valueOf(result));
                runJs("window[" + JSONObject.quote(callback) + "] && window[" + JSONObject.quote(callback) + "]("
                        + value + ");");
            }
        };
        String pageUrl = runtime.getWebView() == null ? url : runtime.getWebView().getUrl();
        for (WebViewPlugin plugin : plugins) {
            if (plugin.handleJsRequest(listener, pageUrl, ns, method, args)) {
                return true;
            }
        }
        for (WebViewPlugin plugin : plugins) {
            if (plugin.handleJsCall(listener, ns, callback, method, args)) {
                return true;
            }
        }
        LogUtils.w(TAG, "no plugin handles " + ns + "." + method);
        return true;
    }

    public boolean handleSchemaRequest(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        for (WebViewPlugin plugin : plugins) {
            if (plugin.handleSchemaRequest(url, scheme)) {
                return true;
            }
        }
        return false;
    }

    public boolean handleEvent(String url, int what, Map<String, Object> extra) {
        for (WebViewPlugin plugin : plugins) {
            if (plugin.handleEvent(url, what, extra)) {
                return true;
            }
        }
        return false;
    }

    public void onDestroy() {
        for (WebViewPlugin plugin : plugins) {
            plugin.onDestroy();
        }
        plugins.clear();
    }

    private void runJs(final String script) {
        final WebView webView = runtime.getWebView();
        if (webView == null) {
            return;
        }
        webView.post(new Runnable() {
            @Override
            public void run() {
                // The app's own web views treat a loadUrl as a page address (session and report
                // parameters, offline copies); they run script through invokeJavascript.
                if (webView instanceof IWebView) {
                    ((IWebView) webView).invokeJavascript("javascript:" + script);
                } else {
                    webView.loadUrl("javascript:" + script);
                }
            }
        });
    }
}
