// Stand-in for the video ad SDK's settings (ad delivery, not rebuilt): the channel id, the ad domain and the log switch.
package com.tencent.ads.utility;

public class AdSetting {
    /** Domain of the ad servers; set by the host's ad configuration. */
    public static String domain;

    private static int chid;
    private static volatile boolean adLogEnabled;

    /** Sets the channel id; a value that is not a number leaves it 0. */
    public static void initAdSetting(String channelId) {
        try {
            chid = Integer.parseInt(channelId.trim());
        } catch (RuntimeException e) {
            chid = 0;
        }
    }

    public static int getChid() {
        return chid;
    }

    public static void enableAdLog(boolean enabled) {
        adLogEnabled = enabled;
    }

    public static boolean isAdLogEnabled() {
        return adLogEnabled;
    }
}
