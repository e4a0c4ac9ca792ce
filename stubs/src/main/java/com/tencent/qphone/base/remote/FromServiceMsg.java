// Stand-in for the QQ app's service IPC interface (not served): only the members the app calls; no QQ app answers here.
package com.tencent.qphone.base.remote;

import java.util.HashMap;
import java.util.Map;

public class FromServiceMsg {
    private final String serviceCmd;
    private final boolean success;
    private final Map<String, Object> attributes = new HashMap<String, Object>();

    public FromServiceMsg(String serviceCmd, boolean success) {
        this.serviceCmd = serviceCmd;
        this.success = success;
    }

    public String getServiceCmd() {
        return serviceCmd;
    }

    public boolean isSuccess() {
        return success;
    }

    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    public void addAttribute(String key, Object value) {
        attributes.put(key, value);
    }

    @Override
    public String toString() {
        return "FromServiceMsg(" + serviceCmd + ", success=" + success + ")";
    }
}
