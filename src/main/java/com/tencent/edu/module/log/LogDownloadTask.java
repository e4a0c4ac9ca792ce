/*
 * Runnable that LogMgr.downloadLog posts to a worker thread. It requests a signature and hands
 * itself to SignatureListener, which reads these fields to start the download.
 */
package com.tencent.edu.module.log;

class LogDownloadTask implements Runnable {
    final LogMgr logMgr;
    final CosMgr.ICosCallback callback;
    final String endDate;
    final String startDate;

    LogDownloadTask(LogMgr logMgr, CosMgr.ICosCallback callback, String startDate, String endDate) {
        this.logMgr = logMgr;
        this.callback = callback;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public void run() {
        LogFetcher.getSignature(new SignatureListener(this));
    }
}
