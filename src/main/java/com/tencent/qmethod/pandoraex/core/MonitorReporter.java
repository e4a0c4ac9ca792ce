package com.tencent.qmethod.pandoraex.core;

import com.tencent.qmethod.pandoraex.api.CurrentStrategy;
import com.tencent.qmethod.pandoraex.core.data.ApiInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Chooses the strategy of each API call and records the monitor's events. Strategies are set per
 * module and API with {@link #setStrategy}; an API without one is called normally.
 */
public class MonitorReporter {

    private static final String TAG = "MonitorReporter";

    private static final ConcurrentHashMap<String, CurrentStrategy> STRATEGIES = new ConcurrentHashMap<>();
    private static final Map<CurrentStrategy, String> API_OF_STRATEGY = new WeakHashMap<>();

    public static void setStrategy(String moduleName, String apiName, CurrentStrategy strategy) {
        String key = moduleName + "#" + apiName;
        if (strategy == null) {
            STRATEGIES.remove(key);
        } else {
            STRATEGIES.put(key, strategy);
        }
    }

    /**
     * The strategy for this call of the API; the call is logged with its parameters.
     */
    public static <T> CurrentStrategy getStrategyAndReport(String moduleName, String apiName, ApiInfo<T> api,
            HashMap<String, String> params) {
        CurrentStrategy strategy = STRATEGIES.get(moduleName + "#" + apiName);
        if (strategy == null) {
            strategy = new CurrentStrategy("normal", true, 0);
        } else if (api != null && !api.supportedStrategies.contains(strategy.name)
                && !"normal".equals(strategy.name)) {
            // A strategy the API can't follow falls back to a normal call.
            strategy = new CurrentStrategy("normal", true, 0);
        }
        synchronized (API_OF_STRATEGY) {
            API_OF_STRATEGY.put(strategy, apiName);
        }
        PLog.d(TAG, "api " + moduleName + "." + apiName + " strategy=" + strategy.name + " params=" + params);
        return strategy;
    }

    static String apiNameOf(CurrentStrategy strategy) {
        synchronized (API_OF_STRATEGY) {
            return API_OF_STRATEGY.get(strategy);
        }
    }

    public static void handleEventReport(String eventName, String eventParam) {
        PLog.i(TAG, "event " + eventName + " " + eventParam);
    }
}
