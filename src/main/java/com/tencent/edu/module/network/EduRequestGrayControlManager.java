/*
 * Decides whether a command's request is handed to EduRequest, using a JSON switch read from the
 * server config delivery under a fixed key, and hands out increasing sequence ids.
 * shouldDispatchCMDToEduRequest loads the config lazily and caches it as a map. Only an "enable"
 * value equal to the string "0" turns dispatch off; an empty command, an absent or unparsable
 * config, or any other value keeps it on. onTerminate drops the cached map so the next check reads
 * the config again.
 */
package com.tencent.edu.module.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.kernel.config.ShiplyServerConfig;

import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class EduRequestGrayControlManager extends AppMgrBase {
    private static final String TAG = "EduRequestGrayControlManager";
    // 配置平台配置key
    private static final String CONFIG_KEY = "tiny_to_https_request_control";
    // 配置平台中配置key的enable字段，"0"：不交由EduRequest处理
    private static final String ENABLE_KEY = "enable";
    // sequence id
    private static long sSeqId = 0;

    /**
     * Read once when the class loads, from the "debug" prefs; 0 when nothing was stored.
     */
    public static final int DEBUG_SELECT_RESULT = SharedPrefsUtil.getInt("debug", "debug_select_result", 0);

    /**
     * Stays null when the config value is empty or fails to parse, so the next fetch tries again.
     */
    private Map<String, Object> shiplyConfig;

    private final Lock lock = new ReentrantLock();

    private void fetchShiplyConfig() {
        if (shiplyConfig != null) {
            LogUtils.d(TAG, "fetchShiplyConfig shiply config has already fetch: "+shiplyConfig.toString());
            return;
        }

        String param = ShiplyServerConfig.Companion.getInstance().getDelivery().getStringByKey(CONFIG_KEY, "");
        if (!TextUtils.isEmpty(param)) {
            try {
                // Gson turns a JSON object into a Map, with JSON string values kept as Java
                // Strings.
                shiplyConfig = new Gson().fromJson(param, Map.class);
            } catch (Exception e) {
                LogUtils.e(TAG, "fetchShiplyConfig shiply config parse error：" + e.toString());
            }
        }
    }

    /**
     * True only when the "enable" entry is the string "0"; a missing config or a missing key
     * counts as control on.
     */
    private boolean isRequestControlOff() {
        if (shiplyConfig == null) {
            return false;
        }

        String enableStr = (String)shiplyConfig.get(ENABLE_KEY);
        if (enableStr != null && enableStr.equals("0")) {
            return true;
        }
        return false;
    }

    private void clearShiplyConfig() {
        shiplyConfig = null;
    }

    public static EduRequestGrayControlManager getInstance() {
        return AppMgrBase.getAppCore().getAppMgr(EduRequestGrayControlManager.class);
    }

    /**
     * The lock makes the increment and read one step, so concurrent callers get distinct ids: the
     * first call returns 1, the next 2.
     */
    public long getSeqId() {
        lock.lock();
        ++sSeqId;
        long id = sSeqId;
        lock.unlock();
        return id;
    }

    /**
     * Dropping the cache forces the next dispatch check to read the config again.
     */
    @Override
    protected void onTerminate() {
        clearShiplyConfig();
    }

    // 仅当配置的enable为"0"时返回false
    public boolean shouldDispatchCMDToEduRequest(String cmd) {
        // Runs before the empty-command check so the config is cached on every call; the command
        // itself is only tested for emptiness and logged. Example: config {"enable":"0"} gives
        // false for "a.b", while {"enable":"1"} gives true.
        fetchShiplyConfig();

        if (TextUtils.isEmpty(cmd)) {
            LogUtils.d(TAG, "shouldDispatchCMDToEduRequest cmd: " + cmd);
            return true;
        }

        if (shiplyConfig == null) {
            LogUtils.d(TAG, "shouldDispatchCMDToEduRequest cmd: " + cmd);
            return true;
        }

        if (isRequestControlOff()) {
            return false;
        } else {
            return true;
        }
    }
}
