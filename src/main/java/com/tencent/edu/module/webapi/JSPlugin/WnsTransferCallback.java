package com.tencent.edu.module.webapi.JSPlugin;

import com.tencent.edu.module.webapi.JSBridge.IReactAndWebPluginBase;
import com.tencent.edu.web.bridge.Callback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the answer of a web transfer (error code, content) to the plugin caller as the JSON
 * string {"code":..., "content":...}.
 */
class WnsTransferCallback implements Callback {
    private final WNSWebTransferPlugin plugin;
    private final IReactAndWebPluginBase.CallBack callback;

    WnsTransferCallback(WNSWebTransferPlugin plugin, IReactAndWebPluginBase.CallBack callback) {
        this.plugin = plugin;
        this.callback = callback;
    }

    @Override
    public void invoke(Object... params) {
        if (callback == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("code", params != null && params.length > 0 ? params[0] : -1);
            result.put("content", params != null && params.length > 1 ? params[1] : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onResult(result.toString());
    }
}
