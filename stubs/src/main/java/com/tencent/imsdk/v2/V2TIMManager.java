// Stand-in for the IM SDK (not served): only the members the app calls; no IM server is reachable here.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Local set-up works; anything that needs the IM server fails on the main looper with a
 * not-connected error, so nobody is ever signed in and no message ever arrives.
 */
public class V2TIMManager {
    public static final int ERR_NOT_CONNECTED = -1;
    private static final String NOT_CONNECTED = "not connected: no IM server on this machine";
    private static final V2TIMManager INSTANCE = new V2TIMManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean initialized;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config) {
        initialized = context != null;
        return initialized;
    }

    public void unInitSDK() {
        initialized = false;
    }

    /** Never connected, so no SDK event or message reaches a listener and none is kept. */
    public void addIMSDKListener(V2TIMSDKListener listener) {
    }

    public void removeIMSDKListener(V2TIMSDKListener listener) {
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
    }

    /** The signed-in user; empty since no sign-in can succeed here. */
    public String getLoginUser() {
        return "";
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        failLater(callback);
    }

    public void logout(V2TIMCallback callback) {
        if (callback != null) {
            final V2TIMCallback cb = callback;
            main.post(new Runnable() {
                @Override
                public void run() {
                    cb.onSuccess();
                }
            });
        }
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        failLater(callback);
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        failLater(callback);
    }

    private void failLater(final V2TIMCallback callback) {
        if (callback == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(ERR_NOT_CONNECTED, NOT_CONNECTED);
            }
        });
    }
}
