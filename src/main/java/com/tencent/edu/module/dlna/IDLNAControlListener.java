/*
 * Casting callbacks: play on the chosen device, change device, stop.
 */
package com.tencent.edu.module.dlna;

/**
 * DLNA播放回调
 */
public interface IDLNAControlListener {
    void onPlayThroughDLNA();

    void onChangeDLNARender();

    void onStopDLNARender();
}
