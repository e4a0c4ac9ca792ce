/*
 * Player lifecycle states, from not initialised through standby, preparing, running and pause to
 * stopped.
 */
package com.tencent.edu.video.player;

public enum PlayerState {
    State_NotInit,
    State_StandBy,
    State_Preparing,
    State_Prepared,
    State_Running,
    State_Pause,
    State_Stopping,
    State_Stopped,
}
