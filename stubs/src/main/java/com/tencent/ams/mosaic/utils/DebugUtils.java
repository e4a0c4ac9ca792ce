// Stand-in for the mosaic script engine's debug settings (a script engine, not rebuilt).
package com.tencent.ams.mosaic.utils;

public class DebugUtils {
    private static final DebugUtils INSTANCE = new DebugUtils();

    private String debugIpAddress;

    public static DebugUtils getInstance() {
        return INSTANCE;
    }

    public String getDebugIpAddress() {
        return debugIpAddress;
    }

    public void setDebugIpAddress(String debugIpAddress) {
        this.debugIpAddress = debugIpAddress;
    }
}
