// Stand-in for the Midas payment SDK (not served): only the members the app calls; every payment answers unpaid (cancelled) unless a test sets another answer.
package com.tencent.midas.api.request;

public class APMidasGoodsRequest extends APMidasBaseRequest {
    public String goodsTokenUrl;
    public int tokenType;
    public String payChannel;

    public void setGoodsTokenUrl(String url) {
        goodsTokenUrl = url;
    }

    public void setTokenType(int type) {
        tokenType = type;
    }

    public void setSaveValue(String value) {
    }

    public void setPayChannel(String channel) {
        payChannel = channel;
    }
}
