/*
 * Records mono 16-bit PCM through AudioRecord, passes each block through a gain and
 * noise-suppression stage and, if asked, an AMR or SILK encoder, and hands the results to an
 * OnQQRecorderListener. Callers set parameters with setParam, then call start and later stop.
 * start either creates a RecordThread or wakes the existing one, which sits idle between
 * recordings. The thread keeps the AudioRecord for reuse and releases it after
 * RECORD_THREAD_MAX_WAIT of idleness or after release(). Static helpers work out byte rates,
 * durations and the play time of saved AMR or SILK files.
 */
package com.tencent.mobileqq.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.os.SystemClock;
import android.util.Log;

import com.tencent.mobileqq.ptt.processor.IPttProcessor;
import com.tencent.mobileqq.ptt.processor.IPttProcessorListener;
import com.tencent.mobileqq.ptt.processor.PttAgcAndNsProcessor;
import com.tencent.mobileqq.ptt.processor.PttCompositeProcessor;
import com.tencent.qmethod.pandoraex.monitor.AudioMonitor;
import com.tencent.qmethod.pandoraex.monitor.DeviceInfoMonitor;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 录音并对录音数据进行处理和编码(amr/silk)
 */

//一般的流程: setParam->start->stop
//当再次录时，调用start方法，录音线程会被复用
//多线程调用必现同步
public class QQRecorder
{
    /**
     * Milliseconds of audio thrown away at the start of each recording. doRecord uses it when no
     * listener is set or the listener returns a value of zero or less.
     */
    public static final int DEFAULT_SKIP_LENGTH = 250;
    /**
     * Bytes asked for in each AudioRecord.read. At 8000 Hz mono 16-bit (16 bytes per ms) this is
     * 50 ms of audio.
     */
    public static final int DEFAULT_FRAME_LENGTH_PER_READ = 800;

    /**
     * getFilePlayTime indexes this table with the three bits taken from header byte 6, so it must
     * keep exactly eight entries.
     */
    private static int[] frameSize =
            { 13, 14, 16, 18, 20, 21, 27, 32 };

    private static class RecordNoPermissonException extends RuntimeException {
        public RecordNoPermissonException(String message) {
            super(message);
        }
    }

	public static final int VOLUME_STATE_INIT = 0;

	public static final int VOLUME_STATE_LOW = 1;

	public static final int VOLUME_STATE_NORMAL = 2;

	public static final int ABNORMAL_NO_DATA = 0;

	public static final int ABNORMAL_NO_VOLUME = 1;

	public static final int NORMAL_RECORD_VOLUME = 500;

	public static final String TAG = "QQRecorder";

	/**
	 * Idle time in ms a finished RecordThread waits for another start() before it gives up and
	 * releases the AudioRecord.
	 */
	public static int RECORD_THREAD_MAX_WAIT = 60 * 1000;

    public interface OnQQRecorderListener {
        /** 返回更改的 跳过声音起始点的毫秒数*/
        int onRecorderStart();
        void onRecorderEnd(String fileName, RecorderParam param, double duration);
        void onRecorderSilceEnd(String fileName, byte[] buffer, int size, int maxAmplitude, double millisecond,
                RecorderParam param);
        /** 返回录音的最大时长(毫秒)，-1表示不限制*/
        int onBeginReceiveData(String fileName, RecorderParam param);
        void onRecorderPrepare(String fileName, RecorderParam param);
        void onInitFailed(String fileName, RecorderParam param);
        void onInitSuccess();
        /**录音数据异常*/
        void onRecorderAbnormal(String fileName, RecorderParam param);
        void onRecorderError(String fileName, RecorderParam param, String msg);
        /** 录音未准备好*/
        void onRecorderNotReady(String fileName);//录音未开始
        void onRecorderVolumeStateChanged(int state);
    }

	private static class RecordInitException extends RuntimeException
	{
		public RecordInitException(String message)
		{
			super(message);
		}
	}

	/**
	 * Shared by QQRecorder and its RecordThread and kept across recordings so the same capture
	 * object can be reused. startRecording sets it to null when initialization fails, and
	 * releaseRecorder sets it to null on release.
	 */
	private AudioRecord mRecorder = null;

