/*
 * Sends a one-way reply to a received push. The constructor reloads the device UID and keeps the
 * push time and mark, and getBusiData encodes them with a power-saving flag into a PushRsp. Both
 * result hooks only log, since no response is expected.
 */
package com.tencent.wns.data.protocol;

import com.tencent.base.data.Convert;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.PUSHAPI.PushRsp;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;
import com.tencent.wns.util.WupTool;

public class PushResponseAck extends Request {

    private static final String TAG = "PushResponseAck";

    byte[] UID = null;

    boolean isInPowerSavingMode = false;

    PushRspData pushRspData = null;

    public PushResponseAck(long uin, PushRspData pushRspData, byte[] pushrsp, boolean isInPowerSavingMode) {
        super(uin);
        setNeedResponse(false);
        setCommand("wns.pushrsp");
        this.UID = TicketDB.getDeviceUID(uin); // 每次重新获取一次
        this.pushRspData = pushRspData;
        this.isInPowerSavingMode = isInPowerSavingMode;
    }

    @Override
    byte[] getBusiData() {
        // pushRspData is dereferenced here, so it must be non-null when the body is built; the
        // power-saving flag becomes byte 1 when true and 0 when false, and the UID is also sent as
        // an ASCII string.
        return WupTool
                .encodeWup(new PushRsp(UID, pushRspData.getPushTime(), pushRspData.getMark(), isInPowerSavingMode ? (byte) 0x1 : (byte) 0x0, Convert.bytesToASCIIString(UID)));
    }

    @Override
    void requestFailed(int errCode, String id) {
        WnsLog.e(TAG, String.format("[Session No:%d] ", mSessionNO) + String.format("[S:%d] ", getSeqNo()) + "requestFailed errCode = "
                + errCode);
    }

    @Override
    void requestSuccess(QmfDownstream downstream) {
        WnsLog.i(TAG, String.format("[Session No:%d] ", mSessionNO) + String.format("[S:%d] ", getSeqNo()) + "requestSuccess");
    }

    /**
     * Mutable holder for the push time and mark that are echoed back in the reply; they default to
     * 0 and an empty string.
     */
    public static class PushRspData {
        private long pushTime = 0;
        private String Mark = "";

        public PushRspData(long pushTime, String Mark) {
            setPushTime(pushTime);
            setMark(Mark);
        }

        public String getMark() {
            return Mark;
        }

        public long getPushTime() {
            return pushTime;
        }

        public void setMark(String mark) {
            Mark = mark;
        }

        public void setPushTime(long pushTime) {
            this.pushTime = pushTime;
        }

    }
}
