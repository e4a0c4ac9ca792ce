package com.tencent.wns.config;

/** A server address: dotted IPv4 text, port and the access point it was chosen for. */
public class IpInfo {

    public String ip;
    public int port;
    public int apn;

    public IpInfo() {
    }

    public IpInfo(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public IpInfo(String ip, int port, int apn) {
        this(ip, port);
        this.apn = apn;
    }

    @Override
    public String toString() {
        return ip + ":" + port;
    }
}
