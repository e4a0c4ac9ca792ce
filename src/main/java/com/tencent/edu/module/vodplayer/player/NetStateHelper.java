/*
 * Shows toasts when the network type changes and holds listeners for cache and video-play
 * callbacks. The constructor registers with NetworkState a NetStateListener built around this
 * helper. uninit unregisters that listener and drops the cache listener, so a helper keeps
 * receiving network events until uninit is called. showNetChangeToast picks its message from the
 * transition and shows mobile-network notices only when the setting that allows caching over 2G/3G
 * is on.
 */
package com.tencent.edu.module.vodplayer.player;

import android.content.Context;
import android.widget.Toast;

import com.tencent.edu.R;
import com.tencent.edu.common.misc.NetworkState;
import com.tencent.edu.module.setting.SettingUtil;

/**
 * <p>Description: 监听网络状态变化
 */

public class NetStateHelper {
    private Context context;
    /**
     * These two fields are package-private, so other classes in this package can reach the
     * registered listeners. Both stay null until their setters run.
     */
    NetStateHelper.INetStateForCacheListener cacheListener;
    NetStateHelper.INetStateForVideoPlayListener videoPlayListener;

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor registers it.
     */
    private NetworkState.INetworkStateListener networkListener = new NetStateListener(this);

    public NetStateHelper(Context context) {
        this.context = context;
        NetworkState.addNetworkStateListener(networkListener);
    }

    public void uninit() {
        NetworkState.delNetworkStateListener(networkListener);
        cacheListener = null;
    }

    public void setNetStateForCacheListener(NetStateHelper.INetStateForCacheListener listener) {
        this.cacheListener = listener;
    }

    public void setNetStateForVideoPlayListener(NetStateHelper.INetStateForVideoPlayListener listener) {
        this.videoPlayListener = listener;
    }

    final void showNetChangeToast(NetStateHelper.NetChangeState newNetType) {
        // The setting is read on every call, so a change to it applies at the next network change.
        boolean isChecked = SettingUtil.getIsAllow23GCacheSetting();
        switch (newNetType) {
            // Switches to mobile toast only when the setting is on. Switches to Wi-Fi or to no
            // network always toast.
            case NetNone2Mobile:
                if (isChecked) {
                    Toast.makeText(context, context.getString(R.string.net_to_3g), Toast.LENGTH_SHORT).show();
                }
                break;
            case NetNone2Wifi:
                Toast.makeText(context, context.getString(R.string.net_to_wifi), Toast.LENGTH_SHORT).show();
                break;
            case NetMobile2None:
                Toast.makeText(context, context.getString(R.string.net_mobile_none), Toast.LENGTH_SHORT).show();
                break;
            case NetMobile2Wifi:
                Toast.makeText(context, context.getString(R.string.net_to_wifi), Toast.LENGTH_SHORT).show();
                break;
            case NetWifi2None:
                Toast.makeText(context, context.getString(R.string.net_mobile_none), Toast.LENGTH_SHORT).show();
                break;
            case NetWifi2Mobile:
                if (isChecked) {
                    Toast.makeText(context, context.getString(R.string.net_to_3g), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    public static enum NetChangeState {
        NetNone2Mobile,// 从无网络切换到移动网络
        NetWifi2Mobile,// 从wifi切换到移动网络
        NetNone2Wifi,// 从无网络切换到wifi
        NetMobile2Wifi,// 从移动网络切换到wifi
        NetMobile2None,// 从移动网络切换到无网络
        NetWifi2None,// 从wifi切换到无网络
    }

    public static interface INetStateForVideoPlayListener {
        void onNetChange(NetStateHelper.NetChangeState state);
    }

    public static interface INetStateForCacheListener {
        void onCacheResult(boolean success);
    }
}
