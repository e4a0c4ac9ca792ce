// Stand-in for the dynamic-ad engine's configuration (a script engine, not rebuilt): no native library version is configured.
package com.tencent.ams.dsdk.core;

public final class DKConfiguration {
    private DKConfiguration() {
    }

    public static String getMosaicSoConfig() {
        return null;
    }
}
