// Stand-in for the QQ app's service IPC interface (not served): only the members the app calls; no QQ app answers here.
package com.tencent.qphone.base.remote;

public class FromServiceMsg {
    private final String serviceCmd;
    private final boolean success;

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

    /** No QQ app fills in attributes here. */
    public Object getAttribute(String key) {
        return null;
    }

    @Override
    public String toString() {
        return "FromServiceMsg(" + serviceCmd + ", success=" + success + ")";
    }
}