	private int recorderInitBufSize = DEFAULT_RECORDER_INIT_BUFFER_SIZE;

	private int frameLengthPerRead = DEFAULT_FRAME_LENGTH_PER_READ;

	/**
	 * Written by the recording thread in afterProcess and read by getMaxAmplitude from other
	 * threads without locking, so readers may see a slightly old peak.
	 */
	private int maxAmplitude = 0;

    /**
     * An AudioManager mode to switch to while recording. -1 leaves the mode alone and also skips
     * the reset to MODE_NORMAL afterwards.
     */
    private int mMode = -1;

    private int mAudioSource = -1;

    /**
     * When set, the next startRecording builds a new AudioRecord even if the old one is usable.
     * setParam sets it on a sample-rate change and onHeadSetsChanged sets it on a headset change.
     */
    boolean mForceNewAudioRecord = false;

    AudioManager mAudioManager;

	/**
	 * Integer division truncates. At 11025 Hz mono 16-bit, 22050 bytes per second gives 22 bytes
	 * per ms, not 22.05.
	 */
	public static int bytesInMillisecond(int sampleRate, int config, int format)
	{
		return bytesInSecond(sampleRate, config, format) / 1000;
	}

	/**
	 * 计算每秒录音数据的字节数
	 */
	public static int bytesInSecond(int sampleRate, int config, int format)
	{
		int bytesPerSample = 1;
		int channels = 1; // 单声道
		// Any channel value not listed here, and any encoding other than 8 or 16-bit PCM below,
		// throws a RuntimeException instead of guessing.
		switch (config)
		{
		case AudioFormat.CHANNEL_CONFIGURATION_MONO:
		case AudioFormat.CHANNEL_OUT_MONO:
		case AudioFormat.CHANNEL_IN_MONO:
			channels = 1;
			break;
		case AudioFormat.CHANNEL_CONFIGURATION_STEREO:
		case AudioFormat.CHANNEL_OUT_STEREO:
			channels = 2;
			break;
		default:
			throw new RuntimeException("channel Illegal");
		}
		switch (format)
		{
		case AudioFormat.ENCODING_PCM_16BIT:
			bytesPerSample = 2;
			break;
		case AudioFormat.ENCODING_PCM_8BIT:
			bytesPerSample = 1;
			break;
		default:
			throw new RuntimeException("format Illegal");
		}
		// Example: 8000 Hz, mono, 16-bit gives 2 * 1 * 8000 = 16000 bytes per second.
		return bytesPerSample * channels * sampleRate;
	}

    private static int bytesInSecond(int sampleRate)
    {
        return bytesInSecond(sampleRate, CHANNEL_CONFIG, AUDIO_FORMAT);
    }

    /**
     * Returns 0 for zero or negative sizes. Otherwise it divides by bytes per ms, so 800 bytes at
     * 8000 Hz mono 16-bit is 800 / 16 = 50 ms.
     */
    public static double getMillisecond(int sampleRate, int config, int format, long dataSize)
	{
		if (dataSize <= 0)
		{
			return 0;
		}
		return (double) dataSize / bytesInMillisecond(sampleRate, config, format);
	}

    private static double getMillisecond(long dataSize, int sampleRate)
    {
        return getMillisecond(sampleRate, CHANNEL_CONFIG, AUDIO_FORMAT, dataSize);
    }

    public static class RecorderParam
    {
        // sampleRate 录制音频频率
        public int mSampleRate;

        //编码码率
        public int mBitRate;

        //编码类型，amr或silk
        public int mAudioType;
        // 用户数据
        public Object mUserData;

