package com.tencent.tinylogPb;

import com.tencent.tiny.ITinyChannel;

/**
 * Requests fail with -1001 until setTinyChannel gets a channel. Pushes also need that channel,
 * because the push listener is added to it.
 */
public interface ITinylogPb {

    /**
     * 上报日志上传状态
     * @param req 日志上传状态的请求参数
     * @param callback 回调
     * */
    void logStateReport(PbTinylog.LogStateReportReq req, ILogStateReportCallback callback);

    /**
     * 请求APP的上传地址
     * @param req 参数体
     * @param callback 回调
     * */
    void reqUploadUrl(PbTinylog.PresignUrlReq req, ITinylogCallback callback);

    /**
     * 设置TinyChannel
     * @param tinyChannel 通道
     * */
    void setTinyChannel(ITinyChannel tinyChannel);

    /**
     * 设置点推回调
     * @param callback 回调
     * */
    void setTinylogPushCallback(ITinylogPushCallback callback);
}
