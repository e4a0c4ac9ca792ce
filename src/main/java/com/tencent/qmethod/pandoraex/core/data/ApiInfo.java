/*
 * Describes one guarded API call and can run it. The nested Builder collects module and API names,
 * a real-call callback, a default value, cache flags, an event name and parameter, permission
 * names and strategy strings, and build() copies all but the callback into a fresh ApiInfo. The
 * buildAndExecute overloads build that ApiInfo and pass it, the callback, an optional extra map
 * and optional arguments to the ApiCallEngine singleton, which returns the result or throws. The
 * static factories stack strategies: useNoCache adds "ban", useModuleMemCache adds "cache_only"
 * and "memory" and sets the module-cache flag, and useStorageAndModuleMemCache adds "storage".
 */
package com.tencent.qmethod.pandoraex.core.data;

import com.tencent.qmethod.pandoraex.core.ApiCallEngine;
import com.tencent.qmethod.pandoraex.core.IApiRealCall;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * API相关信息封装
 */
public class ApiInfo<T> {

    /**
     * Raw class copied from Builder.setResultType; null when the builder never set it.
     */
    public Class resultType;

    // cache module
    public boolean isUseModuleCache;
    /**
     * Copied from Builder.setDefaultValue; null when it was never set.
     */
    public T defaultValue;

    // cache storage
    public boolean isUseStorageCache;

    //监管埋点ID/参数
    public String pandoraEventName;
    public String pandoraEventParam;

    // 可以使用的数据获取策略
    public final Set<String> supportedStrategies = new HashSet<>();

    // 依赖的权限声明
    public final Set<String> needPermissions = new HashSet<>();

    public String apiName;
    public String moduleName;

    /**
     * True only when the "memory" strategy was added, as both memory-cache factories do; the
     * isUseModuleCache flag is not consulted.
     */
    public boolean isSupportMemCache() {
        return supportedStrategies.contains("memory");
    }


    /**
     * Every setter returns this so calls chain; the callback stays in the builder and reaches the
     * engine only through buildAndExecute.
     */
    public static class Builder<T> {
        private String moduleName;
        private String apiName;
        private IApiRealCall<T> call;

        private boolean isUseModuleCache;
        private T defaultValue;

        private boolean isUseStorageCache;

        private String pandoraEventName;
        private String pandoraEventParam;

        private Class<T> resultType;

        private final Set<String> supportedStrategies = new HashSet<>();
        private final Set<String> needPermissions = new HashSet<>();

        /**
         * Starts from useNoCache, so the set holds "ban", "cache_only" and "memory"; adding a
         * strategy twice changes nothing because sets ignore duplicates.
         */
        public static <T2> Builder<T2> useModuleMemCache(IApiRealCall<T2> call) {
            return useNoCache(call)
                    .setIsUseModuleCache(true)
                    .addSupportedStrategy("cache_only")
                    .addSupportedStrategy("memory");
        }

        public static <T2> Builder<T2> useNoCache(IApiRealCall<T2> call) {
            return new Builder<T2>().addSupportedStrategy("ban")
                    .setCall(call);
        }

        /**
         * Yields all four strategies but leaves isUseStorageCache false; only setUseStorageCache
         * changes that flag.
         */
        public static <T2> Builder<T2> useStorageAndModuleMemCache(IApiRealCall<T2> call) {
            return useModuleMemCache(call).addSupportedStrategy("storage");
        }

        public Builder<T> addNeedPermission(String permission) {
            this.needPermissions.add(permission);
            return this;
        }

        public Builder<T> addSupportedStrategy(String strategy) {
            this.supportedStrategies.add(strategy);
            return this;
        }

        public Builder<T> apiName(String apiName) {
            this.apiName = apiName;
            return this;
        }

        /**
         * The sets are copied with addAll, so builder changes after build() do not reach the
         * returned ApiInfo, and each call gives an independent instance.
         */
        public ApiInfo<T> build() {
            ApiInfo<T> apiInfo = new ApiInfo<>();
            apiInfo.moduleName = moduleName;
            apiInfo.apiName = apiName;
            apiInfo.supportedStrategies.addAll(supportedStrategies);
            apiInfo.needPermissions.addAll(needPermissions);
            apiInfo.defaultValue = defaultValue;
            apiInfo.resultType = this.resultType;
            apiInfo.pandoraEventName = pandoraEventName;
            apiInfo.pandoraEventParam = pandoraEventParam;
            apiInfo.isUseModuleCache = this.isUseModuleCache;
            apiInfo.isUseStorageCache = this.isUseStorageCache;
            return apiInfo;
        }

        /**
         * Passes null as the extra map; every overload builds a new ApiInfo per call.
         */
        public T buildAndExecute() throws Throwable {
            return ApiCallEngine.getInstance().executeCall(this.build(), call, null);
        }

        public Builder<T> moduleName(String moduleName) {
            this.moduleName = moduleName;
            return this;
        }

        public Builder<T> setCall(IApiRealCall<T> call) {
            this.call = call;
            return this;
        }

        public Builder<T> setDefaultValue(T defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }

        public Builder<T> setIsUseModuleCache(boolean isUseModuleCache) {
            this.isUseModuleCache = isUseModuleCache;
            return this;
        }

        public Builder<T> setPandoraEvent(String pandoraEventName, String pandoraEventParam) {
            this.pandoraEventName = pandoraEventName;
            this.pandoraEventParam = pandoraEventParam;
            return this;
        }

        public Builder<T> setResultType(Class<T> resultType) {
            this.resultType = resultType;
            return this;
        }

        public Builder<T> setUseStorageCache(boolean useStorageCache) {
            isUseStorageCache = useStorageCache;
            return this;
        }

        /**
         * With no arguments Java picks the parameterless overload, and a single HashMap argument
         * resolves to the extra-map overload, so passing a map as a call argument needs the
         * two-parameter form.
         */
        public T buildAndExecute(Object... args) throws Throwable {
            return ApiCallEngine.getInstance().executeCall(this.build(), call, null, args);
        }

        public T buildAndExecute(HashMap<String, String> extra) throws Throwable {
            return ApiCallEngine.getInstance().executeCall(this.build(), call, extra);
        }

        public T buildAndExecute(HashMap<String, String> extra, Object... args) throws Throwable {
            return ApiCallEngine.getInstance().executeCall(this.build(), call, extra, args);
        }

    }
}
