/*
 * Sends a wns.echo request whose body is a zero-filled buffer of a chosen size. Success and
 * failure are only logged, and no callback is invoked.
 */
package com.tencent.wns.data.protocol;

import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;

public class EchoRequest extends Request {
    private static final String TAG = "EchoRequest";
    /**
     * The constructor overwrites this with its argument, so 128 is never used by instances built
     * through it.
     */
    private int mBufSize = 128;

    public EchoRequest(long lAppID, int bufSize) {
        super(lAppID);
        setCommand("wns.echo");
        mBufSize = bufSize;
    }

    @Override
    byte[] getBusiData() {
        WnsLog.i(TAG, String.format("[Session No:%d] ", mSessionNO) + String.format("[S:%d] ", getSeqNo()) + "EchoRequest buildBusiData mBufSize = " + mBufSize);

        // Java zero-fills new arrays; a negative size throws NegativeArraySizeException here.
        byte[] data = new byte[mBufSize];
        return data;
    }

    @Override
    void requestFailed(int errCode, String errMsg) {
        WnsLog.e(TAG, String.format("[Session No:%d] ", mSessionNO) + String.format("[S:%d] ", getSeqNo()) + "EchoRequest Failed" + " errCode = " + errCode);
    }

    @Override
    void requestSuccess(QmfDownstream downstream) {
        WnsLog.i(TAG, String.format("[Session No:%d] ", mSessionNO) + String.format("[S:%d] ", getSeqNo()) + "EchoRequest success");
    }
}
