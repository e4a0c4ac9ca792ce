/*
 * Implements the capture hooks on Android's AudioRecord at 16 kHz mono 16-bit PCM. openRecorder
 * closes any previous device, sizes and builds a new AudioRecord in initAudioRecord, and starts it
 * through AudioMonitor, returning 0 or -1 as the base class expects. readAudio pulls up to one
 * frame per call. closeRecorder stops and releases the device and clears the reference, so the
 * next open starts fresh.
 */
package com.tencent.edu.recorder;

import android.content.Context;
import android.media.AudioRecord;

import com.tencent.edu.recorder.log.Logcat;
import com.tencent.qmethod.pandoraex.monitor.AudioMonitor;

public class QTAudioRecorder extends BaseAudioRecorder {
    private AudioRecord audioRecord;

    public QTAudioRecorder(Context context) {
        super(context);
    }

    private boolean initAudioRecord() {
        long beginTimeClick = System.currentTimeMillis();
        this.bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        // -1 and -2 are AudioRecord.ERROR and ERROR_BAD_VALUE, returned when the device or
        // parameters aren't supported.
        if (-1 == this.bufferSize || -2 == this.bufferSize) {
            Logcat.e("录音机初始化失败：GETMINBUFFERSIZE_ERROR");
            return false;
        }

        // Rounds up to the next whole frame above the minimum: a minimum of 1280 gives 6400, and
        // an exact 6400 gives 12800. The base class sizes its read and dispatch buffers from this
        // value.
        this.bufferSize = (this.bufferSize / frameSize + 1) * frameSize;

        if (audioRecord != null) {
            audioRecord = null;
            Logcat.e("录音机初始化失败：重复初始化");
        }

        try {
            audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
            long beginTime = System.currentTimeMillis();
            Logcat.i("录音机初始化耗时" + (beginTime - beginTimeClick) + ", bufferSize=" + bufferSize);
        } catch (Exception e) {
            e.printStackTrace();
            Logcat.e("录音机初始化失败");
            audioRecord = null;
            return false;
        }

        if (audioRecord == null) {
            return false;
        }

        return true;
    }

    @Override
    protected int readAudio(byte[] audiodataTmp) {
        int readSize = 0;
        try {
            // Asks for up to one 200 ms frame, so the dispatcher, which takes one frame per read,
            // keeps up; short reads are marked in the log. If the read throws, 0 is returned and
            // the loop adds nothing.
            readSize = this.audioRecord.read(audiodataTmp, 0, frameSize);
            String flag = (readSize != frameSize) ? " !!!!" : "";
            Logcat.i("录音机读取数据: readSize=" + readSize
                    + ", audiodataTmp最终长度：" + audiodataTmp.length
                    + flag);
        } catch (Exception e) {
            Logcat.e("录音机读取数据出错" + e.toString());
        }
        return readSize;
    }

    @Override
    protected int openRecorder() {
        // A device that is still open is stopped and released before a new one is built.
        if (audioRecord != null) {
            Logcat.e("录音失败：已经开始录音");
            closeRecorder();
        }

        //初始化
        if (!initAudioRecord()) {
            //初始化失败
            Logcat.e("录音失败：录音机初始化失败");
            return -1;
        }

        try {
            Logcat.i("启动手机录音机");
            // Any exception here returns -1, which makes startRecording release the encoders and
            // return false.
            AudioMonitor.startRecording(audioRecord);
            return 0;
        } catch (Exception e) {
            Logcat.e("启动录音机失败!!!!!!!!!!!!!" + e.toString());
        }
        return -1;
    }

    @Override
    protected String closeRecorder() {
        //停止、释放
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (Exception e) {
                Logcat.e("录音recorder停止出错:" + e.getMessage());
            }
        }

        if (audioRecord != null) {
            try {
                audioRecord.release();
            } catch (Exception e) {
                Logcat.e("录音recorder释放资源出错:" + e.getMessage());
            }
        }
        // Clearing the reference means the next openRecorder skips this cleanup; the empty string
        // returned below is ignored by its callers.
        audioRecord = null;

        return "";
    }
}
