/*
 * Second step of the log download: LogDownloadTask.run passes itself here. On a zero error code,
 * the signature response, the task's date range and its callback go to cosMgr.downloadInternal.
 */
package com.tencent.edu.module.log;

import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.pbnewsignature.PbNewSignature;

/**
 * Continues LogDownloadTask after the signature request. Any error reaches the task's callback once,
 * and in that case no download starts.
 */
class SignatureListener implements ICSRequestListener<PbNewSignature.GetNewCosSignatureRsp> {
    final LogDownloadTask downloadTask;

    SignatureListener(LogDownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    @Override
    public void onError(int errCode, String errMsg) {
        if (downloadTask.callback != null) {
            downloadTask.callback.onFailed(errCode, errMsg);
        }
    }

    @Override
    public void onReceived(int errCode, String errMsg, PbNewSignature.GetNewCosSignatureRsp response) {
        if (errCode != 0) {
            if (downloadTask.callback != null) {
                downloadTask.callback.onFailed(errCode, errMsg);
            }
            return;
        }
        // The dates may be null, since LogMgr.download passes null for both; they reach
        // downloadInternal unchanged.
        downloadTask.logMgr.cosMgr.downloadInternal(response, downloadTask.startDate, downloadTask.endDate, downloadTask.callback);
    }
}
