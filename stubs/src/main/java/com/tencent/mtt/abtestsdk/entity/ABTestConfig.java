// Stand-in for the A/B test SDK (not served): only the members the app calls.
package com.tencent.mtt.abtestsdk.entity;

/** Who asks for experiments, and in which environment. */
public class ABTestConfig {
    public void setAppId(String appId) {
    }

    public void setAppKey(String appKey) {
    }

    public void setCurEnv(String curEnv) {
    }

    public void setGuid(String guid) {
    }
}
