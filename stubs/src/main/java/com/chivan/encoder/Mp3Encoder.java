// Stand-in for a native MP3 encoder (not served; its native library is absent): it produces no MP3 data.
package com.chivan.encoder;

public class Mp3Encoder {
    /** Would set up the native LAME encoder: channels, bit rate (kbit/s), sample rate (Hz), quality. */
    public void initMp3Encoder(int numChannels, int bitRate, int sampleRate, int quality) {
    }

    /** Returns null: there is no encoder library to turn PCM into MP3 frames. */
    public byte[] encodeAudioData(byte[] pcm, int length, boolean isSpeech) {
        return null;
    }

    public void destroyMp3Encoder() {
    }
}
