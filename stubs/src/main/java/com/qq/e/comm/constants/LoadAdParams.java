// Stand-in for the ad SDK (GDT/Tangram; not served; it never delivers an ad): only the members the app calls.
package com.qq.e.comm.constants;

/** Who asks for an ad. */
public class LoadAdParams {
    public void setHotStart(boolean hotStart) {
    }

    public void setUid(String uid) {
    }

    public void setUin(String uin) {
    }

    public void setLoginType(LoginType loginType) {
    }

    public void setLoginAppId(String loginAppId) {
    }

    public void setLoginOpenid(String loginOpenid) {
    }

    public void setFlowSourceId(int flowSourceId) {
    }
}
