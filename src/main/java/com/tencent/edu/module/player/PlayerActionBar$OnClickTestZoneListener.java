package com.tencent.edu.module.player;

/**
 * Called after nine title taps within two seconds.
 */
public interface PlayerActionBar$OnClickTestZoneListener {
    void onClickTextZone();
}
