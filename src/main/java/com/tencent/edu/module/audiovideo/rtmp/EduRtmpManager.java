/*
 * Wraps a single EduRtmpPlayer for RTMP or HTTP-FLV live playback. The constructor creates the
 * player with no rotation and registers four listeners that turn player callbacks into
 * IEduLiveEvent notifications. attachRenderView binds the layout view that supplies the render
 * surface and the loading-speed text. play() checks the address before handing it to the player. A
 * main-thread Runnable refreshes the download speed every 500 ms, from onBuffering until
 * onBufferComplete or release.
 */
package com.tencent.edu.module.audiovideo.rtmp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.edu.arm.player.IMediaPlayer;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.module.vodplayer.widget.IPlayerGestureListener;
import com.tencent.edulivesdk.event.EduLiveEvent;
import com.tencent.edulivesdk.event.IEduLiveEvent;

/**
 * 负责RTMP流的播放管理
 */
class EduRtmpManager {

    private static final String TAG = "EduRtmpMgr";
    private EduRtmpLayoutView layoutView;
    private Context context;
    /**
     * -1 matches neither 0 nor 270, so the first updateVideoRotation call always pushes a rotation
     * to the player.
     */
    private int videoRotation = -1;
    private boolean hwEncodeSupported; //是否支持硬件编码
    private EduRtmpPlayer player = null;

    EduRtmpManager(Context context) {
        this.context = context;
        init();
    }

    /**
     * The flag travels in mStart; every caller in this class passes true, once buffering ends or
     * the first frame renders.
     */
    private void notifyMainVideoStateChanged(boolean bComplete) {
        EduLiveEvent.MainVideoStateChanged param = new EduLiveEvent.MainVideoStateChanged(null);
        param.mStart = bComplete;
        liveEvent.notifyEvent(IEduLiveEvent.EvtType.MainVideoStateChanged, param);
    }

    private boolean checkPlayUrl(String playUrl) {
        // 播放地址非法
        if (TextUtils.isEmpty(playUrl)
                || !(playUrl.startsWith("http://")
                || playUrl.startsWith("https://")
                || playUrl.startsWith("rtmp://"))) {
            LogUtils.e(TAG, "checkPlayUrl.播放地址不合法。url=" + playUrl);
            return false;
        }
        // 地址是否能被拉流
        boolean isRTMP = playUrl.startsWith("rtmp://");
        boolean isHttp = playUrl.startsWith("http://") || playUrl.startsWith("https://");
        boolean isFlv = playUrl.contains(".flv"); // Http协议下的地址，只有flv能被支持
        if (!(isRTMP || isHttp && isFlv)) {
            LogUtils.e(TAG, "播放地址不合法。url=" + playUrl);
            return false;
        }
        LogUtils.e(TAG, "checkPlayUrl. url合法。url=" + playUrl);
        return true;
    }

    /**
     * All four listeners call this without a null check, so setEduLiveEvent has to run before the
     * player can fire any callback.
     */
    private IEduLiveEvent liveEvent;

    public void setEduLiveEvent(IEduLiveEvent e) {
        liveEvent = e;
    }

