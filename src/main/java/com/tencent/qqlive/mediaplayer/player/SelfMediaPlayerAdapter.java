/*
 * Wraps a native player engine behind IPlayerBase and picks, builds and swaps the decoder-side
 * player that actually plays. OpenPlayerByURL saves the source settings, creates a native player
 * instance, configures it and starts async preparation. The native callback's prepared event
 * stores the video size and posts to EventHandler, which runs on the main looper. EventHandler
 * walks a decoder try list through SelfMediaPlayerBase.createSelfMediaPlayer until initDecoder
 * succeeds, then reports to mMainHandler. Decoder-failure events null the current player, switch
 * the views and call reOpenPlayer, and mIsDecFailedSwitchPlayer routes the next prepared event
 * down the switch path. Playback calls delegate to mSelfMediaPlayer and return defaults while it
 * is null.
 */
package com.tencent.qqlive.mediaplayer.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig.PlayerConfig;
import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.mediaplayer.opengl.TCGLSurface;
import com.tencent.qqlive.mediaplayer.playernative.IPlayerNativeCallBack;
import com.tencent.qqlive.mediaplayer.playernative.PlayerNative;
import com.tencent.qqlive.mediaplayer.utils.Utils;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;
import com.tencent.qqlive.mediaplayer.view.TVK_PlayerVideoView;
import com.tencent.qqlive.mediaplayer.view.TVK_PlayerVideoView_Scroll;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import pi.Log;

/**
 * mState moves IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, STOPPED, and Reset sets it back to
 * IDLE. The native and decoder callbacks change it, and so do the public calls.
 */
public class SelfMediaPlayerAdapter implements IPlayerBase {

    private static final String FILE_NAME = "SelfMediaPlayerAdapter.java";
    private static final String TAG = "MediaPlayerMgr";

    /**
     * Handle from InitPlayer that every native call passes. reOpenPlayer replaces it, so values
     * sent to the native player under the old id do not carry over.
     */
    int mPlayerID = 0;
    private PlayerNative mNativePlayer = null;
    /**
     * Stays null from open until EventHandler succeeds with initDecoder, and is nulled again while
     * a decoder switch reopens. Every delegating method checks it for this reason.
     */
    ISelfMediaPlayer mSelfMediaPlayer = null;
    /**
     * Bound to the main looper in the constructor. It handles message 0 from the native prepared
     * event and 55, 57 and 58 from decoder failures.
     */
    EventHandler mEventHandler;
    /**
     * May be null, because the constructor only logs that case. Every send to it is guarded.
     */
    Handler mMainHandler = null;
    Context mContext;
    int mAvFormat;
    PlayerState mState;
    IVideoViewBase mViewBase;

    /**
     * Filled from arg2 and arg3 of the native prepared event and passed to every
     * createSelfMediaPlayer call.
     */
    int mWidth = 0;
    int mHeight = 0;

    // for reopen player
    private String mUrl;
    private int mPlayerType;
    private long mSkipEndMilsec;
    private boolean mIsOnlyAudio;
    private String mQQ;

    /**
     * Zero means setAdConfig is never sent to the native player on open or reopen.
     */
    private int mAdBufferTimeoutMilliSec = 0;
    /**
     * Used only when above zero with mRetryTimes at least zero. setTcpTimeOut only stores it, so
     * it must be called before OpenPlayerByURL or reOpenPlayer to have effect.
     */
    private int mTcpTimeoutMilliSec = 0;
    private int mRetryTimes = 0;

    /**
     * Set by the 55, 57 and 58 handlers before reopening. While true, the next prepared message
     * rebuilds the player with mLastTryDecoderMode instead of the strategy list. It is cleared on
     * success or after software mode also fails.
     */
    boolean mIsDecFailedSwitchPlayer = false;

    // Hardware Acceleration
    SparseArray<String> mMapDecoderMode = new SparseArray<String>();
    /**
     * Head of the try list chosen for the first decoder build.
     */
    int mFirstTryDecoderMode = 0;
    /**
     * Mode of the last build attempt. Failure handlers overwrite it with the mode the switch path
     * should use next.
     */
    int mLastTryDecoderMode = 0;
    /**
     * 6 when software is forced, 3 when the strategy list is empty, otherwise the value
     * PlayerStrategy reports.
     */
    int mHaStrategyCode = 0;
    /**
     * Set to 2 or 9 by failed decoder inits and to 3 by the 55 handler. The 57 and 58 handlers
     * copy arg1 into it.
     */
    int mHaPlayerError = 0;
    /**
     * Only event 57 increments it. The first event keeps mode 4, and any later one drops to mode
     * 1.
     */
    int mMediaCodecErrCount = 0;
    /**
     * Read only when the next prepared message arrives, so changing it affects later decoder
     * choices, not the running player.
     */
    boolean mIsForcedToSoftware = false;

