// Stand-in for the video ad SDK's cookie sync with the ad servers (ad delivery, not rebuilt): nothing is synced.
package com.tencent.ads.service;

public class CookieSyncHelper {
    private static final CookieSyncHelper INSTANCE = new CookieSyncHelper();

    public static CookieSyncHelper getInstance() {
        return INSTANCE;
    }

    public void startCookieSync() {
    }

    public void stopCookieSync() {
    }
}
