// Stand-in for the IM SDK (not served): only the members the app calls; no IM server is reachable here.
package com.tencent.imsdk;

public class TIMUser {
    private String identifier = "";
    private long tinyId;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public long getTinyId() {
        return tinyId;
    }

    public void setTinyId(long tinyId) {
        this.tinyId = tinyId;
    }
}
