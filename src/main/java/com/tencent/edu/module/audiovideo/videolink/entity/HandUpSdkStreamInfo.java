/*
 * Holds an account and accountMd5 string pair with one optional main stream description. The
 * stream stays null until setSDKMainStreamInfo is called, and there is no other logic.
 */
package com.tencent.edu.module.audiovideo.videolink.entity;

public class HandUpSdkStreamInfo {

    public String account;
    public String accountMd5;
    /**
     * Null until setSDKMainStreamInfo is called, because the constructor sets only the two account
     * strings.
     */
    private LiveStreamInfo sdkMainStreamInfo;


    public HandUpSdkStreamInfo(String account, String accountMd5) {
        this.account = account;
        this.accountMd5 = accountMd5;
    }

    public String getAccountMd5() {
        return accountMd5;
    }

    public LiveStreamInfo getSDKMainStreamInfo() {
        return sdkMainStreamInfo;
    }

    public void setAccountMd5(String accountMd5) {
        this.accountMd5 = accountMd5;
    }

    public void setSDKMainStreamInfo(LiveStreamInfo playStreamInfo) {
        this.sdkMainStreamInfo = playStreamInfo;
    }
}
