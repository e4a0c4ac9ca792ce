// Stand-in for the video ad SDK's monitor report request (ad delivery, not rebuilt): an address and a body.
package com.tencent.ads.service;

public class MonitorRequest {
    private String url;
    private String body;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
