package com.tencent.edu.webview.offline;

/**
 * The config.json of an installed offline package (bid): how it loads, how often it checks for
 * updates (minutes), how it is verified, its version and whether updates come as binary diffs.
 */
public class OfflinePkgInfo {
    public String bid;
    public String biz;
    /**
     * "loadmode" of config.json; 2 loads the offline copy with the package version in the url.
     */
    public int loadType;
    /**
     * "frequency" of config.json, in minutes.
     */
    public long checkFreq;
    public int verifyType;
    /**
     * 0 while no package is installed.
     */
    public int version;
    public int bsdiff;
    public long lastUpdateTime;

    @Override
    public String toString() {
        return "OfflinePkgInfo{bid=" + bid + ", version=" + version + ", loadType=" + loadType + ", checkFreq="
                + checkFreq + ", verifyType=" + verifyType + ", bsdiff=" + bsdiff + ", lastUpdateTime=" + lastUpdateTime + "}";
    }
}
