/*
 * Captures 16 kHz mono 16-bit PCM on a background thread, cuts it into 200 ms frames and passes
 * each frame to the callback, speex-encoded or raw, while also writing raw PCM, speex and MP3 or
 * WAV files. startRecording prepares the encoders, calls the subclass's openRecorder and starts
 * RecordingRunnable, which loops readAudio into a BufferDispatcher until the volatile recording
 * flag clears. The dispatcher joins reads across two alternating buffers, runs VAD and a level
 * estimate, enforces the maxBytes cap and hands full frames to processFrame, which writes the
 * files and calls sendAudioData. stopRecording clears the flag, closes the device and flushes the
 * dispatcher's tail. It then waits on the speex monitor, which the loop holds for the whole
 * recording, before it tears down the encoders.
 */
package com.tencent.edu.recorder;

import android.content.Context;
import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.chivan.encoder.Mp3Encoder;
import com.qb.qtranslator.qspeex.Speex;
import com.tencent.edu.recorder.log.Logcat;
import com.tencent.edu.recorder.model.AudioDataInfo;
import com.tencent.edu.recorder.model.AudioLevelInfo;
import com.tencent.edu.recorder.util.AudioFocusUtil;
import com.tencent.edu.recorder.util.Constant;
import com.tencent.edu.recorder.util.FileUtil;
import com.tencent.webrtc.LevelEstimator;
import com.tencent.webrtc.Vad;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseAudioRecorder {
    private static final String RECORD_FILE_NAME = "qt_record_file";
    /**
     * 6400 = 16000 samples/s × 2 bytes × 0.2 s; dispatch cuts the stream into units of exactly
     * this many bytes, and frameDurationMs and the duration in sendAudioData assume it.
     */
    protected final int frameSize = 6400;// 16k，200毫秒
    protected final int pcmChunkSize = 3200;
    protected int audioSource = MediaRecorder.AudioSource.MIC;//音频源
    protected final int sampleRate = 16000; //采样频率
    /**
     * 6400 / 320 gives the 20 VAD flags attached to each full frame.
     */
    protected final int vadChunkSize = 320;//10毫秒的pcm数据
    protected final int channelConfig = AudioFormat.CHANNEL_IN_MONO;//单声道
    protected final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;//PCM16Bits
    protected final int halfFrameSize = 3200;
    /**
     * Subclasses replace this in openRecorder; RecordingRunnable sizes its read buffer from it,
     * and BufferDispatcher makes each of its buffers twice this size, both after openRecorder has
     * run.
     */
    protected int bufferSize = 1024;
    private final int frameCount = 100;// 20秒
    private final int frameDurationMs = 200;//帧时长200毫秒
    private final int minFrameCount = 10;// 2秒
    /**
     * Static, so every instance shares the directory set by the most recently constructed
     * recorder; the .pcm, .speex and .seq files are written here.
     */
    private static String localDirPath;
    private Context context;
    private long startTime;
    private long stopTime;
    private long duration;
    private int maxDuration = 120;
    /**
     * 32000 bytes per second is 16000 samples × 2 bytes; the default 120 s gives 3,840,000 bytes,
     * which is 600 frames.
     */
    private int maxBytes = maxDuration * 32000;
    /**
     * Written by the caller's thread in startRecording and stopRecording and polled by the
     * recording thread's loop, hence volatile.
     */
    private volatile boolean recording = false;
    private IQTAudioRecorderCallback callback;
    private Speex speex;
    private Mp3Encoder mp3Encoder;
    /**
     * Target of the MP3 or WAV output; it starts as the local directory path, and setAudioFilePath
     * ignores empty values.
     */
    private String audioFilePath;
    /**
     * Read for every frame by useSpeex: speex_wb_7 makes the callback frames speex-encoded and is
     * the only setting that puts data in the .speex file.
     */
    Constant.RecorderAudioFormat dataEncoder = Constant.RecorderAudioFormat.not_use;
    /**
     * mp3 makes processFrame encode each frame into audioFilePath; wav makes the recording thread
     * convert the .pcm file into audioFilePath after the loop ends.
     */
    Constant.RecorderAudioFormat fileEncoder = Constant.RecorderAudioFormat.not_use;
    /**
     * Recreated by each RecordingRunnable and read by stopRecording to flush the tail.
     */
    private BufferDispatcher dispatcher;

    public BaseAudioRecorder(Context context) {
        this.context = context;
        speex = new Speex();
        mp3Encoder = new Mp3Encoder();
        audioFilePath = FileUtil.getLocalDirPath(context);
        localDirPath = FileUtil.getLocalDirPath(context);
    }

    /**
     * Appends the raw PCM to the .pcm stream. When useSpeex is on, it speex-encodes the data and
     * appends that to the .speex stream, and when fileEncoder is mp3 it MP3-encodes the raw bytes
     * into the output file. Last, it sends the compressed or raw bytes to the callback, with
     * frameDataLen as the original size. isSpeach is the end flag passed down from the dispatcher
     * and goes to both the MP3 encoder and sendAudioData.
     */
    private void processFrame(byte[] frameData, int frameDataLen, int frameIndex
            , FileOutputStream speexFileOutputStream, FileOutputStream pcmFileOutputStream
            , FileOutputStream fileOutputStream, List<Integer> vadListTmp, boolean isSpeach) {
        boolean isCompressSpeex = useSpeex();
        // This placeholder is replaced only when frameDataLen is positive, so a zero-length call
        // with speex on sends a zero-filled frameSize array.
        byte[] compressedData = new byte[frameSize];
        if (frameDataLen > 0 && pcmFileOutputStream != null) {
            writeToStream(pcmFileOutputStream, frameData, frameDataLen);
        }

        Logcat.d("处理数据：readsize=" + frameDataLen);
        if (frameDataLen > 0) {
            if (isCompressSpeex) {
                //压缩数据
                compressedData = compressSpeex(frameData, frameDataLen);
            }

            if (isCompressSpeex && speexFileOutputStream != null) {
                writeToStream(speexFileOutputStream, compressedData, compressedData.length);
            }
        }

        if (fileEncoder == Constant.RecorderAudioFormat.mp3 && frameDataLen > 0 && fileOutputStream != null) {
            byte[] mp3Bytes = mp3Encoder.encodeAudioData(frameData, frameDataLen, isSpeach);
            if (mp3Bytes != null) {
                writeToStream(fileOutputStream, mp3Bytes, mp3Bytes.length);
            }
        }

        if (isCompressSpeex) {
            sendAudioData(compressedData, frameDataLen, frameIndex, vadListTmp, isSpeach);
        } else {
            sendAudioData(frameData, frameDataLen, frameIndex, vadListTmp, isSpeach);
        }
    }

    /**
     * Copies only the first length bytes when the array is larger, then encodes into a work buffer
     * one eighth the input size and returns an array trimmed to the size speex.encode reports; a
     * full 6400-byte frame gets an 800-byte work buffer.
     */
    private byte[] compressSpeex(byte[] audioData, int length) {
        Logcat.i("压缩之前的数据长度：" + audioData.length + ",dataLength=" + length);
        byte[] input = audioData;
        if (length < audioData.length) {
            input = new byte[length];
            System.arraycopy(audioData, 0, input, 0, length);
        }
        byte[] encodeData = new byte[input.length / 8];
        int encodeSize = speex.encode(input, encodeData);
        byte[] encoded = new byte[encodeSize];
        System.arraycopy(encodeData, 0, encoded, 0, encodeSize);
        Logcat.i("压缩之后的数据长度：" + encodeSize);
        return encoded;
    }

    /**
     * Used on the failure paths of startRecording to undo the speex and MP3 setup done before
     * openRecorder.
     */
    private void releaseEncoders() {
        speex.exit();
        if (fileEncoder == Constant.RecorderAudioFormat.mp3) {
            mp3Encoder.destroyMp3Encoder();
        }
    }

    private boolean useSpeex() {
        if (dataEncoder == Constant.RecorderAudioFormat.speex_wb_7) {
            return true;
        }

        return false;
    }

    /**
     * Wraps one frame for onSendAuditData; srcAudioLen is the PCM byte count before any speex
     * encoding, and isEnd marks the final packet.
     */
    private void sendAudioData(byte[] audioData, int srcAudioLen, int inx, List<Integer> vadList, boolean isEnd) {
        //回调
        AudioDataInfo audioDataInfo = new AudioDataInfo();
        audioDataInfo.setAudioData(audioData);
        audioDataInfo.setSequence(inx);
        // Cumulative end time of this frame: sequence 0 reports 0.2 s and sequence 4 reports 1.0
        // s.
        double duration = (inx + 1) * frameDurationMs / 1000.0;
        audioDataInfo.setDuration(duration);
        audioDataInfo.setOriginalSize(srcAudioLen);
        audioDataInfo.setVadData(vadList);
        audioDataInfo.setEnd(isEnd);
        if (this.callback != null) {
            this.callback.onSendAuditData(audioDataInfo);
        }
    }

    /**
     * Write failures are printed and dropped, so one broken file doesn't stop the other outputs or
     * the callback.
     */
    private void writeToStream(FileOutputStream outputStream, byte[] data, int length) {
        if (outputStream != null && data != null && length > 0) {
            try {
                outputStream.write(data, 0, length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes one standalone fragment file, named from user and inx with a .seq extension, in
     * localDirPath. When isCompres is set it speex-encodes the first dataLength bytes, and
     * otherwise it writes them raw. It doesn't touch the recording streams or the callback, and it
     * replaces an existing file with the same name.
     */
    public void saveAuditFragment(int inx, byte[] audioData, boolean isCompres, String user, int dataLength) {
        if (dataLength <= 0) {
            return;
        }

        File file = new File(localDirPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        String tmpDir = localDirPath + File.separator;
        File fileTmp = new File(tmpDir);
        if (fileTmp.exists()) {
            fileTmp.delete();
        }
        fileTmp.mkdirs();

        // The second argument is empty, so user "u1" and inx 3 give the name "_u1_3.seq", after a
        // directory that ends in two separators.
        String fragmentPath = String.format("%s%s_%s_%d.seq", tmpDir + File.separator, "", user, inx);
        FileOutputStream fos = null;
        try {
            File fileSeq = new File(fragmentPath);
            if (fileSeq.exists()) {
                fileSeq.delete();
            }
            fos = new FileOutputStream(fileSeq);
            Logcat.i("保存分片：数组长度=" + audioData.length + ",实际长度=" + dataLength + "," + fragmentPath);
            byte[] compressedAudioData = null;
            if (isCompres) {
                compressedAudioData = compressSpeex(audioData, dataLength);
            }
            if (isCompres) {
                //存储文件
                fos.write(compressedAudioData);
            } else {
                fos.write(audioData, 0, dataLength);
            }
        } catch (Exception e) {
            Logcat.e("create audio fragment file has exception " + e.toString());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setAudioFilePath(String audioFilePath) {
        if (TextUtils.isEmpty(audioFilePath)) {
            return;
        }

        this.audioFilePath = audioFilePath;
    }

    public void setDataEncoder(Constant.RecorderAudioFormat encoder) {
        this.dataEncoder = encoder;
    }

    public void setFileEncoder(Constant.RecorderAudioFormat encoder) {
        this.fileEncoder = encoder;
    }

    /**
     * Seconds; maxBytes is recomputed at 32000 bytes per second, so 60 gives 1,920,000 bytes, or
     * 300 frames, which the dispatcher checks on every frame.
     */
    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
        this.maxBytes = this.maxDuration * 32000;
    }

    public void setRecorderCallback(IQTAudioRecorderCallback callback) {
        this.callback = callback;
    }

    /**
     * Stops a recording that is already running first, which also flushes its tail. Encoders are
     * set up before openRecorder so that a failure can release them. Only after openRecorder
     * returns 0 does it call onSendRecordStart, set startTime, raise the flag and start the
     * thread. Returns false without starting the thread when openRecorder returns a non-zero value
     * or throws.
     */
    public boolean startRecording() {
        if (this.recording) {
            stopRecording();
        }

        speex.init(speex.getQuality());
        if (fileEncoder == Constant.RecorderAudioFormat.mp3) {
            // The 16000 passed here matches sampleRate.
            mp3Encoder.initMp3Encoder(1, 28, 16000, 5);
        }
        long beginTimeClick = System.currentTimeMillis();
        try {
            Logcat.i("启动录音机");
            int result = openRecorder();
            Logcat.i("打开录音机:" + result);
            if (result != 0) {
                releaseEncoders();
                return false;
            } else if (this.callback != null) {
                this.callback.onSendRecordStart();
            }
        } catch (Exception e) {
            Logcat.e("startRecording fail!!!!!!!!!!!!!" + e.toString());
            releaseEncoders();
            return false;
        }

        long beginTime = System.currentTimeMillis();
        Logcat.i("录音机启动录音耗时" + (beginTime - beginTimeClick));
        startTime = System.currentTimeMillis();
        // The flag must be true before the thread starts, or its while loop would exit at once.
        recording = true;
        new Thread(new RecordingRunnable()).start();
        return true;
    }

    /**
     * Clearing the flag first ends the loop after its current read. The device is then closed, and
     * dispatch flushes the last partial frame or schedules an empty tail packet while speex is
     * still set up to encode it.
     */
    public void stopRecording() {
        if (recording) {
            this.recording = false;
            this.stopTime = System.currentTimeMillis();
            this.duration = this.stopTime - this.startTime;
            closeRecorder();

            if (dispatcher != null) {
                dispatcher.dispatch();
            }

            // Blocks until the recording thread leaves its synchronized(speex) loop, so the
            // encoders aren't torn down in the middle of a frame. When this is reached from
            // dispatch on the recording thread after the cap, that thread already holds this lock
            // and the dispatcher's, and both are reentrant.
            synchronized (speex) {
                speex.exit();

                if (fileEncoder == Constant.RecorderAudioFormat.mp3) {
                    mp3Encoder.destroyMp3Encoder();
                }
            }
        }
    }

    /**
     * Fills the buffer with PCM and returns the byte count; zero or a negative value adds nothing,
     * and the loop treats an exception as a zero read.
     */
    protected abstract int readAudio(byte[] audiodataTmp);

    /**
     * Must return 0 on success and set bufferSize before returning, because the recording thread
     * sizes its buffers from it afterwards; any other value, or an exception, makes startRecording
     * fail.
     */
    protected abstract int openRecorder();

    /**
     * Called from stopRecording, which ignores the return value.
     */
    protected abstract String closeRecorder();

    /**
     * Body of the recording thread: opens the output files and feeds every positive read to a new
     * BufferDispatcher while the flag is set. After the loop it reports the stop, closes the files
     * and builds the WAV when wav is selected.
     */
    class RecordingRunnable implements Runnable {

        /**
         * Time of the previous read, used only to log the gap between reads; -1 before the first
         * read.
         */
        long idealShouard = -1;

        @Override
        public void run() {
            byte[] audiodataTmp = new byte[bufferSize];
            dispatcher = new BufferDispatcher();
            String pcmFileName = localDirPath + File.separator + RECORD_FILE_NAME + ".pcm";
            String speexFileName = localDirPath + File.separator + RECORD_FILE_NAME + ".speex";
            // Read once, so a setAudioFilePath call during a recording affects only the next run.
            String filePath = audioFilePath;
            FileOutputStream speexFileOutputStream = null;
            FileOutputStream pcmFileOutputStream = null;
            FileOutputStream fileOutputStream = null;
            // Each file is deleted and recreated empty. An exception leaves this stream and the
            // later ones null; writeToStream skips null streams, so recording goes on without
            // those files.
            try {
                //创建speex文件
                File fileSpeex = new File(speexFileName);
                if (fileSpeex.exists()) {
                    fileSpeex.delete();
                }
                speexFileOutputStream = new FileOutputStream(fileSpeex);

                //创建pcm文件
                File filePcm = new File(pcmFileName);
                if (filePcm.exists()) {
                    filePcm.delete();
                }
                pcmFileOutputStream = new FileOutputStream(filePcm);

                //创建编码器文件
                File fileMp3 = new File(filePath);
                if (fileMp3.exists()) {
                    fileMp3.delete();
                }
                fileOutputStream = new FileOutputStream(fileMp3);
            } catch (Exception e) {
                Logcat.e("create audio file has exception " + e.toString());
            }

            // The streams are handed over before the first add, because processFrame writes
            // through the dispatcher's copies.
            dispatcher.setOutputStream(speexFileOutputStream, pcmFileOutputStream, fileOutputStream);
            AudioFocusUtil.requestAudioFocus(context);

            int readSize = 0;
            // The speex monitor is held for the whole capture loop; the synchronized block in
            // stopRecording waits on it before releasing the encoders.
            synchronized (speex) {
                while (recording) {
                    try {
                        readSize = readAudio(audiodataTmp);
                        if (this.idealShouard != -1) {
                            long curTime = System.currentTimeMillis();
                            long diff = curTime - this.idealShouard;
                            Logcat.i("diff=" + diff);
                        }

                        this.idealShouard = System.currentTimeMillis();
                    } catch (Exception e) {
                        Logcat.e(e.toString());
                        readSize = 0;
                    }
                    if (readSize > 0) {
                        // The dispatcher copies the bytes out, so audiodataTmp can be reused by
                        // the next read.
                        dispatcher.add(audiodataTmp, readSize);
                    }
                }
            }

            AudioFocusUtil.abandonAudioFocus(context);

            // When the dispatcher stopped the recording at maxBytes, it already called
            // onSendRecordStop, so this check avoids a second report.
            if (callback != null && !dispatcher.stopReported) {
                callback.onSendRecordStop();
            }
            //停止、释放资源
            if (speexFileOutputStream != null) {
                try {
                    speexFileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (pcmFileOutputStream != null) {
                try {
                    pcmFileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The WAV is built from the .pcm file after its stream is closed, passing sampleRate,
            // 16-bit samples and bufferSize.
            if (fileEncoder == Constant.RecorderAudioFormat.wav) {
                //生成wav
                String wavFilePath = audioFilePath;
                Logcat.i("wavFilePath=" + wavFilePath);
                FileUtil.copyWaveFile((long) sampleRate, 16, bufferSize, pcmFileName, wavFilePath);
            }
        }
    }

    /**
     * Turns reads of any size into exact 200 ms frames with two byte arrays that swap roles: the
     * current one fills up, and after a frame is cut the remainder moves to the start of the
     * other. All buffer state is guarded by the dispatcher's own monitor, because add runs on the
     * recording thread while stopRecording may call dispatch from another thread.
     */
    private class BufferDispatcher {
        private final int bufferCount = 2;
        private FileOutputStream speexFileOutputStream = null;
        private FileOutputStream fileOutputStream = null;
        private FileOutputStream pcmFileOutputStream = null;
        private ArrayList<byte[]> buffers;
        private int bufferIndex;
        private int bufferedBytes;
        /**
         * Set once the last frame is known, either at maxBytes or on the first flush after the
         * flag clears; it keeps the tail branch from running twice.
         */
        private boolean isEnding;
        /**
         * Set when the cap ends the recording, so the recording thread doesn't report
         * onSendRecordStop again.
         */
        private boolean stopReported;
        /**
         * PCM bytes already sent, compared against maxBytes.
         */
        private int totalBytes = 0;
        /**
         * Sequence number for the next frame, also used by the delayed tail packet.
         */
        private int frameIndex = 0;

        public BufferDispatcher() {
            bufferIndex = 0;
            bufferedBytes = 0;
            this.buffers = new ArrayList<>();
            for (int i = 0; i < bufferCount; i++) {
                this.buffers.add(new byte[bufferSize * 2]);
            }
        }

        /**
         * 添加PCM音源
         *
         * @param pcmBytes  音源数据
         * @param readBytes 音源长度
         */
        public void add(byte[] pcmBytes, int readBytes) {
            if (readBytes <= 0) {
                return;
            }

            synchronized (this) {
                byte[] pcmBytesTmp = this.buffers.get(bufferIndex);

                // Appends after any bytes left from the previous frame; for example, 2000 leftover
                // bytes plus a 6400-byte read gives 8400 buffered.
                System.arraycopy(pcmBytes, 0, pcmBytesTmp, this.bufferedBytes, readBytes);
                this.bufferedBytes += readBytes;
                Logcat.i("编号：" + this.bufferIndex
                        + ", 添加缓存音频分片：开始索引="
                        + (this.bufferedBytes - readBytes) + "，长度=" + readBytes + "，当前缓存数据总长度=" + this.bufferedBytes);
            }
            try {
                // Dispatch errors are logged and dropped, so the capture loop keeps reading.
                dispatch();
            } catch (Exception e) {
                Logcat.w("录音分片分发异常：" + e.getMessage());
            }
        }

        /**
         * Called after each add and once more by stopRecording. Each call reports a level and then
         * cuts at most one full frame; when no full frame is available and the recording flag is
         * clear, it sends the final data once.
         */
        public void dispatch() {
            synchronized (this) {
                byte[] pcmBytesTmp = this.buffers.get(bufferIndex);

                byte[] bytesTmp = null;
                // The level is estimated over everything buffered, not just the newest read, and
                // is reported on every call that has data.
                if (bufferedBytes > 0) {
                    bytesTmp = new byte[bufferedBytes];
                    System.arraycopy(pcmBytesTmp, 0, bytesTmp, 0, this.bufferedBytes);
                    float level = LevelEstimator.getLevel(bytesTmp);
                    Logcat.i("计算声音高低：" + level);
                    if (callback != null) {
                        //回调
                        AudioLevelInfo audioLevelInfo = new AudioLevelInfo();
                        audioLevelInfo.setLevel(level);
                        callback.onSendAuditLevel(audioLevelInfo);
                    }
                }

                //处理一帧数据
                if (bufferedBytes >= frameSize) {
                    //vad只接收10毫秒的pcm的数据
                    List<Integer> vadListTmp = new ArrayList<>();
                    // 6400 / 320 = 20 VAD flags, one for each 10 ms of the frame.
                    for (int m = 0; m < frameSize / vadChunkSize; m++) {
                        byte[] vadBytesTmp = new byte[vadChunkSize];
                        System.arraycopy(pcmBytesTmp, m * vadChunkSize, vadBytesTmp, 0, vadChunkSize);
                        int vadFlag = Vad.getVad(vadBytesTmp);
                        vadListTmp.add(vadFlag);
                    }

                    //如果接受数据大于一帧的长度，则只需要提取一帧数据作为当前帧数据
                    byte[] frameData = new byte[frameSize];
                    System.arraycopy(pcmBytesTmp, 0, frameData, 0, frameSize);
                    // With 8400 buffered, this leaves 2000, which the lines below move to offset 0
                    // of the other buffer, where the next add appends.
                    this.bufferedBytes -= frameSize;
                    Logcat.i("编号：" + this.bufferIndex +
                            "，读取缓存数据：读取长度=" + frameSize + "，缓存中待处理长度：" + bufferedBytes);
                    //重置bufferIndex指向下一段缓存
                    this.bufferIndex = ((bufferIndex + 1) % bufferCount);
                    byte[] pcmBufferTmp = this.buffers.get(bufferIndex);
                    //将多余数据存入下一段缓存，在当前数据不够一帧时，可以拼凑成一帧
                    if (bufferedBytes > 0) {
                        System.arraycopy(pcmBytesTmp, frameSize, pcmBufferTmp, 0,
                                bufferedBytes);
                        Logcat.i("编号：" + this.bufferIndex + "，迁入剩余缓存数据：迁入数据长度=" + this.bufferedBytes);
                    }

                    //根据最大时长重新截取
                    int curFrameSize = frameSize;
                    // Trims the frame so that totalBytes never exceeds maxBytes, copying from the
                    // start of the old buffer. With a positive whole-second cap, full frames land
                    // exactly on the limit: maxDuration 1 makes the fifth frame reach 32000 and
                    // end the recording.
                    if (this.totalBytes + curFrameSize > maxBytes) {
                        //需要发送多少数据
                        curFrameSize = maxBytes - this.totalBytes;
                        frameData = new byte[curFrameSize];
                        System.arraycopy(pcmBytesTmp, 0, frameData, 0, curFrameSize);
                    }

                    this.totalBytes += curFrameSize;
                    //是否达到最大录音时长,达到就停止
                    if (this.totalBytes >= maxBytes) {
                        this.isEnding = true;
                    }

                    //处理pcm数据
                    processFrame(frameData, curFrameSize, this.frameIndex, this.speexFileOutputStream,
                            this.pcmFileOutputStream, this.fileOutputStream, vadListTmp, this.isEnding);
                    //分片序号自增1
                    this.frameIndex += 1;
                    // At the cap the recorder stops itself from inside the dispatcher. The nested
                    // dispatch inside stopRecording finds isEnding already set, so it skips the
                    // tail branch, and stopReported is set afterwards.
                    if (this.isEnding) {
                        stopRecording();
                        this.stopReported = true;
                        if (callback != null) {
                            callback.onSendRecordStop();
                        }

                        Logcat.i("自动停止录音：发送音频总长度=" + this.totalBytes);
                    }
                } else if (!recording && !this.isEnding) {
                    this.isEnding = true;
                    //处理最后一帧数据
                    if (bufferedBytes > 0) {
                        byte[] leftData = new byte[bufferedBytes];
                        System.arraycopy(pcmBytesTmp, 0, leftData, 0, bufferedBytes);
                        Logcat.i("编号：" + this.bufferIndex
                                + "，读取全部剩余缓存数据：读取长度=" + bufferedBytes);
                        List<Integer> vadListTmp = new ArrayList<>();
                        for (int m = 0; m < bufferedBytes / vadChunkSize; m++) {
                            byte[] vadBytesTmp = new byte[vadChunkSize];
                            System.arraycopy(pcmBytesTmp, m * vadChunkSize, vadBytesTmp, 0, vadChunkSize);
                            int vadFlag = Vad.getVad(vadBytesTmp);
                            vadListTmp.add(vadFlag);
                        }

                        processFrame(leftData, bufferedBytes, this.frameIndex, this.speexFileOutputStream
                                , this.pcmFileOutputStream, this.fileOutputStream, vadListTmp, true);
                        bufferedBytes = 0;
                    } else {
                        // With nothing left, a zero-filled 6400-byte frame is built and
                        // speex-encoded if speex is enabled. It is sent 200 ms later on a Timer
                        // thread with an empty VAD list and the end flag, so the receiver still
                        // gets an end packet. Its sequence is frameIndex as read when the timer
                        // fires.
                        final byte[] lastData = new byte[frameSize];
                        final byte[] lastSent = useSpeex() ? compressSpeex(lastData, lastData.length) : lastData;
                        Logcat.i("发送空数据尾包");
                        //缓存为空时，延迟一帧时长发送空数据尾包
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                sendAudioData(lastSent, lastData.length, frameIndex, new ArrayList<>(), true);
                            }
                        }, frameDurationMs);
                    }
                }
            }
        }

        /**
         * Must be called before the first add, because processFrame reads these fields; null
         * streams are skipped when writing.
         */
        public void setOutputStream(FileOutputStream speexFileOutputStream, FileOutputStream pcmFileOutputStream,
                                    FileOutputStream fileOutputStream) {
            this.speexFileOutputStream = speexFileOutputStream;
            this.pcmFileOutputStream = pcmFileOutputStream;
            this.fileOutputStream = fileOutputStream;
        }
    }
}
