package com.tencent.wns.data.protocol;

/** Results of one request: failure, partial data, and success with the decoded reply. */
public interface OnDataSendListener {

    void onDataSendFailed(long uin, int errCode, String errMsg);

    void onDataSendProgress(long uin, boolean sendDone, byte[] data);

    void onDataSendSuccess(long uin, int resultCode, Object rspObj, boolean fromCache);
}
