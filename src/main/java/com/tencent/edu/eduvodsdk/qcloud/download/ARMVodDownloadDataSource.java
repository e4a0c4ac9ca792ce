/*
 * Pairs an auth parameter set with an index, and adds a DRM token supplied later through setToken.
 * All fields are public and mutable.
 */
package com.tencent.edu.eduvodsdk.qcloud.download;

public class ARMVodDownloadDataSource {
    public ARMPlayerAuthBuilder authBuilder;
    /**
     * The DRM token that the download url carries ("voddrm.token.<token>.").
     */
    public String drmToken;
    public int index;

    public ARMVodDownloadDataSource(ARMPlayerAuthBuilder authBuilder, int index) {
        this.authBuilder = authBuilder;
        this.index = index;
    }

    public void setToken(String token) {
        this.drmToken = token;
    }
}
