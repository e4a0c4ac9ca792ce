/*
 * Holds the switch for debug toasts during video playback, stored as 1 or 0 in the VOD settings
 * group and cached in memory.
 */
package com.tencent.edu.video.player;

import com.tencent.edu.framework.settings.Settings;

public class VodDebugInfo {
    private final static String SETTINGS_GROUP = "VOD";
    private final static String SETTING_KEY = "setting_show_vod_debug_info";

    /**
     * -1 means not read yet. An absent setting reads back as -1, so it is looked up again on each
     * call and treated as off.
     */
    private static int cachedValue = -1;

    public static boolean getShowVodDebugInfo() {
        if (cachedValue == -1) {
            cachedValue = Settings.getInt(SETTINGS_GROUP, SETTING_KEY, -1);
        }

        return cachedValue == 1;
    }

    public static void saveShowVodDebugInfo(boolean showDebugInfo) {
        cachedValue = (showDebugInfo == true ? 1 : 0);
        Settings.put(SETTINGS_GROUP, SETTING_KEY, cachedValue);
    }
}
