/*
 * Holds an app's id, name and version exactly as passed to the constructor, read back through
 * getters; ensureNotNull rewrites each null field to the empty string so that later string
 * building sees no null values.
 */
package com.tencent.qmethod.pandoraex.core.collector.bean;

import android.text.TextUtils;

public class AppInfo {
    private String appId;

    private String appName;

    private String appVersion;

    public AppInfo(String appId, String appName, String appVersion) {
        this.appId = appId;
        this.appName = appName;
        this.appVersion = appVersion;
    }

    /**
     * TextUtils.isEmpty is true for both null and zero length, so only null values really change;
     * an empty string is rewritten to itself.
     */
    public void ensureNotNull() {
        if (TextUtils.isEmpty(appId)) {
            appId = "";
        }

        if (TextUtils.isEmpty(appName)) {
            appName = "";
        }

        if (TextUtils.isEmpty(appVersion)) {
            appVersion = "";
        }
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }
}
