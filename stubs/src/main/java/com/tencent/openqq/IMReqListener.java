// Stand-in for the open IM SDK used by the AV SDK's network bridge (not served): only the members the app calls; no server here.
package com.tencent.openqq;

public abstract class IMReqListener {
    public abstract void onError(IMError error, String msg);

    public abstract void onSucc();
}
