package com.tencent.wns.auth;

import com.tencent.wns.data.protocol.GetUidByBusiIdRequest;
import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.RemoteData;

/** Sign-in by a WeChat OAuth code (login type 1). */
public class WeChatOAuthHelper extends OAuthHelper {

    private static final AuthHelper instance = new WeChatOAuthHelper();

    public static AuthHelper getInstance() {
        return instance;
    }

    @Override
    public int auth(RemoteData.AuthArgs args, IRemoteCallback callback) {
        return authByCode(args, callback, GetUidByBusiIdRequest.TYPE_OAUTH_WECHAT);
    }
}
