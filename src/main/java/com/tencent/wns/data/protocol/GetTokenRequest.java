/*
 * Sends wns.gettoken with a one-byte placeholder body and passes the decoded WnsCmdGetTokenRsp to
 * the callback. Failures go to the callback and also to a statistic keyed by the command name.
 */
package com.tencent.wns.data.protocol;

import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;
import com.tencent.wns.jce.QMF_SERVICE.WnsCmdGetTokenRsp;
import com.tencent.wns.util.WupTool;

public class GetTokenRequest extends Request {
    private static final String TAG = "GetToken";
    
    public GetTokenRequest(long lAppID) {
    	super(lAppID); 
        setCommand("wns.gettoken");
    }

    @Override
    byte[] getBusiData() {
    	// The body is a single zero byte, since the request carries no parameters.
    	byte[] data = {0};
    	return data;
    }

    @Override
    void requestFailed(int errCode, String errMsg) {
    	WnsLog.e(TAG, String.format("[Session No:%d] ", mSessionNO) + String.format("[S:%d] ", getSeqNo()) + "GetConfigRequest Failed" + " errCode = " + errCode);
        if(mCallback != null){
            mCallback.onDataSendFailed(getResponseUin(),errCode,errMsg);
        }
        statistic(getCommand(), errCode, "protocol = " + getProtocol());
    }

    @Override
	void requestSuccess(QmfDownstream downstream) {
        // A null downstream returns with no statistic. An empty body skips the callback but still
        // records the statistic, while an undecodable body returns early and skips both.
        if (downstream == null) return;
        if (downstream.BusiBuff != null && downstream.BusiBuff.length > 0) {
            WnsLog.i(TAG, String.format("[Session No:%d] ", mSessionNO) + String.format("[S:%d] ", getSeqNo()) + "GetTokenRequest success");

            WnsCmdGetTokenRsp rsp = WupTool.decodeWup(WnsCmdGetTokenRsp.class, downstream.BusiBuff);
            if (rsp == null) {
                WnsLog.e(TAG, "WnsCmdGetTokenRsp null");
                return;
            }

            if (mCallback != null) mCallback.onDataSendSuccess(getResponseUin(),0, rsp, false);
        }
        statistic(getCommand(), downstream, "protocol = " + getProtocol());
	}
}
