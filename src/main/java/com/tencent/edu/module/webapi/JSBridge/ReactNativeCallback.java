package com.tencent.edu.module.webapi.JSBridge;

import com.tencent.edu.webview.JsBridgeListener;

/**
 * Hands the result of a native plugin method called from a web page back to the page's JS
 * bridge call.
 */
class ReactNativeCallback implements IReactAndWebPluginBase.CallBack {
    private final ReactNativePluginEntrance plugin;
    private final JsBridgeListener listener;
    private final String method;

    ReactNativeCallback(ReactNativePluginEntrance plugin, JsBridgeListener listener, String method) {
        this.plugin = plugin;
        this.listener = listener;
        this.method = method;
    }

    @Override
    public void onResult(String result) {
        if (listener != null) {
            listener.onComplete(result);
        }
    }
}
