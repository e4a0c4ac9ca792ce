package com.tencent.edu.module.vodplayer.player;

/**
 * 播放状态
 */
public enum IMediaPlayer$PlayerState {
    State_NotInit,      // 无视频播放（未初始化状态）
    State_StandBy,      // 视频待机状态
    State_Preparing,    // 视频加载准备中
    State_Prepared,     // 视频已准备完成
    State_Running,      // 视频正在播放状态
    State_Pause,        // 视频暂停
    /**
     * TXV_MediaPlayer sets this on stop(). State_Stopped is set only on completion.
     */
    State_Stopping,     // 停止中
    State_Stopped,      // 已停止
}
