package com.tencent.httpproxy.apiinner;

/**
 * What the player hears from the P2P proxy during play, and tells it back: play errors and events, the play info
 * of a play id, the loop-play and ad videos, and the player's buffer, clip, position and ad time left.
 */
public interface PlayListener {

    void onPlayError(int playId, int errorType, int errorCode);

    void onPlayRequestError(String videoPath, int errorType);

    void onAllVideoDownloadFinished(int playId);

    void onLoopPlayVideoStartPlay(String videoPath);

    void onLoopPlayAdvStartPlay(String advVideoPath);

    void onAdvHlsUrlError(String videoPath, String url);

    void onEventNotify(int event, Object arg0, Object arg1, Object arg2);

    void onPlayInfoError(int playId, int errorType, String errorCode);

    void onPlayDataConnected(int playId);

    void onPlayDataDownloadFinished(int playId, int fileSize);

    void onPlayUrlRequestFailed(int playId);

    void onPlayInfoData(int playId, String playInfo);

    long getBufferLength();

    int getCurrentPlayClipNo();

    long getCurrentPosition();

    long getAdvRemainTime();
}
