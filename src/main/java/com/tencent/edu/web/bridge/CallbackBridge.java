/*
 * Adapts a web-view callback id to IFunction so native code can answer a script call: invoke
 * converts its arguments into one JSONArray and passes it to the web view's invokeCallback under
 * the stored id, with status 0.
 */
package com.tencent.edu.web.bridge;

import com.tencent.edu.lapp.core.IExportedArray;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.web.IWebView;

import org.json.JSONArray;

public class CallbackBridge implements IFunction {
    
    private final int callbackId;
    private final IWebView webView;
    
    public CallbackBridge(IWebView webView, int callbackId) {
        this.webView = webView;
        this.callbackId = callbackId;
    }
    
    private void sendResult(Object ret) {
        webView.invokeCallback(callbackId, 0, ret);
    }
    
    @Override
    public int getId() {
        return callbackId;
    }

    @Override
    public void invoke(Object... params) {
        if (params != null && params.length > 0) {
            JSONArray args = new JSONArray();
            for (Object obj : params) {
                // Maps and arrays become JSON and a nested function becomes its id, so invoking
                // with (map, function with id 7, "x") sends [{...}, 7, "x"].
                if (obj instanceof IExportedMap) {
                    args.put(((IExportedMap)obj).toJSONObject());
                } else if (obj instanceof IExportedArray) {
                    args.put(((IExportedArray)obj).toJSONArray());
                } else if (obj instanceof IFunction) {
                    args.put(((IFunction)obj).getId());
                } else {
                    args.put(obj);
                }
            }
            sendResult(args);
        } else {
            // A null or empty argument list sends null, not an empty array.
            sendResult(null);
        }
    }
}
