// Stand-in for the WebRTC voice activity detector of the maker's audio library (native, not served): only the members the app calls.
package com.tencent.webrtc;

/** Voice activity of one chunk of 16-bit little-endian mono PCM by its energy: 1 voice, 0 silence. */
public class Vad {
    /** About -40 dBFS. */
    private static final double VOICE_RMS = 0.01;

    public static int getVad(byte[] pcm) {
        return LevelEstimator.rms(pcm) >= VOICE_RMS ? 1 : 0;
    }
}
