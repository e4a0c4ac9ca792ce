/*
 * Holds one config id with its version and a ContentState. A new instance starts at version 0, and
 * setVersion also calls setHasLocal on the state.
 */
package com.tencent.edu.kernel.csc.config;

import com.tencent.edu.kernel.csc.data.ContentState;

public class CSCInfo {
    private int version = 0;
    private String cscId;
    private ContentState contentState;

    public CSCInfo(String memberName) {
        cscId = memberName;
        contentState = new ContentState();
    }

    public String getCSCId() {
        return cscId;
    }

    public ContentState getContentState() {
        return contentState;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
        contentState.setHasLocal();
    }
}
