package com.tencent.edu.web.handler.impl;

import android.content.Context;

import com.tencent.edu.lapp.core.Argument;
import com.tencent.edu.lapp.core.IExportedArray;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.lapp.core.impl.JSONExportedArray;
import com.tencent.edu.lapp.runtime.LAppRuntime;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.web.ErrorFunction;
import com.tencent.edu.web.IWebView;
import com.tencent.edu.web.SuccessFunction;
import com.tencent.edu.web.bridge.CallbackBridge;
import com.tencent.edu.web.bridge.NativeBridge;
import com.tencent.edu.web.handler.UrlRequestHandler;
import com.tencent.edu.webview.config.AuthorizeConfig;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsBridgeSchemaHandler implements UrlRequestHandler {

    private static final String TAG = "edu_JsBridgeHandler";

    private final NativeBridge nativeBridge;
    private final Context context;
    
    public JsBridgeSchemaHandler(Context ctx) {
        this.context = ctx;
        this.nativeBridge = new NativeBridge();
    }
    
    /**
     * Text inside braces or brackets is parsed as a JSON object or array, and text that fails to
     * parse is kept as a plain string. A null list gives an empty array.
     */
    private IExportedArray toExportedArray(String[] params) {
        JSONExportedArray array = new JSONExportedArray();
        if (params == null) {
            return array;
        }
        for (String arg : params) {
            try {
                if (arg.startsWith("{") && arg.endsWith("}")) {
                    array.add(Argument.jsonObject2ExportedMap(new JSONObject(arg)));
                } else if (arg.startsWith("[") && arg.endsWith("]")) {
                    array.add(Argument.jsonArray2ExportedArray(new JSONArray(arg)));
                } else {
                    array.add(arg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                array.add(arg);
            }
        }
        
        return array;
    }
    
    /**
     * The two callbacks always go after the call's own arguments, so the receiver finds them at
     * the end.
     */
    private void dispatchWithCallbacks(LAppRuntime runtime, String microAppId, String method,
            IExportedArray array, IFunction ok, IFunction fail) {
        array.add(ok);
        array.add(fail);
        runtime.dispatchRequest(microAppId, method, array);
    }
    
    
    /**
     * 处理jsbridge协议
     *  jsbridge://NativeBridge/isSupportApi/15/setOnPageFinishCb/15/2
     */
    private void handleJsBridgeUrl(IWebView view, LAppRuntime runtime, String currentUrl, String url) {
        String[] segs = (url+"/#").split("/");
        int callId = -1;
        String method = null;
        String microAppId = segs[2];
        String[] params = null;

        if (segs.length == 5) {
            // In the query form, the text after # is the call id (-1 if absent or not numeric).
            // Each name=value pair keeps only its decoded value, in order, and a pair without =
            // becomes an empty string.
            String[] pm = segs[3].split("#");
            if (pm.length > 1) {
                callId = Argument.toInteger(pm[1], -1);
            }
            pm = pm[0].split("\\?");
            if (pm.length > 1) {
                params = pm[1].split("&");
                for (int i = 0, len = params.length; i < len; i++) {
                    int pos = params[i].indexOf('=');
                    if (pos == -1) {
                        params[i] = "";
                    } else {
                        // A malformed percent-escape here or in the path form drops the whole call
                        // without replying to the page.
                        try {
                            params[i] = URLDecoder.decode(params[i].substring(pos+1));
                        } catch (IllegalArgumentException e) {
                            EduLog.e(TAG, "illegal jsbridge");
                            return;
                        }
                    }
                }
            } else {
                params = new String[0];
            }
            method = pm[0];
        } else if (segs.length > 5) {
            method = segs[3];
            callId = Argument.toInteger(segs[4], -1);
            params = new String[segs.length - 6];
            System.arraycopy(segs, 5, params, 0, params.length);
            for (int i = 0; i < params.length; i++) {
                try {
                    params[i] = URLDecoder.decode(params[i]);
                } catch (IllegalArgumentException e) {
                    EduLog.e(TAG, "illegal jsbridge");
                    return;
                }
            }
        } else {
            // A URL with fewer than five segments, for example one with no method, is dropped with
            // no reply.
            EduLog.e(TAG, "illegal jsbridge");
            return;
        }
        
        EduLog.d(TAG, "calling " + microAppId + "." + method);
        
        // For NativeBridge, the permission is checked against params[0].params[1], not against
        // NativeBridge itself.
        if (nativeBridge.canHandle(microAppId, params)) {
            if (AuthorizeConfig.getInstance(context).hasCommandRight(currentUrl,
                    params[0] + "." + params[1])) {
                nativeBridge.execute(runtime, params, new CallbackBridge(view, callId));
            } else {
                ErrorFunction fail = new ErrorFunction(view, callId);
                fail.invoke(2, "Permission denied");
            }
        } else if (AuthorizeConfig.getInstance(context).hasCommandRight(currentUrl,
                microAppId + "." + method)) {
            IExportedArray args = toExportedArray(params);
            // Both callbacks carry callId, so the page can match either reply to its call.
            IFunction ok = new SuccessFunction(view, callId);
            IFunction fail = new ErrorFunction(view, callId);
            dispatchWithCallbacks(runtime, microAppId, method, args, ok, fail);
        } else {
            ErrorFunction fail = new ErrorFunction(view, callId);
            fail.invoke(2, "Permission denied");
        }
    }
    
    @Override
    public boolean handleRequest(IWebView view, LAppRuntime runtime, String currentUrl, String url) {
        // A null URL or any other scheme is left to other handlers.
        if (url != null && url.startsWith("jsbridge://")) {
            handleJsBridgeUrl(view, runtime, currentUrl, url);
            return true;
        }
            
        return false;
    }
}
