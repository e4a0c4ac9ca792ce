/*
 * Sends "wns.speed4test" with a list of per-IP test results, WUP-encoding them as a
 * WnsCmdSpeed4TestReq. The list is dropped once the request succeeds or fails, and the callback is
 * then told the outcome. Session ids are turned off for this request.
 */
package com.tencent.wns.data.protocol;

import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;
import com.tencent.wns.jce.QMF_SERVICE.WnsCmdSpeed4TestReq;
import com.tencent.wns.jce.QMF_SERVICE.WnsReportTestIpInfo;
import com.tencent.wns.util.WupTool;

import java.util.ArrayList;

public class SpeedTestReportRequest extends Request {
    private static final String TAG = "SpeedTestReportRequest";
    /**
     * Null after the request finishes, since both result paths clear and drop it.
     */
    ArrayList<WnsReportTestIpInfo> ipList = new ArrayList<WnsReportTestIpInfo>();

    public SpeedTestReportRequest(long uin, ArrayList<WnsReportTestIpInfo> list) {
        super(uin);
        this.setCommand("wns.speed4test");

        // Null entries are skipped, so the list holds only real results.
        for (WnsReportTestIpInfo info : list) {
            if (info != null) {
                ipList.add(info);
            }
        }
    }

    @Override
    byte[] getBusiData() {
        final WnsCmdSpeed4TestReq req = new WnsCmdSpeed4TestReq();
        req.test_ip_info = ipList;

        byte[] data = WupTool.encodeWup(req);

        return data;
    }

    @Override
    void requestFailed(int errorCode, String errorMsg) {
        WnsLog.i(TAG,
                String.format("[Session No:%d] ", mSessionNO)
                        + String.format("[S:%d] ", getSeqNo())
                        + "Speed Test Report Failed errCode = " + errorCode);

        if (ipList != null) {
            ipList.clear();
            ipList = null;
        }

        // The failure callback receives the uin recorded from the response, along with the code
        // and message.
        if (mCallback != null) {
            mCallback.onDataSendFailed(getResponseUin(), errorCode, errorMsg);
        }

    }

    @Override
    void requestSuccess(QmfDownstream stream) {
        if (ipList != null) {
            ipList.clear();
            ipList = null;
        }
        if (mCallback != null) {
            // Success is reported with code 0, no data and false, since no response body is used.
            mCallback.onDataSendSuccess(getResponseUin(), 0, null, false);
        }
    }

    /**
     * Returning false opts this request out of session ids.
     */
    protected boolean requestSessionIdSupported() {
        return false;
    }
}
