/*
 * Hosts a short-video player inside a FrameLayout. It inflates a media surface, a zoom and gesture
 * layer and a portrait controller, then adds a landscape controller built in code, and drives an
 * EduARMVideoView attached to that surface. Engine callbacks come back here first: they update the
 * portrait controller's loading state, and several are then forwarded to an optional external
 * IEngineListener. Gesture slides go to the landscape controller unless it is locked. The
 * orientation sensor, the volume observer and the mute prompt overlay share the isLandscape,
 * volume and orientationEnabled fields. The context must be an AppCompatActivity because it is
 * cast to Activity and AppCompatActivity, and setVideoDetail must run before buffering starts.
 */
package com.tencent.edu.module.shortvideo.playerview;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.commonview.misc.OrientationSensor;
import com.tencent.edu.commonview.widget.ZoomView;
import com.tencent.edu.dlna.DLNAGlobalConfig;
import com.tencent.edu.framework.net.INetStateListener;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.media.DefinitionInfo;
import com.tencent.edu.media.IEngineListener;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.media.MediaView;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.module.course.detail.top.MutePromptsView;
import com.tencent.edu.module.course.detail.top.VolumeChangeObserver;
import com.tencent.edu.module.course.util.AudioUtil;
import com.tencent.edu.module.course.util.PlayMuteMgr;
import com.tencent.edu.module.dlna.DLNASearchActivity;
import com.tencent.edu.module.dlna.IDLNAControlListener;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.module.shortvideo.bean.VideoBean;
import com.tencent.edu.module.vodplayer.VodPlayService;
import com.tencent.edu.module.vodplayer.player.EduARMVideoView;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;
import com.tencent.edu.module.vodplayer.widget.IOrientationChangeListener;
import com.tencent.edu.module.vodplayer.widget.IPlayerActionListener;
import com.tencent.edu.module.vodplayer.widget.IPlayerGestureListener;

import java.util.Locale;

