/*
 * Routes each monitored API call according to the strategy returned for its module and API name:
 * it runs the real call, serves a cached value, or returns a default. callAndStore runs the real
 * call, reports the event and writes non-null results into the memory cache and, under the
 * "storage" strategy, into persistent storage; executeCall later reads those same caches back.
 * Memory caches are static and keyed by API name, so all callers share them, with a separate cache
 * per module when the API asks for one.
 */
package com.tencent.qmethod.pandoraex.core;

import android.content.Context;

import androidx.annotation.Nullable;

import com.tencent.qmethod.pandoraex.api.CurrentStrategy;
import com.tencent.qmethod.pandoraex.api.DefaultReturnValue;
import com.tencent.qmethod.pandoraex.api.PandoraEx;
import com.tencent.qmethod.pandoraex.api.PandoraExStorage;
import com.tencent.qmethod.pandoraex.core.data.ApiInfo;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * api 方法调用基础引擎 ，供框架内部使用
 * 包含直接调用、storage缓存、mem缓存
 */
public class ApiCallEngine {

    private static final ObjectMemCache defaultMemCache = new ObjectMemCache();
    private static final ConcurrentHashMap<String, ObjectMemCache> memCacheMap = new ConcurrentHashMap<>();
    private static final Object memCacheLock = new Object();
    private static volatile ApiCallEngine instance = null;

    /**
     * Returns the API's declared defaultValue unless a default-call handler is registered for it,
     * in which case that handler builds the result from the call arguments.
     */
    private <T> T invokeDefaultCall(ApiInfo<T> api, Object... objects) throws Throwable {
        if (!DefaultReturnValue.hasRegisterAPIDefaultCall(api)) {
            return api.defaultValue;
        } else {
            return DefaultReturnValue.getAPIDefaultCall(api, null, objects);
        }
    }

    /**
     * Double-checked lookup: the unlocked get serves the common case, and the second get inside
     * the lock stops two threads from each creating a cache for the same module and one replacing
     * the other.
     */
    private ObjectMemCache getMemCache(ApiInfo api) {
        ObjectMemCache memCache = defaultMemCache;
        if (api.isUseModuleCache) {
            memCache = memCacheMap.get(api.moduleName);
            if (memCache == null) {
                synchronized (memCacheLock) {
                    memCache = memCacheMap.get(api.moduleName);
                    if (memCache == null) {
                        memCache = new ObjectMemCache();
                        memCacheMap.put(api.moduleName, memCache);
                    }
                }
            }
        }
        return memCache;
    }

    @Nullable
    private <T> T callAndStore(ApiInfo<T> api, IApiRealCall<T> apiRealCall, CurrentStrategy currentStrategy) {

        T result = apiRealCall.call();
        reportEvent(api);

        // Null results are never cached, so a later read treats them as a miss and falls back to
        // storage or the default.
        if (result != null) {
            if (api.isSupportMemCache()) {
                getMemCache(api).set(api.apiName, result);
            }
            if ("storage".equals(currentStrategy.name)) {
                Context appContext = PandoraEx.getApplicationContext();
                PandoraExStorage.saveSafely(appContext, api.apiName, result);
                // Records a cache time for this API next to the stored value, using the strategy's
                // time setting.
                CacheTimeUtils.updateCacheTime(api.apiName, currentStrategy.time);
            }
        }

        // For any strategy other than "normal", a set before-listener flag for this API is cleared
        // after a real call, even when the result was null.
        if (!"normal".equals(currentStrategy.name)) {
            if (BeforeCheckUtil.beforeListenerUpdate(api.apiName)) {
                BeforeCheckUtil.updateBeforeListenerStatus(api.apiName, false);
            }
        }

        return result;

    }

    private void reportEvent(ApiInfo api) {
        String eventName = api.pandoraEventName;
        if (eventName != null) {
            MonitorReporter.handleEventReport(eventName, api.pandoraEventParam);
        }
    }

    /**
     * Lazy double-checked singleton; the volatile field makes other threads see a fully built
     * instance.
     */
    public static ApiCallEngine getInstance() {
        if (instance == null) {
            synchronized (ApiCallEngine.class) {
                if (instance == null) {
                    instance = new ApiCallEngine();
                }
            }
        }
        return instance;
    }

    public <T> T executeCall(ApiInfo<T> api, IApiRealCall<T> apiRealCall, HashMap<String, String> params, Object... objects) throws Throwable {
        //获取接口策略
        CurrentStrategy currentStrategy = MonitorReporter.getStrategyAndReport(api.moduleName, api.apiName, api, params);

        //执行接口
        if (Utils.isEnableInvokeSystemApi(currentStrategy)) {
            // The real call is allowed, so its result is returned as is, including null.
            return callAndStore(api, apiRealCall, currentStrategy);
        } else if (Utils.isEnableCache(currentStrategy)) {
            //查找缓存
            T cached = (T) getMemCache(api).get(api.apiName, null);
            // Under the "memory" strategy only the in-memory cache is consulted, and a miss goes
            // straight to the default.
            if ("memory".equals(currentStrategy.name)) {
                if (cached != null) {
                    return cached;
                } else {
                    return invokeDefaultCall(api, objects);
                }
            } else {
                if (cached != null) {
                    return cached;
                } else {
                    // Any other cache strategy reads persistent storage on a memory miss, which
                    // needs a class to decode into: resultType wins, else the default value's
                    // runtime class, and with neither the storage read is skipped.
                    if (api.resultType != null || api.defaultValue != null) {
                        Context appContext = PandoraEx.getApplicationContext();
                        Class clazz = api.resultType != null ? api.resultType :
                                api.defaultValue.getClass();
                        cached = (T) PandoraExStorage.getSafely(appContext, api.apiName, clazz);
                        if (cached != null) {
                            // Warms the memory cache so the next call skips storage.
                            getMemCache(api).set(api.apiName, cached);
                            return cached;
                        }
                    }
                    return invokeDefaultCall(api, objects);
                }
            }
        } else {
            // The strategy enables neither the system call nor a cache.
            return invokeDefaultCall(api, objects);
        }

    }
}
