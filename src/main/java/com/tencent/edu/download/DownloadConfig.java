package com.tencent.edu.download;

/**
 * 下载配置参数
 */
public interface DownloadConfig {
    /**
     * 是否只允许在WIFI下下载
     */
    String WIFI_DOWNLOAD_ONLY_KEY = "wifi_download_only";

    /**
     * 默认的下载存储路径配置
     */
    String DEFAULT_DOWNLOAD_PATH_KEY = "default_download_path";
}
