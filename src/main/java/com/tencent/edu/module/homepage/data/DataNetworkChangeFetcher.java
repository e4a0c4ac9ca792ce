/*
 * Of the six network callbacks, only the two transitions from no network to mobile or Wi-Fi do
 * anything; the other four are empty. addNetworkStateListener and delNetworkStateListener register
 * and remove the same listener instance, so they are meant to be called in pairs.
 */
package com.tencent.edu.module.homepage.data;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.misc.NetworkState;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.requester.GeneralLoginManager;

/**
 * 监听网络变化，如果已经登录，但是并未拉取token就重新登录请求
 */
public class DataNetworkChangeFetcher {

    private NetworkState.INetworkStateListener listener = new NetworkState.INetworkStateListener() {
        @Override
        public void onNetWifi2None() {

        }

        @Override
        public void onNetWifi2Mobile() {

        }

        @Override
        public void onNetMobile2None() {

        }

        @Override
        public void onNetMobile2Wifi() {

        }

        @Override
        public void onNetNone2Mobile() {
            onNetworkConnected();
        }

        @Override
        public void onNetNone2Wifi() {
            onNetworkConnected();
        }
    };

    public DataNetworkChangeFetcher() {

    }

    private void onNetworkConnected() {
        tryAutoLogin();
    }

    /**
     * Login is retried 2000 ms later on the UI thread only when a user is logged in and no token
     * is set. The boolean tells whether a retry was scheduled, and onNetworkConnected ignores it.
     */
    private boolean tryAutoLogin() {
        //已经登录，但是并没有获取token
        if (LoginMgr.getInstance().isLogin() && !GeneralLoginManager.Companion.getInstance().hasSetToken()) {
            ThreadMgr.postToUIThread(() -> {
                LoginMgr.getInstance().checkAutoLogin();
            }, 2000);
            return true;
        }
        return false;
    }

    public void addNetworkStateListener() {
        NetworkState.addNetworkStateListener(listener);
    }

    public void delNetworkStateListener() {
        NetworkState.delNetworkStateListener(listener);
    }

}
