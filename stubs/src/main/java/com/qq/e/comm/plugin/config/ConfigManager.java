// Stand-in for the ad SDK (GDT/Tangram; not served; it never delivers an ad): only the members the app calls.
package com.qq.e.comm.plugin.config;

/** Settings the ad server sends down; none arrive here, so each lookup gives its default. */
public class ConfigManager {
    public static String getString(String posId, String key, String defaultValue) {
        return defaultValue;
    }
}
