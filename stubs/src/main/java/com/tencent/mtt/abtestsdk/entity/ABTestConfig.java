// Stand-in for the A/B test SDK (not served): only the members the app calls.
package com.tencent.mtt.abtestsdk.entity;

/** Who asks for experiments, and in which environment. */
public class ABTestConfig {
    private String appId;
    private String appKey;
    private String curEnv;
    private String guid;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setCurEnv(String curEnv) {
        this.curEnv = curEnv;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }
}
