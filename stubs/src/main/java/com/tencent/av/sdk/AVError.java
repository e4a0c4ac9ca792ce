// Stand-in for the AV SDK (not served): only the members the app calls; no media engine runs here.
package com.tencent.av.sdk;

/** Result codes the stand-in reports: there is no engine, so every operation fails. */
public final class AVError {
    public static final int AV_ERR_FAILED = 1;
    public static final String NO_ENGINE = "no AV engine on this machine";

    private AVError() {
    }
}
