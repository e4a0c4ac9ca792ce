package com.tencent.ads.data;

import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.ErrorCode;

/**
 * Stand-in for the ad server's answer. What the ad server answers to an ad request. Ads are never delivered: no ad
 * server is reached, so the answer holds no ad (the loader then reports that there is none) and no other value.
 */
public class AdRequestData {
    private final AdRequest request;

    public AdRequestData(AdRequest request) {
        this.request = request;
    }

    public AdRequest getRequest() {
        return request;
    }

    /** The request's error; null, as no request fails before reaching a server. */
    public ErrorCode getError() {
        return null;
    }

    public AdItem[] getAdItems() {
        return null;
    }

    public String getAid() {
        return null;
    }

    public String getOaid() {
        return null;
    }

    public String getVideoDuration() {
        return null;
    }

    public String getIsVip() {
        return null;
    }

    public String getAdFlag() {
        return null;
    }

    public String getTpid() {
        return null;
    }

    public String getAdInterval() {
        return null;
    }

    public int getSeq() {
        return 0;
    }

    public String getPlayPosition() {
        return null;
    }

    public String getId() {
        return null;
    }

    public String getCodeRate() {
        return null;
    }

    public String getStreamUrl() {
        return null;
    }
}
