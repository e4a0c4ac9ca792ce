/*
 * Picks the proxy for a host; LightingEngine.Builder defaults to DefaultProxySelector.
 */
package com.tencent.crossing.lighting;

public interface ProxySelector {
    /**
     * 为指定host选择代理。
     *
     * @return 代理信息ProxyInfo，可能为null
     */
    ProxyInfo selectProxy(String host);
}
