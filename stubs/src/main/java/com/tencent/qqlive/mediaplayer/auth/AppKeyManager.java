// Stand-in for the TVK video player SDK's app key check (not served): only the members the app calls.
package com.tencent.qqlive.mediaplayer.auth;

/**
 * What the app key grants: platform, sdtfrom and channel. No key can be verified here, so none
 * is granted and all are empty.
 */
public final class AppKeyManager {

    private AppKeyManager() {
    }

    public static String getPlatform() {
        return "";
    }

    public static String getSdtfrom() {
        return "";
    }

    public static String getChannelId() {
        return "";
    }
}
