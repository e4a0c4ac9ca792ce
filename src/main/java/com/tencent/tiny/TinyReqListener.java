package com.tencent.tiny;

/**
 * Callbacks for requests sent through sendMsg. The id and serviceCmd match the values of the
 * sendMsg call they answer.
 */
public interface TinyReqListener {

    /** 错误信息回调
     *
     * @param id: 请求号
     * @param serviceCmd: 唯一请求
     * @param retCode: 错误码
     * @param subCode: 错误子码
     * @param errorMsg: 错误信息
     * @param extraInfo: 额外信息
     */
    void onError(long id, String serviceCmd, int retCode, int subCode, String errorMsg, byte[] extraInfo, byte[] data);

    /** 收到服务器下发的消息回调
     *
     * @param id: 对应上行请求的请求号
     * @param serviceCmd: 对应上行请求的唯一请求
     * @param data: 上行请求的回包body中的data数据
     */
    void onMessage(long id, String serviceCmd, byte[] extraInfo, byte[] data);
}
