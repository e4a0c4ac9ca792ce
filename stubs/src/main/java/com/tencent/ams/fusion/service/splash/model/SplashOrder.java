// Stand-in for the ad SDK's splash order (ad delivery, not rebuilt; no order is ever delivered): the fields the app reads.
package com.tencent.ams.fusion.service.splash.model;

public class SplashOrder {
    private String orderId;
    private String adId;
    private String mosaicAppId;
    private String mosaicAppName;
    private String mosaicTemplateId;
    private String mosaicVersion;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getMosaicAppId() {
        return mosaicAppId;
    }

    public void setMosaicAppId(String mosaicAppId) {
        this.mosaicAppId = mosaicAppId;
    }

    public String getMosaicAppName() {
        return mosaicAppName;
    }

    public void setMosaicAppName(String mosaicAppName) {
        this.mosaicAppName = mosaicAppName;
    }

    public String getMosaicTemplateId() {
        return mosaicTemplateId;
    }

    public void setMosaicTemplateId(String mosaicTemplateId) {
        this.mosaicTemplateId = mosaicTemplateId;
    }

    public String getMosaicVersion() {
        return mosaicVersion;
    }

    public void setMosaicVersion(String mosaicVersion) {
        this.mosaicVersion = mosaicVersion;
    }
}
