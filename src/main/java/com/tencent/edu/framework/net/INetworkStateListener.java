/*
 * Callback contract for network changes to none, mobile data or Wi-Fi.
 */
package com.tencent.edu.framework.net;

public interface INetworkStateListener {
    void onNet2None();

    void onNet2Mobile(int mCurrentNetWorkType);

    void onNet2Wifi(int mCurrentNetWorkType);
}
