package com.tencent.edu.module.webapi.JSPlugin;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.protocol.AndroidDebugAndDevelopHelper;
import com.tencent.edu.module.webapi.plugin.WNSWebTransferModule;
import com.tencent.edu.web.bridge.Callback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Debug command from the PC tool: "wnsCgiTransfer" with {cgi, version, content} sends a web
 * transfer request as a page would and logs its answer.
 */
class PcCommandListener implements AndroidDebugAndDevelopHelper.IPCCommandListener {
    private static final String TAG = "WNSWebTransferPlugin";

    @Override
    public void OnRecvPCCommand(String cmd, String param) {
        if (!"wnsCgiTransfer".equals(cmd)) {
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject(param);
            String cgi = jsonObj.getString("cgi");
            int version = jsonObj.has("version") ? jsonObj.getInt("version") : 1;
            WNSWebTransferModule.invoke(cgi, version, jsonObj.getString("content"), new Callback() {
                @Override
                public void invoke(Object... params) {
                    StringBuilder sb = new StringBuilder();
                    for (Object p : params) {
                        sb.append(p).append(' ');
                    }
                    LogUtils.i(TAG, "pc wnsCgiTransfer " + cgi + " result: " + sb);
                }
            });
        } catch (JSONException e) {
            LogUtils.e(TAG, "pc wnsCgiTransfer bad param: " + param);
        }
    }
}
