/*
 * Sends a one-way acknowledgement for a push. The constructor encodes a PushAckReq once,
 * getBusiData returns that same array on every send, no response is expected, and both result
 * hooks only log.
 */
package com.tencent.wns.data.protocol;

import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.PUSHAPI.PushAckReq;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;
import com.tencent.wns.util.WupTool;

public class PushAck extends Request {

    private static final String TAG = "PushAck";
    byte[] busiData;

    public PushAck(long uin, String ID, int cmdno, long cmdId, String sessionKey, byte source) {
        super(uin);
        setNeedResponse(false);
        setNeedCompress(false);
        setCommand("GroupService.PushAck");

        PushAckReq req = new PushAckReq(ID, cmdno, cmdId, sessionKey, source);
        // Encoded eagerly, so the acknowledgement content is fixed at construction and any resend
        // reuses these bytes.
        busiData = WupTool.encodeWup(req);
    }

    @Override
    byte[] getBusiData() {
        return busiData;
    }

    @Override
    void requestFailed(int errCode, String id) {
        WnsLog.e(TAG, String.format("[S:%d] ", getSeqNo()) + "requestFailed errCode = " + errCode);
    }

    @Override
    void requestSuccess(QmfDownstream downstream) {
        WnsLog.i(TAG, String.format("[S:%d] ", getSeqNo()) + "requestSuccess");

    }
}
