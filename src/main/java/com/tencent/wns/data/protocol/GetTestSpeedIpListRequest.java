/*
 * Asks the server through wns.gettestip for test IP information matching an operator code and
 * hands the decoded list to the callback. Failures are logged and forwarded. A null, empty or
 * undecodable reply only returns, and only the undecodable case is logged.
 */
package com.tencent.wns.data.protocol;

import com.tencent.wns.config.Operator;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;
import com.tencent.wns.jce.QMF_SERVICE.WnsCmdGetTestSpeedIpListReq;
import com.tencent.wns.jce.QMF_SERVICE.WnsCmdGetTestSpeedIpListRsp;
import com.tencent.wns.util.WupTool;

public class GetTestSpeedIpListRequest extends Request {
    private static final String TAG = "GetTestSpeedIpListRequest";

    /**
     * The default is the Unknown operator code, and the constructor always replaces it with the
     * caller's value.
     */
    byte mOperator = Operator.Unknown.operatorCode();

    public GetTestSpeedIpListRequest(long lAppID, byte operator) {
    	super(lAppID); 
    	mOperator = operator;
        setCommand("wns.gettestip");
    }

    @Override
    byte[] getBusiData() {
        WnsCmdGetTestSpeedIpListReq req = new WnsCmdGetTestSpeedIpListReq(mOperator);
        return WupTool.encodeWup(req);
    }

    @Override
    void requestFailed(int errCode, String errMsg) {
    	WnsLog.e(TAG, String.format("[Session No:%d] ", mSessionNO) + String.format("[S:%d] ", getSeqNo()) + "GetTestSpeedIpListRequest Failed" + " errCode= " + errCode);
        if(mCallback != null){            
            mCallback.onDataSendFailed(getResponseUin(), errCode, errMsg);
        }
    }

    @Override
	void requestSuccess(QmfDownstream downstream) {
        if (downstream == null) return;
        if (downstream.BusiBuff == null || downstream.BusiBuff.length <= 0) return;

        WnsCmdGetTestSpeedIpListRsp rsp = WupTool.decodeWup(WnsCmdGetTestSpeedIpListRsp.class, downstream.BusiBuff);
        if (rsp == null) {
        	WnsLog.e(TAG, String.format("[Session No:%d] ", mSessionNO) + String.format("[S:%d] ", getSeqNo()) + "WnsCmdGetTestSpeedIpListRsp is null");
            return;
        }

        // Only the test_ip_info part of the response reaches the callback, not the response object
        // itself.
        if (mCallback != null) mCallback.onDataSendSuccess(getResponseUin(),0, rsp.getTest_ip_info(), false);
	}    
    
    /**
     * Overrides the base class to return false, declaring that this request does not support a
     * session ID.
     */
    protected boolean requestSessionIdSupported() {
    	return false;
    }
	
}
