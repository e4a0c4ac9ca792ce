/*
 * Fetches the signed-in user's nickname and avatar URL with an authenticated "UidInfo" request and
 * stores them through AccountMgr. The listener is given the UI handler. Each attempt is reported
 * to LoginMonitor, first as started and then as a success or an error.
 */
package com.tencent.edu.kernel.login.action;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.report.LoginMonitor;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.EduLog;
import com.tencent.pbuserinfo.pbuserinfo;

public class UidInfoRequester {
    private static final String TAG = "UidInfo";

    public static void fetcth() {
        pbuserinfo.UidInfoReq req = new pbuserinfo.UidInfoReq();
        // The start is reported before the request is sent, so a start event with no outcome event
        // means no callback arrived.
        LoginMonitor.getUidInfoRequest();
        WnsRequest<pbuserinfo.UidInfoReq, pbuserinfo.UidInfoRsp> request = new WnsRequest<>(AuthType.WithAuth, "UidInfo",
                req, pbuserinfo.UidInfoRsp.class);
        ProtocolManager.getInstance().execute(request, new ICSRequestListener<pbuserinfo.UidInfoRsp>() {
            @Override
            public void onReceived(int errCode, String desc, pbuserinfo.UidInfoRsp response) {
                // A transport error code or a missing body is reported with the transport code and
                // desc.
                if (errCode != 0 || response == null) {
                    EduLog.e(TAG, "fetch Uidinfo fail,code:" + errCode + ",msg:" + desc);
                    LoginMonitor.getUidInfoError(errCode, desc, response);
                } else {
                    int result = response.head.uint32_result.get();
                    // A zero transport code can still carry a failure in the response head,
                    // reported with the head's result code in place of errCode.
                    if (result != 0) {
                        EduLog.e(TAG, "fetch Uidinfo fail,code:" + result + ",msg:" + desc);
                        LoginMonitor.getUidInfoError(result, desc, response);
                        return;
                    }
                    String name = response.string_nickname.get();
                    String headUrl = response.string_avatar_url.get();
                    EduLog.i(TAG, "fetch UidInfo succ.name:" + name + ",url:" + headUrl);
                    AccountMgr.getInstance().updateNameAndHeadUrl(name, headUrl);
                    // errCode is 0 on this path; the name and URL are stored before success is
                    // reported.
                    LoginMonitor.getUidInfoSuccess(errCode, desc, response);
                }
            }

            @Override
            public void onError(int errCode, String errInfo) {
                EduLog.e(TAG, "fetch UidInfo fail,code:" + errCode + ",msg:" + errInfo);
                // onError has no response, so null is passed.
                LoginMonitor.getUidInfoError(errCode, errInfo, null);
            }
        }, EduFramework.getUiHandler());
    }
}
