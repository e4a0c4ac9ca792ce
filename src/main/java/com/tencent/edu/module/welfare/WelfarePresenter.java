/*
 * Sends welfare requests through ProtocolManager as authenticated WNS requests. The only request
 * here reports that the user closed the welfare entry, and both its outcomes are only logged.
 * OnResponseListener declares success and error callbacks, the success one carrying a WelfareInfo.
 */
package com.tencent.edu.module.welfare;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbwelfare.Pbwelfare;

public class WelfarePresenter {
    private static final String TAG = "WelfarePresenter";

    public interface OnResponseListener {
        void onSuccess(WelfareInfo newBonus);

        void onError(int resultCode, String msg);
    }



    // 上报关闭操作
    static void reportCloseWelfare(int closeType) {
        // closeType is sent unchanged; the float view's close button passes 1.
        Pbwelfare.UserCloseWelfareTwoReq req = new Pbwelfare.UserCloseWelfareTwoReq();
        req.close_type.set(closeType);

        WnsRequest<Pbwelfare.UserCloseWelfareTwoReq, Pbwelfare.UserCloseWelfareTwoRsp> wnsRequest = new WnsRequest<Pbwelfare.UserCloseWelfareTwoReq, Pbwelfare.UserCloseWelfareTwoRsp>(AuthType.WithAuth,
                "UserCloseWelfareTwo", req, Pbwelfare.UserCloseWelfareTwoRsp.class);
        // The UI handler from EduFramework is given as the handler for the listener's callbacks.
        ProtocolManager.getInstance().execute(wnsRequest, new ICSRequestListener<Pbwelfare.UserCloseWelfareTwoRsp>() {
            @Override
            public void onError(int resultCode, String msg) {
                LogUtils.d(TAG, "report closeWelfare failed:"
                        + "close_type= " + closeType
                        + " resultCode= " + resultCode + ", msg = " + msg);

            }

            @Override
            public void onReceived(int resultCode, String msg, Pbwelfare.UserCloseWelfareTwoRsp response) {
                // A null response is ignored without logging, even though onReceived was called.
                if (response != null) {
                    LogUtils.d(TAG, "report closeWelfare success:"
                            + "close_type= " + closeType
                            + " resultCode= " + response.head.uint32_result.get()
                            + ", msg = " + response.head.string_err_msg.get());
                }
            }
        }, EduFramework.getUiHandler());
    }
}
