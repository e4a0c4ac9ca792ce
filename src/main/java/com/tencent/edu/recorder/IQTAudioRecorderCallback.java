/*
 * Receives the recorder's events: start, stop, each 200 ms audio frame with its VAD flags and end
 * marker, and the loudness level of buffered audio.
 */
package com.tencent.edu.recorder;

import com.tencent.edu.recorder.model.AudioDataInfo;
import com.tencent.edu.recorder.model.AudioLevelInfo;

public interface IQTAudioRecorderCallback {

    /**
     * 分片
     */
    void onSendAuditData(AudioDataInfo audioDataInfo);

    /**
     * 录音开始
     */
    void onSendRecordStart();

    /**
     * 录音停止
     */
    void onSendRecordStop();

    /**
     * 声音高低
     *
     * @param level
     */
    void onSendAuditLevel(AudioLevelInfo level);
}
