/*
 * Handles only "wnsCgiTransfer" calls. It reads the cgi name, an optional version and the content
 * from the JSON parameter, then sends them through WNSWebTransferModule. Loading the class also
 * registers a PC command listener once.
 */
package com.tencent.edu.module.webapi.JSPlugin;

import android.app.Activity;

import com.tencent.edu.kernel.protocol.AndroidDebugAndDevelopHelper;
import com.tencent.edu.module.webapi.JSBridge.IReactAndWebPluginBase;
import com.tencent.edu.module.webapi.plugin.WNSWebTransferModule;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class WNSWebTransferPlugin implements IReactAndWebPluginBase {
    static {
        AndroidDebugAndDevelopHelper.RegeditPCCommandListener(new PcCommandListener());
    }

    @Override // com.tencent.edu.module.webapi.JSBridge.IReactAndWebPluginBase
    public boolean callNativeMethord(Activity ac, String methordName, String jsonParam, IReactAndWebPluginBase.CallBack callback, WebView webview) {
        // Returning false lets ReactAndWebPluginMgr try the next handler or its registry fallback.
        if (!methordName.equals("wnsCgiTransfer")) {
            return false;
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonParam);
            String cgi = jsonObj.getString("cgi");
            // The version defaults to 1, so {"cgi":"a","content":"b"} is sent with version 1.
            int version = 1;
            if (jsonObj.has("version")) {
                version = jsonObj.getInt("version");
            }
            WNSWebTransferModule.invoke(cgi, version, jsonObj.getString("content"), new WnsTransferCallback(this, callback));
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return true;
        }
    }
}
