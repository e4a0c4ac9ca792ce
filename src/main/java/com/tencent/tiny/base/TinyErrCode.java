/*
 * Groups integer result codes into ranges: 0 to 8 are protocol results with 0 meaning success, 600
 * to 604 are request-level failures, 700 and 701 are long-connection open and close events, and
 * 555 to 557 are socket failures, plus a -1 sequence-number error value.
 */
package com.tencent.tiny.base;

public final class TinyErrCode {
    public static final int TINY_EC_OK = 0;
    public static final int TINY_EC_REQ_BAD_PKG = 1;
    public static final int TINY_EC_CMD_INVALID = 2;
    public static final int TINY_EC_PARAMS_INVALID = 3;
    public static final int TINY_EC_INNER_ERROR = 4;
    public static final int TINY_EC_TIME_OUT = 5;
    public static final int TINY_EC_SERVER_BUSY = 6;
    public static final int TINY_EC_NO_RIGHT = 7;

    public static final int TINY_EC_LOGIN_VERIFY = 8;//登录验证失败

    public static final int TNRequestPackError = 600;       //请求打包失败
    public static final int TNRequestUnPackError = 601;     //响应解包失败
    public static final int TNRequestNetwordDisable = 602;  //网络不可用
    public static final int TNRequestRequestTimeout = 603;  //超时
    public static final int TNRequestUnconnectRequest = 604; //非连接状态下的请求

    public static final int TNConnectOpen = 700;//长连接打开成功
    public static final int TNConnectClose = 701;//长连接关闭

    /**
     * These last four are non-final statics, so unlike the constants above they can be reassigned
     * and are read at runtime rather than inlined into callers.
     */
    public static int WebSocketErr_ERROR_MG_CONNECT_FAILD = 555;
    public static int WebSocketErr_ERROR_HAND_SHAKE_FAILD = 556;
    public static int WebSocketErr_ERROR_PING_TIMEOUT = 557;
    public static int FrameworkErrorSeqNo_TINY_ERROR_SEQ_NO = -1;
}
