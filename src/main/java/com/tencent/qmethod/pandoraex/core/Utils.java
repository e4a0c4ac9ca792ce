package com.tencent.qmethod.pandoraex.core;

import com.tencent.qmethod.pandoraex.api.CurrentStrategy;

/**
 * What a strategy allows. "normal" always calls the system API; "ban" never does and answers the
 * default; "cache_only" answers from the cache; "memory" and "storage" call the system API when
 * their cached value is missing or expired and answer from the cache otherwise.
 */
public class Utils {

    public static boolean isEnableInvokeSystemApi(CurrentStrategy strategy) {
        if (strategy == null || !strategy.enabled) {
            return false;
        }
        if ("normal".equals(strategy.name)) {
            return true;
        }
        return ("memory".equals(strategy.name) || "storage".equals(strategy.name))
                && strategy.time >= 0 && CacheTimeUtils.isCacheTimeoutForStrategy(strategy);
    }

    public static boolean isEnableCache(CurrentStrategy strategy) {
        return strategy != null && strategy.enabled && ("cache_only".equals(strategy.name)
                || "memory".equals(strategy.name) || "storage".equals(strategy.name));
    }
}
