package com.tencent.edulivesdk.internal;

/**
 * <p>AVContext 及房间的状态</p>
 */
public enum  AVContextState {
    /**
     * 默认状态
     */
    Original,

    /**
     * 创建Context失败
     */
    ContextCreateFailed,

    /**
     * 创建了Context
     */
    ContextCreated,

    /**
     * Context正在启动
     */
    ContextStarting,

    /**
     * Context启动失败
     */
    ContextStartFailed,

    /**
     * Context启动成功
     */
    ContextStarted,

    // ============= 房间操作部分 =====================

    /**
     * 正在进入房间
     */
    RoomEntering,

    /**
     * 房间进入失败
     */
    RoomEnterFailed,

    /**
     * 房间进入成功
     */
    RoomEntered,

    /**
     * 房间正在离开
     */
    RoomExiting,

    /**
     * 正常离开了房间
     */
    RoomExited,

    /**
     * 房间断开连接
     */
    RoomDisconnect,

    /**
     * 等待上次房间退出
     */
    WaitLastRoomExited
}
