package com.tencent.edu.module.vodplayer.player;

/**
 * Set through setNetStateForCacheListener and cleared by NetStateHelper.uninit.
 */
public interface NetStateHelper$INetStateForCacheListener {
    void onCacheResult(boolean success);
}
