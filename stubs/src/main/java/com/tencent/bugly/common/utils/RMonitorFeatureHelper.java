// Stand-in for the crash/monitoring SDK's common library (not served): only the members the app calls.
package com.tencent.bugly.common.utils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Keeps which monitor features are running. */
public class RMonitorFeatureHelper {
    private static final RMonitorFeatureHelper INSTANCE = new RMonitorFeatureHelper();
    private final Set<String> started = Collections.synchronizedSet(new HashSet<String>());

    public static RMonitorFeatureHelper getInstance() {
        return INSTANCE;
    }

    public void onPluginStarted(String pluginName) {
        started.add(pluginName);
    }

    public void onPluginClosed(String pluginName) {
        started.remove(pluginName);
    }
}
