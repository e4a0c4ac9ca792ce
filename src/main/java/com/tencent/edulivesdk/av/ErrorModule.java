/*
 * Names the setup stages, from login through room entry and stream connection, that an error
 * belongs to.
 */
package com.tencent.edulivesdk.av;

//error相关定义

public enum ErrorModule {
    GetTlsPrivilegeKey,
    GetLoginSig,//获取loginsig
    TIMLogin,
    CreateContext,
    StartAVContext,
    EnterRoom,
    QueryInterface,
    CreateRoomFail,//创建房间失败
    LebGetLiveStreamUrl,
    LebConnectFail,
}
