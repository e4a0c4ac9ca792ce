package com.tencent.httpproxy;

/**
 * The directories the proxy stores videos in: where online play keeps its data and its temporary files, and where
 * offline downloads go. The host sets them; unset ones are null.
 */
public class StorageConfig {

    private static final StorageConfig INSTANCE = new StorageConfig();

    private volatile String playDir;
    private volatile String playTempDir;
    private volatile String offlineDir;
    private volatile String offlineTempDir;

    public static StorageConfig getInstance() {
        return INSTANCE;
    }

    public String getPlayDir() {
        return playDir;
    }

    public void setPlayDir(String playDir) {
        this.playDir = playDir;
    }

    public String getPlayTempDir() {
        return playTempDir;
    }

    public void setPlayTempDir(String playTempDir) {
        this.playTempDir = playTempDir;
    }

    public String getOfflineDir() {
        return offlineDir;
    }

    public void setOfflineDir(String offlineDir) {
        this.offlineDir = offlineDir;
    }

    public String getOfflineTempDir() {
        return offlineTempDir;
    }

    public void setOfflineTempDir(String offlineTempDir) {
        this.offlineTempDir = offlineTempDir;
    }
}
