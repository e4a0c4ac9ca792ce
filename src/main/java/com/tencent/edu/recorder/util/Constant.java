package com.tencent.edu.recorder.util;

/**
 * Recorder constants.
 */
public class Constant {
    /**
     * Encodings of the recorded data (sent frames) and of the saved file.
     */
    public enum RecorderAudioFormat {
        not_use,
        speex_wb_7,
        mp3,
        wav
    }
}