        public RecorderParam(int sampleRate, int bitRate,int audioType)
        {
            mSampleRate = sampleRate;
            mBitRate = bitRate;
            mAudioType = audioType;
        }
    }
	/**
	 * Worker thread that runs one doRecord per start() and then waits on QQRecorder.this for the
	 * next start. It also listens to the processing chain to measure volume.
	 */
	class RecordThread extends Thread implements IPttProcessorListener
	{
		/**
		 * The recording loop runs while this is true. stop() clears it, and run() sets it back to
		 * true before each recording.
		 */
		public volatile boolean isRunning = true;//是否进入录音循环，如果在录音未创建或创建异常的情况下在onRecorderStart里面
		// 调用方法stop(),则外面等待的线程会永远掉不回来，因此，我需要知道当前是否进入了录音流程

		private boolean isBeyondTime = false;//录音是否超过最大时长

		/**
		 * Keeps run() looping between recordings. start() sets it, and release() or the idle
		 * timeout clears it.
		 */
		public volatile boolean isAlive = true;//这个线程是不是在循环中等待新的录音

		public String recorderPath = null;

		/**
		 * Lets a start() that arrives while the previous recording is still running be noticed.
		 * run() checks it under the same lock and skips the wait instead of missing the notify.
		 */
		boolean startPending = false;//start()已请求复用，由QQRecorder.this保护

        /**
         * Peak and running sum of the per-block peaks. They are kept for the life of this thread
         * object and are not reset between recordings.
         */
        int  amrMaxVolume = 0;
        long amrVolumeSum = 0;

        @Override
        public void beforeProcess(IPttProcessor processor,
                IPttProcessor.ProcessData data)
        {
        }

        @Override
        public void afterProcess(IPttProcessor processor,
                IPttProcessor.ProcessData data)
        {
            // Only the gain and noise-suppression stage's output is measured, so the peak reflects
            // the processed PCM, not the encoded data.
            if (processor instanceof PttAgcAndNsProcessor)
            {
                maxAmplitude = getPeak(data.data, data.size);
                amrMaxVolume = Math.max(amrMaxVolume, maxAmplitude);
                amrVolumeSum += maxAmplitude;
            }
        }

        /**
         * Reads little-endian signed 16-bit samples and returns the largest absolute value. Bytes
         * 0x00,0x80 make -32768, giving 32768. A trailing odd byte is ignored.
         */
        private int getPeak(byte[] pcm, int size)
        {
            int peak = 0;
            for (int i = 0; i + 1 < size; i += 2)
            {
                int sample = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
                peak = Math.max(peak, Math.abs(sample));
            }
            return peak;
        }

