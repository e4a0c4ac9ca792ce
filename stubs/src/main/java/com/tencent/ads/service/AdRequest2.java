// Stand-in for the video ad SDK's statistics request (ad delivery, not rebuilt): an address, parameters and a method.
package com.tencent.ads.service;

import java.util.Map;

public class AdRequest2 {
    private String url;
    private Map<String, String> params;
    private boolean post;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public boolean isPost() {
        return post;
    }

    public void setPost(boolean post) {
        this.post = post;
    }
}
