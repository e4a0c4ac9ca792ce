// Stand-in for the TVK video player SDK's native decoder (not served; its libraries are absent).
package com.tencent.qqlive.mediaplayer.playernative;

/**
 * The native player core. Its libraries are not here, so no player can be created: versions are
 * empty and hardware decoding is never tried.
 */
public final class PlayerNative {

    private static final PlayerNative INSTANCE = new PlayerNative();

    private PlayerNative() {
    }

    public static PlayerNative GetPlayerInstance() {
        return INSTANCE;
    }

    /** Version of the loaded core; "" since none is loaded. */
    public String getPlayerCoreVersion() {
        return "";
    }

    public static String getPlayerVersion() {
        return "";
    }

    /** Version of the hardware decoding part of the core; "" since none is loaded. */
    public static String getPlayerHWDecVersion() {
        return "";
    }

    public static boolean isCanTryHwDec() {
        return false;
    }
}
