/*
 * Receives tinylog upload pushes decoded by TinylogPb, or an error when decoding fails.
 */
package com.tencent.tinylogPb;

public interface ITinylogPushCallback {

    /**
     * APP端收到了服务端的推送消息
     * */
    public void onReceive(PbTinylog.LogPush logPush);

    public void onReceiveError(int errCode, String errMsg);

}
