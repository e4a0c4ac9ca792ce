package com.tencent.tinylogin;

public interface ITinyRefreshQQCallback {
    /**
     * Gets the parsed refresh response; parse failures arrive through onError instead.
     */
    void onSuccess(PbTinyLogin.RefreshTokenQQSKeyResp loginResp);

    /**
     * 失败的回调
     *
     * @param seq     请求的seq号
     * @param errCode 错误码
     * @param subCode 子错误码
     * @param errMsg  错误信息
     */
    void onError(long seq, int errCode, int subCode, String errMsg);
}
