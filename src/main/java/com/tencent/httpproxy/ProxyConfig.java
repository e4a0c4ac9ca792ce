package com.tencent.httpproxy;

/**
 * Which proxy runs: the P2P proxy when its native library loads, else the plain download path.
 */
public class ProxyConfig {

    /** Whether the proxy runs on a TV; the P2P proxy is then told so at init. */
    public static volatile boolean tvMode;

    private static volatile boolean sUserDataDisabled;
    private static volatile boolean sInitialized;

    private static volatile Boolean sP2PProxyExist;

    /**
     * Whether the P2P proxy's native library can be loaded; checked once.
     */
    public static boolean isP2PProxyExist() {
        if (sP2PProxyExist == null) {
            boolean exist;
            try {
                System.loadLibrary("p2pproxy");
                exist = true;
            } catch (Throwable e) {
                exist = false;
            }
            sP2PProxyExist = exist;
        }
        return sP2PProxyExist;
    }

    public static boolean isUserDataDisabled() {
        return sUserDataDisabled;
    }

    public static void setUserDataDisabled(boolean disabled) {
        sUserDataDisabled = disabled;
    }

    public static void onInitFinished() {
        sInitialized = true;
    }

    public static void onDeinit() {
        sInitialized = false;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }
}
