/*
 * Static helpers that read the fd leak plugin's settings through the global config proxy and
 * resolve a lazily created output directory. Debug mode overrides two settings: the threshold
 * becomes a fixed 400 and hooking is reported as enabled.
 */
package com.tencent.rmonitor.fd;

import android.text.TextUtils;

import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.rmonitor.DebugInterfaceProxy;
import com.tencent.rmonitor.base.config.ConfigProxy;
import com.tencent.rmonitor.base.config.DefaultPluginConfig;
import com.tencent.rmonitor.base.config.data.FdLeakPluginConfig;
import com.tencent.rmonitor.common.util.FileUtil;

import java.io.File;

public class FdLeakConfigHelper {

    public static final String TAG = "RMonitor_FdLeak_ConfigHelper";

    private static final String FD_LEAK_DIR_NAME = "fd_leak";

    private static final int DEFAULT_FD_THRESHOLD = 400;

    /**
     * Cached after the first non-empty root path is seen; it stays null until then, so getBaseDir
     * can return null.
     */
    private static File baseDir;

    public static File getBaseDir() {
        // The root path is read on every call but used only while nothing is cached, so later
        // changes to it are ignored.
        String rootPath = FileUtil.getRootPath();

        if (baseDir == null && !TextUtils.isEmpty(rootPath)) {
            baseDir = new File(rootPath, FD_LEAK_DIR_NAME);
        }

        return baseDir;
    }

    public static DefaultPluginConfig getConfig() {
        return ConfigProxy.INSTANCE
                .getConfig()
                .getPluginConfig(151);
    }

    public static FdLeakPluginConfig getFdLeakConfig() {
        // Assumes the plugin entry's config object is an FdLeakPluginConfig; any other type makes
        // this cast throw.
        return (FdLeakPluginConfig) getConfig().config;
    }

    public static int getFdThreshold() {
        if (DebugInterfaceProxy.inDebugMode()) {
            return DEFAULT_FD_THRESHOLD;
        }
        return getFdLeakConfig().threshold;
    }

    public static boolean isFdHookEnabled() {
        if (DebugInterfaceProxy.inDebugMode()) {
            return true;
        }
        // Outside debug mode, this version check must pass and bit 0 of fdHookFlags must be set;
        // for example, flags 3 gives true and flags 2 gives false.
        if (!AndroidVersion.isOverO()) {
            return false;
        }
        return (getFdLeakConfig().fdHookFlags & 1) != 0;
    }

    public static boolean isHprofStripEnabled() {
        // Only bit 0 counts here, and unlike the methods above, debug mode has no effect.
        return (getFdLeakConfig().hprofStripFlags & 1) != 0;
    }
}
