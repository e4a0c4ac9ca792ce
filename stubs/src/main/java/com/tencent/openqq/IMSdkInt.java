// Stand-in for the open IM SDK used by the AV SDK's network bridge (not served): only the members the app calls; no server here.
package com.tencent.openqq;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/** No IM server is reachable here: requests fail on the main looper with a not-connected error. */
public class IMSdkInt {
    public static final int ERR_NOT_CONNECTED = -1;
    private static final String NOT_CONNECTED = "not connected: no IM server on this machine";
    private static final IMSdkInt INSTANCE = new IMSdkInt();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static IMSdkInt get() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public long getUin() {
        return 0;
    }

    public void login(int appId, String openId, String accessToken, IMStatus status, final IMAuthListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new IMError(ERR_NOT_CONNECTED), NOT_CONNECTED);
            }
        });
    }

    public void logout(final IMAuthListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onSucc();
            }
        });
    }

    public void setSharpSvrPushListener(IMPushListener listener) {
    }

    public void setSharpSvrRspListener(IMPushListener listener) {
    }

    public void requestSharpSvr(long peerUin, byte[] data, IMReqListener listener) {
        failLater(listener);
    }

    public void responseSharpSvr(long peerUin, byte[] data, IMReqListener listener) {
        failLater(listener);
    }

    public void uinToOpenId(List<Long> uins, final IMUserIdListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new IMError(ERR_NOT_CONNECTED), NOT_CONNECTED);
            }
        });
    }

    public void openIdToUin(List<String> openIds, final IMUserIdListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new IMError(ERR_NOT_CONNECTED), NOT_CONNECTED);
            }
        });
    }

    private void failLater(final IMReqListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new IMError(ERR_NOT_CONNECTED), NOT_CONNECTED);
            }
        });
    }
}
