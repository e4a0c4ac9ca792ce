package com.tencent.edu.module.webapi.plugin;

import com.tencent.edu.module.webapi.JSBridge.IReactAndWebPluginBase;
import com.tencent.edu.web.bridge.Callback;

/**
 * Hands the result of a native plugin called through "NativeBridge.call" back to the page.
 */
class NativeBridgeCallback implements IReactAndWebPluginBase.CallBack {
    private final NativeBridgeModule module;
    private final Callback callback;

    NativeBridgeCallback(NativeBridgeModule module, Callback callback) {
        this.module = module;
        this.callback = callback;
    }

    @Override
    public void onResult(String result) {
        if (callback != null) {
            callback.invoke(result);
        }
    }
}
