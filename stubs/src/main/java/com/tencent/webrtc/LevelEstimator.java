// Stand-in for the WebRTC level estimator of the maker's audio library (native, not served): only the members the app calls.
package com.tencent.webrtc;

/** Level of 16-bit little-endian mono PCM, as its RMS relative to full scale (0 to 1). */
public class LevelEstimator {

    public static float getLevel(byte[] pcm) {
        return (float) rms(pcm);
    }

    static double rms(byte[] pcm) {
        int samples = pcm == null ? 0 : pcm.length / 2;
        if (samples == 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < samples; i++) {
            short s = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            sum += (double) s * s;
        }
        return Math.sqrt(sum / samples) / 32768.0;
    }
}
