package com.tencent.httpproxy.api;

import java.util.List;

/**
 * Events of the downloads. The proxy's releases report them in two forms: per record as the JSON
 * text of the record (onDownloadAdded ...), or per video and format (onDownloadStatusChange ...).
 * Every method has an empty default, so a listener implements the events of its form.
 */
public interface IDownloadListener {

    default void onDownloadAdded(String record) {
    }

    default void onDownloadFailedToAdd(String record) {
    }

    default void onDownloadRemoved(String record) {
    }

    default void onDownloadFailedToRemove(String record) {
    }

    default void onDownloadStarted(String record) {
    }

    default void onDownloadFailedToStart(String record) {
    }

    default void onDownloadStoped(String record) {
    }

    default void onDownloadFailedToStop(String record) {
    }

    default void onDownloadStateChanged(String record) {
    }

    default void onDownloadProgress(String record) {
    }

    default void onDownloadFinish(String record) {
    }

    default void onDownloadError(String record) {
    }

    default void onDownloadBatchedStarted(List<String> ids, List<String> failedIds) {
    }

    default void onDownloadBatchedStopped(List<String> ids, List<String> failedIds) {
    }

    default void onDownloadBatchedRemoved(List<String> ids, List<String> failedIds) {
    }

    default void onDownloadOperateFinish(String vid, String format, int operator, int errCode, String globalId) {
    }

    default void onDownloadStatusChange(String vid, String format, int status, int errCode, String globalId) {
    }

    default void onDownloadProgress(String vid, String format, long offset, int downloadSpeed, int percentage,
            long fileSize, String globalId, int flag) {
    }

    default void onSwitchVideoStorage(String dir, int errCode) {
    }

    default void onLoadOfflineSuccess(String info) {
    }

    default void onVerifyOfflineFailed(String vid, String format, int state, long total) {
    }

    default void onUpdateProcessChanged(int taskId, int total, int percentage, String modulePath,
            IDownloadRecord record) {
    }
}
