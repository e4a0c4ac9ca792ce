/*
 * Sends caller-supplied bytes unchanged as a wns.reportlog request, compressed when asked, and
 * only logs the outcome; it notifies no callback and records no statistic.
 */
package com.tencent.wns.data.protocol;

import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;

public class LogReportRequest extends Request {
    public static final String TAG = "LogReportRequest";
    byte[] data = null;

    /**
     * isJsonCompressed sets whether the body is compressed; the bytes are stored as given and
     * returned by getBusiData.
     */
    public LogReportRequest(long uin, byte[] data, boolean isJsonCompressed, boolean isJsonEncrypt) {
        super(uin);
        setNeedCompress(isJsonCompressed);
        setCommand("wns.reportlog");
        this.data = data;
    }

    @Override
    byte[] getBusiData() {
        return data;
    }

    @Override
    void requestFailed(int errCode, String errMsg) {
        WnsLog.e(TAG,
                String.format("[Session No:%d] ", mSessionNO) + String.format("[S:%d] ", getSeqNo()) + "LogReportRequest Failed errCode = " + errCode);
    }

    @Override
    void requestSuccess(QmfDownstream stream) {
        WnsLog.i(TAG,
                String.format("[Session No:%d] ", mSessionNO) + String.format("[S:%d] ", getSeqNo()) + "LogReportRequest success");
    }

}
