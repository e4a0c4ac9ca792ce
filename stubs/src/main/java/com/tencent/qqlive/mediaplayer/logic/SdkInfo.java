// Stand-in for the TVK video player SDK's identity (not served): only the members the app calls.
package com.tencent.qqlive.mediaplayer.logic;

/** Version and app identity the SDK reports; the ids are empty until an app key grants them. */
public final class SdkInfo {

    public static final String SDK_VERSION = "0.0.0";

    private SdkInfo() {
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getAppId() {
        return "";
    }

    public static String getPlatform() {
        return "";
    }

    public static String getSdtform() {
        return "";
    }
}
