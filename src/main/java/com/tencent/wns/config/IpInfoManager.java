package com.tencent.wns.config;

import com.tencent.wns.jce.QMF_SERVICE.WnsIpInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the server address lists that arrive with configuration updates (keys are compared
 * without case) and turns wire addresses into IpInfo.
 */
public class IpInfoManager {

    private final Map<String, Map<String, Object>> ipConfig = new HashMap<String, Map<String, Object>>();

    /**
     * The wire form keeps the first octet in the lowest byte, as a C in_addr read on a
     * little-endian machine.
     */
    public static IpInfo toIpInfo(WnsIpInfo wire, int apn) {
        if (wire == null) {
            return null;
        }
        int v = wire.ip;
        String ip = (v & 0xff) + "." + ((v >>> 8) & 0xff) + "." + ((v >>> 16) & 0xff) + "."
                + ((v >>> 24) & 0xff);
        return new IpInfo(ip, wire.port, apn);
    }

    private int operator;

    /** The operator code of the current network, used to pick address lists. */
    public synchronized void setOperator(int operator) {
        this.operator = operator;
    }

    public synchronized int getOperator() {
        return operator;
    }

    public synchronized void onConfigUpdate(Map<String, Map<String, Object>> newConfig) {
        if (newConfig == null) {
            return;
        }
        for (Map.Entry<String, Map<String, Object>> e : newConfig.entrySet()) {
            if (e.getKey() != null && e.getKey().toLowerCase().contains("ip")) {
                ipConfig.put(e.getKey().toLowerCase(), e.getValue());
            }
        }
    }

    /** The latest list stored under the given name (any case), or null. */
    public synchronized Map<String, Object> getIpConfig(String name) {
        return name == null ? null : ipConfig.get(name.toLowerCase());
    }
}
