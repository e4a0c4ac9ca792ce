package com.tencent.qmethod.pandoraex.monitor;

import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Entry points to the microphone.
 */
public class AudioMonitor {

    public static void startRecording(AudioRecord record) {
        record.startRecording();
    }

    public static void startRecording(MediaRecorder recorder) {
        recorder.start();
    }
}
