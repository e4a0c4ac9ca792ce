package com.tencent.edu.module.update.download;

import java.io.Serializable;

/**
 * One progress reading of the upgrade apk download, taken from the system DownloadManager: the
 * bytes so far, the total bytes (both as float, so their ratio is the progress) and the
 * DownloadManager status. It travels in a message Bundle to the UI handler, hence Serializable.
 */
public class CustomDownloadParam implements Serializable {
    private static final long serialVersionUID = 1L;

    /** No DownloadManager status yet (the DownloadManager.STATUS_* values start at 1). */
    public static final int STATUS_UNKNOWN = 0;

    public final float totalSize;
    public final float downLoadedSize;
    public final int status;

    public CustomDownloadParam(int totalSize, int downLoadedSize, int status) {
        this.totalSize = totalSize;
        this.downLoadedSize = downLoadedSize;
        this.status = status;
    }

    /**
     * The reading when the download cannot be queried: no bytes and no status, which the progress
     * handler skips.
     */
    public static CustomDownloadParam getDefaultParam() {
        return new CustomDownloadParam(0, 0, STATUS_UNKNOWN);
    }

    @Override
    public String toString() {
        return "CustomDownloadParam{downLoadedSize=" + downLoadedSize + ", totalSize=" + totalSize
                + ", status=" + status + '}';
    }
}
