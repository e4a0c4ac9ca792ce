/*
 * HTTP engine configured through Builder and initialized lazily. Builder collects protocol, cache,
 * proxy, DNS, timeout, QUIC hint and interceptor settings, and the private constructor copies them
 * onto the engine. nativeInit, which takes no arguments, runs on the first init or newCall.
 * newCall then asks native code for a LightingCall per Request, and destroy tears the native side
 * down so that a later init starts over.
 */
package com.tencent.crossing.lighting;

import com.tencent.crossing.wrapper.NativeStrongPointer;

import java.util.ArrayList;
import java.util.List;

public class LightingEngine {

    private static final String TAG = "LightingEngine";

    /**
     * Starts null; Java code never assigns it.
     */
    private NativeStrongPointer nativeSP = null;

    /**
     * True only between a successful nativeInit and destroy.
     */
    private boolean hasInit = false;

    private List<QuicHint> quicHints = new ArrayList<>();
    private List<Interceptor> interceptors = new ArrayList<>();

    /**
     * Settings copied from Builder; nativeInit takes no arguments, so the settings stay on these
     * fields.
     */
    private boolean forceQuic;
    private boolean enableQuic;
    private boolean enableH2;
    private boolean enableCache;
    private boolean enableProxy;
    private boolean autoDowngrade;
    private String  cacheDir;
    private String  userAgent;
    private int connectTimeoutMs;
    private int readTimeoutMs;
    private Dns customDns;
    private ProxySelector proxySelector;
    private int quicFailedMaxCount;

    /**
     * Lets newCall start the engine on first use without a separate init call.
     */
    private void ensureInit() throws LightingException {
        if (!hasInit) {
            init();
        }
    }

    /**
     * Does nothing unless init succeeded. hasInit is cleared here, so a later init calls
     * nativeInit again.
     */
    public void destroy() {
        if (!hasInit) {
            return;
        }

        nativeDestroy();
        hasInit = false;
    }

    /**
     * Idempotent: a second call returns true without touching native code. On failure hasInit
     * stays false, so the next call retries nativeInit.
     */
    public boolean init() throws LightingException {
        if (hasInit) {
            return true;
        }

        hasInit = nativeInit();
        if (!hasInit) {
            // The exception carries code 0; callers that come in through newCall see only a null
            // result.
            throw new LightingException("nativeInit failed!", 0);
        }

        return true;
    }

    public LightingCall newCall(Request request) {
        try {
            // Init runs before the null check, so even a null request starts the native engine.
            ensureInit();
        } catch (Exception e) {
            // Any init failure is swallowed and reported as a null call.
            return null;
        }

        if (request == null) {
            return null;
        }

        return nativeNewCall(request);
    }

    private LightingEngine(Builder builder) {
        this.forceQuic = builder.forceQuic;
        this.enableQuic = builder.enableQuic;
        this.enableH2 = builder.enableH2;
        this.enableCache = builder.enableCache;
        this.enableProxy = builder.enableProxy;
        this.autoDowngrade = builder.autoDowngrade;
        this.cacheDir = builder.cacheDir;
        this.userAgent = builder.userAgent;
        this.connectTimeoutMs = builder.connectTimeoutMs;
        this.readTimeoutMs = builder.readTimeoutMs;
        this.customDns = builder.customDns;
        this.proxySelector = builder.proxySelector;

        // Both lists are created with their fields, so these checks always pass. addAll copies the
        // builder's entries, so later builder changes do not reach this engine.
        if (quicHints != null) {
            quicHints.addAll(builder.quicHints);
        }

        if (interceptors != null) {
            interceptors.addAll(builder.interceptors);
        }

        this.quicFailedMaxCount = builder.quicFailedMaxCount;
    }
    private native void nativeDestroy();

    private native boolean nativeInit();

    public native LightingCall nativeNewCall(Request request);

    /**
     * Unlike newCall, these setters do not go through ensureInit.
     */
    public native void nativeSetMaxRequest(int maxRequest);

