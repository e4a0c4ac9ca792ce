// Stand-in for the ad SDK's splash configuration (ad delivery, not rebuilt): the dynamic (mosaic) splash is off.
package com.tencent.ams.fusion.service.splash.config;

public class SplashConfig {
    private static final SplashConfig INSTANCE = new SplashConfig();

    public static SplashConfig getInstance() {
        return INSTANCE;
    }

    public boolean isMosaicEnabled() {
        return false;
    }
}
