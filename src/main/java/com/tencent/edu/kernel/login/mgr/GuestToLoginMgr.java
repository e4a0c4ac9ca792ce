/*
 * After a successful login, asks the server to merge data kept under the device's guest identity
 * into the logged-in account, then starts a red envelope fetch. The merge sends the device QIMEI
 * as the guest id in a WNS request and only logs the outcome. A failed merge is not retried, and
 * the fetch is called whatever the merge result.
 */
package com.tencent.edu.kernel.login.mgr;

import android.text.TextUtils;

import com.tencent.edu.common.utils.DevicePrivacyInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.redenvelope.RedEnvelopeFetcherMgr;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbguestmerge.PbGuestMerge;

public class GuestToLoginMgr {
    private static final String TAG = "GuestToLoginMgr.";

    private static void mergeGuestData() {
        String deviceId = DevicePrivacyInfo.getInstance().getQIMEI();
        // Without a device id there is no guest to merge, so no request is sent and the method
        // just logs and returns.
        if (TextUtils.isEmpty(deviceId)) {
            LogUtils.e(TAG, "mergeGuestData error deviceId is empty");
            return;
        }

        PbGuestMerge.IosGuestMsgToQQReq req = new PbGuestMerge.IosGuestMsgToQQReq();
        req.string_guest_id.set(deviceId);

        LogUtils.d(TAG, "deviceId: " + deviceId);
        final WnsRequest wnsRequest = new WnsRequest(AuthType.WithAuth, "IosGuestMsgToQQ", req, PbGuestMerge.IosGuestMsgToQQResp.class);
        // The UI handler is passed along with the listener, so the listener's callbacks are
        // delivered through that handler.
        ProtocolManager.getInstance().execute(wnsRequest, new ICSRequestListener<PbGuestMerge.IosGuestMsgToQQResp>() {
            @Override
            public void onError(int i, String s) {
                LogUtils.e(TAG, "mergeGuestData onError errCode: " + i + ", errMsg:" + s);
            }

            @Override
            public void onReceived(int i, String s, PbGuestMerge.IosGuestMsgToQQResp rsp) {
                // A non-zero code or a null body counts as failure even though onReceived was
                // called. Only a zero code with a body logs the returned state string.
                if (i != 0 || rsp == null) {
                    LogUtils.e(TAG, "mergeGuestData onReceived ,code:" + i + ",msg:" + s);
                    return;
                }
                LogUtils.i(TAG, "mergeGuestData success state: " + rsp.string_state.get());
            }
        }, EduFramework.getUiHandler());
    }

    /**
     * Called once login succeeds. It hands off the merge request before fetching red envelopes,
     * and the merge result arrives later in the listener.
     */
    public static void onLoginSuccess() {
        LogUtils.d(TAG, "onLoginSuccess");
        mergeGuestData();
        RedEnvelopeFetcherMgr.fetchRedEnvelope();
    }

}
