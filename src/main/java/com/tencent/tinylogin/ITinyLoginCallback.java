package com.tencent.tinylogin;

/**
 * onError also fires when a reply arrives but cannot be parsed.
 */
public interface ITinyLoginCallback {
    /**
     * 登录成功的回调
     */
    void onSuccess(PbTinyLogin.LoginResp loginResp);

    /**
     * 登录失败的回调
     *
     * @param seq     请求的seq号
     * @param errCode 错误码
     * @param subCode 子错误码
     * @param errMsg  错误信息
     */
    void onError(long seq, int errCode, int subCode, String errMsg);
}
