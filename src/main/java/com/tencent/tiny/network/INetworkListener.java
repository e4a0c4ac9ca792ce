package com.tencent.tiny.network;

/**
 * 网络变化监听器
 */
public interface INetworkListener {
    /**
     * 网络变化回调接口
     */
    public void onNetworkChange(boolean enable);
}
