/*
 * Sends a keep-alive by overriding executeRequest to return a fixed packet, so the usual packet
 * building and getBusiData are bypassed. Failures go to the callback with the response uin, and a
 * success needs no handling.
 */
package com.tencent.wns.data.protocol;

import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;

public class PingRequest extends Request {

    private static final String TAG = "PingRequest";

    public PingRequest(long uin) {
        super(uin);
        setCommand("wns.ping");
    }

    @Override
    byte[] getBusiData() {
        // Returns null because executeRequest supplies the whole packet itself.
        return null;
    }

    @Override
    public byte[] executeRequest(long uin, boolean hasA2Key) {
        // Fixed pre-built ping packet
        byte[] buff = { 0x77, 0x6e, 0x73, 0x00, 0x00, 0x00, 0x00, 0x20, 0x02, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x01,
                0x00, 0x02, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
        };
        // Both arguments are ignored, and a new array is built on each call, so a caller may
        // modify the returned bytes.
        return buff;
    }

    @Override
    void requestFailed(int errCode, String id) {
        WnsLog.e(TAG, String.format("[S:%d] ", getSeqNo()) + String.format("[C:%s] ", getCommand())
                + "requestFailed errCode = " + errCode + com.tencent.wns.data.Error.getErrorMessage(errCode));
        if (mCallback != null) {
            mCallback.onDataSendFailed(this.getResponseUin(), errCode, id);
        }
    }

    @Override
    void requestSuccess(QmfDownstream downstream) {

    }
}
