// Stand-in for the RMonitor performance monitoring SDK entry (not served): only the members the app calls.
package com.tencent.rmonitor;

/**
 * Takes the properties the app sets (app id, version, user, application...) and the monitors it
 * asks for. No monitor runs and nothing is reported: the SDK's collectors and server are absent.
 */
public final class RMonitor {

    private RMonitor() {
    }

    /**
     * @return true when the property was taken
     */
    public static boolean setProperty(int key, Object value) {
        return true;
    }

    /**
     * @param monitors bits of the monitors to start
     */
    public static void startMonitors(int monitors) {
    }
}
