/*
 * Mutable set of authorization parameters for a player request: app id, file id, exper, timeout,
 * user, sign and an HTTPS flag. It only stores values for its getters and has no build step.
 */
package com.tencent.edu.eduvodsdk.qcloud.download;

public class ARMPlayerAuthBuilder {
    /**
     * These fields are package-private, so same-package code can write them without the setters.
     */
    int appId;
    String fileId;
    /**
     * Only exper starts at -1. The other int reads 0 and the strings read null until set.
     */
    int exper = -1;
    String timeout;
    String user;

    String sign;
    protected boolean https;

    public int getAppId() {
        return appId;
    }

    public int getExper() {
        return exper;
    }

    public String getFileId() {
        return fileId;
    }

    public String getSign() {
        return sign;
    }

    public String getTimeout() {
        return timeout;
    }

    /**
     * getUs and setUs read and write the user field.
     */
    public String getUs() {
        return user;
    }

    public boolean isHttps() {
        return https;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setExper(int exper) {
        this.exper = exper;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setHttps(boolean https) {
        this.https = https;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    public void setUs(String user) {
        this.user = user;
    }
}
