// Stand-in for the AV SDK (not served): only the members the app calls; no media engine runs here.
package com.tencent.av.sdk;

import java.nio.ByteBuffer;

public class AVAudioCtrl {
    public static class AudioFrameWithByteBuffer {
        public ByteBuffer data;
        public int dataLen;
        public int sampleRate;
        public int channelNum;
        public int bits;
        public long timeStamp;
        public String identifier;
    }

    public static class EnableMicCompleteCallback {
        protected void onComplete(boolean enable, int result) {
        }
    }

    public static class EnableSpeakerCompleteCallback {
        protected void onComplete(boolean enable, int result) {
        }
    }

    public static class RegistAudioDataCompleteCallbackWithByteBuffer {
        protected int onComplete(AudioFrameWithByteBuffer frame, int srcType) {
            return 0;
        }
    }

    public boolean enableMic(boolean enable) {
        return false;
    }

    public boolean enableMic(final boolean enable, final EnableMicCompleteCallback callback) {
        if (callback != null) {
            AVUILoopProxy.postTaskToMainLooper(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete(enable, AVError.AV_ERR_FAILED);
                }
            });
        }
        return false;
    }

    public boolean enableSpeaker(boolean enable) {
        return false;
    }

    public boolean enableSpeaker(final boolean enable, final EnableSpeakerCompleteCallback callback) {
        if (callback != null) {
            AVUILoopProxy.postTaskToMainLooper(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete(enable, AVError.AV_ERR_FAILED);
                }
            });
        }
        return false;
    }

    public int getMicState() {
        return 0;
    }

    public int getDynamicVolume() {
        return 0;
    }

    public int getDynamicVolumeById(String identifier) {
        return 0;
    }

    public int getVolume() {
        return 0;
    }

    public int getVolumn() {
        return 0;
    }

    public void setVolumn(int volume) {
    }

    public boolean pauseAudio() {
        return false;
    }

    public boolean resumeAudio() {
        return false;
    }

    public int registAudioDataCallbackWithByteBuffer(int srcType, RegistAudioDataCompleteCallbackWithByteBuffer callback) {
        return AVError.AV_ERR_FAILED;
    }

    public int unregistAudioDataCallback(int srcType) {
        return AVError.AV_ERR_FAILED;
    }
}
