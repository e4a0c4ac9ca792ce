// Stand-in for the ad SDK (GDT/Tangram; not served; it never delivers an ad): only the members the app calls.
package com.qq.e.comm.constants;

/** Who asks for an ad. */
public class LoadAdParams {
    private boolean hotStart;
    private String uid;
    private String uin;
    private LoginType loginType;
    private String loginAppId;
    private String loginOpenid;
    private int flowSourceId;

    public void setHotStart(boolean hotStart) {
        this.hotStart = hotStart;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public void setLoginType(LoginType loginType) {
        this.loginType = loginType;
    }

    public void setLoginAppId(String loginAppId) {
        this.loginAppId = loginAppId;
    }

    public void setLoginOpenid(String loginOpenid) {
        this.loginOpenid = loginOpenid;
    }

    public void setFlowSourceId(int flowSourceId) {
        this.flowSourceId = flowSourceId;
    }
}
