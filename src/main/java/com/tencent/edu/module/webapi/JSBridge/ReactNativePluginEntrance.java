/*
 * Entry point through which the web view's JS bridge hands calls to ReactAndWebPluginMgr. It logs
 * each call to the debug helper. It passes the current activity, the web view and a callback that
 * is bound to this plugin, the listener and the method name.
 */
package com.tencent.edu.module.webapi.JSBridge;

import android.app.Activity;

import com.tencent.edu.kernel.protocol.AndroidDebugAndDevelopHelper;
import com.tencent.edu.webview.JsBridgeListener;
import com.tencent.edu.webview.plugin.WebViewPlugin;
import com.tencent.smtt.sdk.WebView;

public class ReactNativePluginEntrance extends WebViewPlugin {
    @Override // com.tencent.edu.webview.plugin.WebViewPlugin
    protected boolean handleJsRequest(JsBridgeListener listener, String url, String ns, String m, String... args) {
        AndroidDebugAndDevelopHelper.onJSCall("[web]_" + m, "_" + (args.length == 0 ? "" : args[0]), "_" + listener, false);
        Activity ac = runtime.getActivity();
        // Only the first argument is forwarded, and it becomes an empty string when JS passes no
        // arguments.
        String param = "";
        if (args.length != 0) {
            param = args[0];
        }
        ReactNativeCallback callback = new ReactNativeCallback(this, listener, m);
        WebView webview = runtime.getWebView();
        return ReactAndWebPluginMgr.callPlugin(ac, m, param, callback, webview);
    }
}
