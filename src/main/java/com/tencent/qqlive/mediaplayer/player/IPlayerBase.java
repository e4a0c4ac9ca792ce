package com.tencent.qqlive.mediaplayer.player;

import android.view.SurfaceHolder;

/**
 * A player the media player logic drives: opening a URL, play control and seeking, its display and scaling, and
 * what it reports (position, duration, buffer, size, errors, decoder modes).
 */
public interface IPlayerBase {

    /** Where a player is in its life. */
    enum PlayerState {
        IDLE,
        INITIALIZED,
        PREPARING,
        PREPARED,
        STARTED,
        PAUSED,
        STARTED_SEEKING,
        PAUSED_SEEKING,
        STOPPED
    }

    void OpenPlayerByURL(String url, int playerType, int avFormat, long startPosition, long skipEndMilsec, String qq,
            boolean isOnlyAudio) throws Exception;

    void Start() throws Exception;

    void Pause() throws Exception;

    void Resume() throws Exception;

    void SeekTo(int position, int mode) throws Exception;

    void Stop() throws Exception;

    long GetCurrentPostion();

    long GetDuration();

    int GetPlayedTime();

    void DealDisplaySurfaceView();

    void setDisplay(SurfaceHolder holder);

    int getViewID();

    void setScaleParam(int scaleType, int scaleOffsetX, float scaleRatio);

    boolean isPlaying();

    boolean isPauseing();

    boolean isSwitchingView();

    int getLastErrNO();

    long getPlayerBufferLen();

    String getCurrentSubText();

    int getPlayerDescriptionId();

    int getPlayingSliceNO();

    int getVideoWidth();

    int getVideoHeight();

    int getFirstTryDecoderMode();

    int getLastTryDecoderMode();

    int getStrategyReturnCode();

    int getPlayerErrorCode();

    void isForcedToShutdownHardwareAcceleration(boolean forced);

    void setExtraDownloadInfo(int videoBitrateKbps, int videoBuffSize, int audioBuffSize, int audioBitrateKbps,
            int audioChannelMode, int audioSampleRate);

    void setTcpTimeOut(int tcpTimeoutWithMilliSec, int retryTimes);

    void setAdConfig(int bufferTimeoutWithMilliSec, int maxBufferSize, int minBufferCompletedPercent,
            int adProtectTime);
}
