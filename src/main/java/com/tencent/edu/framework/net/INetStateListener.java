package com.tencent.edu.framework.net;

/**
 * 监听网络状态的回调。
 */
public interface INetStateListener {

    /**
     * 从无网络或2 / 3 / 4G切换到wifi。
     */
    void onNet2Wifi(int networkType);

    /**
     * 从无网络或wifi切换到2 / 3 / 4G。
     */
    void onNet2Mobile(int networkType);

    /**
     * 从2 / 3 / 4G或wifi切换到无网络。
     */
    void onNet2None();

}
