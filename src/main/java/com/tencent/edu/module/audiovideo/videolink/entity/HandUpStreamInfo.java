package com.tencent.edu.module.audiovideo.videolink.entity;

/**
 * Holds all four stream slots for one account: SDK main, SDK aux, server main and server aux. Each
 * slot is independent and stays null until its own setter runs.
 */
public class HandUpStreamInfo {

    private String account;
    private String accountMd5;
    private LiveStreamInfo sdkAuxStreamInfo;
    private LiveStreamInfo sdkMainStreamInfo;
    private LiveStreamInfo serverAuxStreamInfo;
    private LiveStreamInfo serverMainStreamInfo;

    /**
     * The account and accountMd5 are stored exactly as given. No check ties one to the other, and
     * none of the four stream slots is filled here.
     */
    public HandUpStreamInfo(String account, String accountMd5) {
        this.account = account;
        this.accountMd5 = accountMd5;
    }

    public String getAccount() {
        return account;
    }

    /**
     * 获取 accountMd5
     *
     * @return accountMd5
     */
    public String getAccountMd5() {
        return accountMd5;
    }

    /**
     * 获取 sdkAuxStreamInfo LiveStreamInfo
     *
     * @return sdkAuxStreamInfo
     */
    public LiveStreamInfo getSDKAuxStreamInfo() {
        return sdkAuxStreamInfo;
    }

    /**
     * 获取 sdkMainStreamInfo LiveStreamInfo
     *
     * @return sdkMainStreamInfo
     */
    public LiveStreamInfo getSDKMainStreamInfo() {
        return sdkMainStreamInfo;
    }

    /**
     * 获取 serverAuxStreamInfo LiveStreamInfo
     *
     * @return serverAuxStreamInfo
     */
    public LiveStreamInfo getServerAuxStreamInfo() {
        return serverAuxStreamInfo;
    }

    /**
     * 获取 serverMainStreamInfo LiveStreamInfo
     *
     * @return serverMainStreamInfo
     */
    public LiveStreamInfo getServerMainStreamInfo() {
        return serverMainStreamInfo;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * 设置 accountMd5
     *
     * @param accountMd5 accountMd5
     */
    public void setAccountMd5(String accountMd5) {
        this.accountMd5 = accountMd5;
    }

    /**
     * 设置 sdkAuxStreamInfo
     *
     * @param sdkAuxStreamInfo sdkAuxStreamInfo
     */
    public void setSDKAuxStreamInfo(LiveStreamInfo sdkAuxStreamInfo) {
        this.sdkAuxStreamInfo = sdkAuxStreamInfo;
    }

    /**
     * 设置 sdkMainStreamInfo
     *
     * @param sdkMainStreamInfo sdkMainStreamInfo
     */
    public void setSDKMainStreamInfo(LiveStreamInfo sdkMainStreamInfo) {
        this.sdkMainStreamInfo = sdkMainStreamInfo;
    }

    /**
     * 设置 serverAuxStreamInfo
     *
     * @param ServerAuxStreamInfo serverAuxStreamInfo
     */
    public void setServerAuxStreamInfo(LiveStreamInfo ServerAuxStreamInfo) {
        this.serverAuxStreamInfo = ServerAuxStreamInfo;
    }

    /**
     * 设置 serverMainStreamInfo
     *
     * @param ServerMainStreamInfo serverMainStreamInfo
     */
    public void setServerMainStreamInfo(LiveStreamInfo ServerMainStreamInfo) {
        this.serverMainStreamInfo = ServerMainStreamInfo;
    }
}
