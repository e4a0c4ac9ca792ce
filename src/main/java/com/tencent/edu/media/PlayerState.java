/*
 * States a player can be in, from uninitialised through playback to stopped or error.
 */
package com.tencent.edu.media;

public enum PlayerState {
    State_NotInit,
    State_StandBy,
    State_Preparing,
    State_Prepared,
    State_Running,
    State_Pause,
    State_Stopping,
    State_Stopped,
    State_PlayError,
}
