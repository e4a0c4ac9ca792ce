package com.tencent.httpproxy.download;

import com.tencent.httpproxy.model.RecordDownload;

/**
 * What the P2P proxy tells about offline downloads: each record's add, start, stop, remove, state, progress, end
 * and errors (with the proxy's error code text), record updates, and video storage switches and loads.
 */
public interface DownloadListener {

    void onDownloadAdded(String recordId, String errorCode);

    void onDownloadFailedToAdd(String recordId, int error, String errorCode);

    void onDownloadError(String recordId, int error, String errorCode);

    void onDownloadFinished(String recordId, String errorCode);

    void onDownloadRemoved(String recordId, String errorCode);

    void onDownloadFailedToRemove(String recordId, int error, String errorCode);

    void onDownloadStopped(String recordId, String errorCode);

    void onDownloadFailedToStop(String recordId, int error, String errorCode);

    void onDownloadStarted(String recordId, String errorCode);

    void onDownloadFailedToStart(String recordId, int error, String errorCode);

    void onDownloadStateChanged(String recordId, int state, String errorCode);

    void onRecordDbUpdate(int requestCount, int finishCount, int errorCode, String recordId, RecordDownload record);

    void onDownloadVerifyFailed(String recordId, int state, long total);

    void onDownloadProgress(String recordId, long offset, int speed, long total, String record);

    void onSwitchVideoStorageFailed(String storageId, int errorCode);

    void onSwitchVideoStorageSucceeded(String storageId);

    void onLoadRecordsFinished(String storageId);
}
