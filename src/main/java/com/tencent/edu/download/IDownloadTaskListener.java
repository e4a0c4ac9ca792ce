/*
 * Per-task progress and state callbacks, as fanned out by TaskNotifyManager to listeners
 * registered for a task's reqId.
 */
package com.tencent.edu.download;

/**
 * 二级任务监听者
 */
public interface IDownloadTaskListener {
    void onProgress(long loadedSize, long totalSize, int downloadSpeed,
                    int accelerateSpeed, DownloadTask task);

    /**
     * 状态回调
     */
    void onStatus(int state, int errorCode, String message,
                  DownloadTask task);

}
