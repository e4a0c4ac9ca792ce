// Stand-in for the QQ app's service IPC interface (not served): only the members the app calls; no QQ app answers here.
package com.tencent.qphone.base.remote;

import android.os.Bundle;

import com.tencent.qphone.base.util.BaseActionListener;

public class ToServiceMsg {
    public final Bundle extraData = new Bundle();
    public BaseActionListener actionListener;
    private final String serviceName;
    private final String uin;
    private final String serviceCmd;
    private int appId;
    private int requestSsoSeq;
    private long timeout;

    public ToServiceMsg(String serviceName, String uin, String serviceCmd) {
        this.serviceName = serviceName;
        this.uin = uin;
        this.serviceCmd = serviceCmd;
    }

    public String getUin() {
        return uin;
    }

    public String getServiceCmd() {
        return serviceCmd;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getAppId() {
        return appId;
    }

    public void setRequestSsoSeq(int seq) {
        this.requestSsoSeq = seq;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public long getTimeout() {
        return timeout;
    }

    @Override
    public String toString() {
        return "ToServiceMsg(" + serviceName + ", " + serviceCmd + ", seq=" + requestSsoSeq + ")";
    }
}
