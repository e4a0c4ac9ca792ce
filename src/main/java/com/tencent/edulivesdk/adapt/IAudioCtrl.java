/*
 * Declares the audio controls of a live session: microphone, speaker, muting, volume readings and
 * raw audio frame callbacks for local and remote sound. Frames reach an IAudioPreviewCallback as
 * AudioFrame objects, and each register method has a matching unRegister method.
 */
package com.tencent.edulivesdk.adapt;

public interface IAudioCtrl {
    void enableMic(boolean enable, IEduLive.IAVCallback callback);

    int getMicState();

    void changeRoleAndEnableMic(boolean enable, IEduLive.IAVCallback callback);

    void enableSpeaker(boolean enable);

    int getDynamicVolume();

    int getDynamicVolumeById(String userId);

    void muteAudio(boolean mute);

    void registerLocalAudioPreviewCallback(IAudioPreviewCallback callback);

    void unRegisterLocalAudioDataCallback();

    void enableRemoteAudio(boolean enable);

    void registerRemoteAudioPreviewCallback(IAudioPreviewCallback callback);

    void unRegisterRemoteAudioDataCallback();

    void muteAudio(boolean mute, boolean isLocal);

    void enableAudioVolumeEvaluation(int interval);

    public static interface IAudioPreviewCallback {
        void onFrameReceive(AudioFrame frame);
    }

    /**
     * One block of audio bytes, together with the sample rate, channel count, bit depth, user id
     * and timestamp that describe it.
     */
    public static class AudioFrame {
        public byte[] data;
        public int sampleRate;
        public int channels;
        public int bitDepth;
        public String userId;
        public long timestamp;
    }
}
