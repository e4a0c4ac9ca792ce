// Stand-in for the open IM SDK used by the AV SDK's network bridge (not served): only the members the app calls; no server here.
package com.tencent.openqq;

import java.util.List;

public abstract class IMUserIdListener {
    public abstract void onError(IMError error, String msg);

    public abstract void onSucc(List<IMUserId> ids);
}
