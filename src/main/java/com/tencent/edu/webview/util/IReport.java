package com.tencent.edu.webview.util;

/**
 * Reports of the offline package downloads.
 */
public interface IReport {
    void startDownloadOffline();

    void downloadOfflineSuccess(int code, String msg, String localPath);

    void downloadOfflineFail(int code, String msg, int state, String bid, String localPath);
}
