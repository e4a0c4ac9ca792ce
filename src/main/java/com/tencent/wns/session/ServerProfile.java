package com.tencent.wns.session;

/**
 * Where a session connects: server address, an optional proxy, the protocol (1 TCP, 2 HTTP,
 * 0 none) and the server type the address came from.
 */
public class ServerProfile {

    private final String serverIP;
    private final int serverPort;
    private final String proxyIP;
    private final int proxyPort;
    private final int protocol;
    private final int serverType;

    public ServerProfile(String serverIP, int serverPort, String proxyIP, int proxyPort,
            int protocol, int serverType) {
        this.serverIP = serverIP;
        this.serverPort = serverPort;
        this.proxyIP = proxyIP;
        this.proxyPort = proxyPort;
        this.protocol = protocol;
        this.serverType = serverType;
    }

    public String getServerIP() {
        return serverIP;
    }

    public int getServerPort() {
        return serverPort;
    }

    public String getProxyIP() {
        return proxyIP;
    }

    /** The proxy port (name kept as its callers spell it). */
    public int getPorxyPort() {
        return proxyPort;
    }

    public int getProtocol() {
        return protocol;
    }

    public int getServerType() {
        return serverType;
    }

    @Override
    public String toString() {
        return "ServerProfile[" + serverIP + ":" + serverPort + ", proxy=" + proxyIP + ":"
                + proxyPort + ", protocol=" + protocol + ", type=" + serverType + "]";
    }
}
