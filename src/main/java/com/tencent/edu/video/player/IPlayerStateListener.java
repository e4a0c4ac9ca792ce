/*
 * Player lifecycle callbacks. onPlayError carries an error type, a sub-type and detail text.
 */
package com.tencent.edu.video.player;

public interface IPlayerStateListener {
    void onPreparing();
    void onPrepared();
    void onCompletion();
    void onSeekComplete();
    void onBuffering();
    void onRendering();
    void onBufferComplete();

    void onPlayError(int type, int subType, String detail);
}
