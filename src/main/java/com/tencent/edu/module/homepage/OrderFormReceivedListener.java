package com.tencent.edu.module.homepage;

import com.tencent.edu.common.UtilsLog;
import com.tencent.edu.kernel.CSMessageImp;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pborderforminfo.pbOrderFormInfo;

/**
 * The answer to OrderFormInfo updates the unpaid count; on an error the shown count stays.
 */
class OrderFormReceivedListener implements CSMessageImp.IReceivedListener {
    private static final String LOG_TAG = "LiveCoursePlan";
    private final HomePagePersonalCenterLayoutView host;

    OrderFormReceivedListener(HomePagePersonalCenterLayoutView host) {
        this.host = host;
    }

    @Override
    public void onError(int errno, String error) {
        UtilsLog.i(LOG_TAG, "OrderFormInfo error:" + errno + " " + error);
        host.updateOrderCount(false, null);
    }

    @Override
    public void onReceived(int respcode, byte[] busiData) {
        if (respcode != 0 || busiData == null) {
            host.updateOrderCount(false, null);
            return;
        }
        pbOrderFormInfo.OrderFormInfoRsp rsp = new pbOrderFormInfo.OrderFormInfoRsp();
        try {
            rsp.mergeFrom(busiData);
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
            host.updateOrderCount(false, null);
            return;
        }
        host.updateOrderCount(true, rsp);
    }
}
