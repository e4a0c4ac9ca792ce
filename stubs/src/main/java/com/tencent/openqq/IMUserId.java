// Stand-in for the open IM SDK used by the AV SDK's network bridge (not served): only the members the app calls; no server here.
package com.tencent.openqq;

public class IMUserId {
    private final long uin;
    private final String openId;

    public IMUserId(long uin, String openId) {
        this.uin = uin;
        this.openId = openId;
    }

    public long getUin() {
        return uin;
    }

    public String getOpenId() {
        return openId;
    }
}
