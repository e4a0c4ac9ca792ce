package com.tencent.edulivesdk.internal;

/**
 * Constant order fixes each ordinal; reordering changes anything that compares or stores ordinals.
 */
public enum EduContextState
{
    Original,
    ContextCreateFailed,    //创建失败
    ContextCreated,         //创建成功
    ContextStarting,        //启动中
    ContextStartFailed,
    ContextStarted,
    RoomEntering,           //进房中
    RoomEnterFailed,        //进房失败
    RoomEntered,          //进房成功
    RoomExiting,           //发起退房
    RoomExited,            //退房成功
    RoomDisconnect,       //房间状态为断开
    WaitLastRoomExited,   //等待旧房间退房
};
