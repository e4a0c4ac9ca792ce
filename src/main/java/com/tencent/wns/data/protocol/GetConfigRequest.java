/*
 * Requests configuration with wns.getconfig, sending the app ID and the config cookies held by
 * ConfigManager. It passes the decoded mobile_get_config_rsp to the callback. Failures are logged
 * and forwarded to the callback, but a null, empty or undecodable reply only returns.
 */
package com.tencent.wns.data.protocol;

import com.tencent.wns.jce.QMF_PROTOCAL.mobile_get_config_req;
import com.tencent.wns.jce.QMF_PROTOCAL.mobile_get_config_rsp;

import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;
import com.tencent.wns.util.WupTool;

public class GetConfigRequest extends Request {
    private static final String TAG = "GetConfigRequest";

    public GetConfigRequest(long lAppID) {
    	super(lAppID);
        setCommand("wns.getconfig");
    }

	@Override
    byte[] getBusiData() {
        // Cookies are read from ConfigManager each time the body is built, and the second field is
        // sent as 0.
        mobile_get_config_req req = new mobile_get_config_req(getAppID(), 0, ConfigManager.getInstance().getConfigCookies());
        
        return WupTool.encodeWup(req);
    }

    @Override
    void requestFailed(int errCode, String errMsg) {
    	WnsLog.e(TAG, String.format("[Session No:%d] ", mSessionNO) + String.format("[S:%d] ", getSeqNo()) + "GetConfigRequest Failed" + " errCode = " + errCode);
        if(mCallback != null){
            mCallback.onDataSendFailed(getResponseUin(),errCode,errMsg);
        }
    }

    @Override
	void requestSuccess(QmfDownstream downstream) {
        // In these early returns neither callback method is called, so the caller gets no result
        // for such replies.
        if (downstream == null) return;
        
        if (downstream.BusiBuff == null || downstream.BusiBuff.length <= 0)
            return;

        mobile_get_config_rsp rsp = WupTool.decodeWup(mobile_get_config_rsp.class, downstream.BusiBuff);
        if (rsp == null) {
            WnsLog.e(TAG, "mobile_get_config_rsp null");
            return;
        }
        
        // The whole decoded response object is handed over, with the TLV flag fixed to false.
        if (mCallback != null) mCallback.onDataSendSuccess(getResponseUin(),0, rsp, false);
	}    
}
