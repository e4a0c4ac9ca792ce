package com.tencent.wns.data.protocol;

import com.qq.jce.wup.UniAttribute;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;
import com.tencent.wns.jce.QMF_PROTOCAL.RetryInfo;

/**
 * A business command carried through WNS: the app's own command name and bytes. On success the
 * callback gets the whole QmfDownstream (its BusiBuff is the business reply).
 */
public class TransferRequest extends Request {

    private final byte[] busiData;
    private final RetryInfo retryInfo;

    public TransferRequest(long uin, String command, byte[] busiData, boolean needResponse,
            int timeout, RetryInfo retryInfo, byte priority) {
        super(uin);
        setCommand(command);
        this.busiData = busiData == null ? new byte[0] : busiData;
        this.retryInfo = retryInfo;
        setNeedResponse(needResponse);
        setReqeustTimeOut(timeout);
        setPriority(priority);
    }

    @Override
    byte[] getBusiData() {
        return busiData;
    }

    @Override
    protected void buildExtraData(UniAttribute buf) {
        if (retryInfo != null) {
            buf.put("RetryInfo", retryInfo);
        }
    }

    @Override
    void requestSuccess(QmfDownstream stream) {
        if (mCallback != null) {
            mCallback.onDataSendSuccess(getResponseUin(), stream == null ? 0 : stream.WnsCode, stream, mHasTlv);
        }
        statistic(getCommand(), stream, "protocol = " + getProtocol());
    }

    @Override
    void requestFailed(int errCode, String errMsg) {
        if (mCallback != null) {
            mCallback.onDataSendFailed(getResponseUin(), errCode, errMsg);
        }
        statistic(getCommand(), errCode, "protocol = " + getProtocol());
    }
}
