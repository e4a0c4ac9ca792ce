// Stand-in for the ad SDK (GDT/Tangram; not served; it never delivers an ad): only the members the app calls.
package com.qq.e.tg;

/**
 * Helpers of the ad SDK. The SDK's cipher is not here, so user data cannot be encrypted (an empty
 * text is given); the personal-recommendation switch is kept for this process, off until set.
 */
public class TangramUtil {
    private static volatile boolean noLoginPersonalAdRecommend;

    public static String encryptUserData(String data) {
        return "";
    }

    public static boolean getNoLoginPersonalAdRecommendStatus() {
        return noLoginPersonalAdRecommend;
    }

    public static void setNoLoginPersonalAdRecommendStatus(boolean on) {
        noLoginPersonalAdRecommend = on;
    }
}
