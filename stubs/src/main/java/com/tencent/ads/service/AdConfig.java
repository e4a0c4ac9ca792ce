// Stand-in for the video ad SDK's request identity (ad delivery, not rebuilt): keeps the account values ad requests
// would carry; nothing is sent.
package com.tencent.ads.service;

public class AdConfig {
    private static final AdConfig INSTANCE = new AdConfig();

    private String uin;
    private String skey;
    private String openId;
    private String oauthConsumerKey;
    private String appId;
    private String guid;
    private String loginCookie;
    private String mid;

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    public String getUin() {
        return uin;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public String getSkey() {
        return skey;
    }

    public void setSkey(String skey) {
        this.skey = skey;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOauthConsumerKey() {
        return oauthConsumerKey;
    }

    public void setOauthConsumerKey(String oauthConsumerKey) {
        this.oauthConsumerKey = oauthConsumerKey;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getLoginCookie() {
        return loginCookie;
    }

    public void setLoginCookie(String loginCookie) {
        this.loginCookie = loginCookie;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }
}
