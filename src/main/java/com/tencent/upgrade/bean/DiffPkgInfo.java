package com.tencent.upgrade.bean;

import java.io.Serializable;

/**
 * The diff package that patches the installed apk into the new one.
 */
public class DiffPkgInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String downloadUrl;
    private String md5;
    private long size;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