    public SelfMediaPlayerAdapter(Context ctx, Handler mainHandler,
            IVideoViewBase videoViewBase) {
        // A null handler is only logged. Construction goes on, and every later send to it is
        // skipped.
        if (mainHandler == null) {
            Log.printTag(FILE_NAME, 0, 10, TAG, "SelfDevelopedMediaPlayer handler is null");
        }

        // Fills the mode-name table that key2Value uses in the decoder logs.
        initData();

        mNativePlayer = PlayerNative.GetPlayerInstance();
        mViewBase = videoViewBase;
        mContext = ctx;
        mMainHandler = mainHandler;

        Looper looper;
        if ((looper = Looper.getMainLooper()) != null) {
            // Prepares a looper for the calling thread if it has none. EventHandler itself always
            // binds to the main looper obtained above.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            // Binding to the main looper means decoder creation and switching run on the main
            // thread, whatever thread the callbacks that post here arrive on.
            mEventHandler = new EventHandler(this, looper);
        } else {
            Log.printTag(FILE_NAME, 0, 10, TAG, "MediaPlayerManager, mEventHandler is NULL");
            mEventHandler = null;
        }
        // Starting at IDLE is what lets the first OpenPlayerByURL pass its state check.
        mState = PlayerState.IDLE;
    }

    /**
     * Releases the native instance for the current mPlayerID and returns to IDLE. mSelfMediaPlayer
     * is left as it is, so its delegates still answer afterwards.
     */
    final void Reset() {
        Log.printTag(FILE_NAME, 0, 40, TAG, "Reset ");

        this.mState = PlayerState.IDLE;
        this.mNativePlayer.unInitPlayer(this.mPlayerID);
    }

    // HW decode mapping
    private void initData() {
        // Keys match the decoder mode numbers used below. Mode 1 is the fallback throughout the
        // class.
        mMapDecoderMode.put(1, "DecoderType_Software");
        mMapDecoderMode.put(2, "DecoderType_OMX");
        mMapDecoderMode.put(3, "DecoderType_StageFright");
        mMapDecoderMode.put(4, "DecoderType_MediaCodec");
    }

    /**
     * Maps a mode to its label for logging only. Key 4 gives "DecoderType_MediaCodec", and key 7
     * is absent, so it gives "Unknown(id=7)".
     */
    final String key2Value(SparseArray<String> sArray, int key) {
        String result = null;
        int index = sArray.indexOfKey(key);
        if (index >= 0) {
            result = sArray.get(key);
        } else {
            result = "Unknown(id=" + key + ")";
        }

        return result;
    }

