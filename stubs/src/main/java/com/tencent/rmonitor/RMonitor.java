// Stand-in for the RMonitor performance monitoring SDK entry (not served): only the members the app calls.
package com.tencent.rmonitor;

import android.util.SparseArray;

/**
 * Keeps the properties the app sets (app id, version, user, application...) and which monitors it
 * asked for. No monitor runs and nothing is reported: the SDK's collectors and server are absent.
 */
public final class RMonitor {

    private static final SparseArray<Object> PROPERTIES = new SparseArray<Object>();
    private static int sStartedMonitors;

    private RMonitor() {
    }

    /**
     * @return true when the property was taken
     */
    public static synchronized boolean setProperty(int key, Object value) {
        PROPERTIES.put(key, value);
        return true;
    }

    public static synchronized Object getProperty(int key) {
        return PROPERTIES.get(key);
    }

    /**
     * @param monitors bits of the monitors to start
     */
    public static synchronized void startMonitors(int monitors) {
        sStartedMonitors |= monitors;
    }

    public static synchronized void stopMonitors(int monitors) {
        sStartedMonitors &= ~monitors;
    }

    public static synchronized boolean isMonitorStarted(int monitor) {
        return (sStartedMonitors & monitor) == monitor;
    }
}
