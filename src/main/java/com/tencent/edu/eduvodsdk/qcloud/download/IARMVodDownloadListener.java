package com.tencent.edu.eduvodsdk.qcloud.download;

/**
 * 下载任务监听
 */
public interface IARMVodDownloadListener {
    /**
     * 下载开始
     */
    void onDownloadStart(ARMVodDownloadMediaInfo info);

    /**
     * 下载停止
     */
    void onDownloadStop(ARMVodDownloadMediaInfo info);

    /**
     * 下载进度
     */
    void onDownloadProgress(ARMVodDownloadMediaInfo info);

    /**
     * 下载完成
     */
    void onDownloadFinish(ARMVodDownloadMediaInfo info);

    /**
     * 下载错误
     */
    void onDownloadError(ARMVodDownloadMediaInfo info, int errorCode, String errorMsg);
}
