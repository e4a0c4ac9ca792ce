/*
 * Adapts the web-view report interface to the offline download reports, passing each callback's
 * arguments unchanged to the matching static DownloadMonitor method, so the local path is what
 * gets reported as the URL.
 */
package com.tencent.edu.module.report;

import com.tencent.edu.webview.util.IReport;

public class DownloadOfflineReport implements IReport {
    @Override
    public void downloadOfflineFail(int code, String msg, int state, String bid, String localPath) {
        DownloadMonitor.downloadOfflineFail(code, msg, state, bid, localPath);
    }

    @Override
    public void downloadOfflineSuccess(int code, String msg, String localPath) {
        DownloadMonitor.downloadOfflineSuccess(code, msg, localPath);
    }

    @Override
    public void startDownloadOffline() {
        DownloadMonitor.downloadOfflineStart();
    }
}
