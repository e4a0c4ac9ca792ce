package com.tencent.edu.eduvodsdk.qcloud.download;

public class ARMVodDownloadDataSource {
    public ARMPlayerAuthBuilder authBuilder;
    protected String token;
    /**
     * Stored as given, with no range check.
     */
    public int index;

    public ARMVodDownloadDataSource(ARMPlayerAuthBuilder authBuilder, int index) {
        this.authBuilder = authBuilder;
        this.index = index;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
