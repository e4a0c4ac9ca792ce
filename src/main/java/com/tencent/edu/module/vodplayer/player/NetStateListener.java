package com.tencent.edu.module.vodplayer.player;

import com.tencent.edu.common.misc.NetworkState;

/**
 * NetStateHelper's network listener: each change is shown as a toast and handed to the helper's
 * video-play listener.
 */
class NetStateListener implements NetworkState.INetworkStateListener {
    private final NetStateHelper helper;

    NetStateListener(NetStateHelper helper) {
        this.helper = helper;
    }

    private void onChange(NetStateHelper.NetChangeState state) {
        helper.showNetChangeToast(state);
        NetStateHelper.INetStateForVideoPlayListener listener = helper.videoPlayListener;
        if (listener != null) {
            listener.onNetChange(state);
        }
    }

    @Override
    public void onNetWifi2Mobile() {
        onChange(NetStateHelper.NetChangeState.NetWifi2Mobile);
    }

    @Override
    public void onNetMobile2Wifi() {
        onChange(NetStateHelper.NetChangeState.NetMobile2Wifi);
    }

    @Override
    public void onNetMobile2None() {
        onChange(NetStateHelper.NetChangeState.NetMobile2None);
    }

    @Override
    public void onNetNone2Mobile() {
        onChange(NetStateHelper.NetChangeState.NetNone2Mobile);
    }

    @Override
    public void onNetNone2Wifi() {
        onChange(NetStateHelper.NetChangeState.NetNone2Wifi);
    }

    @Override
    public void onNetWifi2None() {
        onChange(NetStateHelper.NetChangeState.NetWifi2None);
    }
}
