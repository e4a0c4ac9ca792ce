/*
 * Sends a named native call from a web page or React Native to the first handler that accepts it.
 * If no handler accepts it, the call goes to the WeakLocalModuleMgr module registry. The handler
 * list is static and is filled once when the class loads.
 */
package com.tencent.edu.module.webapi.JSBridge;

import android.app.Activity;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.webapi.JSPlugin.CommonReactAndWebPluginList;
import com.tencent.edu.web.bridge.WeakLocalModuleMgr;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class ReactAndWebPluginMgr {
    public static List<IReactAndWebPluginBase> plugins = null;

    static {
        plugins = new ArrayList();
        Collections.addAll(plugins, CommonReactAndWebPluginList.plugins);
    }

    public static boolean callPlugin(Activity ac, String methordName, String jsonParam, IReactAndWebPluginBase.CallBack callback, WebView webview) {
        LogUtils.i("ReactAndWeb", "callPlugin" + methordName + jsonParam);
        // Order matters: handlers are asked in list order, and the first one that returns true
        // ends the search.
        for (IReactAndWebPluginBase plugin : plugins) {
            if (plugin.callNativeMethord(ac, methordName, jsonParam, callback, webview)) {
                return true;
            }
        }
        // The single parameter string is wrapped as a one-element array, with a null namespace, to
        // fit the module registry's request form.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonParam);
        return WeakLocalModuleMgr.get().handleWebRequest(null, methordName, jsonArray, new PluginCallbackAdapter(callback));
    }
}
