// Stand-in for the TVK video player SDK (not served): only the members the app calls; no decoder or play server here.
package com.tencent.qqlive.mediaplayer.api;

/** Build switches of the SDK. */
public final class TVK_BuildConfig {

    private static volatile boolean sDebug;

    private TVK_BuildConfig() {
    }

    public static void setDebugEnable(boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebugEnable() {
        return sDebug;
    }

    /** The same switch, as the player's log and report code reads it. */
    public static boolean isDebugMode() {
        return sDebug;
    }
}
