// Stand-in for the crash/monitoring SDK's common library (not served): only the members the app calls.
package com.tencent.bugly.common.utils;

/** Told which monitor features run; no monitor runs here, so nothing is kept. */
public class RMonitorFeatureHelper {
    private static final RMonitorFeatureHelper INSTANCE = new RMonitorFeatureHelper();

    public static RMonitorFeatureHelper getInstance() {
        return INSTANCE;
    }

    public void onPluginStarted(String pluginName) {
    }

    public void onPluginClosed(String pluginName) {
    }
}
