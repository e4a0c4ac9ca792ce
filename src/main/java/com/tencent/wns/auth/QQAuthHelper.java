package com.tencent.wns.auth;

import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.RemoteData;

/**
 * Stand-in for the wtlogin sign-in service. QQ account sign-in through the wtlogin service (login type 4). The wtlogin
 * sign-in service is not part of this build, so the attempt is answered with 582 (service not available).
 */
public class QQAuthHelper extends OAuthHelper {

    private static final AuthHelper instance = new QQAuthHelper();

    public static AuthHelper getInstance() {
        return instance;
    }

    @Override
    public int auth(RemoteData.AuthArgs args, IRemoteCallback callback) {
        onFailed(callback, 0, 582, "sign-in service not available");
        return -1;
    }
}
