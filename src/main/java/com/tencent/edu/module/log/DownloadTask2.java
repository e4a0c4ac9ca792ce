package com.tencent.edu.module.log;

/**
 * Holds the date range and callback. run() only requests the signature, and SignatureListener
 * starts the download.
 */
class DownloadTask2 implements Runnable {
    final LogMgr logMgr;
    final CosMgr.ICosCallback callback;
    final String endDate;
    final String startDate;

    DownloadTask2(LogMgr logMgr2, CosMgr.ICosCallback callback, String startDate, String endDate) {
        this.logMgr = logMgr2;
        this.callback = callback;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public void run() {
        LogFetcher.getSignature(new SignatureListener(this));
    }
}