        /**
         * Runs one complete recording. It prepares and starts capture, builds the processing
         * chain, and discards the first skip milliseconds. It then reads and processes blocks
         * until stop(), the time limit or an error. Each block is reported through
         * onRecorderSilceEnd, and onRecorderEnd or one of the failure callbacks comes last.
         * Capture is stopped and the processor is released on every path, but the AudioRecord
         * itself is kept for the next recording.
         */
        private void doRecord(String q_fileName)
		{
			Log.d(TAG, "RecordThread doRecord: "+this);
		    long start = System.currentTimeMillis();
			Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
			try
			{
			    if (recorderListener != null)
			    {
			        recorderListener.onRecorderPrepare(q_fileName, mParam);
			    }
				byte[] buf = new byte[frameLengthPerRead];
				startRecording();
                int skip = DEFAULT_SKIP_LENGTH;
                if (recorderListener != null)
                {
                    skip = recorderListener.onRecorderStart();
                    if (skip <= 0)
                    {
                        skip = DEFAULT_SKIP_LENGTH;
                    }
                    // Applied only when a listener is set, so the default skip with no listener is
                    // never adjusted per device.
                    skip = compatibleSkipSize(skip);
                }

                // A new processor chain is made for each recording because converterRelease throws
                // the previous one away at the end of doRecord.
                converterInit();
                processor.setListener(this);

                Thread.sleep(200);
                // Bytes per millisecond. With skip 250 at 8000 Hz this gives 16 * 250 = 4000
                // bytes, read in five 800-byte chunks and thrown away.
                int total = bytesInSecond(mParam.mSampleRate)/1000;

                // 丢弃录音起始一段时间的数据
                int abandonBufLen = total * skip;
                int abandonSize = 0;
                int onceRead = 0;
                while (abandonSize < abandonBufLen)
                {
                    onceRead = frameLengthPerRead > (abandonBufLen - abandonSize) ? (abandonBufLen - abandonSize)
                            : frameLengthPerRead;
                    mRecorder.read(buf, 0, onceRead);
                    abandonSize += onceRead;
                }
                Log.d(TAG, "MyThread abandonBuf, " + " abandonSize:" + abandonSize + " abandonBufLen:" + abandonBufLen);
                int mayMaxVol = -1;
				if (recorderListener != null)
				{
					// The listener returns the recording limit in ms. -1 means no limit, and the
					// loop below ends once totalRecordedTime reaches the limit.
					mayMaxVol = recorderListener.onBeginReceiveData(recorderPath, mParam);
				}
				int dataSize;
				IPttProcessor.ProcessData processData;
				long lastVolumeCheckTime = System.currentTimeMillis();
				int volumeState = VOLUME_STATE_INIT;
				double totalRecordedTime = 0;
				int noDataCount = 0;
				while (isRunning && !isBeyondTime)
				{
                    // Checked once, after more than a second of data, while the state is still
                    // INIT. A nonzero peak below NORMAL_RECORD_VOLUME counts as low, and anything
                    // else, including a zero peak, counts as normal.
                    if (System.currentTimeMillis() - lastVolumeCheckTime > 1000 && volumeState == VOLUME_STATE_INIT)
                    {
                        //检测amr压缩后的音量
                        if (amrMaxVolume > 0 && amrMaxVolume < NORMAL_RECORD_VOLUME)
                        {
                            volumeState = VOLUME_STATE_LOW;
                        }
                        else
                        {
                            volumeState = VOLUME_STATE_NORMAL;
                        }
                        if (recorderListener != null)
                        {
                            recorderListener.onRecorderVolumeStateChanged(volumeState);
                        }
                    }
					dataSize = mRecorder.read(buf, 0, frameLengthPerRead);
                    // A read reporting an invalid operation is treated as missing permission and
                    // ends up in onRecorderAbnormal.
                    if (dataSize == AudioRecord.ERROR_INVALID_OPERATION)
                    {
                        throw new QQRecorder.RecordNoPermissonException("no permission");
                    }
					if (dataSize > 0)
					{
                        processData = processor.process(buf, 0, dataSize);

                        totalRecordedTime += getMillisecond(dataSize, mParam.mSampleRate);
						if (recorderListener != null && processData != null)
						{
                            recorderListener.onRecorderSilceEnd(q_fileName, processData.data, processData.size,
                                    maxAmplitude, totalRecordedTime, mParam);
						}
						// A low-volume state can be raised back to normal once the processed peak
						// goes above the threshold. It is never lowered again in this loop.
						if (volumeState == VOLUME_STATE_LOW
								&& amrMaxVolume > NORMAL_RECORD_VOLUME)
						{
							if (recorderListener != null)
							{
								recorderListener.onRecorderVolumeStateChanged(VOLUME_STATE_NORMAL);
							}
							volumeState = VOLUME_STATE_NORMAL;
						}
						noDataCount = 0;
	                    if (mayMaxVol != -1 && totalRecordedTime >= mayMaxVol)
	                    {
	                        isBeyondTime = true;
	                    }
					}
					else
					{
						noDataCount++;
						// Ten reads in a row that return no data, with 10 ms sleeps between them
						// (about 100 ms), are also reported as abnormal recording.
						if (noDataCount == 10)
						{
							throw new QQRecorder.RecordNoPermissonException("no permission");
						}
						Thread.sleep(10);
					}
				}
                if (recorderListener != null)
                {
                    recorderListener.onRecorderEnd(q_fileName, mParam, totalRecordedTime);
                    // The audio mode is put back to normal only when a listener is set. The catch
                    // path below follows the same rule.
                    if (mAudioManager != null && mMode != -1)
                    {
                        mAudioManager.setMode(AudioManager.MODE_NORMAL);
                    }
                }
            }
			catch (Throwable e)
			{
			    try {
    				if (recorderListener != null)
    				{
                        if (mAudioManager != null && mMode != -1)
                        {
                            mAudioManager.setMode(AudioManager.MODE_NORMAL);
                        }
    					// The exception type chooses the callback. Init failures, including
    					// IllegalArgumentException thrown by the AudioRecord constructor for bad
    					// arguments, go to onInitFailed. Missing-data or permission cases go to
    					// onRecorderAbnormal, and everything else goes to onRecorderError with the
    					// message.
    					if (e instanceof RecordInitException
    							|| e instanceof IllegalArgumentException)
    					{
    						recorderListener.onInitFailed(q_fileName, mParam);
    					}
    					else if (e instanceof RecordNoPermissonException)
    					{
    						recorderListener.onRecorderAbnormal(q_fileName, mParam);
    					}
    					else
    					{
    					    recorderListener.onRecorderError(q_fileName, mParam, e.getMessage());
    					}
    				}
    			}
			    finally {
			        if (mRecorder != null && mRecorder.getState() == AudioRecord.STATE_INITIALIZED)
                    {
			            mRecorder.stop();
                    }
                    try
                    {
                        converterRelease();
                    }
                    catch (Throwable ignored)
                    {
                        ignored.printStackTrace();
                    }
                }
			    // Returns here so the cleanup after the try block does not run a second time. The
			    // finally block above has already done it.
			    return;
			}
		    if (mRecorder != null && mRecorder.getState() == AudioRecord.STATE_INITIALIZED)
            {
                mRecorder.stop();
            }
            try
            {
                converterRelease();
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
		}

		/**
		 * Still counts as alive after isAlive is cleared while the AudioRecord is held, because
		 * the thread is only fully finished once releaseRecorder has run.
		 */
		public boolean alive()
		{
			return isAlive || mRecorder != null;// 用于提供外部判断这个线程是不是
			// 已经结束了，我们根据录音器对像判断这个线程是
			// 不是已经结束了
		}

		public void releaseRecorder()
		{
			if (mRecorder != null)
			{
				mRecorder.release();
				mRecorder = null;
			}
		}

		/**
		 * Each loop pass records once, then waits up to RECORD_THREAD_MAX_WAIT for a start()
		 * unless one is already pending. If the whole wait passes unused, it clears isAlive and
		 * frees the recorder, so the next start() creates a new thread. An interrupt also ends the
		 * loop.
		 */
		@Override
		public void run()
		{
			while (isAlive)
			{
				isRunning = true;
				isBeyondTime = false;
				// 这个方法执行后再进入等待时候，录音器已经被释放了，需要重新分配资源了
				doRecord(recorderPath);
				if (isAlive)
				{
					try
					{
						long start = SystemClock.uptimeMillis();
						synchronized (QQRecorder.this)
						{
							if (!startPending)
							{
								QQRecorder.this.wait(RECORD_THREAD_MAX_WAIT);
							}
							startPending = false;
						}
						// Elapsed time separates a timeout from a wake-up by start() or release().
						// A notify that comes before the limit does not release anything here.
						if (SystemClock.uptimeMillis() - start >= RECORD_THREAD_MAX_WAIT)
						{
							Log.d(TAG, "RecordThread more than maxtime release");
							synchronized (RecordThread.this)
							{
								// 标志状态给录音停止的线程识别，我这里要真的释放了
								isAlive = false;
							}
							// 等了这么长时间了都没有人使用我这个线程，我还是在这里把录音器释放了，以免占着资源
							releaseRecorder();
						}
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
						break;
					}
				}
			}
			// Covers release() and interrupts: the loop has ended, so the AudioRecord is freed
			// here.
			releaseRecorder();
		}

	}

