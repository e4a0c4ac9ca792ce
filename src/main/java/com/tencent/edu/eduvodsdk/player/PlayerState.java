package com.tencent.edu.eduvodsdk.player;

/**
 * 媒体播放的状态
 */
public enum PlayerState {
    // 初始状态
    State_Created,

    // 准备阶段
    State_Preparing,

    // 播放阶段
    State_Playing,

    // 加载阶段
    State_Loading,

    // 暂停状态
    State_Paused,

    // 停止状态
    State_STOPED,

    // 结束状态
    State_Finished,

    // 播放错误状态
    State_Failed
}
