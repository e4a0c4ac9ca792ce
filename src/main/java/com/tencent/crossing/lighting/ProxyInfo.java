/*
 * Proxy description whose fields can be read but not set after construction. Its type is one of
 * the four constants, from 0 for no proxy to 3 for other.
 */
package com.tencent.crossing.lighting;

public class ProxyInfo {

    public static final int PROXY_TYPE_NO_PROXY = 0;
    public static final int PROXY_TYPE_HTTP = 1;
    public static final int PROXY_TYPE_SOCKS = 2;
    public static final int PROXY_TYPE_OTHER = 3;

    /**
     * Shared instance built by the private constructor: type 0, null host, port 0.
     */
    public static final ProxyInfo NO_PROXY = new ProxyInfo();

    private int proxyType = PROXY_TYPE_NO_PROXY;
    private String host = null;
    private int    port = 0;

    private ProxyInfo() {

    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public int getProxyType() {
        return proxyType;
    }

    /**
     * Takes values as given; the type is not checked against the constants.
     */
    public ProxyInfo(int proxyType, String host, int port) {
        this.proxyType = proxyType;
        this.host = host;
        this.port = port;
    }

    @Override
    public String toString() {
        return "ProxyInfo{" +
                "proxyType=" + proxyType +
                ", host='" + host + '\'' +
                ", port=" + port +
                '}';
    }
}
