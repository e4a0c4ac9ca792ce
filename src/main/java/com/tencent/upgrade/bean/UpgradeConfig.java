package com.tencent.upgrade.bean;

import com.tencent.upgrade.callback.Installer;
import com.tencent.upgrade.callback.Logger;
import com.tencent.upgrade.core.AbsApkInfoHandler;
import com.tencent.upgrade.download.IDownloader;

/**
 * How the app sets up the upgrade SDK. serverUrl is the address of the strategy query (e.g.
 * Url.RELEASE_QUERY_TACTICS_URL); while it is empty no query is sent.
 */
public class UpgradeConfig {

    private String appId = "";
    private String serverUrl = "";
    private boolean allowDownloadOverMobile;
    private AbsApkInfoHandler diffPkgHandler;
    private Logger customLogger;
    private IDownloader customDownloader;
    private Installer customInstaller;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public boolean getAllowDownloadOverMobile() {
        return allowDownloadOverMobile;
    }

    public void setAllowDownloadOverMobile(boolean allowDownloadOverMobile) {
        this.allowDownloadOverMobile = allowDownloadOverMobile;
    }

    public AbsApkInfoHandler getDiffPkgHandler() {
        return diffPkgHandler;
    }

    public void setDiffPkgHandler(AbsApkInfoHandler diffPkgHandler) {
        this.diffPkgHandler = diffPkgHandler;
    }

    public Logger getCustomLogger() {
        return customLogger;
    }

    public void setCustomLogger(Logger customLogger) {
        this.customLogger = customLogger;
    }

    public IDownloader getCustomDownloader() {
        return customDownloader;
    }

    public void setCustomDownloader(IDownloader customDownloader) {
        this.customDownloader = customDownloader;
    }

    public Installer getCustomInstaller() {
        return customInstaller;
    }

    public void setCustomInstaller(Installer customInstaller) {
        this.customInstaller = customInstaller;
    }
}