    private IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            LogUtils.d(TAG, "onPrepared");
            // Both preparation and buffering start send RequestView with false.
            liveEvent.notifyEvent(IEduLiveEvent.EvtType.RequestView, false);
        }
    };

    /**
     * RTMP播放结束
     */
    private IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            LogUtils.d(TAG, "onCompletion");
            // Normal completion is reported as RoomConnectTimeout, the same event the error
            // listener sends.
            liveEvent.notifyEvent(IEduLiveEvent.EvtType.RoomConnectTimeout, null);
        }
    };

    private IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // Codes other than 701, 702 and 3 are ignored but still return true.
            switch (what) {
                case 701: // BUFFERING_START
                    LogUtils.w(TAG, "onInfo, BUFFERING_START, what:%d, extra:%d", what, extra);
                    liveEvent.notifyEvent(IEduLiveEvent.EvtType.RequestView, false);
                    break;
                case 702: // BUFFERING_END
                    LogUtils.w(TAG, "onInfo, BUFFERING_END, what:%d, extra:%d", what, extra);
                    notifyMainVideoStateChanged(true);
                    break;
                case 3: { // VIDEO_RENDERING_START
                    LogUtils.w(TAG, "onInfo, VIDEO_RENDERING_START, what:%d, extra:%d", what, extra);
                    liveEvent.notifyEvent(IEduLiveEvent.EvtType.FirstFrame, null);
                    notifyMainVideoStateChanged(true);
                }
                break;
            }
            return true;
        }
    };

    private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            LogUtils.e(TAG, "onError, what:%s, extra:%s", what, extra);
            liveEvent.notifyEvent(IEduLiveEvent.EvtType.RoomConnectTimeout, null);
            return false;
        }
    };

    /**
     * createPlayer must come first, because attachListeners does nothing while player is null.
     */
    private void init() {
        createPlayer();
        attachListeners();
    }

    private void attachListeners() {
        if (player != null) {
            player.setOnPreparedListener(preparedListener);
            player.setOnCompletionListener(completionListener);
            player.setOnErrorListener(errorListener);
            player.setOnInfoListener(infoListener);
        }
    }

    private void createPlayer() {
        //是否支持硬编码
        hwEncodeSupported = HardwareCodecSupport.isHWVideoEncodeSupport();
        player = new EduRtmpPlayer(context);
        // At construction layoutView is still null, so only the rotation of 0 is applied here.
        applyFullScreen(false);
    }

    private void applyFullScreen(boolean fullScreen) {
        updateVideoRotation(fullScreen);
        if (layoutView != null) {
            layoutView.switchFullScreenMode(fullScreen);
        }
    }

    /**
     * Full screen maps to 270 and windowed to 0. For example, going from windowed to full screen
     * changes 0 to 270 and calls setVideoRotation(270), while a repeated false call returns early.
     */
    private void updateVideoRotation(boolean fullscreen) {
        int rotation = fullscreen ? 270 : 0;
        if (videoRotation == rotation) {
            return;
        }
        videoRotation = rotation;
        LogUtils.w(TAG, "switchLivePlayer, fullScreen:%s", fullscreen);
        if (player != null) {
            player.setVideoRotation(videoRotation);
        }
    }

    void attachRenderView(EduRtmpLayoutView layoutView, IPlayerGestureListener listener) {
        LogUtils.d(TAG, "attachRenderView");
        this.layoutView = layoutView;
        this.layoutView.setGestureListener(listener);
        // This dereferences player without a check and routes frames to the layout's RTMP render
        // view.
        player.setPlayerView(layoutView.getRtmpRenderView());
    }

    void release() {
        // Pending speed updates are dropped first so the Runnable does not poll a released player.
        handler.removeCallbacks(speedUpdater);
        if (player != null) {
            player.release();
        }
    }

    void mute(boolean mute) {
        if (player != null) {
            player.mute(mute);
        }
    }

    void pause() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Bound to the main looper, so speedUpdater can update the TextView whichever thread calls
     * onBuffering.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 以500ms频率刷新Loading速度
     */
    private Runnable speedUpdater = new Runnable() {
        @Override
        public void run() {
            // The speed is formatted as a size string plus "/s", and the text view is skipped when
            // the layout or its text view is absent.
            long speed = player.getBufferingSpeed();
            String speedText = StringUtil.getFileSizeStr(speed) + "/s";
            if (null != layoutView && null != layoutView.getLoadingSpeedTxt()) {
                layoutView.getLoadingSpeedTxt().setText(speedText);
            }
            LogUtils.d(TAG, "setTcpSpeed:%s, downloadSpeed:%s", speedText, speed);
            // The Runnable re-posts itself, so it runs every 500 ms until removeCallbacks cancels
            // it.
            handler.postDelayed(speedUpdater, 500);
        }
    };

    public void onBufferComplete() {
        // removeCallbacks clears every pending post of speedUpdater, including any stacked up by
        // repeated onBuffering calls.
        handler.removeCallbacks(speedUpdater);
    }

    public void onBuffering() {
        handler.post(speedUpdater);
    }

    void start() {
        if (player != null) {
            player.start();
        }
    }

    /**
     * 播放RTMP地址
     */
    boolean play(String url) {
        // 播放地址非法则不播放
        if (!checkPlayUrl(url)) {
            // A rejected address leaves the player untouched and the caller gets false.
            return false;
        }
        player.setDataSource(url);
        LogUtils.w(TAG, "RTMP start play url:" + url);
        return true;
    }

    void stop() {
        if (player != null) {
            player.stop();
        }
    }
}
