/*
 * Web-callable module "NativeBridge" with two entry routes. call goes through
 * ReactAndWebPluginMgr's handler chain. invoke goes straight to a named module in the
 * WeakLocalModuleMgr registry.
 */
package com.tencent.edu.module.webapi.plugin;

import com.tencent.edu.module.webapi.JSBridge.ReactAndWebPluginMgr;
import com.tencent.edu.web.bridge.Callback;
import com.tencent.edu.web.bridge.ForWebMethod;
import com.tencent.edu.web.bridge.WeakLocalModuleMgr;
import com.tencent.edu.web.bridge.WebContext;
import com.tencent.edu.web.module.BaseLocalModule;

import org.json.JSONArray;
import org.json.JSONException;

public class NativeBridgeModule extends BaseLocalModule {
    public NativeBridgeModule(WebContext ictx) {
        super(ictx);
    }

    @Override // com.tencent.edu.web.module.BaseLocalModule
    public String getName() {
        return "NativeBridge";
    }

    @ForWebMethod
    public void call(String action, String param, Callback callback) {
        // No web view is passed here, so a handler that needs one receives null. The callback is
        // adapted into the handler callback form.
        ReactAndWebPluginMgr.callPlugin(getCurrentActivity(), action, param, new NativeBridgeCallback(this, callback), null);
    }

    @ForWebMethod
    public void invoke(String ns, String action, String param, Callback callback) {
        try {
            // The param must be a JSON array string such as "[1,\"x\"]". If parsing fails, no
            // request is made and the callback is never invoked.
            JSONArray args = new JSONArray(param);
            WeakLocalModuleMgr.get().handleWebRequest(ns, action, args, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
