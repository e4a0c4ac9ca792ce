package com.tencent.httpproxy.api;

/**
 * What the player tells a download facade during online play, and hears back from it: play errors, the video info
 * the facade got for a play id, and the player's buffer length and position.
 */
public interface IPlayListener {

    void onPlayError(int playId);

    void onPlayInfoData(int playId, IGetvinfoResult result);

    void onPlayInfoError(int playId, int errorCode);

    long getPlayerBufferLength();

    long getCurrentPosition();
}
