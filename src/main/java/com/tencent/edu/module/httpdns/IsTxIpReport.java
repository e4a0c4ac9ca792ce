/*
 * Sends one authenticated IsTxIp request that pairs a host's system DNS address with the address
 * HttpDNS returned, together with the user id, app version, call time and a trace id. The response
 * is only logged.
 */
package com.tencent.edu.module.httpdns;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbIsTxIp.PbIsTxIp;

import java.net.InetAddress;

public class IsTxIpReport {
    private static final String LOG_TAG = "IsTxIpReport";

    /**
     * The url argument goes straight to InetAddress.getByName, so it must be a bare host name, and
     * the calling thread blocks on that system DNS lookup.
     */
    public static void isTxIp(String url, String ip) {

        PbIsTxIp.IsTxIpReq req = new PbIsTxIp.IsTxIpReq();
        req.url.set(url);
        String dnsIp = "";
        // A failed system lookup is logged and dns_ip is sent as an empty string, so the report is
        // still sent.
        try {
            dnsIp = InetAddress.getByName(url).getHostAddress();
        } catch (Exception e) {
            LogUtils.e(LOG_TAG, "InetAddress.getByName error, " + url, e);
        }
        req.dns_ip.set(dnsIp);
        req.http_dns_ip.set(ip);
        req.uin.set(String.valueOf(MiscUtils.getSelfUinLong()));
        req.platform.set(1);
        req.version_str.set(VersionUtils.getVersionName());
        // Wall-clock time of the call in ms.
        req.call_time.set(String.valueOf(System.currentTimeMillis()));
        req.cli_appid.set("YOUR_CLIENT_APP_ID");
        req.trace_id.set(MiscUtils.generateTraceId());

        LogUtils.d(LOG_TAG, "url:%s, localDnsIp:%s httpDnsIp:%s", url, dnsIp, ip);
        // WithAuth binds the request to the logged-in session, which matches the caller reporting
        // only while loggedIn is true.
        WnsRequest<PbIsTxIp.IsTxIpReq, PbIsTxIp.IsTxIpRsp> wnsRequest = new WnsRequest<PbIsTxIp.IsTxIpReq, PbIsTxIp.IsTxIpRsp>(AuthType.WithAuth, "IsTxIp", req, PbIsTxIp.IsTxIpRsp.class);
        ICSRequestListener<PbIsTxIp.IsTxIpRsp> listener = new ICSRequestListener<PbIsTxIp.IsTxIpRsp>() {
            @Override
            public void onError(int errCode, String errMsg) {
                LogUtils.i(LOG_TAG, "IsTxIp failed, code:%s, msg:%s", errCode, errMsg);
            }

            @Override
            public void onReceived(int errCode, String errMsg, PbIsTxIp.IsTxIpRsp rspMessage) {
                LogUtils.i(LOG_TAG, "IsTxIp success, code:%s, msg:%s", rspMessage.rcode.get(), rspMessage.rmsg.get());
            }
        };

        // Both listener callbacks are delivered through the UI handler and only log the outcome.
        ProtocolManager.getInstance().execute(wnsRequest, listener, EduFramework.getUiHandler());
    }
}
