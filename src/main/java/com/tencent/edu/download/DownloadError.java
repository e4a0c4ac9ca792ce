package com.tencent.edu.download;

/**
 * 下载管理器内部错误码
 */
public interface DownloadError {
    /**
     * 任务是否已经存在
     */
    int ERROR_CODE_10001 = -10001;

    /**
     * 任务下载URL不合法
     */
    int ERROR_CODE_10002 = -10002;

    /**
     * 数据库缺少关键字段
     */
    int ERROR_CODE_10011 = -10011;

    /**
     * 数据库update操作没有数据更新
     */
    int ERROR_CODE_10012 = -10012;

    /**
     * 网络不可用
     */
    int ERROR_CODE_11001 = -11001;

    /**
     * wifi不可用
     */
    int ERROR_CODE_11002 = -11002;
}
