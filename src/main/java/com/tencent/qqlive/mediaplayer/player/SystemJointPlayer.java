/*
 * Plays one media item stitched from consecutive segments listed in an XML string, using the
 * Android extractor, codec and audio-track classes. OpenPlayerByURL resets all shared state,
 * builds the segment list, finds the segment and in-segment offset for the start position, and
 * launches a preparing thread. Start, which is allowed only from PREPARED, resets the millisecond
 * clock and launches the video and audio decoding threads. Four deques, each paired with a
 * semaphore, pass packets between reading, decoding and rendering threads, and the sync helpers
 * pace each thread against the clock. Stop interrupts and joins the threads before it releases the
 * codecs and renderer.
 */
package com.tencent.qqlive.mediaplayer.player;

import android.content.Context;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.utils.Utils;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;
import com.tencent.qqlive.mediaplayer.view.TVK_PlayerVideoView_Scroll;

import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.concurrent.Semaphore;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import pi.Log;

public class SystemJointPlayer implements IPlayerBase {
	/* 播放器私有数据定义(共用) */
	private final String FILE_NAME = "SystemJointPlayer.java";											//源文件名(日志使用)
	/**
	 * Both log tags are handed to Log.printTag. TAG_COMMON is used for public-API state errors,
	 * and TAG_PLAYER for internal progress.
	 */
	private final String TAG_COMMON = "MediaPlayerMgr";													//通用日志标识
	private final String TAG_PLAYER = "SysJointPlayer";													//私有日志标识
	private IVideoViewBase mViewBase = null;															//播放器显示控件对象
	SurfaceView mSurfaceView = null;																	//显示的SurfaceView
	Handler mMainHandler = null;																		//消息处理对象
	/**
	 * Stop sets mMainHandler to null, so this copy is what lets OpenPlayerByURL restore it for the
	 * next play.
	 */
	private Handler mOwnerHandler = null;																//构造时传入的消息处理对象
	Handler mInternalMsgHandler = null;																	//内部消息处理
	PlayerState mPlayerRunningState = PlayerState.IDLE;													//播放器工作状态
	private long mPlayerStartTime;																		//为了获取以毫秒为单位的系统时间(从0开始)
	/* 私有数据定义(video) */
	final Integer INVALID_INDEX = -1;							//无效的下标索引
	/**
	 * This sentinel is used by the seek range check and as the initial value for durations,
	 * positions and sync offsets.
	 */
	private final long INVALID_TIMESTAMP = 0x0FFFFFFF;			//无效的时间戳(268,435,455)
	/**
	 * OpenPlayerByURL sets this to the index of the segment that holds the start position.
	 * Example: segments of 300, 300 and 300 with a start of 700 give 2.
	 */
	volatile int mCurrentSeqNo = INVALID_INDEX;					//(视频切片)(多CDN)当前播放的片段号
	MediaExtractor mCurrentDemuxer = null;						//(多CDN)当前使用的解复用器
	long mStartPos = 0;											//整个视频播放的开始位置(us)
	long mSkipEndPos = 0;										//在播放到哪里时候结束(us)
	/**
	 * makeSegmentInfoList sets this to the sum of all segment durations. SeekTo uses it as the
	 * upper bound and as the base for percentage seeks.
	 */
	long mDuraionInMicroSec = INVALID_TIMESTAMP;				//视频总时长(所有切片整体时间)(us)
	/**
	 * SeekTo overwrites this right away, so GetCurrentPostion reports a seek target before any
	 * data at that point is decoded.
	 */
	long mPositionInMicroSec = INVALID_TIMESTAMP;				//播放器当前位置(整体时序)(us)
	int mVideoStreamIndex = INVALID_INDEX;						//视频流对应下标索引
	int mAudioStreamIndex = INVALID_INDEX;						//音频流对应下标索引
	MediaCodec mDecoderVideo = null;							//视频硬解码器
	MediaCodec mDecoderAudio = null;							//音频硬解码器
	ArrayDeque<AVPacketInfo> mVideoToDecArray = null;			//<From 读取线程, Use 视频解码线程
	ArrayDeque<AVPacketInfo> mVideoToWrtArray = null;			//<From 视频解码线程, Use 主渲染线程
	ArrayDeque<AVPacketInfo> mAudioToDecArray = null;			//<From 读取线程, Use 音频解码线程
	ArrayDeque<AVPacketInfo> mAudioToWrtArray = null;			//<From 音频解码线程, Use 音频渲染线程
	/**
	 * The to-decode semaphores start with zero permits, so an acquire blocks until a matching
	 * release. The to-write ones start with mBufferSize permits.
	 */
	Semaphore mSemVideoToDec = null;							//读取线程->视频解码线程同步信号量
	Semaphore mSemVideoToWrt = null;							//视频解码线程->主渲染线程同步信号量
	Semaphore mSemAudioToDec = null;							//读取线程->音频解码线程同步信号量
	Semaphore mSemAudioToWrt = null;							//音频解码线程->音频渲染线程同步信号量
	/* 私有数据定义(audio) */
	AudioTrack mAudioRenderer = null;							//Java-Audio渲染输出对象
	byte[] mAudioDataFrame = null;								//Audio渲染用的帧数据
	int mAudioDataSize = 0;										//Audio渲染用「每帧数据量」
	/* 私有数据定义(player) */
	ArrayList <MediaSegmentInfo> mMediaInfoLst = null;			//切片列表(for: 多CDN)
	/**
	 * OpenPlayerByURL replaces this with the configured pool size. isFullPayload compares queue
	 * lengths against it, keeping SAFE_ARRAY_GAP in reserve.
	 */
	private int mBufferSize = 100;								//缓冲池大小
	int mPreloadBufferSize = 50;								//(待定)预加载缓冲大小
	boolean mIsEOS = false;										//标记整个文件处理结束情况
	boolean mIsOnDataBuffering = false;							//播放器是否处于数据缓冲状态
	boolean mIsOnFileSeeking = false;							//是否正处于「文件已预览结束(EOS),用户主动快进/快退」状态
	boolean mIsBuffering4Seeking = false;						//是否(缓冲)预览结束后,准备快进/快退的数据
	/**
	 * SeekTo writes this while holding mLockSeekingAction. The target is in microseconds on the
	 * whole-item timeline.
	 */
	long mPosToSeek = INVALID_TIMESTAMP;						//需要跳转到的目标时间戳
	/* 以下参数在播放器初始化时使用默认值 */
	volatile int mVideoMaxInputSize = 1920*1080;				//视频数据缓冲区需要的最大容量(根据分辨率)(bytes)
	volatile int mVideoWidth = INVALID_INDEX;					//视频分辨率x
	volatile int mVideoHeight = INVALID_INDEX;					//视频分辨率y
	volatile int mAudioMaxInputSize = 44100*2*2;				//音频数据缓冲区需要的最大容量(根据采样率和声道数)(bytes)
	volatile int mAudioSampleRate = 44100;						//音频源数据采样率(targetSR)(Hz)
	/* 线程对象定义 */
	private ThreadPrepare mThrPrepare = null;					//预加载线程(goal: 为准备读取线程和解码线程提供完整env)
	ThreadReadPacket mThrReadPacket = null;						//读包线程(多切片版本)
	ThreadVideoDecoding mThrVideoDecoding = null;				//视频解码线程(多切片版本)
	ThreadAudioDecoding mThrAudioDecoding = null;				//音频解码线程(多切片版本)
	/* 音视频同步用数据定义 */
	volatile long mTotalBlockedVideoThread = 0;
	volatile long mTotalBlockedAudioThread = 0;
	// 视频时钟基线点修正偏移 单位:毫秒
	long mVideoOffsetToSystemClock = INVALID_TIMESTAMP;
	long mAudioOffsetToSystemClock = INVALID_TIMESTAMP;
	/* 同步基准参考 */
	volatile long mReferencedVideoTimeUs = INVALID_TIMESTAMP;

