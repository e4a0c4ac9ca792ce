/*
 * Web-callable module "WNSWebTransfer". It forwards a cgi request as a WebTransfer protobuf
 * message and passes the result back through a listener. The static invoke is shared by the web
 * method and WNSWebTransferPlugin. report records each request's outcome and timing, with device
 * details, as custom report data.
 */
package com.tencent.edu.module.webapi.plugin;

import android.os.Build;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.web.bridge.Callback;
import com.tencent.edu.web.bridge.ForWebMethod;
import com.tencent.edu.web.bridge.WebContext;
import com.tencent.edu.web.module.BaseLocalModule;
import com.tencent.pbwebtransfer.PBWebTransfer;

import java.util.HashMap;
import java.util.Map;

public class WNSWebTransferModule extends BaseLocalModule {
    private static final int DATA_COMPRESS_TYPE_NONE = 0;
    private static final int DATA_COMPRESS_TYPE_SNAPPY = 1;
    private static final String TAG = "edu_WNSWebTransferModule";

    public WNSWebTransferModule(WebContext ictx) {
        super(ictx);
    }

    @Override // com.tencent.edu.web.module.BaseLocalModule
    public String getName() {
        return "WNSWebTransfer";
    }

    @ForWebMethod
    public void send(String cgi, int version, String httpContent, Callback fromBridge) {
        // Delegates to the static path so that web calls and plugin calls build and send the
        // request the same way.
        invoke(cgi, version, httpContent, fromBridge);
    }

    public static void invoke(String cgi, int version, String httpContent, Callback callback) {
        LogUtils.d(TAG, "invoke cgi:%s version:%d content:%s", cgi, Integer.valueOf(version), httpContent);
        // The start time is captured before sending and given to the listener so that the elapsed
        // time can be measured when the reply arrives.
        long invokeTime = System.currentTimeMillis();
        PBWebTransfer.WebTransferReq req = new PBWebTransfer.WebTransferReq();
        req.string_cgi_name.set(cgi);
        req.string_http_content.set(httpContent);
        req.uint32_version.set(version);
        // The message is sent under the "WebTransfer" command with the EitherAuth message type.
        PBMsgHelper handler = new PBMsgHelper<>(PBMsgHelper.MsgType.MsgType_EitherAuth, "WebTransfer", req);
        handler.setOnReceivedListener(new WebTransferResultListener(callback, cgi, invokeTime));
        handler.send();
    }

    static void report(String cgi, int errCode, long svrTime, long elapse) {
        Map<String, String> resultData = new HashMap<>();
        resultData.put("cgi", cgi);
        resultData.put("errorCode", String.valueOf(errCode));
        resultData.put("svrTime", String.valueOf(svrTime));
        resultData.put("elapseTime", String.valueOf(elapse));
        resultData.put("model", Build.MODEL);
        resultData.put("release", Build.VERSION.RELEASE);
        resultData.put("level", String.valueOf(Build.VERSION.SDK_INT));
        // The report counts as a success only when errCode is 0. All values are sent as strings,
        // for example errorCode "0" and elapseTime "120".
        Report.reportCustomData("wns_web_transfer_report", errCode == 0, elapse, resultData, false);
    }
}
