/*
 * Sends wns.logoff, or wns.anony.logoff for uin 999, carrying the device UID looked up from
 * TicketDB at construction. setLogoffUid can replace that UID before getBusiData encodes it as raw
 * bytes plus an ASCII string. Both outcomes notify the callback and then record a statistic under
 * the command name.
 */
package com.tencent.wns.data.protocol;

import com.tencent.base.data.Convert;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;
import com.tencent.wns.jce.QMF_SERVICE.WnsCmdLoginOff;
import com.tencent.wns.util.WupTool;

public class LogoffRequest extends Request {

    private final static String TAG = "LogoffRequest";
    byte[] logoffUid = null;

    public LogoffRequest(long uin) {
        super(uin);
        logoffUid = TicketDB.getDeviceUID(uin);
        setCommand((uin != 999L ? "wns.logoff" : "wns.anony.logoff"));
    }

    @Override
    byte[] getBusiData() {
        // The UID is read when this method runs, so a value set through setLogoffUid before then
        // is the one encoded.
        return WupTool.encodeWup(new WnsCmdLoginOff(logoffUid, Convert.bytesToASCIIString(logoffUid)));
    }

    public byte[] getLogoffUid() {
        return logoffUid;
    }

    @Override
    void requestFailed(int errCode, String errMsg) {
        WnsLog.e(TAG,
                String.format("[Session No:%d] ", mSessionNO) + String.format("[S:%d] ", getSeqNo()) + "LogoffRequest Failed errCode = " + errCode);
        if (mCallback != null) {
            mCallback.onDataSendFailed(getResponseUin(), errCode, errMsg);
        }
        statistic(getCommand(), stream, "");
    }

    @Override
    void requestSuccess(QmfDownstream stream) {
        if (mCallback != null) {
            mCallback.onDataSendSuccess(getResponseUin(), 0, null, false);
        }
        statistic(getCommand(), stream, "");
    }

	public void setLogoffUid(byte[] logoffUid) {
		this.logoffUid = logoffUid;
	}

}
