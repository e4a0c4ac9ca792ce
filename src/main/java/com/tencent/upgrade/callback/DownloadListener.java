package com.tencent.upgrade.callback;

/**
 * Progress of one apk (or diff package) download.
 */
public interface DownloadListener {

    void onDownloadFinish(String filePath);

    void onFail(Exception exception);

    /** @param percent 0 to 1 */
    void onProcessUpdate(float percent);
}