    public native void nativeSetMaxRequestPerHost(int maxRequestPerHost);

    public static class Builder {

        private boolean forceQuic;
        private boolean enableQuic;
        private boolean enableH2;
        private boolean enableCache;
        private boolean enableProxy;
        private boolean autoDowngrade;
        private String  cacheDir;
        private String  userAgent;

        private int connectTimeoutMs;
        private int readTimeoutMs;

        private Dns customDns;
        private ProxySelector proxySelector;

        private List<QuicHint> quicHints;
        private List<Interceptor> interceptors;

        private int quicFailedMaxCount;

        /**
         * Defaults: HTTP/2 on; QUIC, forced QUIC, cache, proxy and downgrade off; 10000 ms connect
         * and read timeouts; DefaultProxySelector; and a QUIC failure limit of 10.
         */
        public Builder() {
            this.forceQuic = false;
            this.enableQuic = false;
            this.enableH2 = true;
            this.enableCache = false;
            this.enableProxy = false;
            this.autoDowngrade = false;
            this.cacheDir = null;
            this.userAgent = null;
            this.connectTimeoutMs = 10000;
            this.readTimeoutMs = 10000;
            this.customDns = null;
            this.proxySelector = new DefaultProxySelector();
            this.quicHints = new ArrayList<>();
            this.interceptors = new ArrayList<>();
            this.quicFailedMaxCount = 10;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            this.interceptors.add(interceptor);
            return this;
        }

        public Builder addQuicHint(String host, int port) {
            this.quicHints.add(new QuicHint(host, port));
            return this;
        }

        /**
         * Appends every hint from the given list; a null list throws NullPointerException from
         * addAll.
         */
        public Builder addQuicHints(List<QuicHint> quicHints) {
            this.quicHints.addAll(quicHints);
            return this;
        }

        public Builder addQuicHint(QuicHint quicHint) {
            this.quicHints.add(quicHint);
            return this;
        }

        public Builder autoDowngrade(boolean autoDowngrade) {
            this.autoDowngrade = autoDowngrade;
            return this;
        }

        /**
         * Each call builds a new engine from the current settings, and the builder stays usable.
         */
        public LightingEngine build() {
            return new LightingEngine(this);
        }

        public Builder cacheDir(String cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        /**
         * Sets the field named connectTimeoutMs, which the engine copies unchanged.
         */
        public Builder connectionTimeoutMs(int connectionTimeoutMs) {
            this.connectTimeoutMs = connectionTimeoutMs;
            return this;
        }

        public Builder customDns(Dns customDns) {
            this.customDns = customDns;
            return this;
        }

        public Builder enableCache(boolean enableCache) {
            this.enableCache = enableCache;
            return this;
        }

        public Builder enableH2(boolean enableH2) {
            this.enableH2 = enableH2;
            return this;
        }

        public Builder enableProxy(boolean enableProxy) {
            this.enableProxy = enableProxy;
            return this;
        }

        public Builder enableQuic(boolean enableQuic) {
            this.enableQuic = enableQuic;
            return this;
        }

        public Builder forceQuic(boolean forceQuic) {
            this.forceQuic = forceQuic;
            return this;
        }

        /**
         * A null selector replaces the default DefaultProxySelector.
         */
        public Builder proxySelector(ProxySelector proxySelector) {
            this.proxySelector = proxySelector;
            return this;
        }

        /**
         * Stored and copied without range checks; the default is 10.
         */
        public Builder quicFailedMaxCount(int quicFailedMaxCount) {
            this.quicFailedMaxCount = quicFailedMaxCount;
            return this;
        }

        public Builder readTimeoutMs(int readTimeoutMs) {
            this.readTimeoutMs = readTimeoutMs;
            return this;
        }

        public Builder userAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }
    }

    /**
     * Mutable host and port pair collected by addQuicHint.
     */
    public static class QuicHint {

        public String host;
        public int port;

        public QuicHint(String host, int port) {
            this.host = host;
            this.port = port;
        }
    }
}
