// Stand-in for the IM SDK (not served): only the members the app calls; no IM server is reachable here.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

/** Nobody is ever signed in: login fails on the main looper with a not-connected error. */
public class TIMManager {
    public static final int ERR_NOT_CONNECTED = -1;
    private static final TIMManager INSTANCE = new TIMManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final TIMUserConfig userConfig = new TIMUserConfig();

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public TIMUserConfig getUserConfig() {
        return userConfig;
    }

    /** The signed-in user; empty since no sign-in can succeed here. */
    public String getLoginUser() {
        return "";
    }

    public void login(String identifier, String userSig, final TIMCallBack callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(ERR_NOT_CONNECTED, "not connected: no IM server on this machine");
            }
        });
    }

    public void logout(final TIMCallBack callback) {
        if (callback != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }
}
