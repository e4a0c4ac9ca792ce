/*
 * Callback for the progress and state changes of a single course download task.
 */
package com.tencent.edu.module.offlinedownload;

import com.tencent.edu.download.DownloadTask;

/**
 * 简化的下载监听器
 * <p/>
 */
public interface ICourseDownloadListener {
    public void onProgress(final long leftTime, long timeu, final int speed, final int percent, DownloadTask task);

    void onStatus(final int state, int subState, String errMsg, DownloadTask task);
}
