package com.tencent.edu.eduvodsdk.download;

import com.tencent.edu.eduvodsdk.EduVodDataSource;

/**
 * 点播下载监听器
 */
public interface IVodDownloadListener {

    /**
     * 进度更新回调
     * @param newSpeed 下载速度
     */
    void onProgress(long downloadSize, long totalSize, long newSpeed, int progress, EduVodDataSource dataSource);

    /**
     * 状态更新回调
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    void onStatus(int state, int errorCode, String errorMsg, EduVodDataSource dataSource);
}
