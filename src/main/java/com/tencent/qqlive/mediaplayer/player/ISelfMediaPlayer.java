package com.tencent.qqlive.mediaplayer.player;

/**
 * A player of the self-developed decoders (software, native hardware or MediaCodec): play control and what it
 * reports; its events go to the callback.
 */
public interface ISelfMediaPlayer {

    /** Hears a self-developed player's events (prepared, completed, buffering, errors). */
    interface ISelfMediaPlayerCallBack {
        void onEvent(int msgType, byte[] dataBuffer, long arg2, long arg3);
    }

    int initDecoder();

    void Start() throws Exception;

    void Pause() throws Exception;

    void Resume() throws Exception;

    void SeekTo(int msec, int multiple) throws Exception;

    void Stop() throws Exception;

    long GetCurrentPostion();

    long GetDuration();

    int getViewID();

    void setScaleParam(int width, int height, float scale);

    boolean isPlaying();

    boolean isPauseing();

    int getLastErrNO();

    long getPlayerBufferLen();

    String getCurrentSubText();

    int getPlayingSliceNO();

    int getVideoWidth();

    int getVideoHeight();

    int getDecType();
}