	private Context context;
	private PttCompositeProcessor processor;

	/**
	 * Default parameters use the AMR sampling rate with bitrate 0 and type 0. Type 0 selects the
	 * AMR encoder in converterInit.
	 */
	public QQRecorder(Context context)
	{
		this.context = context;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mParam = new RecorderParam(RecordParams.AMR_SAMPLING_RATE, 0, 0);
	}

    /**
     * A -1 argument leaves that setting unchanged. minBufBaseVal takes priority and multiplies the
     * platform minimum buffer, so a minimum of 640 with base 4 gives 2560. An error result from
     * getMinBufferSize keeps the old size.
     */
    private void initBufferSize(int minBufBaseVal, int bufInit, int buffSzPerRead)
    {
        if (minBufBaseVal != -1)
        {
            int bufSize = AudioRecord.getMinBufferSize(mParam.mSampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            if (bufSize != AudioRecord.ERROR && bufSize != AudioRecord.ERROR_BAD_VALUE)
            {
                this.recorderInitBufSize = bufSize * minBufBaseVal;
            }
        }
        else if (bufInit != -1)
        {
            this.recorderInitBufSize = bufInit;
        }
        if (buffSzPerRead != -1)
        {
            this.frameLengthPerRead = buffSzPerRead;
        }
    }

    /**
     * Builds the chain in a fixed order: gain and noise suppression first, then the encoder only
     * when needCompress is set. Type 0 chooses AMR and any other type chooses SILK. The chain is
     * initialized with the current sample rate, bitrate and type.
     */
    private void converterInit() throws IOException
    {

        //audio process
        processor = new PttCompositeProcessor();

        //audio agc and noise suppression
        processor.addPttProcessor(new PttAgcAndNsProcessor(context));

        //audio compress
        if (needCompress)
        {
            if (mParam.mAudioType == 0)
            {
                processor.addPttProcessor(new AmrInputStreamWrapper(context));
            }
            else
            {
                processor.addPttProcessor(new SilkCodecWrapper(context));
            }
        }

        //init processor
        processor.init(mParam.mSampleRate, mParam.mBitRate, mParam.mAudioType);

        String info = "mAudioType=" + mParam.mAudioType +
                ", mSampleRate=" +mParam.mSampleRate +
                " ,mBitRate=" + mParam.mBitRate +
                 " ,Codec=" + processor;
        Log.d(TAG, info + " ,processor = "
                + " ,time is :" + System.currentTimeMillis());
    }

    private void converterRelease() throws IOException
    {
        if ( processor != null)
        {
            processor.release();
            processor = null;
        }
    }

    private void startRecording()
    {
        Log.d(TAG, "startRecording | audio mode = " + ((mAudioManager != null) ? mAudioManager.getMode() : 0));
        //设置audio模式
       if (mAudioManager != null && mMode != -1) {
           // The mode is set before the AudioRecord is built, so capture is set up with the
           // requested routing.
           mAudioManager.setMode(mMode);
       }

        // Reuses the existing AudioRecord unless there is none, it lost initialization, or a new
        // one was forced by a sample-rate or headset change.
        if (mRecorder == null
                || mRecorder.getState() == AudioRecord.STATE_UNINITIALIZED || mForceNewAudioRecord)
        {
            mRecorder = new AudioRecord(
                    (mAudioSource == -1) ? MediaRecorder.AudioSource.DEFAULT : mAudioSource, mParam.mSampleRate,
                    CHANNEL_CONFIG, AUDIO_FORMAT, recorderInitBufSize);
            mForceNewAudioRecord = false;
        }
        // On failure the object is released and set to null so the next attempt builds a new one.
        // The RecordInitException ends up in onInitFailed.
        if (mRecorder.getState() != AudioRecord.STATE_INITIALIZED)
        {
            int state = mRecorder.getState();

            if (mRecorder != null)
            {
                mRecorder.release();
            }
            mRecorder = null;
            throw new QQRecorder.RecordInitException("mRecorder.getState "
                    + "is not STATE_INITIALIZED, state = " + state);
        }

        // Capture is started through AudioMonitor with the AudioRecord, not by calling it
        // directly.
        AudioMonitor.startRecording(mRecorder);

        if (recorderListener != null)
        {
            recorderListener.onInitSuccess();
        }
    }

	// 保留一个录音线程，录音结束后在其中等待下一次录音复用
	public RecordThread thread;

    public boolean mNowHeadsetState;

	private OnQQRecorderListener recorderListener;

    private static String lastRecorderPath;

    /**
     * Adds 100 ms to the skip for one manufacturer-model string and returns the value unchanged
     * for all others.
     */
    public static int compatibleSkipSize(int oriSkipSize) {
        String modelInfo = Build.MANUFACTURER + "-" + DeviceInfoMonitor.getModel();
        if (modelInfo.equalsIgnoreCase("Xiaomi-MI NOTE Pro")) {
            return oriSkipSize + 100;
        } else {
            return oriSkipSize;
        }
    }

	/**
	 * 检查外部存储是否还有可用空间
	 * 
	 * @return true 可以录音，false 不可用
	 */
	public static boolean checkExternalStorageForRecord()
	{
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getAbsolutePath());
		// Despite its name, this is the count of available blocks. Recording is allowed only when
		// more than one block is free.
		long blockSize = stat.getAvailableBlocks();
		return blockSize > 1;
	}

