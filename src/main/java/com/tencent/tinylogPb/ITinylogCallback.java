package com.tencent.tinylogPb;

/**
 * Result of reqUploadUrl. TinylogPb calls one of these per reply, and only when the callback is
 * non-null.
 */
public interface ITinylogCallback {
    /**
     * 请求成功
     * @param rsps 接口响应内容
     * */
    void onSuccess(PbTinylog.PresignUrlRsp rsps);

    /**
     * 请求失败
     * @param errCode 错误码
     * @param errMsg 错误信息
     * */
    void onError(int errCode, String errMsg);
}
