/*
 * Each call to loadConfig either fetches configuration from the server through IConfigApply or
 * reuses the copy cached by IConfigSaver, then passes the JSON to IConfigParser to fill an
 * RMonitorConfig. The main process always fetches on its first call. Later calls, and all calls in
 * other processes, fetch only when 30 minutes have passed since the last recorded load. NEW_CONFIG
 * results are cached, FROM_CACHE reads the cache, and any other result leaves the config unparsed
 * but still marked as loaded.
 */
package com.tencent.rmonitor.base.config.impl;

import com.tencent.bugly.common.meta.UserMeta;
import com.tencent.bugly.common.utils.ContextUtil;
import com.tencent.bugly.common.utils.ProcessUtil;
import com.tencent.rmonitor.base.config.IConfigLoader;
import com.tencent.rmonitor.base.config.data.RMonitorConfig;
import com.tencent.rmonitor.common.logger.Logger;

import java.net.MalformedURLException;
import java.net.URL;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class DefaultConfigLoader implements IConfigLoader {

    private static final String TAG = "RMonitor_config_Loader";

    /**
     * 30 * 60 * 1000 = 1,800,000 ms.
     */
    private static final long LOAD_INTERVAL_MS = 30 * 60 * 1000;

    private final IConfigApply configApply;
    private final IConfigSaver configSaver;
    private final IConfigParser configParser;

    /**
     * Cleared by the first loadConfig, so later main-process calls use the interval check too.
     */
    private boolean isMainProcess = false;

    public DefaultConfigLoader(IConfigApply configApply, IConfigSaver configSaver, IConfigParser configParser) {
        this.configApply = configApply;
        this.configSaver = configSaver;
        this.configParser = configParser;

        checkMainProcess();
    }

    /**
     * Wires the V7 parser and applier. Throws MalformedURLException when configHost is not a valid
     * URL.
     */
    public DefaultConfigLoader(String configHost, UserMeta userMeta) throws MalformedURLException {
        this.configSaver = new ConfigSaverImpl();
        this.configParser = new ConfigParserImplV7();
        this.configApply = new ConfigApplyV7(new URL(configHost), userMeta);

        checkMainProcess();
    }

    private boolean shouldLoadFromServer() {
        if (isMainProcess) {
            return true;
        }

        // Math.abs also counts a clock set backwards as elapsed time. With ConfigSaverImpl and no
        // recorded load the stored time is 0, so the gap is large and a fetch follows.
        long timeInMillis = Math.abs(System.currentTimeMillis() - configSaver.getLastLoadConfigTime());
        if (timeInMillis >= LOAD_INTERVAL_MS) {
            return true;
        }

        return false;
    }

    private void checkMainProcess() {
        isMainProcess = ProcessUtil.isMainProcess(ContextUtil.getGlobalContext());
    }

    @Override
    public void loadConfig(@NotNull RMonitorConfig rMonitorConfig) {
        JSONObject rootJson = null;

        int loadResult = IConfigApply.Result.ERROR;
        if (shouldLoadFromServer()) {
            Logger.INSTANCE.d(TAG, "load config from server.");
            isMainProcess = false;
            loadResult = configApply.loadConfigs();
            // The time is recorded whatever the fetch returned, so even an ERROR result holds off
            // the next server attempt for the interval.
            configSaver.markLoadConfig();
        } else {
            Logger.INSTANCE.i(TAG, "load config from cache.");
            loadResult = IConfigApply.Result.FROM_CACHE;
        }

        // ERROR or any unknown code leaves rootJson null, so nothing is parsed.
        switch (loadResult) {
            case IConfigApply.Result.NEW_CONFIG:
                rootJson = configApply.getDataJson();
                boolean isSaveSuccess = configSaver.saveConfig(rootJson);
                if (!isSaveSuccess) {
                    Logger.INSTANCE.e(TAG, "save config fail");
                }
                break;
            case IConfigApply.Result.FROM_CACHE:
                rootJson = configSaver.readConfig();
                break;
            default:
                Logger.INSTANCE.i(TAG, "load config result: " + loadResult);
                break;
        }

        if (rootJson != null) {
            configParser.parseConfig(rootJson, rMonitorConfig);
        }

        // Marked even when nothing was parsed, leaving rMonitorConfig with the values it already
        // held.
        rMonitorConfig.markLoadConfig();

        rMonitorConfig.dump("loadConfig");
    }
}
