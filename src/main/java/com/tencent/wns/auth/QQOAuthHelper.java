package com.tencent.wns.auth;

import com.tencent.wns.data.protocol.GetUidByBusiIdRequest;
import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.RemoteData;

/** Sign-in by a QQ OAuth code (login type 3). */
public class QQOAuthHelper extends OAuthHelper {

    private static final AuthHelper instance = new QQOAuthHelper();

    public static AuthHelper getInstance() {
        return instance;
    }

    @Override
    public int auth(RemoteData.AuthArgs args, IRemoteCallback callback) {
        return authByCode(args, callback, GetUidByBusiIdRequest.TYPE_OAUTH_QQ);
    }
}
