/*
 * Event names that EduARMMediaPlayer sends through EventCenter.notify; each is matched exactly
 * against EventObserver.event().
 */
package com.tencent.edu.module.vodplayer.event;

/**
 * 点播播放事件定义
 */
public final class PlayEventDef {
    // ARGS1:PlayerState newState  ARGS2:String taskId  ARGS3:String trace
    public static final String STATE_CHANGED = "ev_Play_State_Changed";

    public static final String STATE_SEEKED = "ev_Play_State_Seeked";
    // ARGS1:int err  ARGS2:int extra  ARGS3:String desc
    public static final String STATE_ERROR = "ev_Play_State_Error";

    /**
     * BUFFERING is notified with no arguments, so its handler must take no parameters, or
     * Method.invoke rejects the call.
     */
    public static final String BUFFERING = "ev_Play_Buffering";

    public static final String BUFFER_COMPLETE = "ev_Play_BufferComplete";

    public static final String START_RENDERING = "ev_start_rendering";

    public static final String PLAYING_COMPLETELY = "ev_playing_completely";

    public static final String FIRST_FRAME = "ev_Play_FirstFrame";
}
