/*
 * Starts or stops one user's stream in a TXCloudVideoView, and hands out the config, the
 * room-entered state and the audio, video and room controllers.
 */
package com.tencent.edulivesdk.adapt;

import com.tencent.rtmp.ui.TXCloudVideoView;

public interface IContext {
    void startPlay(String userId, int streamType, TXCloudVideoView videoView);

    void stopPlay(String userId, int streamType);

    ILiveConfig getLiveConfig();

    boolean isRoomEntered();

    IVideoCtrl getVideoCtrl();

    IAudioCtrl getAudioCtrl();

    IRoomMultiCtrl getRoomMultiCtrl();
}
