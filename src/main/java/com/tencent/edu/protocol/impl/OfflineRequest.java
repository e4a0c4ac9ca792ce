/*
 * Wraps a CacheData row so ProtocolManager can save an unsent or failed request and later read it
 * back to resend it. Each getter and setter reads or writes one column of that row.
 */
package com.tencent.edu.protocol.impl;

import com.tencent.edu.framework.settings.CacheData;

/**
 * Treats a CacheData row as a queued request. The token (request id) is the key, the uin is kept
 * in extra1, and version is stored in date.
 */
public class OfflineRequest {
    public static final String VERSION_KEY = "version";
    private final CacheData cache;

    /**
     * Fresh, empty row used when saving.
     */
    public OfflineRequest() {
        this.cache = new CacheData();
    }

    /**
     * Shares the given row, so setters change it directly.
     */
    public OfflineRequest(CacheData cacheData) {
        this.cache = cacheData;
    }

    public String getAuthority() {
        return this.cache.label;
    }

    public CacheData getCache() {
        return this.cache;
    }

    public byte[] getData() {
        return this.cache.data;
    }

    /**
     * Always empty; the resend builds its request with this as the protocol.
     */
    public String getProtocol() {
        return "";
    }

    public String getToken() {
        return this.cache.key;
    }

    /**
     * Constant, so the resend's onError check on it always passes and a failed resend also removes
     * the row.
     */
    public int getTry() {
        return 2;
    }

    public String getUin() {
        return this.cache.extra1;
    }

    public long getVersion() {
        return this.cache.date;
    }

    public void setAuthority(String authority) {
        this.cache.label = authority;
    }

    public void setData(byte[] data) {
        this.cache.data = data;
    }

    public void setToken(String token) {
        this.cache.key = token;
    }

    public void setTry(int n) {
    }

    public void setUin(String uin) {
        this.cache.extra1 = uin;
    }

    public void setVersion(long version) {
        this.cache.date = version;
    }
}