	public static boolean checkIntenalStorageForRecord(
			int requiredLengthOfTheFile)
	{
		return true;
	}

    /**
     * Only an actual change sets the flag, so repeated reports of the same headset state do not
     * force a new AudioRecord.
     */
    public void onHeadSetsChanged(boolean headset)
    {
        if (this.mNowHeadsetState != headset) {
            this.mNowHeadsetState = headset;
            mForceNewAudioRecord = true;
        }
    }

	/**
	 * Does not stop a recording in progress. It clears isAlive and wakes a waiting thread, so the
	 * thread leaves its loop after the current doRecord and releases the AudioRecord.
	 */
	public void release()
	{
		if (thread != null && thread.alive())
		{
			synchronized (thread)
			{
				thread.isAlive = false;
			}
			synchronized (this)
			{
				this.notifyAll();
			}
		}
	}

	public void setOnQQRecorderListener(OnQQRecorderListener listener)
	{
		recorderListener = listener;
	}

	/**
	 * A sample-rate change forces a new AudioRecord. The buffer size is raised to the platform
	 * minimum for the new rate but never lowered.
	 */
	public void setParam(RecorderParam param)
	{
	    if (mParam.mSampleRate != param.mSampleRate)
	    {
	        mForceNewAudioRecord = true;
	    }
		mParam = param;
        int minBufSize = AudioRecord.getMinBufferSize(mParam.mSampleRate, CHANNEL_CONFIG, AUDIO_FORMAT);
        if (recorderInitBufSize < minBufSize)
        {
            recorderInitBufSize = minBufSize;
        }
		return;
	}

