/*
 * Callbacks for playback engine events, from preparing and first frame through buffering, seeking,
 * stop and completion, plus errors with codes and info.
 */
package com.tencent.edu.media;

public interface IEngineListener {

    void onPreparing(); //准备

    void onPrepared(); //准备好

    void onFirstFrame();

    void onBufferComplete();

    void onRendering();

    void onSeekComplete();

    void onStopped(); //stop的时候

    void onCompletion();

    void onBuffering();

    void onPlayError(int what, int status, String info);

}
