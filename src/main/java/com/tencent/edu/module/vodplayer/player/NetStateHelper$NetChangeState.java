package com.tencent.edu.module.vodplayer.player;

/**
 * Each value is a change between two different network kinds. There is no same-to-same value.
 */
public enum NetStateHelper$NetChangeState {
    NetNone2Mobile,// 从无网络切换到移动网络
    NetWifi2Mobile,// 从wifi切换到移动网络
    NetNone2Wifi,// 从无网络切换到wifi
    NetMobile2Wifi,// 从移动网络切换到wifi
    NetMobile2None,// 从移动网络切换到无网络
    NetWifi2None,// 从wifi切换到无网络
}
