package com.tencent.ads.data;

/**
 * A report address of an ad item (shown or clicked).
 */
public class ReportItem {
    private String url;

    public ReportItem(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
