// Stand-in for the RMonitor performance monitoring SDK's constants (not served): only the members the app uses.
package com.tencent.rmonitor;

/** Monitor ids (bits for startMonitors) and property values. */
public final class RMonitorConstants {

    /** Monitor id bit of the resource (CPU/memory) monitor. */
    public static final int R = 1 << 3;

    /** Value of the "version type" property for release builds. */
    public static final String W = "Release";

    private RMonitorConstants() {
    }
}