    @Override
    public void DealDisplaySurfaceView() {
        // With the plain view, the self-player view is shown and the system player view hidden.
        if (mViewBase instanceof TVK_PlayerVideoView) {
            mViewBase.getSelfPlayerView().setVisibility(View.VISIBLE);
            mViewBase.getSysPlayerView().setVisibility(View.GONE);
        } else if (mViewBase instanceof TVK_PlayerVideoView_Scroll) {
            ((TVK_PlayerVideoView_Scroll) mViewBase).AddOtherSurfaceView();
            // With the scroll view, the extra surface is added first, then only the GL surface is
            // left visible.
            TCGLSurface glsurface = mViewBase.getSelfPlayerView();
            SurfaceView sfvSurface = mViewBase.getSysPlayerView();
            TextureView textureSurface = null;
            // TextureView is only fetched on API 14 and above. Below that it stays null, hence the
            // null check before hiding it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                textureSurface = mViewBase.getTextureView();
            }

            glsurface.setVisibility(View.VISIBLE);
            sfvSurface.setVisibility(View.GONE);
            if (null != textureSurface) {
                textureSurface.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public long GetCurrentPostion() {
        // Returns 0 until a decoder player exists, for example during preparation or a decoder
        // switch.
        return null != mSelfMediaPlayer ? mSelfMediaPlayer.GetCurrentPostion()
                : 0;
    }

    @Override
    public long GetDuration() {
        return null != mSelfMediaPlayer ? mSelfMediaPlayer.GetDuration() : 0;
    }

    @Override
    public int GetPlayedTime() {
        return 0;
    }

    @Override
    public void OpenPlayerByURL(String url, int playerType, int avFormat,
            long startPositon, long skipEndMilsec, String qq,
            boolean isOnlyAudio) throws Exception {

        // Opening is allowed only from IDLE or STOPPED. For example, a second open while PREPARING
        // throws without touching the native player.
        if (!(PlayerState.IDLE == mState || PlayerState.STOPPED == mState)) {
            throw new Exception("player error state: " + mState);
        }

        // Fields saved here are what reOpenPlayer reuses when a decoder switch has to rebuild the
        // native instance.
        mState = PlayerState.INITIALIZED;

        // 保存播放数据，供播放器重新初始化使用
        this.mUrl = url;
        this.mPlayerType = playerType;
        this.mAvFormat = avFormat;
        this.mSkipEndMilsec = skipEndMilsec;
        this.mIsOnlyAudio = isOnlyAudio;
        this.mQQ = qq;

        // 初始化C层播放器容器
        mPlayerID = mNativePlayer.InitPlayer(mNativeCallback, mContext,
                avFormat, isOnlyAudio);

        mNativePlayer.setUserInfo(qq, "", "", "");

        // Buffer pool sizes come from global PlayerConfig, so open and reopen always use the same
        // values.
        mNativePlayer.setBufferSize(mPlayerID,
                PlayerConfig.getBuffer_pool_avgSize(),
                PlayerConfig.getBuffer_pool_higSize(),
                PlayerConfig.getBuffer_pool_liveStreaming());

        // 广告缓存配置
        if (this.mAdBufferTimeoutMilliSec > 0) {
            mNativePlayer.setAdConfig(mPlayerID,
                    this.mAdBufferTimeoutMilliSec, 0, 0, 0);
        }

        // 设置视频源
        mNativePlayer.setDataSource(mPlayerID, "0", url, playerType, avFormat,
                isOnlyAudio);

        // 设置起始位置和截止位置
        if (startPositon > 0) {
            // A start position of 0 or less skips this call, so skipEndMilsec is not sent either.
            mNativePlayer.setStartAndEndPosition(mPlayerID, startPositon,
                    skipEndMilsec);
        }

        // Must be PREPARING before prepareAsync. The native prepared, URL-error and open-failed
        // handlers ignore their event in any other state.
        mState = PlayerState.PREPARING;
        if (this.mTcpTimeoutMilliSec > 0 && this.mRetryTimes >= 0) {
            mNativePlayer.setTcpTimeoutAndRetry(mPlayerID, mTcpTimeoutMilliSec,
                    mRetryTimes);
        }

        // Keys 1 and 2 carry the configured minimum and maximum buffering times.
        mNativePlayer.setExtraParameters(mPlayerID, 1,
                PlayerConfig.getMin_buffering_time(), 0L);
        mNativePlayer.setExtraParameters(mPlayerID, 2,
                PlayerConfig.getMax_buffering_time(), 0L);
        // 准备播放
        if (mNativePlayer.prepareAsync(mPlayerID) != 0) {
            // A nonzero prepareAsync result releases the native instance and returns to IDLE
            // before the throw, so the caller may open again.
            this.Reset();
            throw new Exception("prepareAsync failed!!");
        }
    }

    @Override
    public void Pause() throws Exception {
        if (null != mSelfMediaPlayer) {
            mSelfMediaPlayer.Pause();
        }
    }

    @Override
    public void Resume() throws Exception {
        if (null != mSelfMediaPlayer) {
            mSelfMediaPlayer.Resume();
        }
    }

    @Override
    public void SeekTo(int playerStream, int playerMode) throws Exception {
        if (null != mSelfMediaPlayer) {
            mSelfMediaPlayer.SeekTo(playerStream, playerMode);
        }
    }

    @Override
    public void Start() throws Exception {
        if (null != mSelfMediaPlayer) {
            // Before the decoder player exists, Start does nothing and the state stays PREPARING
            // or PREPARED.
            mSelfMediaPlayer.Start();
            mState = PlayerState.STARTED;
        }
    }

    @Override
    public void Stop() throws Exception {
        // Once a decoder player exists it handles the stop. Before that, for example during
        // preparation, the native instance is stopped directly by id. Neither branch changes
        // mState.
        if (null != mSelfMediaPlayer) {
            mSelfMediaPlayer.Stop();
        } else if (null != mNativePlayer) {
            Log.printTag(FILE_NAME, 0, 10, TAG, "Stop, native stop");
            mNativePlayer.stop(mPlayerID);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
    }

    @Override
    public int getViewID() {
        // Before a decoder player exists this returns 2, the same constant getPlayerDescriptionId
        // returns.
        return (null != mSelfMediaPlayer ? mSelfMediaPlayer.getViewID() : 2);
    }

    @Override
    public void setScaleParam(int scaleType, int scaleOffsetX, float scaleRatio) {
        if (null != mSelfMediaPlayer) {
            mSelfMediaPlayer.setScaleParam(scaleType, scaleOffsetX, scaleRatio);
        }
    }

    @Override
    public boolean isPlaying() {
        return null != mSelfMediaPlayer ? mSelfMediaPlayer.isPlaying() : false;
    }

    @Override
    public boolean isPauseing() {
        return null != mSelfMediaPlayer ? mSelfMediaPlayer.isPauseing() : false;
    }

    @Override
    public int getLastErrNO() {
        // 0 is returned when no decoder player exists.
        int errNO = 0;

        if (null != mSelfMediaPlayer) {
            errNO = mSelfMediaPlayer.getLastErrNO();
        }
        return errNO;
    }

    @Override
    public long getPlayerBufferLen() {
        return null != mSelfMediaPlayer ? mSelfMediaPlayer.getPlayerBufferLen()
                : 0;
    }

    @Override
    public String getCurrentSubText() {
        return null != mSelfMediaPlayer ? mSelfMediaPlayer.getCurrentSubText()
                : null;
    }

    @Override
    public int getPlayerDescriptionId() {
        return 2;
    }

    @Override
    public int getPlayingSliceNO() {
        return null != mSelfMediaPlayer ? mSelfMediaPlayer.getPlayingSliceNO()
                : 0;
    }

    @Override
    public int getVideoWidth() {
        return null != mSelfMediaPlayer ? mSelfMediaPlayer.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return null != mSelfMediaPlayer ? mSelfMediaPlayer.getVideoHeight() : 0;
    }

    @Override
    public int getFirstTryDecoderMode() {
        return this.mFirstTryDecoderMode;
    }

    @Override
    public int getLastTryDecoderMode() {
        return this.mLastTryDecoderMode;
    }

    @Override
    public int getStrategyReturnCode() {
        return this.mHaStrategyCode;
    }

    @Override
    public int getPlayerErrorCode() {
        return this.mHaPlayerError;
    }

    @Override
    public boolean isSwitchingView() {
        return this.mIsDecFailedSwitchPlayer;
    }

    @Override
    public void isForcedToShutdownHardwareAcceleration(boolean boolFlag) {
        this.mIsForcedToSoftware = boolFlag;
    }

    @Override
    public void setExtraDownloadInfo(int videoBitrateKbps, int videoBuffSize,
            int audioBuffSize, int audioBitrateKbps, int audioChannelMode,
            int audioSampleRate) {
        // Sent at once under the current mPlayerID. reOpenPlayer does not re-send these values to
        // the new instance.
        this.mNativePlayer.setExtraDownloadInfo(mPlayerID, videoBitrateKbps,
                videoBuffSize, audioBuffSize, audioBitrateKbps,
                audioChannelMode, audioSampleRate);
    }

    @Override
    public void setTcpTimeOut(int tcpTimeoutWithMilliSec, int retryTimes) {
        this.mTcpTimeoutMilliSec = tcpTimeoutWithMilliSec;
        this.mRetryTimes = retryTimes;
    }

    @Override
    public void setAdConfig(int bufferTimeoutWithMilliSec, int maxBufferSize,
            int minBufferCompletedPercent, int adProtectTime) {
        // Only the buffer timeout is kept. The other three arguments are not stored.
        this.mAdBufferTimeoutMilliSec = bufferTimeoutWithMilliSec;
    }

    /**
     * Main-looper handler for the decoder selection and switching steps, driven by messages posted
     * from both callbacks.
     */
    @SuppressLint("HandlerLeak")
    class EventHandler extends Handler {

        /**
         * Messages reach the adapter only through this reference, which the constructor passes as
         * this.
         */
        final SelfMediaPlayerAdapter owner;

        public EventHandler(SelfMediaPlayerAdapter self, Looper looper) {
            super(looper);

            owner = self;
        }

        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Posted by the native callback once a PREPARING instance reports prepared, with
            // mWidth and mHeight already set.
            case 0:
                Log.printTag(FILE_NAME, 0, 40, TAG, "eventHandler " + "EV_PLAYER_PREPARED");
                if (owner.mIsDecFailedSwitchPlayer) {
                    // 硬解播放渲染失败换成软解之重新初始化软播放器
                    boolean isSuccess = true;
                    // Makes at most two attempts. It first tries mLastTryDecoderMode; if that
                    // fails and was not 1, it retries with mode 1. If mode 1 fails, it sends 2041
                    // and gives up. For example, mode 4 fails, then mode 1 succeeds and playback
                    // starts.
                    while (true) {
                        owner.mSelfMediaPlayer = SelfMediaPlayerBase
                                .createSelfMediaPlayer(owner.mLastTryDecoderMode,
                                        owner.mPlayerID, owner.mViewBase,
                                        owner.mselfMediaPlayerCallback,
                                        owner.mWidth, owner.mHeight);
                        if (owner.mSelfMediaPlayer.initDecoder() >= 0) {
                            break;
                        }

                        Log.printTag(FILE_NAME, 0, 10, TAG,
                                "Failed fucking initDecoder during switching player!!");
                        if (1 == owner.mLastTryDecoderMode) {
                            Log.printTag(FILE_NAME, 0, 10, TAG,
                                    "No more try for software player!!");
                            if (owner.mMainHandler != null)
                                owner.mMainHandler.sendEmptyMessage(2041);
                            isSuccess = false;

                            owner.mIsDecFailedSwitchPlayer = false;
                            break;
                        }

                        // Falling back to mode 1 records error 2, the same value a failed non -2
                        // init records in the normal path.
                        owner.mLastTryDecoderMode = 1;
                        owner.mHaPlayerError = 2;
                    }

                    if (isSuccess) {
                        owner.mIsDecFailedSwitchPlayer = false;
                        // Started directly because playback was running before the switch. A
                        // failure here is reported as 2041 rather than thrown.
                        try {
                            owner.mSelfMediaPlayer.Start();
                        } catch (Exception e) {
                            String defaultTag = "MediaPlayerMgr";
                            Utils.e(defaultTag, e);

                            if (owner.mMainHandler != null)
                                owner.mMainHandler.sendEmptyMessage(2041);
                        }
                    }
                } else {
                    ArrayList<Integer> codecStrategyList;

                    // Forcing software replaces the strategy list with [1] and records strategy
                    // code 6.
                    if (owner.mIsForcedToSoftware) {
                        Log.printTag(FILE_NAME, 0, 40, TAG,
                                "Forced to init decoder as DecoderType_Software");

                        codecStrategyList = new ArrayList<Integer>();
                        codecStrategyList.add(1);
                        owner.mHaStrategyCode = 6;
                    } else {
                        codecStrategyList = PlayerStrategy
                                .getHarewareAccelerationStrategy(
                                        owner.mContext, owner.mAvFormat);
                    }

                    // An empty strategy list falls back to [1] with strategy code 3.
                    if (codecStrategyList.isEmpty()) {
                        Log.printTag(FILE_NAME, 0, 20, TAG,
                                "Try list is empty!! Init decoder DecoderType_Software as default...");
                        codecStrategyList.add(1);
                        owner.mHaStrategyCode = 3;
                    } else {
                        owner.mHaStrategyCode = PlayerStrategy
                                .getHaStrategyCode();
                    }

                    // Taken before the loop below removes entries.
                    owner.mFirstTryDecoderMode = codecStrategyList.get(0);

                    // 初始化解码器，失败则尝试下一个
                    boolean isSuccess = false;
                    // Pops the head on each pass until one init succeeds or the list is empty. For
                    // example, with [4, 1]: mode 4 returns -2 and records error 9, then mode 1
                    // succeeds, so message 24 goes out carrying initRet and then message 2.
                    while (!codecStrategyList.isEmpty()) {
                        int tryFlag = codecStrategyList.get(0);
                        codecStrategyList.remove(0);

                        owner.mLastTryDecoderMode = tryFlag;

                        owner.mSelfMediaPlayer = SelfMediaPlayerBase
                                .createSelfMediaPlayer(tryFlag,
                                        owner.mPlayerID, owner.mViewBase,
                                        owner.mselfMediaPlayerCallback,
                                        owner.mWidth, owner.mHeight);

                        Log.printTag(FILE_NAME, 0, 40, TAG, "Try to init decoder as val="
                                + owner.key2Value(owner.mMapDecoderMode,
                                        tryFlag));

                        int initRet = owner.mSelfMediaPlayer.initDecoder();
                        if (initRet < 0) {
                            Log.printTag(FILE_NAME, 0, 20, TAG,
                                    "Failed to init decoder as val="
                                            + owner.key2Value(
                                                    owner.mMapDecoderMode,
                                                    tryFlag));
                            // An init result of -2 records error 9. Any other negative result
                            // records error 2.
                            if (-2 == initRet) {
                                owner.mHaPlayerError = 9;
                            } else {
                                owner.mHaPlayerError = 2;
                            }
                        } else {
                            isSuccess = true;

                            // Message 24 carries the non-negative initRet and is queued before the
                            // success message 2 sent after the loop.
                            Message newMsg = new Message();
                            newMsg.what = 24;
                            newMsg.arg1 = initRet;
                            if (owner.mMainHandler != null)
                                owner.mMainHandler.sendMessage(newMsg);

                            break;
                        }
                    }

                    if (owner.mMainHandler != null) {
                        if (isSuccess) {
                            owner.mMainHandler.sendEmptyMessage(2);
                        } else {
                            // When every mode in the list fails, 2012 is sent. The native instance
                            // is then released by Reset.
                            owner.mMainHandler.sendEmptyMessage(2012);
                        }
                    }
                    if (!isSuccess) {
                        owner.Reset();
                    }
                }
                break;
            // Hardware decode failure always falls back to mode 1. arg1 is the resume position for
            // reopen; it is 0 when the native callback posts this message, so playback restarts
            // from the start.
            case 55: {
                Log.printTag(FILE_NAME, 0, 10, TAG,
                        "eventHandler EV_PLAYER_HW_DEC_FAIL, switch player");
                owner.mLastTryDecoderMode = 1;
                owner.mHaPlayerError = 3;
                owner.mIsDecFailedSwitchPlayer = true;
                try {
                    // Nulling first makes every delegate return defaults while the views switch
                    // and the native instance is rebuilt. The resulting prepared event then takes
                    // the switch path.
                    owner.mSelfMediaPlayer = null;
                    owner.DealDisplaySurfaceView();
                    owner.reOpenPlayer(msg.arg1);
                } catch (Exception e) {
                    Utils.e(TAG, e);
                    if (owner.mMainHandler != null)
                        owner.mMainHandler.sendEmptyMessage(2041);
                }
                break;
            }

            // The first retry keeps MediaCodec (mode 4), and any later retry drops to software.
            // For example, count 1 keeps mode 4 and count 2 switches to mode 1.
            case 57: {
                Log.printTag(FILE_NAME, 0, 10, TAG,
                        "eventHandler EV_PLAYER_MEDIACODEC_RETRY, retry MediaCodec player!!");
                owner.mMediaCodecErrCount++;

                if (owner.mMediaCodecErrCount > 1) {
                    Log.printTag(FILE_NAME, 0, 10, TAG,
                            "Has reach max retry count! switch to software player!!");
                    owner.mLastTryDecoderMode = 1;
                } else {
                    owner.mLastTryDecoderMode = 4;
                }

                owner.mHaPlayerError = msg.arg1;
                owner.mIsDecFailedSwitchPlayer = true;
                long currPos = 0;
                try {
                    // The position is read before the player is nulled so that reopen can resume
                    // there. If no decoder player exists, this call throws and the catch reports
                    // 2041.
                    currPos = owner.mSelfMediaPlayer.GetCurrentPostion();
                    owner.mSelfMediaPlayer = null;
                    owner.DealDisplaySurfaceView();
                    owner.reOpenPlayer(currPos);
                } catch (Exception e) {
                    Utils.e(TAG, e);
                    if (owner.mMainHandler != null)
                        owner.mMainHandler.sendEmptyMessage(2041);
                }
                break;
            }
            // A fatal MediaCodec event always goes straight to software, whatever the retry count.
            case 58: {
                Log.printTag(FILE_NAME, 0, 10, TAG,
                        "eventHandler EV_PLAYER_MEDIACODEC_FATAL, switch to software player!!");
                owner.mLastTryDecoderMode = 1;
                owner.mHaPlayerError = msg.arg1;
                owner.mIsDecFailedSwitchPlayer = true;
                long currPos = 0;
                try {
                    currPos = owner.mSelfMediaPlayer.GetCurrentPostion();
                    owner.mSelfMediaPlayer = null;
                    owner.DealDisplaySurfaceView();
                    owner.reOpenPlayer(currPos);
                } catch (Exception e) {
                    Utils.e(TAG, e);
                    if (owner.mMainHandler != null)
                        owner.mMainHandler.sendEmptyMessage(2041);
                }
                break;
            }
            default:
                Log.printTag(FILE_NAME, 0, 40, TAG, "eventHandler " + "unknow msg");
                break;
            }
        }
    }

    /**
     * Receives events from the decoder player and maps them to main-handler codes: 2 to 1, 1 to 0,
     * 3 to 3 with both args, 6 to 21, 7 to 22, 8 to 100, 9 to 101 with a URL, and 101 to 23. Error
     * events 50 to 56 stop, report and Reset, while 55, 57 and 58 are forwarded to EventHandler.
     */
    ISelfMediaPlayer.ISelfMediaPlayerCallBack mselfMediaPlayerCallback = new ISelfMediaPlayer.ISelfMediaPlayerCallBack() {

        @Override
        public void onEvent(int msgType, byte[] dataBuffer, long arg2,
                long arg3) {
            switch (msgType) {
            case 0:
                Log.printTag(FILE_NAME, 0, 40, TAG,
                        "ISelfMediaPlayerCallBack handle EV_PLAYER_PREPARED");
                break;
            case 2:
                Log.printTag(FILE_NAME, 0, 40, TAG,
                        "ISelfMediaPlayerCallBack handle EV_PLAYER_SEEK_COMPLETED");
                if (mMainHandler != null)
                    mMainHandler.sendEmptyMessage(1);
                break;
            case 1:
                Log.printTag(FILE_NAME, 0, 40, TAG,
                        "ISelfMediaPlayerCallBack handle EV_PLAYER_COMPLETED");
                // The STOPPED guard makes completion report only once. Reset sets IDLE, so STOPPED
                // is restored right after it.
                if (PlayerState.STOPPED != mState) {
                    mState = PlayerState.STOPPED;
                    if (mMainHandler != null)
                        mMainHandler.sendEmptyMessage(0);

                    Reset();
                    mState = PlayerState.STOPPED;
                }
                break;
            case 3:
                if (mMainHandler != null) {
                    Message msg = new Message();
                    msg.what = 3;
                    // The long arguments are narrowed to int to fit the message fields.
                    msg.arg1 = (int) arg2;
                    msg.arg2 = (int) arg3;
                    mMainHandler.sendMessage(msg);
                }
                break;
            case 6:
                Log.printTag(FILE_NAME, 0, 40, TAG,
                        "ISelfMediaPlayerCallBack handle EV_PLAYER_START_BUFFERING ");
                if (mMainHandler != null) {
                    Message msg = new Message();
                    msg.what = 21;
                    mMainHandler.sendMessage(msg);
                }
                break;
            case 7:
                Log.printTag(FILE_NAME, 0, 40, TAG,
                        "ISelfMediaPlayerCallBack handle EV_PLAYER_ENDOF_BUFFERING ");
                if (mMainHandler != null) {
                    Message msg = new Message();
                    msg.what = 22;
                    mMainHandler.sendMessage(msg);
                }
                break;
            case 8:
                Log.printTag(FILE_NAME, 0, 40, TAG,
                        "ISelfMediaPlayerCallBack handle EV_PLAYER_NOMORE_DATA ");
                if (mMainHandler != null) {
                    Message msg = new Message();
                    msg.what = 100;
                    mMainHandler.sendMessage(msg);
                }
                break;
            case 9:
                Log.printTag(FILE_NAME, 0, 10, TAG, "handle EV_PLAYER_REDIRECT_ADDR ");

                if (mMainHandler != null) {
                    try {
                        // The buffer is read as a UTF-8 URL. Java platforms must support UTF-8, so
                        // the catch only covers the checked exception.
                        String newUrl = new String(dataBuffer, "UTF-8");

                        Message msg = new Message();
                        msg.what = 101;
                        msg.obj = newUrl;
                        mMainHandler.sendMessage(msg);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 50:
                Log.printTag(FILE_NAME, 0, 10, TAG,
                        "ISelfMediaPlayerCallBack handle EV_PLAYER_ERR_UNKNOW ");
                // After the report, Reset leaves the adapter IDLE, so the caller can open again
                // right away.
                mState = PlayerState.STOPPED;
                if (mMainHandler != null) {
                    Message msg = new Message();
                    msg.what = 200;
                    mMainHandler.sendMessage(msg);
                }
                Reset();
                break;
            case 51:
                Log.printTag(FILE_NAME, 0, 10, TAG,
                        "ISelfMediaPlayerCallBack handle EV_PLAYER_URL_ERROR ");
                // URL errors count only during preparation. In any other state they are logged and
                // dropped without stopping.
                if (mState != PlayerState.PREPARING) {
                    Log.printTag(FILE_NAME, 0, 10,
                            TAG,
                            "ISelfMediaPlayerCallBack handle EV_PLAYER_URL_ERROR state error : "
                                    + String.valueOf(mState));
                    break;
                }
                mState = PlayerState.STOPPED;
                if (mMainHandler != null) {
                    Message msg = new Message();
                    msg.what = 2011;
                    mMainHandler.sendMessage(msg);
                }
                Reset();
                break;
            case 52:
                Log.printTag(FILE_NAME, 0, 10, TAG,
                        "ISelfMediaPlayerCallBack handle EV_PLAYER_NET_ERROR ");
                mState = PlayerState.STOPPED;
                if (mMainHandler != null) {
                    Message msg = new Message();
                    msg.what = 2041;

                    mMainHandler.sendMessage(msg);
                }
                Reset();
                break;
            case 53:
                Log.printTag(FILE_NAME, 0, 10, TAG,
                        "ISelfMediaPlayerCallBackhandle EV_PLAYER_OPEN_FAILED ");
                // Open failures are likewise acted on only while PREPARING.
                if (mState != PlayerState.PREPARING) {
                    Log.printTag(FILE_NAME, 0, 10,
                            TAG,
                            "ISelfMediaPlayerCallBack handle EV_PLAYER_OPEN_FAILED state error : "
                                    + String.valueOf(mState));
                    break;
                }
                mState = PlayerState.STOPPED;
                if (mMainHandler != null) {
                    Message msg = new Message();
                    msg.what = 2012;

                    mMainHandler.sendMessage(msg);
                }
                Reset();
                break;
            case 54:
                Log.printTag(FILE_NAME, 0, 10, TAG,
                        "ISelfMediaPlayerCallBack handle EV_PLAYER_ERR_TIMEOUT ");
                mState = PlayerState.STOPPED;
                if (mMainHandler != null) {
                    Message msg = new Message();
                    msg.what = 2042;

                    mMainHandler.sendMessage(msg);
                }
                Reset();
                break;
            case 56:
                Log.printTag(FILE_NAME, 0, 10, TAG,
                        "ISelfMediaPlayerCallBack handle EV_PLAYER_STREAM_ERR ");
                mState = PlayerState.STOPPED;
                if (mMainHandler != null) {
                    Message msg = new Message();
                    msg.what = 202;

                    mMainHandler.sendMessage(msg);
                }
                Reset();
                break;
            // Forwarded with the same code and arguments so that retry and fatal handling run on
            // the main looper.
            case 57:
            case 58: {
                Message msg = new Message();
                msg.what = msgType;
                msg.arg1 = (int) arg2;
                msg.arg2 = (int) arg3;
                if (mEventHandler != null)
                    mEventHandler.sendMessage(msg);
                break;
            }

            case 55:
                Log.printTag(FILE_NAME, 0, 10, TAG,
                        "ISelfMediaPlayerCallBack handle EV_PLAYER_HW_DEC_FAIL ");
                // arg2 travels as arg1, which the EventHandler case uses as the resume position.
                Message msgHwDecFail = new Message();
                msgHwDecFail.what = 55;
                msgHwDecFail.arg1 = (int) arg2;
                msgHwDecFail.arg2 = (int) arg3;

                if (mEventHandler != null) {
                    mEventHandler.sendMessage(msgHwDecFail);
                }
                break;

            // Decoder event 101 reaches the main handler as 23 with no arguments.
            case 101:
                if (mMainHandler != null) {
                    Message msg = new Message();
                    msg.what = 23;
                    mMainHandler.sendMessage(msg);
                }
                break;

            default:
                Log.printTag(FILE_NAME, 0, 10, TAG,
                        "ISelfMediaPlayerCallBack handle unknow msg: " + msgType);
                break;
            }
        }
    };

    /**
     * Native engine callback. The data callbacks do nothing, and only prepared, redirect, some
     * errors and hardware-decode failure are acted on. Events 1, 2, 3, 6, 7, 8, 52, 54 and 56 are
     * dropped here.
     */
    IPlayerNativeCallBack mNativeCallback = new IPlayerNativeCallBack() {

        @Override
        public void onUserData(int arg0, byte[] done, int arg2) {
        }

        @Override
        public void onVideoData(byte[] arg0, byte[] arg1, byte[] arg2, int arg3,
                int arg4, int format, int audio) {
        }

        @Override
        public void onExtraVideoData(byte[] arg0, byte[] arg1, byte[] arg2,
                int arg3, int arg4, int arg5, int done) {
        }

        @Override
        public void onSubtitleData(byte[] arg0, int arg1) {
        }

        @Override
        public void onAudioData(byte[] arg0) {
        }

        @Override
        public int onVideoStreamData(byte[] arg0, int arg1, int arg2,
                long arg3, long arg4, int arg5) {
            return 0;
        }

        @Override
        public void onEvent(int msgType, byte[] dataBuffer, long arg2,
                long arg3) {
            switch (msgType) {
            case 0:
                Log.printTag(FILE_NAME, 0, 40, TAG,
                        "mNativeCallback handle EV_PLAYER_PREPARED, width: "
                                + arg2 + ", height: " + arg3);
                // A prepared event outside PREPARING is ignored, so no decoder is built for a
                // stale or stopped instance.
                if (PlayerState.PREPARING != mState) {
                    Log.printTag(FILE_NAME, 0, 40,
                            TAG,
                            "mNativeCallback handle EV_PLAYER_PREPARED state error : "
                                    + String.valueOf(mState));
                    break;
                }

                mState = PlayerState.PREPARED;
                // The long size arguments are narrowed to int and later passed to
                // createSelfMediaPlayer.
                mWidth = (int) arg2;
                mHeight = (int) arg3;
                // Decoder creation is handed to the main looper instead of running in this
                // callback.
                if (mEventHandler != null)
                    mEventHandler.sendEmptyMessage(0);
                break;
            // 这些事件由自研播放器回调处理
            case 2:
            case 1:
            case 3:
            case 6:
            case 7:
            case 8:
                break;
            case 9:
                Log.printTag(FILE_NAME, 0, 40, TAG, "handle EV_PLAYER_REDIRECT_ADDR ");

                if (mMainHandler != null) {
                    try {
                        String newUrl = new String(dataBuffer, "UTF-8");

                        Message msg = new Message();
                        msg.what = 101;
                        msg.obj = newUrl;
                        mMainHandler.sendMessage(msg);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Unknown errors are acted on in any state, unlike URL and open errors.
            case 50:
                Log.printTag(FILE_NAME, 0, 10, TAG,
                        "mNativeCallback handle EV_PLAYER_ERR_UNKNOW ");
                mState = PlayerState.STOPPED;
                if (mMainHandler != null) {
                    Message msg = new Message();
                    msg.what = 200;
                    mMainHandler.sendMessage(msg);
                }
                Reset();
                break;
            case 51:
                Log.printTag(FILE_NAME, 0, 10, TAG,
                        "mNativeCallback handle EV_PLAYER_URL_ERROR ");
                if (mState != PlayerState.PREPARING) {
                    Log.printTag(FILE_NAME, 0, 10,
                            TAG,
                            "mNativeCallback handle EV_PLAYER_URL_ERROR state error : "
                                    + String.valueOf(mState));
                    break;
                }
                mState = PlayerState.STOPPED;
                if (mMainHandler != null) {
                    Message msg = new Message();
                    msg.what = 2011;
                    mMainHandler.sendMessage(msg);
                }
                Reset();
                break;
            case 52:
                break;
            case 53:
                Log.printTag(FILE_NAME, 0, 10, TAG,
                        "mNativeCallback handle EV_PLAYER_OPEN_FAILED ");
                if (mState != PlayerState.PREPARING) {
                    Log.printTag(FILE_NAME, 0, 10,
                            TAG,
                            "mNativeCallback handle EV_PLAYER_OPEN_FAILED state error : "
                                    + String.valueOf(mState));
                    break;
                }
                mState = PlayerState.STOPPED;
                if (mMainHandler != null) {
                    Message msg = new Message();
                    msg.what = 2012;

                    mMainHandler.sendMessage(msg);
                }
                Reset();
                break;
            case 54:
                break;
            case 56:
                break;
            case 55: {
                Log.printTag(FILE_NAME, 0, 10, TAG,
                        "mNativeCallback handle EV_PLAYER_HW_DEC_FAIL ");

                // Sent with no arguments, so the 55 handler reopens with position 0 and no start
                // position is set.
                mEventHandler.sendEmptyMessage(55);
                break;
            }

            default:
                Log.printTag(FILE_NAME, 0, 10, TAG,
                        "mNativeCallback handle unknow msg: " + msgType);
                break;
            }

        }

    };

    // 以保存的播放数据重新打开播放器
    public void reOpenPlayer(long currPos) throws Exception {
        // Stops and releases the old native id before creating a new one. The setup below repeats
        // OpenPlayerByURL from the saved fields, but it has no state check and resumes at currPos.
        mNativePlayer.stop(this.mPlayerID);
        mNativePlayer.unInitPlayer(this.mPlayerID);
        // 初始化C层播放器容器
        this.mPlayerID = mNativePlayer.InitPlayer(mNativeCallback, mContext,
                mAvFormat, mIsOnlyAudio);
        this.mNativePlayer.setUserInfo(mQQ, "", "", "");

        mNativePlayer.setBufferSize(mPlayerID,
                PlayerConfig.getBuffer_pool_avgSize(),
                PlayerConfig.getBuffer_pool_higSize(),
                PlayerConfig.getBuffer_pool_liveStreaming());

        // 广告缓存配置
        if (this.mAdBufferTimeoutMilliSec > 0) {
            mNativePlayer.setAdConfig(mPlayerID,
                    this.mAdBufferTimeoutMilliSec, 0, 0, 0);
        }

        // 设置视频源
        this.mNativePlayer.setDataSource(mPlayerID, "0", mUrl,
                mPlayerType, mAvFormat, mIsOnlyAudio);

        // 设置起始位置和截止位置
        if (currPos > 0) {
            // Only a positive currPos is sent. For example, a position of 0 from event 55 starts
            // from the beginning.
            this.mNativePlayer.setStartAndEndPosition(mPlayerID,
                    currPos, mSkipEndMilsec);
        }

        // Set to PREPARING so the native prepared event for the new id is accepted and reaches the
        // switch path.
        this.mState = PlayerState.PREPARING;
        if (this.mTcpTimeoutMilliSec > 0 && this.mRetryTimes >= 0) {
            this.mNativePlayer.setTcpTimeoutAndRetry(mPlayerID,
                    this.mTcpTimeoutMilliSec, this.mRetryTimes);
        }

        this.mNativePlayer.setExtraParameters(mPlayerID, 1,
                PlayerConfig.getMin_buffering_time(), 0L);
        this.mNativePlayer.setExtraParameters(mPlayerID, 2,
                PlayerConfig.getMax_buffering_time(), 0L);
        // 准备播放
        if (this.mNativePlayer.prepareAsync(mPlayerID) != 0) {
            // A failed prepareAsync releases the new id and throws. The EventHandler callers catch
            // this and report 2041.
            this.Reset();
            throw new Exception("prepareAsync failed!!");
        }
    }
}