	public void start(String fileName)
	{
        this.start(fileName, true);
	}

    /**
     * Only clears the running flag. The thread notices it at its next loop check and then calls
     * onRecorderEnd. Returns whether a recording was in progress, which is false if capture had
     * not started yet.
     */
    public boolean stop()
    {
        boolean isMyTurnRunning = false;
        if (thread != null)
        {
            isMyTurnRunning = thread.isRunning;//有可能在onRecorderStart还没执行到
            thread.isRunning = false;
        }
        return isMyTurnRunning;
    }

    public void start(String newPath, boolean compressOnTheFly)
    {
        needCompress = compressOnTheFly;
        lastRecorderPath = newPath;
        // Reuse path. It updates the path under the thread's lock, then sets startPending and
        // notifies under QQRecorder.this, the lock run() waits on.
        if (thread != null && thread.alive())// 这个判断我不需要处理线程物件已经被GC了的可能
        {
            synchronized (thread)
            {
                thread.isAlive = true;
                thread.recorderPath = newPath;
            }
            synchronized (this)
            {
                // 录音线程在等待，通知它继续下去，可以直接使用了
                thread.startPending = true;
                this.notifyAll();
            }
        }
        else
        // 还没有录音线程，或者上次录音线程是我们手工释放的或者是因为超时我们主动释放的
        {
            // A new thread is needed when none exists, or when the previous one ended through
            // release(), an interrupt or the idle timeout.
            thread = new RecordThread();
            thread.recorderPath = newPath;
            thread.start();
        }

    }

