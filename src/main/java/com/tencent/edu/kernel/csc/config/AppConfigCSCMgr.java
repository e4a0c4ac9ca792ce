package com.tencent.edu.kernel.csc.config;

import android.text.TextUtils;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.framework.component.impl.AppConfigManager;
import com.tencent.edu.kernel.csc.CSCMgr;

import java.util.HashMap;
import java.util.Map;

/**
 * app 配置管理器
 */
public class AppConfigCSCMgr extends PersistentAppComponent implements AppConfigManager.IAppConfigHandler {

    /**
     * Manager for the "app_config" group. The two-argument getters always read from that group;
     * the three-argument ones accept any group name.
     */
    private static final String TAG = "edu_AppConfigCSCMgr";

    private final static String appConfigName = "app_config";

    /**
     * Values are never removed from this cache, so once a key is cached, later config changes are
     * not seen by this instance.
     */
    private final Map<String, Object> cache = new HashMap<>();

    public static AppConfigCSCMgr getInstance() {
        return EduFramework.getAppComponent(AppConfigCSCMgr.class);
    }

    @Override
    public long getLong(String subKey, long defaultValue) {
        return getLong(appConfigName, subKey, defaultValue);
    }

    @Override
    public String getString(String subKey, String defaultValue) {
        return getString(appConfigName, subKey, defaultValue);
    }

    @Override
    public long getLong(String configName, String subKey, long defaultValue) {
        String cacheKey = configName + "\u0000" + subKey;
        if (cache.containsKey(cacheKey)) {
            Object value = cache.get(cacheKey);
            // A value cached by getString under the same key is not a Long, so this falls through
            // to a fresh query.
            if (value instanceof Long) {
                return (long) cache.get(cacheKey);
            }
        }
        String resultString = CSCMgr.getInstance().queryString(configName, subKey);
        if (!TextUtils.isEmpty(resultString)) {
            try {
                long result = Long.parseLong(resultString);
                cache.put(cacheKey, result);
                return result;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    @Override
    public String getString(String configName, String subKey, String defaultValue) {
        String cacheKey = configName + "\u0000" + subKey;
        if (cache.containsKey(cacheKey)) {
            Object value = cache.get(cacheKey);
            if (value instanceof String) {
                return (String) value;
            }
        }
        String str = CSCMgr.getInstance().queryString(configName, subKey);
        // A null or empty result is cached as well. A cached null fails the instanceof check
        // above, so it is queried again on the next call.
        cache.put(cacheKey, str);
        return str;
    }
}
