package com.tencent.tinylogPb;

/**
 * 日志上报上报接口回调
 * */
public interface ILogStateReportCallback {
    /**
     * 上报成功
     * */
    void onSuccess();

    /**
     * 上报失败
     * @param errCode 错误码
     * @param errMsg  错误信息
     * */
    void onError(int errCode, String errMsg);

}
