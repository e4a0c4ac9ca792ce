// Stand-in for the TVK video player SDK's app identity (not served): only the members the app calls.
package com.tencent.qqlive.mediaplayer.appinfo;

/** The app id the SDK was licensed for; empty, since no app key is verified here. */
public final class AppInfo {

    private AppInfo() {
    }

    public static String getAppId() {
        return "";
    }
}
