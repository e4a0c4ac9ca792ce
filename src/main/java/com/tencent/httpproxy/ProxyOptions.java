package com.tencent.httpproxy;

/**
 * Options the host sets before the proxy starts: the parameter the ckey module starts with, and whether downloads
 * run in the proxy's own service.
 */
public class ProxyOptions {

    private static final ProxyOptions INSTANCE = new ProxyOptions();

    private volatile String cKeyParam;
    private volatile boolean serviceDownloadEnabled;

    public static ProxyOptions getInstance() {
        return INSTANCE;
    }

    public String getCKeyParam() {
        return cKeyParam;
    }

    public void setCKeyParam(String cKeyParam) {
        this.cKeyParam = cKeyParam;
    }

    public boolean isServiceDownloadEnabled() {
        return serviceDownloadEnabled;
    }

    public void setServiceDownloadEnabled(boolean serviceDownloadEnabled) {
        this.serviceDownloadEnabled = serviceDownloadEnabled;
    }
}
