/*
 * Builds the wns.login request and turns its reply into a B2Ticket for the callback. getBusiData
 * encodes the UID into a login request. getCryptor picks the cipher from the local A2 ticket for
 * the UIN. requestSuccess decodes the reply and sends empty or undecodable replies through
 * requestFailed. Failure and success each record a wns.internal.login.b2 statistic.
 */
package com.tencent.wns.data.protocol;

import com.tencent.base.data.Convert;
import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;
import com.tencent.wns.jce.QMF_SERVICE.WnsCmdLoginReq;
import com.tencent.wns.jce.QMF_SERVICE.WnsCmdLoginRsp;
import com.tencent.wns.util.WupTool;
import com.tencent.wns.util.crypt.Cryptor;
import com.tencent.wns.util.crypt.EmptyCryptor;
import com.tencent.wns.util.crypt.WNSCryptor;

public class B2Request extends Request {
    private static final String TAG = "B2Request";
    /**
     * Set through setUID; getBusiData reads whatever it holds when the body is built.
     */
    byte[] UID = null;
    
    public B2Request(long lAppID) {
    	super(lAppID);
        setCommand("wns.login");
        WnsLog.i(TAG, "B2Request init");
    }

    @Override
    byte[] getBusiData() {
        WnsLog.i(TAG, "B2Request getBusiData");
        // The UID goes out both as raw bytes and as its ASCII string, and the other two fields are
        // sent as null and 0.
        WnsCmdLoginReq req = new WnsCmdLoginReq(UID, null, 0, Convert.bytesToASCIIString(UID));
        return WupTool.encodeWup(req);
    }
    
    @Override
    protected Cryptor getCryptor() {
    	// The looked-up ticket is also stored in the inherited a2ticket field. With no ticket or
    	// no ST key the body uses EmptyCryptor; otherwise WNSCryptor type 3 uses the ST key.
    	A2Ticket localA2Ticket = TicketDB.getLocalA2Ticket(getUIN());
    	a2ticket = localA2Ticket;
    	if (localA2Ticket == null) return new EmptyCryptor();
    	
    	if (localA2Ticket.getStKey() == null)
    		return new EmptyCryptor();
    	else
    		return new WNSCryptor((byte) 3, a2ticket.getStKey());
    }

    @Override
    void requestFailed(int errCode, String errMsg) {
        WnsLog.e(TAG, String.format("[Session No:%d] ", mSessionNO) + String.format("[S:%d] ", getSeqNo()) + "B2Request failed" + " errCode = " + errCode);
        if (mCallback != null) {
        	// The callback hears of the failure before the statistic is recorded.
        	mCallback.onDataSendFailed(getResponseUin(), errCode, errMsg);
        }
        statistic("wns.internal.login.b2", errCode, "protocol = " + getProtocol());
    }

    @Override
    void requestSuccess(QmfDownstream downstream) {
        // A null downstream returns with no callback and no statistic.
        if (downstream == null) return;
        if (downstream.BusiBuff == null || downstream.BusiBuff.length <= 0) {
        	requestFailed(539, com.tencent.wns.data.Error.getErrorMessage(539));
        	return;
        }
        
        WnsCmdLoginRsp rsp =
            WupTool.decodeWup(WnsCmdLoginRsp.class, downstream.BusiBuff);
        // An undecodable response is reported as failure 539, like an empty body.
        if (rsp == null) {
            WnsLog.e(TAG, "WnsCmdLoginRsp null");
            requestFailed(539, com.tencent.wns.data.Error.getErrorMessage(539));
            return;
        }

        if (mCallback != null) {
            // The ticket owner comes from the downstream UIN; B2, its key and the UID come from
            // the decoded response.
            B2Ticket b2Ticket = new B2Ticket(downstream.Uin, rsp.B2, rsp.GTKEY_B2, rsp.UID);
        	mCallback.onDataSendSuccess(getResponseUin(), 0, b2Ticket, mHasTlv);
        }
        
        statistic("wns.internal.login.b2", downstream, "protocol = " + getProtocol());
        
        // After a successful login, pending access records are delivered and flushed at once.
        AccessCollector.getInstance().forceDeliver();
        AccessCollector.getInstance().flush();
    }

	public byte[] getUID() {
		return UID;
	}

	public void setUID(byte[] uID) {
		UID = uID;
	}
}
