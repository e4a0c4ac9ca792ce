package com.tencent.edu.module.webapi.JSBridge;

import com.tencent.edu.web.bridge.Callback;

/**
 * Lets a web module answer a plugin call: the first value the module returns goes to the plugin
 * caller as a string.
 */
class PluginCallbackAdapter implements Callback {
    private final IReactAndWebPluginBase.CallBack callback;

    PluginCallbackAdapter(IReactAndWebPluginBase.CallBack callback) {
        this.callback = callback;
    }

    @Override
    public void invoke(Object... params) {
        if (callback == null) {
            return;
        }
        callback.onResult(params == null || params.length == 0 || params[0] == null ? "" : String.valueOf(params[0]));
    }
}