    public boolean isStop()
    {
        if (thread != null)
        {
            return !thread.isRunning;
        }
        return true;
    }

    /**
     * 获取录音的最大音量
     */
    public int getMaxAmplitude()
    {
        if (thread != null)
        {
            return maxAmplitude;
        }
        return 0;
    }

    public boolean isRecording()
    {
        if (thread != null)
        {
            return thread.isRunning;
        }
        else
        {
            return false;
        }
    }

    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_CONFIGURATION_MONO;

    private static final int DEFAULT_RECORDER_INIT_BUFFER_SIZE = 20480;

    private static final int INVALID_VALUE = -1;

    public RecorderParam mParam ;

    private boolean needCompress = true;

    public static String getLastRecorderPath(){
        return lastRecorderPath;
    }

    static final int EXCEPTION_SHORT = 1;

    static final int EXCEPTION_INITIALIZED = 2;

    static final int EXCEPTION_MUTEX = 3;

    static final int EXCEPTION_SO_METHOD = 4;

    static final int EXCEPTION_SO_FILE = 5;

    static final int EXCEPTION_SO_OTHER = 6;

    static final int EXCEPTION_OTHER = 7;

    public static final String ABNORMAL_RECORD_URL = "https://support.example/touch/apifaq/record.html?platform=14";

    /**
     * Rounds to the nearest whole number, except that values in (0, 0.5] become 1. For example,
     * 0.3 gives 1, 1.4 gives 1 and 1.5 gives 2.
     */
    public static int dsToIs(double d)
    {
        return (int) ((d > 0 && d <= 0.5) ? ((d += 0.5) + .5) : (d + .5));
    }

    /**
     * Returns the play time in whole seconds, or 0 if the file cannot be read or has fewer than 10
     * header bytes. SILK files are measured by walking their frames. Other files are measured from
     * the file size and the frame size found in the header.
     */
    public static int getFilePlayTime(String filePath) {
        double time = 0;
        FileInputStream fis = null;
        DataInputStream reader = null;
        try {
            fis = new FileInputStream(filePath);
            reader = new DataInputStream(fis);
            //读取文件头到head_buf
            int filesize = fis.available();
            byte[] head = new byte[10];
            int count = reader.read(head);
            if (count != 10)
            {
                return 0;
            }

            if (RecordParams.isSilkFileHead(head)) {
                time = getSilkFilePlayTimeInMS(head[0], reader)/1000.0;
            } else {
                // 获取文件帧数
                byte amr_frame_type;
                amr_frame_type = (byte) ((byte) (head[6] >> 3) & (byte) 0x07);
                // Example: three bits of 7 give 32 bytes per frame. A 3206-byte file gives (3206 -
                // 6) / 32 = 100, then 100 / 50.0 = 2.0, which dsToIs returns as 2.
                double calib = (filesize - 6.0) / (frameSize[amr_frame_type]);
                time = calib / 50.0f;
            }
            // 关闭文件
            reader.close();
            reader = null;
            fis.close();
            fis = null;

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
            }
        }
        return dsToIs(time);
    }

    /**
     * Reads from the stream's current position. Each 2-byte length prefix counts as 20 ms, and
     * then that many bytes are skipped. Reading stops when read returns no bytes.
     */
    public static int getSilkFilePlayTimeInMS(byte format, InputStream is) throws IOException {
        int playTimeInms = 0;

        int SILK_DEFAULT_FRAME_SIZE_IN_MS = 20;

        byte[] sizeBuf = new byte[2];
        while (is.read(sizeBuf) > 0) {
            int datalen = RecordParams.byteArrayWithSize2ToInt(sizeBuf);
            playTimeInms += SILK_DEFAULT_FRAME_SIZE_IN_MS;
            //按字节跳过帧长度
            if (datalen > 0) {
                is.skip(datalen);
            }
        }

        return playTimeInms;

    }

    /**
     * Converts ms to seconds with dsToIs rounding, so 300 ms gives 1 and 1400 ms gives 1.
     */
    public static int msToSec(double time)
    {
        return dsToIs(time / 1000);
    }

}