	/**
	 * viewBase must be non-null because its view is read at once. A null handler is only logged,
	 * and a later send through it would fail.
	 */
	public SystemJointPlayer(Context context, Handler mainHandler, IVideoViewBase viewBase) {
		if (mainHandler == null) {
			Log.printTag(FILE_NAME, 0, 10, TAG_COMMON, "SystemJointPlayer handler is null");
		}
		mViewBase = viewBase;
		mSurfaceView = viewBase.getSysPlayerView();
		mMainHandler = mainHandler;
		mOwnerHandler = mainHandler;
		// 内部消息处理
		mInternalMsgHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Log.printTag(FILE_NAME, 0, 10, TAG_PLAYER, "None-correct-logic-handled Internal-Message!");
			}
		};
	}

	// 获取播放状态(时间轴)
	final long getSystemClock() {
		// The result is milliseconds since resetSystemClock. Before the first reset,
		// mPlayerStartTime is 0, so this returns plain wall-clock time.
		return System.currentTimeMillis() - mPlayerStartTime;
	}
	
	// (Method) set new start-time from system-clock
	final void resetSystemClock() {
		// Start calls this just before launching the decoders, so their presentation times are
		// measured from that moment.
		mPlayerStartTime = System.currentTimeMillis();
	}
	
	/*
	 * Method: 视音频待解码数据量(距离可以容忍的下限)
	 * param: NONE
	 * return: 任一队列接近空则true
	 */
	final boolean isAboutEmptyPayload() {
		// The result is true when either pending-decode queue holds SAFE_ARRAY_GAP (5) or fewer
		// packets. Both deques must already exist, which means OpenPlayerByURL has run.
		return ((mVideoToDecArray.size() <= SAFE_ARRAY_GAP) || (mAudioToDecArray.size() <= SAFE_ARRAY_GAP));
	}
	
	/*
	 * Method: 视音频待解码数据量(距离可以容忍的上限)
	 * param: NONE
	 * return: 任一队列接近满则true
	 */
	final boolean isFullPayload() {
		// With mBufferSize 100, a queue of 95 packets gives 95+5>=100, so this returns true. A
		// single nearly full queue is enough.
		return ((mVideoToDecArray.size()+SAFE_ARRAY_GAP >= mBufferSize)
				|| (mAudioToDecArray.size()+SAFE_ARRAY_GAP >= mBufferSize)) ? true : false;
	}
	// 辅助函数(音视频同步/落后等等)
	final boolean synchronizeAudioToVideo(long audioTimeUs, long videoTimeUs) {
		// Both times are in microseconds. Only audio that is ahead of video, or behind it by 200
		// ms or less, returns true.
		boolean retCheck = false;
		String info_tag = "[audio_thread][sync]";
		// 1.音频超前,等待视频
		if (audioTimeUs > videoTimeUs) {
			// The gap is in microseconds and is divided by 1000 to get milliseconds for sleep.
			// Example: audio 5,300,000 against video 5,000,000 sleeps 300 ms.
			long val_sleep = audioTimeUs - videoTimeUs;
			Log.printTag(FILE_NAME, 0, 50, TAG_PLAYER, info_tag+"sleep val="+val_sleep+" (audio="+audioTimeUs+", video="+videoTimeUs+")");
			try {
				Thread.sleep(val_sleep/1000);
				retCheck = true;
			} catch (InterruptedException ex) {
				Log.printTag(FILE_NAME, 0, 50, TAG_PLAYER, info_tag+"Synchronization-sleep interrupted!!");
			}
		// 2.音频适当落后
		} else if (Math.abs(audioTimeUs - videoTimeUs)/1000 <= 200)
		{
			Log.printTag(FILE_NAME, 0, 50, TAG_PLAYER, info_tag + "a little late... val=" + Math.abs(audioTimeUs - videoTimeUs));
			retCheck = true;
		// 3.音频重度落后
		} else if (Math.abs(audioTimeUs - videoTimeUs)/1000 <= 500){
			Log.printTag(FILE_NAME, 0, 50, TAG_PLAYER, info_tag+"high late... val="+Math.abs(audioTimeUs-videoTimeUs));
		} else if (Math.abs(audioTimeUs - videoTimeUs)/1000 <= 2000){
			Log.printTag(FILE_NAME, 0, 50, TAG_PLAYER, info_tag+"serious late... val="+Math.abs(audioTimeUs-videoTimeUs));
		} else {
			Log.printTag(FILE_NAME, 0, 50, TAG_PLAYER, info_tag+"fatal late!! val="+Math.abs(audioTimeUs-videoTimeUs));
		}
		return retCheck;
	}
	
	/*
	 * Method: 音视频播放(with渲染)同步
	 * param: 1) pts(单位:微秒)同步时的解码后presentation-timestamp
	 *        2) 标示音视频区分
	 * return: true(ok) or false(anything unusual)
	 */
	final boolean synchronizeToSystemClock(long pts, boolean isVideo) {
		// The result is true if the thread waited until its frame's due time, or if it is late by
		// 200 ms or less. An interrupt during the wait or a later frame gives false.
		boolean syncCheck = false;
		long final_pts, base_offset, thread_block;
		String info_tag = isVideo ? "[video_thread][sync]" : "[audio_thread][sync]";
		// 1.(基线)计算本次统计量
		thread_block = isVideo ? mTotalBlockedVideoThread : mTotalBlockedAudioThread;
		base_offset = isVideo ? mVideoOffsetToSystemClock : mAudioOffsetToSystemClock;
		// The result is milliseconds on the player clock. Example: pts 5,000,000 us, offset 1000
		// and block 200 give 5000-1000+200 = 4200.
		final_pts = pts/1000 - base_offset + thread_block;
		if (final_pts < 0) {
			Log.printTag(FILE_NAME, 0, 20, TAG_PLAYER, info_tag+"Illegal sample timestamp!! sample_output="+pts/1000+", block="+thread_block
					+", start_offset="+base_offset);
			// A negative result is clamped to 0, so the frame counts as due at clock start and is
			// not given a negative wait.
			final_pts = 0;
		}
		Log.printTag(FILE_NAME, 0, 50, TAG_PLAYER, info_tag+"final-pts="+final_pts+" (input="+(pts/1000)+", offset="+base_offset+", block="
				+thread_block+"), system="+getSystemClock());
		// 2.(基线对比)计算是否需要阻塞线程
		long val_sleep = final_pts - getSystemClock();
		if (val_sleep >= 0) {
			try {
				Log.printTag(FILE_NAME, 0, 50, TAG_PLAYER, info_tag+"sleep val="+val_sleep+"... pts="+final_pts+", system="+getSystemClock());
				long val_sleep_unit = val_sleep;	// 以10ms为单位分段睡眠
				// The wait runs in 10 ms sleeps, each charged by the time it really took. A
				// remainder of 10 ms or less is not slept, so an interrupt can cut the wait short
				// at any step.
				while (val_sleep_unit > 10) {
					long val_time_start = System.currentTimeMillis();
					Thread.sleep(10);
					val_sleep_unit -= (System.currentTimeMillis()-val_time_start);
				}
				syncCheck = true;
			} catch (InterruptedException ex) {
				syncCheck = false;
				Log.printTag(FILE_NAME, 0, 20, TAG_PLAYER, info_tag+"Synchronization-sleep interrupted!!");
			}
		// 3.<0则告警提示
		} else if (Math.abs(val_sleep) <= 200)
		{
			Log.printTag(FILE_NAME, 0, 50, TAG_PLAYER, info_tag + "a little late... val=" + val_sleep);
			syncCheck = true;
		} else if (Math.abs(val_sleep) <= 500){
			Log.printTag(FILE_NAME, 0, 50, TAG_PLAYER, info_tag+"high late... val="+val_sleep);
		} else if (Math.abs(val_sleep) <= 2000){
			Log.printTag(FILE_NAME, 0, 40, TAG_PLAYER, info_tag+"serious late... val="+val_sleep);
		} else {
			Log.printTag(FILE_NAME, 0, 20, TAG_PLAYER, info_tag+"fatal late!! val="+val_sleep);
		}
		return syncCheck;
	}
	
	// play-list of segments(parsing xml+make up info-list)
	private boolean makeSegmentInfoList (String demuxerURLS) {
		try {
			// 0.解析xml-string
			mMediaInfoLst.clear();
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				// Turning off external entities stops the parser from fetching outside content
				// named in the XML. If the parser rejects these features, parsing goes on without
				// them.
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException ignored) {
				// 解析器不支持以上特性
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(demuxerURLS));
			Document doc = db.parse(is); 
			NodeList nodelstLocal = doc.getElementsByTagName("LOCALURL");
			NodeList nodelstCloud = doc.getElementsByTagName("ADURL");
			// 1.CASE: 本地五分钟地址切片
			if (nodelstLocal!=null && nodelstLocal.getLength()>0) {
				Log.printTag(FILE_NAME, 0, 50, TAG_PLAYER, "To parse 5min-mp4-joint-url...");
				Node nodeLocalURL = nodelstLocal.item(0);						// 初始化url-info
				String urlInfo = nodeLocalURL.getTextContent();
				// Every segment starts from the single LOCALURL text. CLIPSINFO must exist, or the
				// cast or the lookup fails and the catch below empties the list.
				Node nodeSegInfo = doc.getElementsByTagName("CLIPSINFO").item(0);	// 初始化seg-info
				NodeList nodelstSegs = ((Element)nodeSegInfo).getElementsByTagName("CLIPINFO");
				long offsetTotal = 0;
				for (int i=0; i<nodelstSegs.getLength(); i++) {				// 遍历所有segment
					long duration = 0;
					String segmentUrl = urlInfo;
					Node nodeSeg = nodelstSegs.item(i);
					Node nodeSegChild = nodeSeg.getFirstChild();
					while (nodeSegChild != null) {
						if (Node.ELEMENT_NODE == nodeSegChild.getNodeType()) {
							if (TextUtils.equals(nodeSegChild.getNodeName(), "DURATION")) {
								// The DURATION text must be an integer, or parseInt throws and the
								// whole list is discarded.
								duration = Integer.parseInt(nodeSegChild.getTextContent());
							} else if (TextUtils.equals(nodeSegChild.getNodeName(), "CLIPPARAM")) {
								// Each CLIPPARAM is appended after an ampersand. Example: the base
								// "u" with CLIPPARAM "idx=1" becomes "u&idx=1", and two CLIPPARAM
								// elements are both appended.
								segmentUrl += "&";
								segmentUrl += nodeSegChild.getTextContent();
							}
						}
						nodeSegChild = nodeSegChild.getNextSibling();
					}
					Log.printTag(FILE_NAME, 0, 50, TAG_PLAYER, "add one segment("+i+") |url="+segmentUrl+"|duration="
							+duration+"|starter_offset="+offsetTotal);
					mMediaInfoLst.add(new MediaSegmentInfo(segmentUrl, duration, offsetTotal, null, 0));
					// Each segment's start offset is the sum of the durations before it. Example:
					// durations 300 and 300 give offsets 0 and 300, and a total of 600.
					offsetTotal += duration;
				}
				mDuraionInMicroSec = offsetTotal;
			// 2.CASE: 广告拼接地址
			} else if (nodelstCloud!=null && nodelstCloud.getLength()>0) {
				// This branch adds no segments. The list stays empty, the method returns false,
				// and OpenPlayerByURL throws.
				Log.printTag(FILE_NAME, 0, 50, TAG_PLAYER, "To parse ad-joint-url...");
			// 3.不支持的格式
			} else {
				throw new Exception("Unsupported segment format:"+demuxerURLS);
			}
		} catch (Exception e) {
			Log.printTag(FILE_NAME, 0, 10, TAG_PLAYER, "Exception caught!! msg="+e.getMessage());
			e.printStackTrace();
			// Clearing the list here makes any parse failure return false, even if some segments
			// were already added.
			mMediaInfoLst.clear();
		}
		return !mMediaInfoLst.isEmpty();
	}

	@Override
	public int getStrategyReturnCode() {
		return 0;
	}

	@Override
	public int getLastErrNO() {
		return 0;
	}

	@Override
	public boolean isPauseing() {
		// Both plain pause and pause during a seek count as paused.
		return PlayerState.PAUSED == mPlayerRunningState
			|| PlayerState.PAUSED_SEEKING == mPlayerRunningState;
	}

	@Override
	public void isForcedToShutdownHardwareAcceleration(boolean forced) {
	}

	@Override
	public void OpenPlayerByURL(String url, int playerType, int avFormat, long startPosition, long skipEndMilsec, String qq, boolean isOnlyAudio)
			throws Exception {
		/* ------ Error Check Part ----- */
		// 1.player-state
		if (mPlayerRunningState!=PlayerState.IDLE && mPlayerRunningState!=PlayerState.STOPPED) {
			Log.printTag(FILE_NAME, 0, 10, TAG_COMMON, "OpenPlayerByURL errPlayerState:"+mPlayerRunningState);
			throw new Exception("OpenPlayerByURL:player error state: "+mPlayerRunningState);
		}
		// 2.open-url-check
		if (TextUtils.isEmpty(url)) {
			Log.printTag(FILE_NAME, 0, 10, TAG_COMMON, "OpenPlayerByURL url is null");
			throw new Exception("OpenPlayerByURL || emptyURL="+url);
		}
		/* ------ Init Part ----- */
		// 1.player state...
		mPlayerRunningState = PlayerState.INITIALIZED;
		mMainHandler = mOwnerHandler;
		// 2.member-datas reset...
		mCurrentSeqNo = 0;
		// The start and skip-end arguments are milliseconds, and they are stored in microseconds.
		mStartPos = startPosition * (1000);	// unit(微秒)
		mSkipEndPos = skipEndMilsec * (1000);
		mBufferSize = MediaPlayerConfig.PlayerConfig.getBuffer_pool_higSize();
		mDuraionInMicroSec = 0;
		mPositionInMicroSec = mStartPos;
		mIsEOS = false;
		// Fresh deques and semaphores are created for each open, so nothing queued by an earlier
		// play carries over.
		mMediaInfoLst = new ArrayList <MediaSegmentInfo> ();
		mVideoToDecArray = new ArrayDeque<AVPacketInfo>();		// <From 读取线程, Use 视频解码线程 <解码前视频数据
		mVideoToWrtArray = new ArrayDeque<AVPacketInfo>();		// <From 视频解码线程, Use 主渲染线程 <解码后视频数据
		mAudioToDecArray = new ArrayDeque<AVPacketInfo>();		// <From 读取线程, Use 音频解码线程 <解码前音频数据
		mAudioToWrtArray = new ArrayDeque<AVPacketInfo>();		// <From 音频解码线程, Use 音频渲染线程 <解码后音频数据
		mSemVideoToDec = new Semaphore(0);						// 读取线程->视频解码线程同步信号量
		mSemVideoToWrt = new Semaphore(mBufferSize);			// 视频解码线程->主渲染线程同步信号量
		mSemAudioToDec = new Semaphore(0);						// 读取线程->音频解码线程同步信号量
		mSemAudioToWrt = new Semaphore(mBufferSize);			// 音频解码线程->音频渲染线程同步信号量
		// 3.playlist-creating...(BY xml)
		if (!makeSegmentInfoList(url)) {
			throw new Exception("OpenPlayerByURL || invalidURL="+url);
		}
		// 4.根据开始位置定位到目标切片
		// compute a sliced-media&&in-place-micSec pair
		long inPlaceStartPos = mStartPos;
		for (MediaSegmentInfo mediaItem : mMediaInfoLst) {
			// The loop skips every segment that ends at or before the remaining offset. Example:
			// durations 300, 300 and 300 with a start of 700 give segment 2 at offset 100. A start
			// at or past the total leaves the index equal to the list size, and the get below then
			// throws.
			if (inPlaceStartPos >= mediaItem.getLong("duration-in-us")) {
				inPlaceStartPos -= mediaItem.getLong("duration-in-us");
				++mCurrentSeqNo;
			} else {
				break;
			}
		}
		Log.printTag(FILE_NAME, 0, 40, TAG_PLAYER, "Segment in-place seeking located!! no="+mCurrentSeqNo+", in-place-start-pos="+inPlaceStartPos+", player-start-pos="+mStartPos);
		// 5.(辅助线程)预加载线程start
		mPlayerRunningState = PlayerState.PREPARING;
		// The preparing thread gets only the first segment's URL and the in-segment offset. It
		// also receives this player, so it can reach the shared fields.
		mThrPrepare = new ThreadPrepare(this, 
				mMediaInfoLst.get(mCurrentSeqNo).getString("media-url"),
				inPlaceStartPos);	// parameter=top media-url, base_in_place_seek_pos
		mThrPrepare.start();
		Log.printTag(FILE_NAME, 0, 40, TAG_PLAYER, "Player preparing thread has launched...");
	}

	@Override
	public void setAdConfig(int bufferTimeoutWithMilliSec, int maxBufferSize, int minBufferCompletedPercent, int adProtectTime) {
	}

	@Override
	public void setDisplay(SurfaceHolder holder) {
	}

	@Override
	public void Pause() throws Exception {
		Log.printTag(FILE_NAME, 0, 40, TAG_PLAYER, "Operation#pause is coming...");			// normal log
		// This log line reads the state of all three worker threads, so they must already exist
		// when Pause is called.
		Log.printTag(FILE_NAME, 0, 40, TAG_PLAYER, "Threads state checking... video="+mThrVideoDecoding.getState()
				+", audio="+mThrAudioDecoding.getState()+", reading="+mThrReadPacket.getState());
		// 1.is-valid-state?
		if (mPlayerRunningState != PlayerState.STARTED) {
			// Pause is allowed only from STARTED, and it only changes the state. Wait and notify
			// on the lock objects wake the threads again.
			throw new Exception("Pause:error state: "+mPlayerRunningState);
		}
		// 2.set new player state
		mPlayerRunningState = PlayerState.PAUSED;
	}

	@Override
	public void Resume() throws Exception {
		Log.printTag(FILE_NAME, 0, 40, TAG_PLAYER, "Operation#resume is coming...");			// normal log
		Log.printTag(FILE_NAME, 0, 40, TAG_PLAYER, "Threads state checking... video="+mThrVideoDecoding.getState()
				+", audio="+mThrAudioDecoding.getState()+", reading="+mThrReadPacket.getState());
		// 1.is-valid-state?
		if (mPlayerRunningState != PlayerState.PAUSED) {
			throw new Exception("Resume:error state: "+mPlayerRunningState);
		}
		// 2.恢复播放状态(PAUSED->STARTED)
		mPlayerRunningState = PlayerState.STARTED;
		// IMP: Tip-notify pausing-threads waking-up
		synchronized (mLockVideoThread) {
			mLockVideoThread.notify();
		}
		synchronized (mLockAudioThread) {
			mLockAudioThread.notify();
		}
	}
	
	/**
	 * All three locks are static, so every instance of this player uses the same monitors.
	 */
	static Object mLockSeekingAction = new Object();
	static Object mLockVideoThread = new Object();
	static Object mLockAudioThread = new Object();
	@Override
	public void SeekTo(int position, int mode) {
		Log.printTag(FILE_NAME, 0, 40, TAG_PLAYER, "Operation#seekTo is coming... value="+position+", mode="+mode);
		// 计算目标时间(us): 2=毫秒模式, 4=百分比模式
		long time_to_seek = 0;
		int int_percentage = 0;
		if (2==mode) {
			// Mode 2 takes milliseconds. Mode 4 takes a percentage clamped to 0..100 of the total.
			// Example: 25% of 600,000,000 us gives 150,000,000.
			time_to_seek = (long)position * (1000);
		} else if (4==mode) {
			int_percentage = Math.max(0, position);
			int_percentage = Math.min(int_percentage, 100);
			time_to_seek = mDuraionInMicroSec * int_percentage / 100;
		} else {
			Log.printTag(FILE_NAME, 0, 10, TAG_PLAYER, "Unsupported seeking mode="+mode);
			return;
		}
		// whether in video's time-range
		if (time_to_seek<0 || time_to_seek>mDuraionInMicroSec || INVALID_TIMESTAMP==time_to_seek) {
			Log.printTag(FILE_NAME, 0, 10, TAG_PLAYER, "Illegal seek-to-position="+time_to_seek);
			return;
		} else if (time_to_seek == mDuraionInMicroSec) {		// 等于最大时间,向前退1秒
			// A target exactly at the end is moved back one second, so the seek lands inside the
			// media.
			time_to_seek = mDuraionInMicroSec - 1000000L;
		}
		// new seek-time set
		synchronized (mLockSeekingAction) {
			Log.printTag(FILE_NAME, 0, 40, TAG_PLAYER, "Ready to seek. target="+time_to_seek);
			mPosToSeek = time_to_seek;
			mPositionInMicroSec = mPosToSeek;	// immediate change
		}
	}
	// 播放控制相关成员
	private final int SEEK_MODE = 0;						// 配置seek功能的使用模式
	private final long SYNC_SERIOUS = 2000;					// 同步严重落后阈值2000ms
	private final long SYNC_HIGH = 500;						// 同步高度落后阈值500ms
	private final long SYNC_LOW = 200;						// 同步轻微落后阈值200ms
	private final int SAFE_ARRAY_GAP = 5;					// 缓冲队列的安全余量
	
	@Override
	public void Start() throws Exception {
		Log.printTag(FILE_NAME, 0, 40, TAG_PLAYER, "Operation#start is coming...");
		// 1.is-valid-state?
		if (mPlayerRunningState != PlayerState.PREPARED) {
			throw new Exception("Failed Start() invalid_state="+mPlayerRunningState);
		}
		// 2.change players state, PREPARED->STARTED
		mPlayerRunningState = PlayerState.STARTED;
		// 2.5.开始synchronize计时
		resetSystemClock();
		// 3.start 视频解码/音频解码 线程
		try {
			mThrVideoDecoding = new ThreadVideoDecoding(this);
			mThrVideoDecoding.start();
			Log.printTag(FILE_NAME, 0, 40, TAG_PLAYER, "Player video-decoding thread has launched...");
			mThrAudioDecoding = new ThreadAudioDecoding(this);
			mThrAudioDecoding.start();
			Log.printTag(FILE_NAME, 0, 40, TAG_PLAYER, "Player audio-decoding thread has launched...");
		} catch (Exception ex) {
			Utils.e("SysJointPlayer", ex);
			Message msg = new Message();
			msg.what = 1054;
			// Message 1054 carries the start position, cast to int from microseconds, in arg1 and
			// the STARTED ordinal in arg2. mMainHandler must be non-null here.
			msg.arg1 = (int)mStartPos;
			msg.arg2 = PlayerState.STARTED.ordinal();
			mMainHandler.sendMessage(msg);
		}
	}

	@Override
	public void Stop() throws Exception {
		Log.printTag(FILE_NAME, 0, 40, TAG_PLAYER, "Operation#stop is coming...");
		// 1.is-valid-state?
		if (PlayerState.STOPPED == mPlayerRunningState) {
			throw new Exception("Stop:error state: "+mPlayerRunningState);
		}
		// 先改变播放器状态,再停止各线程
		mPlayerRunningState = PlayerState.STOPPED;
		// 2.stop all threads...
		try {
			// Each thread is interrupted and then joined, in the order reading, video decoding,
			// audio decoding. Because of the join, the codecs and renderer below are released only
			// after the threads that use them have ended.
			if (mThrReadPacket.isAlive()) {
				if (!mThrReadPacket.isInterrupted()) {
					mThrReadPacket.interrupt();
				}
				mThrReadPacket.join();
				Log.printTag(FILE_NAME, 0, 40, TAG_PLAYER, "Player packet-reading thread out...");
			}
			if (mThrVideoDecoding.isAlive()) {
				if (!mThrVideoDecoding.isInterrupted()) {
					mThrVideoDecoding.interrupt();
				}
				mThrVideoDecoding.join();
				Log.printTag(FILE_NAME, 0, 40, TAG_PLAYER, "Player video-decoding thread out...");
			}
			if (mThrAudioDecoding.isAlive()) {
				if (!mThrAudioDecoding.isInterrupted()) {
					mThrAudioDecoding.interrupt();
				}
				mThrAudioDecoding.join();
				Log.printTag(FILE_NAME, 0, 40, TAG_PLAYER, "Player audio-decoding thread out...");
			}
		} catch (Exception ex) {
			Utils.e("SysJointPlayer", ex);
		}
		// 3.stop codec/audioTrack-device-objects && release member-resources
		Log.printTag(FILE_NAME, 0, 40, TAG_PLAYER, "To release player resources...");
		// Each segment is reset before the list is cleared.
		for (MediaSegmentInfo info : mMediaInfoLst) {
			info.reset();
		}
		mMediaInfoLst.clear();
		mVideoToDecArray.clear();
		mVideoToWrtArray.clear();
		mAudioToDecArray.clear();
		mAudioToWrtArray.clear();
		try {
			// 1.stop audio-sink-device
			if (mAudioRenderer != null) {
				// Flushing before stop drops any queued audio, so release does not wait for it to
				// finish playing.
				mAudioRenderer.flush();
				mAudioRenderer.stop();
				mAudioRenderer.release();
				mAudioRenderer = null;
			}
			Log.printTag(FILE_NAME, 0, 40, TAG_PLAYER, "AudioRenderer stopped & released");
			// 2.stop video-decoder && release
			if (mDecoderVideo != null) {
				mDecoderVideo.stop();
				mDecoderVideo.release();
				mDecoderVideo = null;
			}
			Log.printTag(FILE_NAME, 0, 40, TAG_PLAYER, "VideoDecoder stopped & released");
			// 3.stop audio-decoder && release
			if (mDecoderAudio != null) {
				mDecoderAudio.stop();
				mDecoderAudio.release();
				mDecoderAudio = null;
			}
			Log.printTag(FILE_NAME, 0, 40, TAG_PLAYER, "AudioDecoder stopped & released");
		} catch (Exception ex) {
			Utils.e("SysJointPlayer", ex);
		}
		// 4.free handler...
		mMainHandler = null;
	}

	@Override
	public String getCurrentSubText() {
		return null;
	}

	@Override
	public int getFirstTryDecoderMode() {
		return 0;
	}

	@Override
	public int getLastTryDecoderMode() {
		return 0;
	}

	@Override
	public long getPlayerBufferLen() {
		// 1.是否合法的状态
		if (PlayerState.IDLE == mPlayerRunningState || PlayerState.INITIALIZED == mPlayerRunningState
				|| PlayerState.PREPARING == mPlayerRunningState) {
			Log.printTag(FILE_NAME, 0, 20, TAG_COMMON, "getVideoWidth called in incorrect state="+mPlayerRunningState);
			return 0;
		}
		// 2.计算待解码视频包的时间跨度
		try {
			// The lookup locks the deque object itself, so it is consistent only with writers that
			// lock the same object.
			synchronized (mVideoToDecArray) {
				if (mVideoToDecArray.size() >= 2) {
					AVPacketInfo infoForStart = mVideoToDecArray.peekFirst();
					AVPacketInfo infoForEnd = mVideoToDecArray.peekLast();
					if (infoForStart!=null && infoForEnd!=null) {
						// The span is measured between the oldest and newest pending video
						// packets. Example: 1,000,000 and 3,000,000 with zero offsets give
						// 2,000,000. With fewer than two packets, the result is 0.
						long pts0 = infoForStart.getLong("presentation-timestamp")
								+ infoForStart.getLong("timestamp-offset");
						long pts1 = infoForEnd.getLong("presentation-timestamp")
								+ infoForEnd.getLong("timestamp-offset");
						return pts1-pts0;
					}
				}
			}
		} catch (Exception ex) {
			Utils.e("SysJointPlayer", ex);
		}
		return 0;
	}

	@Override
	public int getPlayerDescriptionId() {
		return 3;
	}

	@Override
	public int getPlayerErrorCode() {
		return 0;
	}

	@Override
	public int getPlayingSliceNO() {
		return mCurrentSeqNo;
	}

	@Override
	public int getVideoHeight() {
		// 1.是否合法的状态
		if (PlayerState.IDLE == mPlayerRunningState || PlayerState.INITIALIZED == mPlayerRunningState
				|| PlayerState.PREPARING == mPlayerRunningState) {
			Log.printTag(FILE_NAME, 0, 20, TAG_COMMON, "getVideoHeight called in incorrect state="+mPlayerRunningState);
			return 0;
		}
		return mVideoHeight;
	}

	@Override
	public int getVideoWidth() {
		// 1.是否合法的状态
		if (PlayerState.IDLE == mPlayerRunningState || PlayerState.INITIALIZED == mPlayerRunningState
				|| PlayerState.PREPARING == mPlayerRunningState) {
			Log.printTag(FILE_NAME, 0, 20, TAG_COMMON, "getVideoWidth called in incorrect state="+mPlayerRunningState);
			return 0;
		}
		return mVideoWidth;
	}

	@Override
	public int getViewID() {
		return 1;
	}

	@Override
	public boolean isPlaying() {
		// Without both codecs, the player is never reported as playing, whatever its state.
		if (null==mDecoderVideo || null==mDecoderAudio) {
			Log.printTag(FILE_NAME, 0, 40, TAG_COMMON, "isPlaying() is called when Codec is null!");
			return false;
		}
		if (PlayerState.STARTED == mPlayerRunningState || PlayerState.STARTED_SEEKING == mPlayerRunningState) {
			return true;
		}
		// 其它状态下,以解码线程是否都在运行为准
		boolean retCheck = false;
		// Outside STARTED and STARTED_SEEKING, the result is true only while both decoding threads
		// are RUNNABLE at this moment.
		if (mThrVideoDecoding!=null && mThrAudioDecoding!=null) {
			boolean isThrVideoRunning = (Thread.State.RUNNABLE == mThrVideoDecoding.getState());
			boolean isThrAudioRunning = (Thread.State.RUNNABLE == mThrAudioDecoding.getState());
			retCheck = (isThrVideoRunning && isThrAudioRunning);
		}
		return retCheck;
	}

	@Override
	public long GetCurrentPostion() {
		// Integer division truncates, so 1,999 us reports as 1 ms.
		return mPositionInMicroSec/1000;	// trans us->ms
	}

	@Override
	public long GetDuration() {
		return (long) mDuraionInMicroSec/1000;	// trans us->ms
	}

	@Override
	public int GetPlayedTime() {
		return 0;
	}

	@Override
	public void DealDisplaySurfaceView() {
		// The scrolling view needs its extra surface view added before the system view is shown.
		if (mViewBase instanceof TVK_PlayerVideoView_Scroll) {
			((TVK_PlayerVideoView_Scroll) mViewBase).AddOtherSurfaceView();
		}
		mSurfaceView.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean isSwitchingView() {
		return false;
	}

	@Override
	public void setExtraDownloadInfo(int videoBitrateKbps, int videoBuffSize, int audioBuffSize, int audioBitrateKbps, int audioChannelMode, int audioSampleRate) {
	}

	// 缩放功能
	@Override
	public void setScaleParam(int sceneType, int rotation, float scale) {
	}

	@Override
	public void setTcpTimeOut(int tcpTimeoutWithMilliSec, int retryTimes) {
	}

	/**
	 * The internal message codes are offsets from one base value: base+1 and base+2, then base+10
	 * and base+11 for the format changes.
	 */
	private final int INTERNAL_MSG_START = 5838848;
	private final int INTERNAL_MSG_SUCC_LOAD = INTERNAL_MSG_START+1;
	private final int INTERNAL_MSG_PREPARED = INTERNAL_MSG_START+2;
	private final int INTERNAL_MSG_VIDEO_FORMAT_CHANGE = INTERNAL_MSG_START+10;
	private final int INTERNAL_MSG_AUDIO_FORMAT_CHANGE = INTERNAL_MSG_START+11;
}