public class SimplePlayerView extends FrameLayout implements IPlayerGestureListener, IPlayerActionListener,
        IDLNAControlListener, EduMediaPlayer.IAutoPlayListener, EduMediaPlayer.IPlayListener, IEngineListener {
    /**
     * Width divided by height for a 16:9 frame, about 1.778.
     */
    public static final float ASPECT_RATIO_16_9 = 16f / 9.0f;

    private static final String TAG = "edu_SimplePlayerView";

    protected ISimplePlayerListener simplePlayerListener;
    private Context context;
    protected EduARMVideoView videoView;
    private MediaInfoPacket mediaInfoPacket;
    /**
     * Set only through setLastPlayPos; play() casts it to int and copies it into the packet's
     * lastWatchPos.
     */
    private long lastPlayPos;
    protected VideoBean videoBean;
    private ShortVideoPortraitActionView portraitActionView;
    private ShortVideoLandscapeActionView landscapeActionView;
    private ViewGroup backgroundLayout;
    private MediaView mediaView;
    private ZoomView zoomView;
    private PendingIntent pendingIntent;
    /**
     * Set true in onActivityPause only when background play is allowed, a pending intent exists
     * and the app is not in the foreground; onActivityResume reads and clears it to decide whether
     * to stop the background service and reattach the surface.
     */
    private boolean isInBackground;
    private IPlayerActionListener playerActionListener;
    protected boolean isLandscape;

    private int volume = -1; // 用于记录本次播放获取到的静音或音量值, 当检测到手动改变时取消同步
    private OrientationSensor orientationSensor;
    private IOrientationSensorListener orientationSensorListener;
    protected boolean orientationEnabled;//竖屏状态下是否可以旋转横屏
    /**
     * Changed only by the sensor callbacks below, and passed to MiscUtils.showOrHideSystemUI in
     * switchOrientation.
     */
    private boolean isPortrait;//是否处于竖屏状态下
    /**
     * Optional; when null, engine events are handled locally and not forwarded.
     */
    private IEngineListener engineListener;

    /**
     * 重力感应监听
     */
    private OrientationSensor.OnOrientationListener orientationListener = new OrientationSensor.OnOrientationListener() {
        @Override
        public void onLandScape(int currentScreenOrientation) {
            // A locked landscape controller takes priority over orientationEnabled; either check
            // drops the event before any state or activity orientation changes.
            if (landscapeActionView != null && landscapeActionView.isLockState()) {
                return;
            }
            // 竖屏状态下锁定不发送重力感应事件
            if (!orientationEnabled) {
                return;
            }

            if (orientationSensorListener != null) {
                orientationSensorListener.orientation(true);
            }

            // isPortrait is set before the activity orientation request, and switchOrientation
            // later passes it to showOrHideSystemUI.
            isPortrait = false;
            ((Activity) context).setRequestedOrientation(currentScreenOrientation);//重力感应
            // Clears any pinch zoom so the video starts at its default scale in the new
            // orientation.
            zoomView.resetScale();
        }

        @Override
        public void onLandScapeToLandscape(int currentScreenOrientation) {

        }

        @Override
        public void onPortrait(int currentScreenOrientation) {
            // Mirrors onLandScape: the same two guards, then the listener gets false, isPortrait
            // becomes true and the zoom is reset.
            if (landscapeActionView != null && landscapeActionView.isLockState()) {
                return;
            }
            // 竖屏状态下锁定不发送重力感应事件
            if (!orientationEnabled) {
                return;
            }

            if (orientationSensorListener != null) {
                orientationSensorListener.orientation(false);
            }

            isPortrait = true;
            ((Activity) context).setRequestedOrientation(currentScreenOrientation);//重力感应
            zoomView.resetScale();
        }
    };
    /**
     * 播放中静音相关控件
     */
    private MutePromptsView mutePromptsView;
    /**
     * Created lazily in registerVolumeListening and set to null in unregisterVolumeListening, so a
     * later register builds a fresh observer.
     */
    private VolumeChangeObserver volumeObserver;
    private VolumeChangeObserver.VolumeChangeListener volumeListener = new VolumeChangeObserver.VolumeChangeListener() {
        @Override
        public void onVolumeChanged(int volume) {
            LogUtils.d(TAG, "onVolumeChanged volume: " + volume);
            if (SimplePlayerView.this.volume != -1 && PlayMuteMgr.muteEnabled) {// 有同步静音时, 再次发生音量变化则不再同步静音
                // PlayMuteMgr.muteEnabled is a shared static flag. Example: if the synced volume
                // is 5, a report of 5 keeps syncing, but a report of 7 clears the flag, and
                // autoMutePlayback and onRendering then stop applying the stored volume.
                if (volume != SimplePlayerView.this.volume) {
                    PlayMuteMgr.muteEnabled = false;
                }
            }
            // The prompt is refreshed on every change, including the change that just ended the
            // sync.
            showMutePrompts(volume);
        }
    };

    /**
     * All three constructors end in init, so every way of building the view inflates the layout
     * and creates the player.
     */
    public SimplePlayerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SimplePlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SimplePlayerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflation must come first because initPlayer uses zoomView, portraitActionView and
     * mediaView, which are found during inflation.
     */
    private void init(Context context) {
        setContentDescription("视频");

        this.context = context;
        inflateLayout(context);
        initPlayer(context);
    }

    private void initPlayer(Context context) {
        // Reads the "volume" extra from the hosting activity's intent, with -1 meaning "no value".
        // Any other value is converted by getPercentSystemVolume and capped at the current system
        // volume; for example, a converted value of 8 with system volume 6 becomes 6.
        volume = IntentUtil.getInt(((Activity) context).getIntent().getExtras(), "volume", -1);
        if (volume != -1) {
            volume = Math.min(AudioUtil.instance.getSystemVolume(), AudioUtil.instance.getPercentSystemVolume(volume));
        }

        // 播放器内核初始化
        videoView = new EduARMVideoView(context);
        // Registering this view routes every engine callback through the overrides below before
        // anything reaches engineListener.
        videoView.setEngineListener(this);
        // stop() acts on the videoView field just assigned, so a player that starts in a
        // non-stopped state is stopped before any view is attached.
        if (!videoView.isStopped()) {
            stop();
        }
        zoomView.setGestureListener(this);
        portraitActionView.setPlayerActionListener(this);
        videoView.attachView(mediaView);
        // The sensor starts disabled; it only reports after enableOrientationSensor(true).
        orientationSensor = new OrientationSensor((Activity) this.context, orientationListener);
        orientationSensor.disable();
    }

    private void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_simple_player_view, this);

        this.backgroundLayout = findViewById(R.id.layout_background);
        this.mediaView = findViewById(R.id.qqlive_mediaplayer_view);
        zoomView = findViewById(R.id.player_listen_gesture);
        // Pinch scaling and interception of the parent's touches stay off until
        // switchOrientation(true) enables them.
        setGestureDetectorView(false);
        portraitActionView = findViewById(R.id.player_controller_view);

        // The landscape controller is added after inflation, so FrameLayout draws it above the
        // inflated children.
        addLandscapeActionView(context);
        // While the landscape controller is locked, pinch zoom on the video is turned off.
        landscapeActionView.setOnLockListener(isLock -> zoomView.setScaleEnable(!isLock));
        ((AppCompatActivity)context).getLifecycle().addObserver(landscapeActionView);
    }

    private void removeLandscapeActionView() {
        removeView(landscapeActionView);
    }

    //视频播放中静音同步
    private void autoMutePlayback() {
        // Both conditions are needed: -1 means no volume was supplied, and a cleared muteEnabled
        // means the user changed the volume by hand.
        if (volume != -1 && PlayMuteMgr.muteEnabled) {//仍在同步中
            LogUtils.d(TAG, "autoMutePlayback");
            // showMutePrompts also returns early without the portrait controller, so the volume is
            // applied only when the prompt can be handled.
            if (portraitActionView != null) {
                AudioUtil.instance.setSystemVolume(volume);
                showMutePrompts(volume);
            }
        }
    }

    /**
     * Creates the prompt overlay on first use and adds it to the activity's decor view at full
     * size (-1 is MATCH_PARENT). It is hidden in portrait and only receives the volume in
     * landscape.
     */
    private void showMutePrompts(int volume) {
        LogUtils.d(TAG, "mutePromptsView volume: " + volume);
        if (portraitActionView == null) {
            LogUtils.i(TAG, "showMutePromptsView failed. mPlayerActionView is null");
            return;
        }

        if (mutePromptsView == null) {
            mutePromptsView = new MutePromptsView(getContext());
            ((ViewGroup) ((Activity) context).getWindow().getDecorView()).addView(mutePromptsView, -1, -1);
        }

        if (!isLandscape) {
            mutePromptsView.setVisibility(GONE);
            return;
        }

        mutePromptsView.setVolume(volume);
    }

    private void setGestureDetectorView(boolean isLandscape) {
        zoomView.setScaleEnable(isLandscape);
        zoomView.setInterceptParentTouchEvent(isLandscape);
    }

    /**
     * Requires mutePromptsView to be non-null, which showMutePrompts or registerVolumeListening
     * ensures. The layout params are cast to FrameLayout.LayoutParams to pin the prompt 80dp above
     * the bottom in landscape.
     */
    private void setMutePromptView(boolean isLandscape) {
        if (!isLandscape) {
            mutePromptsView.setVisibility(GONE);
            return;
        }
        LayoutParams params = (FrameLayout.LayoutParams) mutePromptsView.getLayoutParams();
        mutePromptsView.setGravity(Gravity.BOTTOM);
        params.bottomMargin = PixelUtil.dp2px(80.0f);
        mutePromptsView.setLayoutParams(params);
        mutePromptsView.fitNotchScreen(true);
    }

    //添加全屏播放控制条
    public void addLandscapeActionView(Context context) {
        // Built hidden and full size; switchOrientation(true) is what makes it visible.
        landscapeActionView = new ShortVideoLandscapeActionView(context);
        landscapeActionView.setVisibility(GONE);
        addView(landscapeActionView, -1, -1);
    }

    public void addNetStateListener(INetStateListener netListener) {
        videoView.addNetStateListener(netListener);
    }

    /**
     * Turns sensor reports on or off; the sensor callbacks still check the lock and
     * orientationEnabled.
     */
    public void enableOrientationSensor(boolean enable) {
        if (enable) {
            orientationSensor.enable();
        } else {
            orientationSensor.disable();
        }
    }

    public boolean getIsBackGround() {
        return isInBackground;
    }

    public long getLastPlayPos() {
        return lastPlayPos;
    }

    protected MediaInfoPacket getMediaInfoPacket() {
        return mediaInfoPacket;
    }

    public int getVideoHeight() {
        if (videoView == null) {
            return 0;
        }

        return videoView.getVideoHeight();
    }

    public int getVideoWidth() {
        if (videoView == null) {
            return 0;
        }

        return videoView.getVideoWidth();
    }

    /**
     * Reports the landscape controller's lock even when the view is in portrait.
     */
    protected boolean isLandscapeLocked() {
        return landscapeActionView.isLockState();
    }

    /**
     * 是否在线播放.
     */
    public boolean isPlayOnline() {
        if (videoView == null) {
            return false;
        }
        return videoView.isPlayOnline();
    }

    public void onActivityPause() {
        // Background play needs all three conditions: the setting, a pending intent for the
        // service, and the app no longer in the foreground.
        if (SettingUtil.isAllowBackgroundPlay() && pendingIntent != null && !AppRunTime.getInstance().isAppForeGround()) {
            isInBackground = true;
            LogUtils.d(TAG, "onActivityPause -- isAllowBackgroundPlay: true");
            PlayerState state = videoView.getPlayerState();
            // Only a running or paused player is detached from the surface and handed to the
            // service; other states leave the player as is.
            if (state == PlayerState.State_Running || state == PlayerState.State_Pause) {
                videoView.attachView(null);
                VodPlayService.startVodPlayService(context, pendingIntent);
            }
        } else {
            LogUtils.d(TAG, "onActivityPause -- isAllowBackgroundPlay: false");
            PlayerState State = videoView.getPlayerState();
            // Without background play, a running or paused player is paused, unless DLNA casting
            // is enabled.
            if ((State == PlayerState.State_Running || State == PlayerState.State_Pause)
                    && !DLNAGlobalConfig.getInstance().isEnableDLNA()) {
                videoView.pause();
            }
        }

        if (portraitActionView != null) {
            portraitActionView.setOnResume(false);
        }
    }

    public void onActivityResume() {
        // Returning from background play stops the service, reattaches the surface and hides the
        // seek spinner.
        if (SettingUtil.isAllowBackgroundPlay() && isInBackground) {
            isInBackground = false;
            LogUtils.d(TAG, "onActivityResume ---isAllowBackgroundPlay true");
            VodPlayService.stopVodPlayService(context);
            videoView.attachView(mediaView);
            ShortVideoControlView controlView = portraitActionView.getControlView();
            if (controlView != null) {
                controlView.setSeekLoadingVisible(false);
            }
        } else {
            LogUtils.d(TAG, "onActivityResume ---isAllowBackgroundPlay false");
            // The packet is compared by reference: if the player holds a different packet,
            // playback restarts from the stored one with looping on; otherwise the player resumes,
            // unless it is in the error state.
            if (mediaInfoPacket != null && videoView.getMediaInfoPacket() != mediaInfoPacket) {
                if (!videoView.isStopped()) {
                    videoView.stop();
                }
                videoView.play(mediaInfoPacket);
                videoView.setLooping(true);
            } else if (videoView.getPlayerState() != PlayerState.State_PlayError) {
                videoView.start();
            }
        }

        if (portraitActionView != null) {
            portraitActionView.setOnResume(true);
        }

        UserActionPathReport.pushPath(("play"));
    }

    @Override
    public void onAutoPlay(MediaInfoPacket mediaInfoPacket) {
        this.mediaInfoPacket = mediaInfoPacket;
        resetPlayerView();
    }

    @Override
    public void onBackPressed() {
        if (playerActionListener != null) {
            playerActionListener.onBackPressed();
        }
    }

    @Override
    public void onBrightnessSlide(float percent) {
        if (isLandscape && landscapeActionView.isLockState()) {
            return;
        }

        landscapeActionView.onBrightnessSlide(percent);
    }

    @Override
    public void onBufferComplete() {
        // Hides the seek spinner once buffering ends, then forwards the event.
        ShortVideoControlView controlView = portraitActionView.getControlView();
        if (controlView != null) {
            controlView.setSeekLoadingVisible(false);
        }

        if (engineListener != null) {
            engineListener.onBufferComplete();
        }
    }

    @Override
    public void onBuffering() {
        // Reads videoBean, so setVideoDetail must have been called before buffering starts.
        LogUtils.i(TAG, "onBuffering fileId: " + videoBean.getFileId());
        ShortVideoControlView controlView = portraitActionView.getControlView();
        if (controlView != null) {
            controlView.setSeekLoadingVisible(true);
        }

        if (engineListener != null) {
            engineListener.onBuffering();
        }
    }

    @Override
    public void onChangeDLNARender() {
        LogUtils.d(TAG, "onChangeDLNARender");
        DLNASearchActivity.gotoDLNAActivity(this);
    }

    @Override
    public void onCompletion() {
        if (engineListener != null) {
            engineListener.onCompletion();
        }
    }

    @Override
    public void onControlViewStateChanged(boolean visible) {
        if (playerActionListener != null) {
            playerActionListener.onControlViewStateChanged(visible);
        }
    }

    @Override
    public void onDefinitionChange(DefinitionInfo definitionInfo) {
        MediaInfo mediaInfo = mediaInfoPacket.currentInfo();
        if (TextUtils.equals(mediaInfo.getDefinitionInfo().getDefinition(), definitionInfo.getDefinition())) {
            LogUtils.i(TAG, "onDefinitionChange 播放清晰度==传入清晰度");
            return;
        }

        float playSpeedRatio = videoView.getPlaySpeedRatio();
        stop();
        mediaInfo.setDefinitionInfo(definitionInfo);
        mediaInfoPacket.mRatio = playSpeedRatio;
        play(mediaInfoPacket);
    }

    @Override
    public void onDoubleTap(MotionEvent e) {
        LogUtils.d(TAG, "onDoubleTap");
    }

    @Override
    public void onFirstFrame() {

    }

    @Override
    public void onGestureEnd() {
        landscapeActionView.endGesture();
    }

    @Override
    public void onLongPressFF() {

    }

    @Override
    public void onLongPressFR() {

    }

    @Override
    public void onMediaSelected(String mediaName) {
        stop();
        mediaInfoPacket.locateInfo(mediaName);
        play(mediaInfoPacket);
    }

    @Override
    public void onPlay(MediaInfoPacket mediaInfoPacket) {
        this.mediaInfoPacket = mediaInfoPacket;
    }

    @Override
    public void onPlayError(int type, int errorCode, String msg) {
        // Locale.US keeps the error code in ASCII digits whatever the device locale is.
        portraitActionView.getLoadingView().showLoadingFailView(String.format(Locale.US, "%d", errorCode));
        ShortVideoControlView controlView = portraitActionView.getControlView();
        if (controlView != null) {
            controlView.setSeekLoadingVisible(false);
        }
        if (engineListener != null) {
            engineListener.onPlayError(type, errorCode, msg);
        }
    }

    @Override
    public void onPlayThroughDLNA() {

    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onPreparing() {

    }

    @Override
    public void onProgressSlide(float percent) {
        if (isLandscape && landscapeActionView.isLockState()) {
            return;
        }

        landscapeActionView.onProgressSlide(percent);
    }

    @Override
    public void onRendering() {
        if (PlayMuteMgr.muteEnabled) {
            if (volume != -1) {
                if (volume == 0) {
                    LogUtils.i(TAG, "get notifyCanSetVodMute suc mute");
                } else {
                    LogUtils.i(TAG, "get notifyCanSetVodMute suc volume:" + volume);
                }
                AudioUtil.instance.setSystemVolume(volume);
                showMutePrompts(volume);
            }
        }

        if (engineListener != null) {
            engineListener.onRendering();
        }
    }

    @Override
    public void onSeekComplete() {
        ShortVideoControlView controlView = portraitActionView.getControlView();
        if (controlView != null) {
            controlView.setSeekLoadingVisible(false);
        }

        if (engineListener != null) {
            engineListener.onSeekComplete();
        }
    }

    @Override
    public void onSingleTapConfirmed(MotionEvent e) {
        LogUtils.d(TAG, "onSingleTapConfirmed");

    }

    @Override
    public void onSingleTapUp(MotionEvent e) {
        LogUtils.d(TAG, "onSingleTapUp");
    }

    @Override
    public void onStopDLNARender() {
        LogUtils.d(TAG, "onStopDLNARender");
    }

    @Override
    public void onStopped() {
        if (engineListener != null) {
            engineListener.onStopped();
        }
    }

    @Override
    public void onVideoScaleChange(int width, int height, float rotate) {
    }

    @Override
    public void onVolumeSlide(float percent) {
        if (isLandscape && landscapeActionView.isLockState()) {
            return;
        }

        landscapeActionView.onVolumeSlide(percent);
    }

    public void pausePlayer(boolean isUserSelectOther) {
        videoView.pause();
    }

    /**
     * The order matters: the mute sync runs first, the packet is stored and filled in before the
     * engine plays it, and resetPlayerView runs last because it reads the stored packet.
     */
    public void play(MediaInfoPacket mediaInfoPacket) {
        autoMutePlayback();

        mediaView.setVisibility(VISIBLE);
        this.mediaInfoPacket = mediaInfoPacket;
        mediaInfoPacket.mediaType = 1;
        // Truncated to int to fit the packet field.
        mediaInfoPacket.lastWatchPos = (int) getLastPlayPos();
        LogUtils.d(TAG, "lastWatchPos:" + ((int) getLastPlayPos()));
        videoView.play(this.mediaInfoPacket);

        resetPlayerView();
    }

    /**
     * Detaching the content first lets the same surface be attached to the player again.
     */
    public void reAttachMediaView() {
        mediaView.detachContentView();
        videoView.attachView(mediaView);
    }

    /**
     * Replays the stored packet directly, without the mute sync, the lastWatchPos refresh or the
     * controller reset done by play().
     */
    public void reStart() {
        if (videoView != null) {
            videoView.play(getMediaInfoPacket());
        }
    }

    /**
     * The observer is created once, but registerReceiver runs on every call. Showing the prompt
     * with the current music volume also creates the overlay if it does not exist yet.
     */
    public void registerVolumeListening(Context context) {
        if (volumeObserver == null) {
            volumeObserver = new VolumeChangeObserver(context);
            volumeObserver.setVolumeChangeListener(volumeListener);
        }
        volumeObserver.registerReceiver();
        showMutePrompts(volumeObserver.getCurrentMusicVolume());
    }

    public void removeNetStateListener(INetStateListener netListener) {
        videoView.removeNetStateListener(netListener);
    }

    public void resetLandscapeActionView(Context context) {
        // Rebinds the view to a new activity context: the sensor is replaced, the prompt reference
        // is dropped so that registerVolumeListening creates a new overlay in the new window, and
        // a fresh landscape controller is rewired with the lock, the lifecycle, the player and the
        // video detail.
        this.context = context;
        isLandscape = false;
        mutePromptsView = null;
        if (orientationSensor != null) {
            orientationSensor.disable();
            orientationSensor.unInit();
            orientationSensor = null;
        }
        orientationSensor = new OrientationSensor((Activity) context, orientationListener);
        orientationSensor.disable();

        registerVolumeListening(context);
        removeLandscapeActionView();
        addLandscapeActionView(context);
        landscapeActionView.setOnLockListener(isLock -> zoomView.setScaleEnable(!isLock));
        ((AppCompatActivity) context).getLifecycle().addObserver(landscapeActionView);
        landscapeActionView.setMediaPlayer(videoView);
        landscapeActionView.setVideoDetail(videoBean);
    }

    public void resetPlayerView() {
        // Requires a non-null mediaInfoPacket, since currentInfo() is read for the hook at the
        // end.
        portraitActionView.getLoadingView().hideLoadingFailView();
        zoomView.resetScale();
        portraitActionView.updateView(this, videoView, mediaInfoPacket);
        landscapeActionView.setMediaPlayer(videoView);
        onMediaInfoUpdated(mediaInfoPacket, mediaInfoPacket.currentInfo());
    }

    public void retryPlayWhenFailed() {
        LogUtils.e(TAG, "retryPlayWhenFailed");
        play(mediaInfoPacket);
    }

    /**
     * Empty hook that subclasses can override; it runs on every resetPlayerView with the packet's
     * current entry.
     */
    protected void onMediaInfoUpdated(MediaInfoPacket infoPacket, MediaInfo updatedMediaInfo) {}

    public void seekToPos(int pos) {
        videoView.seekTo(pos);
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundLayout.setBackgroundColor(color);
    }

    public void setLastPlayPos(long lastPlayPos) {
        this.lastPlayPos = lastPlayPos;
    }

    public void setLooping(boolean isLooping) {
        if (videoView != null) {
            videoView.setLooping(isLooping);
        }
    }

    public void setMediaEngineListener(IEngineListener engineListener) {
        this.engineListener = engineListener;
    }

    public void setOnOrientationListener(IOrientationSensorListener listener) {
        this.orientationSensorListener = listener;
    }

    //竖屏下的横竖屏按钮监听
    public void setOrientationChangeListener(IOrientationChangeListener listener) {
        portraitActionView.setOrientationChangeListener(listener);
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public void setPipBtnListener(OnClickListener listener) {
        landscapeActionView.setPipBtnListener(listener);
    }

    public void setPlayerActionListener(IPlayerActionListener listener) {
        this.playerActionListener = listener;
    }

    public void setSimplePlayerListener(ISimplePlayerListener simplePlayerListener) {
        this.simplePlayerListener = simplePlayerListener;
    }

    public void setVideoDetail(VideoBean videoBean) {
        // Also feeds onBuffering, which logs the bean's file id.
        this.videoBean = videoBean;

        landscapeActionView.setVideoDetail(videoBean);
    }

    public void showDlnaBtn(boolean isShow) {
        portraitActionView.showDlnaBtn(isShow);
    }

    public void showLandscapePlayerActionView(boolean enable) {
        landscapeActionView.showWithAnimation(enable);
    }

    public void showShareBtn(boolean isShow) {
        portraitActionView.showShareBtn(isShow);
    }

    public void stop() {
        videoView.stop();
    }

    public void switchOrientation(boolean isLandscape) {
        // Leaving landscape first resets the zoom and hides the landscape tips. Then gestures, the
        // prompt overlay, which must already exist, controller visibility and the system UI follow
        // isLandscape.
        if (!isLandscape) {
            zoomView.resetScale();//非全屏时, 将视频大小初始化
            landscapeActionView.hideTips();
        }

        this.isLandscape = isLandscape;
        setGestureDetectorView(isLandscape);
        setMutePromptView(isLandscape);

        portraitActionView.setVisibility(isLandscape ? GONE : VISIBLE);
        landscapeActionView.setVisibility(isLandscape ? VISIBLE : GONE);
        MiscUtils.showOrHideSystemUI(isLandscape, (Activity) context, false, isPortrait);
    }

    /**
     * 切换到PIP小窗口形态
     */
    public void transformToPip(boolean toPip) {
        // Only hides or shows the portrait controller; the landscape controller and the player are
        // left untouched.
        portraitActionView.setVisibility(toPip ? GONE : VISIBLE);
    }

    // 释放播放器
    public void unInit() {
        // Release order: the sensor, then the surface is detached and playback stopped, then the
        // listener links are cleared, volume listening is removed, and the overlay leaves the
        // decor view before the volume is reset.
        orientationSensor.unInit();

        videoView.detachView();
        videoView.attachView(null);
        stop();
        videoView.setEngineListener(null);
        zoomView.setGestureListener(null);
        portraitActionView.setPlayerActionListener(null);
        portraitActionView.unInit();
        unregisterVolumeListening();

        if (mutePromptsView != null) {
            ((ViewGroup) ((Activity) context).getWindow().getDecorView()).removeView(mutePromptsView);
            mutePromptsView.unInit();
        }

        AudioUtil.instance.resetVolume();
    }

    // 解除监听音量改变
    public void unregisterVolumeListening() {
        // Setting the observer to null lets a later registerVolumeListening build a new observer.
        if (volumeObserver != null) {
            volumeObserver.unregisterReceiver();
            volumeObserver = null;
        }
    }

    public interface ISimplePlayerListener {
        /**
         * Callback carrying a file id.
         */
        void onRendering(String fileId);
    }

    public interface IOrientationSensorListener {
        /**
         * The sensor callbacks pass true for a landscape event and false for a portrait event.
         */
        void orientation(boolean orientation);
    }
}
