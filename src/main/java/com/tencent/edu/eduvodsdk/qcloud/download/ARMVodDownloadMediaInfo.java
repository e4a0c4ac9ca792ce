package com.tencent.edu.eduvodsdk.qcloud.download;

import com.tencent.edu.eduvodsdk.qcloud.qcloud.QCloudApi;

/**
 * One download task of ARMVodDownloadManager: its source, the resolved url, the downloader's task
 * id and, as the downloader reports them, the local file and the sizes.
 */
public class ARMVodDownloadMediaInfo {
    public ARMVodDownloadDataSource dataSource;
    /**
     * The lookup that resolves the url; kept so that it can be cancelled.
     */
    public QCloudApi qcloudApi;
    public String url;
    public int taskId = -1;
    public String playPath;
    public long size;
    public long downloadSize;
    /**
     * Set by stopDownload while the lookup is still running; the task is then not started.
     */
    public volatile boolean stopped;

    public int getTaskId() {
        return taskId;
    }

    public String getUrl() {
        return url;
    }

    public String getPlayPath() {
        return playPath;
    }

    public long getSize() {
        return size;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    @Override
    public String toString() {
        return "ARMVodDownloadMediaInfo{taskId=" + taskId + ", url=" + url + ", playPath=" + playPath + ", size=" + size
                + ", downloadSize=" + downloadSize + ", stopped=" + stopped + "}";
    }
}
