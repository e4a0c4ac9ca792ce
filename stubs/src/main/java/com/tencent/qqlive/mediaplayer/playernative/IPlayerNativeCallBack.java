// Stand-in for the TVK video player SDK's native decoder callbacks (not served).
package com.tencent.qqlive.mediaplayer.playernative;

/** What the native decoder hands back: decoded audio, video and subtitles, and its events. */
public interface IPlayerNativeCallBack {
    void onAudioData(byte[] buffer);

    void onEvent(int eventId, byte[] data, long arg1, long arg2);

    void onExtraVideoData(byte[] extra0, byte[] extra1, byte[] extra2, int decFlag, int picIdx, int picStruct,
            int newSeq);

    void onSubtitleData(byte[] buffer, int length);

    void onUserData(int frameNum, byte[] data, int size);

    void onVideoData(byte[] y, byte[] u, byte[] v, int colorFormat, int picStruct, int width, int height);

    int onVideoStreamData(byte[] buffer, int size, int nalType, long pts, long dts, int streamType);
}
