package com.tencent.edu.module.vodplayer.player;

/**
 * Set through setNetStateForVideoPlayListener. uninit leaves it in place.
 */
public interface NetStateHelper$INetStateForVideoPlayListener {
    void onNetChange(NetStateHelper$NetChangeState state);
}
