// Stand-in for the RAFT component description taken by the RAFT metrics SDK (not served): only what the app uses.
package com.tencent.raft.measure;

/** Names the component whose metrics are reported. */
public final class RAFTComponentInfo {
    private final String name;

    public RAFTComponentInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
