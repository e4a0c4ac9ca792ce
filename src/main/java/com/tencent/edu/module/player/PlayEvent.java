/*
 * Event keys shared by the player and its listeners, such as PlayControlView's annotated callbacks
 * for state changes and seek completion, which subscribe by these strings.
 */
package com.tencent.edu.module.player;

public final class PlayEvent {
    // 播放状态变化事件
    public static final String EVENT_PLAY_STATE_CHANGED = "ev_Play_State_Changed";
    // seek事件
    public static final String EVENT_PLAY_SEEKED = "ev_Play_State_Seeked";
    // 播放错误事件
    public static final String EVENT_PLAY_ERROR = "ev_Play_State_Error";
    // 开始渲染事件
    public static final String EVENT_START_RENDERING = "ev_start_rendering";
    // 缓冲变化事件
    public static final String EVENT_BUFFER_INFO = "ev_Play_Buffer_Info";
    // 视频清晰度信息
    public static final String EVENT_GET_VIDEO_DEFINITION_INFO = "ev_get_video_definition_info";
}
