package com.tencent.upgrade.download;

import com.tencent.upgrade.callback.DownloadListener;

/**
 * Downloads one file.
 */
public interface IDownloader {

    /**
     * @param targetSize expected size in bytes, 0 when unknown
     * @param apkFullName where to save the file
     * @param apkMd5 expected MD5, may be empty
     */
    void download(String url, long targetSize, String apkFullName, String apkMd5, DownloadListener listener);

    void stop();
}
