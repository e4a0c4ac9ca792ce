// Stand-in for the video ad SDK's server configuration (ad delivery, not rebuilt): no configuration is ever fetched,
// so ads are disabled and the SDK is never ready; the other values are the unset ones (0, null, false).
package com.tencent.ads.service;

public class AdConfigManager {
    private static final AdConfigManager INSTANCE = new AdConfigManager();

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    /** Would fetch the configuration from the ad server; there is none. */
    public void update() {
    }

    public boolean isAdDisabled() {
        return true;
    }

    public boolean isSdkReady() {
        return false;
    }

    public boolean isOfflineAdEnabled() {
        return false;
    }

    public String getUrl() {
        return null;
    }

    public String getMonitorUrl() {
        return null;
    }

    public int getSampleRate() {
        return 0;
    }

    public int getRequestTimeout() {
        return 0;
    }

    public int getPlayMode() {
        return 0;
    }

    public int getDuration() {
        return 0;
    }

    public long getLastAdTime() {
        return 0L;
    }

    public int getAdCooldownSeconds() {
        return 0;
    }

    public int getAdExpireSeconds() {
        return 0;
    }

    public int getLiveAdExpireSeconds() {
        return 0;
    }

    public int getDetailShowTime() {
        return 0;
    }

    public boolean isShowDetailButton() {
        return false;
    }

    public boolean isFullScreen() {
        return false;
    }

    public boolean isTrueViewAllowed() {
        return false;
    }

    public int getTrueViewMaxDuration() {
        return 0;
    }

    public int getTrueViewSkipSeconds() {
        return 0;
    }

    /** Would tell the ad server that an ad finished; nothing is sent. */
    public void reportAdFinished() {
    }
}
