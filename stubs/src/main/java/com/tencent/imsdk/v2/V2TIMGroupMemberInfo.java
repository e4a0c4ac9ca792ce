// Stand-in for the IM SDK (not served): only the members the app calls; no IM server is reachable here.
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberInfo {
    String userID = "";

    public String getUserID() {
        return userID;
    }
}
