/*
 * Plain mutable holder for an account and accountMd5 string pair plus two separate stream
 * descriptions, main and aux. Both streams start null and are filled independently through their
 * setters. The class does no validation, copying or comparison, so callers share the very
 * LiveStreamInfo objects they pass in.
 */
package com.tencent.edu.module.audiovideo.videolink.entity;

public class HandUpSeverStreamInfo {
    public String account;
    public String accountMd5;
    /**
     * Both stream fields are independent: setting one never touches the other, and either may be
     * null while the other is set.
     */
    private LiveStreamInfo serverAuxStreamInfo;
    private LiveStreamInfo serverMainStreamInfo;


    public HandUpSeverStreamInfo(String account, String accountMd5) {
        this.account = account;
        this.accountMd5 = accountMd5;
    }

    public String getAccountMd5() {
        return accountMd5;
    }

    public LiveStreamInfo getServerAuxStreamInfo() {
        return serverAuxStreamInfo;
    }

    public LiveStreamInfo getServerMainStreamInfo() {
        return serverMainStreamInfo;
    }

    public void setAccountMd5(String accountMd5) {
        this.accountMd5 = accountMd5;
    }

    public void setServerAuxStreamInfo(LiveStreamInfo serverStreamInfo) {
        this.serverAuxStreamInfo = serverStreamInfo;
    }

    public void setServerMainStreamInfo(LiveStreamInfo serverStreamInfo) {
        this.serverMainStreamInfo = serverStreamInfo;
    }
}
