// Stand-in for the IM SDK (not served): only the members the app calls; no IM server is reachable here.
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
