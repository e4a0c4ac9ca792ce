package com.tencent.upgrade.bean;

import java.io.Serializable;

/**
 * The new apk: where to get it, its size and MD5, its version, and the diff package, if any.
 */
public class ApkBasicInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String downloadUrl;
    private String apkMd5;
    private long apkSize;
    private String versionName;
    private int versionCode;
    private DiffPkgInfo diffPkg;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getApkMd5() {
        return apkMd5;
    }

    public void setApkMd5(String apkMd5) {
        this.apkMd5 = apkMd5;
    }

    public long getApkSize() {
        return apkSize;
    }

    public void setApkSize(long apkSize) {
        this.apkSize = apkSize;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public DiffPkgInfo getDiffPkg() {
        return diffPkg;
    }

    public void setDiffPkg(DiffPkgInfo diffPkg) {
        this.diffPkg = diffPkg;
    }

    @Override
    public String toString() {
        return "ApkBasicInfo{url=" + downloadUrl + ", md5=" + apkMd5 + ", size=" + apkSize + ", version="
                + versionName + "(" + versionCode + ")}";
    }
}
