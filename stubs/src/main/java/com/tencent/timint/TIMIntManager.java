// Stand-in for the IM SDK's internal-call manager (not served): only the members the app calls; no IM server is reachable here.
package com.tencent.timint;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUser;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.List;

/** Every request fails on the main looper with a not-connected error, as no one is signed in. */
public class TIMIntManager {
    private static final TIMIntManager INSTANCE = new TIMIntManager();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static TIMIntManager getInstance() {
        return INSTANCE;
    }

    public void requestMultiVideoApp(byte[] request, TIMValueCallBack<byte[]> callback) {
        fail(callback);
    }

    public void tinyIdToUserId(List<Long> tinyIds, TIMValueCallBack<List<TIMUser>> callback) {
        fail(callback);
    }

    private void fail(final TIMValueCallBack<?> callback) {
        if (callback == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(TIMManager.ERR_NOT_CONNECTED, "not connected: no IM server on this machine");
            }
        });
    }
}
