/*
 * Carries the options for one upgrade strategy request: whether to force a remote fetch, whether
 * to skip the no-disturb period, the extra headers, and the callback to notify. All values are set
 * in the constructor and are only read back through the getters.
 */
package com.tencent.upgrade.request;

import com.tencent.upgrade.callback.UpgradeStrategyRequestCallback;

import java.util.HashMap;
import java.util.Map;

public class UpgradeRequest {
    private static final String TAG = "UpgradeRequest";

    // 定制Header
    private Map<String, String> extraHeaders = new HashMap<>();
    // 是否强制请求最新策略信息
    private boolean forceRequestRemoteStrategy;
    // 是否忽略更新提示时效性限制
    private boolean ignoreNoDisturbPeriod;
    // 升级策略请求回调
    private UpgradeStrategyRequestCallback upgradeStrategyRequestCallback;

    public UpgradeRequest(boolean forced, boolean ignorePeriod, Map<String, String> extraHeader,
                          UpgradeStrategyRequestCallback strategyRequestCallback) {
        this.forceRequestRemoteStrategy = forced;
        this.ignoreNoDisturbPeriod = ignorePeriod;
        // A null header map leaves the request with its own empty map, so getExtraHeaders never
        // returns null. Entries are copied into that map rather than keeping the caller's map.
        if (extraHeader != null) {
            this.extraHeaders.putAll(extraHeader);
        }

        this.upgradeStrategyRequestCallback = strategyRequestCallback;
    }

    public Map<String, String> getExtraHeaders() {
        return extraHeaders;
    }

    public UpgradeStrategyRequestCallback getUpgradeStrategyRequestCallback() {
        return upgradeStrategyRequestCallback;
    }

    public boolean isForceRequestRemoteStrategy() {
        return forceRequestRemoteStrategy;
    }

    public boolean isIgnoreNoDisturbPeriod() {
        return ignoreNoDisturbPeriod;
    }
}
