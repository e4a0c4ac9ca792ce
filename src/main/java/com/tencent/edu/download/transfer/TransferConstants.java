/*
 * URL scheme names that key engine registration, and the integer task states a TransferTask
 * carries, from -1 invalid to 5 deleted.
 */
package com.tencent.edu.download.transfer;

public interface TransferConstants {
    /**
     * 下载请求的协议头列表
     */
    String SCHEME_HTTPS = "https";
    String SCHEME_HTTP = "http";
    String SCHEME_QCLOUD = "qcloud";
    String SCHEME_TXV = "txv";

    int STATUS_INVALID = -1;
    int STATUS_WAITING = 0;
    int STATUS_DOWNLOADING = 1;
    int STATUS_PAUSED = 2;
    int STATUS_FINISHED = 3;
    int STATUS_ERROR = 4;
    int STATUS_DELETED = 5;

}
