// Stand-in for the player statistics SDK (not served): only the members the app calls.
package com.tencent.odk.player.client.repository;

import android.content.Context;

/** The app key and user id set by the app, for this process; null until set. */
public class AppConfigStore {
    private static volatile String appKey;
    private static volatile String userId;

    public static void saveAppKey(String key) {
        appKey = key;
    }

    public static String getAppKey(Context context) {
        return appKey;
    }

    public static void saveInstallChannel(String channel) {
    }

    public static void saveUserId(String id) {
        userId = id;
    }

    public static String getUserId(Context context) {
        return userId;
    }
}
