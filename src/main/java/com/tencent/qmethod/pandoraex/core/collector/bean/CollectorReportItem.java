/*
 * Builds the query string for one collector report: the platform is set at construction together
 * with a fixed SDK name and version, setAppInfo copies the three app fields from an AppInfo, and
 * toUrlParams joins everything into key=value pairs separated by ampersands.
 */
package com.tencent.qmethod.pandoraex.core.collector.bean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CollectorReportItem {
    private final String platform;

    private final String sdkName;

    private final String sdkVersion;

    private String appId;

    private String appName;

    private String appVersion;

    public CollectorReportItem(String platform) {
        this.platform = platform;
        sdkName = "PandoraEx";
        sdkVersion = "0.9.9-rc5";
    }

    /**
     * Overwrites all three app fields at once; appInfo must not be null.
     */
    public void setAppInfo(AppInfo appInfo) {
        appId = appInfo.getAppId();
        appName = appInfo.getAppName();
        appVersion = appInfo.getAppVersion();
    }

    /**
     * 转为普通查询url参数
     */
    public String toUrlParams() {
        // App version and name are URL-encoded; any null value appears as the text "null".
        return "platform=" + platform +
                "&app_id=" + appId +
                "&app_version=" + encode(appVersion) +
                "&app_name=" + encode(appName) +
                "&sdk_name=" + sdkName +
                "&sdk_version=" + sdkVersion;
    }

    /**
     * String.valueOf turns null into the text null before encoding; for example "My App" becomes
     * "My+App", since URLEncoder writes a space as a plus sign.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }
}
