// Stand-in for the TVK video player SDK (not served): only the members the app calls; no decoder or play server here.
package com.tencent.qqlive.mediaplayer.api;

/** Who plays: uin, login cookie and VIP flag. */
public class TVK_UserInfo {
    private String uin = "";
    private String loginCookie = "";

    public TVK_UserInfo() {
    }

    public TVK_UserInfo(String uin, String loginCookie) {
        this.uin = uin;
        this.loginCookie = loginCookie;
    }

    public String getUin() {
        return uin;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public String getLoginCookie() {
        return loginCookie;
    }

    public void setLoginCookie(String loginCookie) {
        this.loginCookie = loginCookie;
    }

    /** No play server checks the VIP flag here, so it is not kept. */
    public void setVipForHollywood(boolean vipForHollywood) {
    }

    private String wxOpenId = "";

    public String getWx_openID() {
        return wxOpenId;
    }

    public void setWx_openID(String wxOpenId) {
        this.wxOpenId = wxOpenId;
    }
}
