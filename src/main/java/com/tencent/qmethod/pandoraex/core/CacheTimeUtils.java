package com.tencent.qmethod.pandoraex.core;

import android.content.Context;

import com.tencent.qmethod.pandoraex.api.PandoraEx;
import com.tencent.qmethod.pandoraex.api.PandoraExStorage;

/**
 * When a stored API result stops being valid: each update records the time it expires.
 */
public class CacheTimeUtils {

    private static final String KEY_PREFIX = "cache_time_";

    /**
     * @param validTime how long (ms) the value just stored stays valid
     */
    public static void updateCacheTime(String apiName, long validTime) {
        Context context = PandoraEx.getApplicationContext();
        if (context != null) {
            PandoraExStorage.save(context, KEY_PREFIX + apiName, System.currentTimeMillis() + validTime);
        }
    }

    /**
     * True when no valid stored value is known for the API.
     */
    public static boolean isCacheTimeout(String apiName) {
        Context context = PandoraEx.getApplicationContext();
        if (context == null || !PandoraExStorage.contain(context, KEY_PREFIX + apiName)) {
            return true;
        }
        return System.currentTimeMillis() >= PandoraExStorage.getLong(context, KEY_PREFIX + apiName);
    }

    /**
     * True when the strategy's API has no valid value: the strategy is bound to the API by
     * {@link MonitorReporter} before it is checked.
     */
    static boolean isCacheTimeoutForStrategy(com.tencent.qmethod.pandoraex.api.CurrentStrategy strategy) {
        String apiName = MonitorReporter.apiNameOf(strategy);
        return apiName == null || isCacheTimeout(apiName);
    }
}
