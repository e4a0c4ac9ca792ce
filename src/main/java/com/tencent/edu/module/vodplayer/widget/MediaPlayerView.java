package com.tencent.edu.module.vodplayer.widget;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.AssertUtils;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.commonview.misc.OrientationSensor;
import com.tencent.edu.commonview.widget.ZoomView;
import com.tencent.edu.dlna.DLNAGlobalConfig;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.config.ShiplyServerConfig;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.media.DefinitionInfo;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.media.MediaView;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.module.campaign.bean.HookItemBean;
import com.tencent.edu.module.course.copyright.controller.CopyrightMgr;
import com.tencent.edu.module.course.copyright.ui.CopyrightMarqueeView;
import com.tencent.edu.module.course.copyright.ui.CopyrightStatementView;
import com.tencent.edu.module.course.detail.model.CourseCopyrightEntity;
import com.tencent.edu.module.course.detail.top.CourseVideoBannerView;
import com.tencent.edu.module.dlna.DLNAControlView;
import com.tencent.edu.module.dlna.DLNASearchActivity;
import com.tencent.edu.module.dlna.IDLNAControlListener;
import com.tencent.edu.module.floatmedia.BaseFloatMediaViewManager;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.module.vodplayer.VodPlayService;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;
import com.tencent.edu.utils.EduLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the gesture, action, DLNA, auto-play, play, lock, player-state and guide callback
 * interfaces so that the player, the child views and the lock view all call back into this one
 * view.
 */
public class MediaPlayerView extends FrameLayout implements IPlayerGestureListener, IPlayerActionListener,
        IDLNAControlListener, EduMediaPlayer.IAutoPlayListener, EduMediaPlayer.IPlayListener,
        PlayerScreenLockView.IScreenLockListener, EduMediaPlayer.IPlayerStateListener, IShowGuideListener {
    private static final String LOG_TAG = "edu_MediaPlayerView";
    /**
     * Used to get the non-fullscreen height from the screen width: a 1080 px wide screen gives
     * (int)(1080 / 1.777…) = 607 px.
     */
    public static final float ASPECT_RATIO = 16 / 9.0f;

    private Context context;
    /**
     * Comes from EduMediaPlayer.getInstance(), so it is shared; unInit sets the listeners
     * registered on it in initPlayer back to null.
     */
    protected EduMediaPlayer mediaPlayer;                                        // 媒体播放器
    private MediaInfoPacket mediaInfoPacket;                                 // 媒体信息
    protected PlayerActionView actionView;                                    // 控制界面
    private MediaView mediaView;                                            // 媒体播放view
    private ZoomView zoomView;      //播放器手势层
    private PlayerScreenLockView screenLockView;                            // 锁屏界面
    private FrameLayout tipsRootLayout; // 弹窗root view

    /**
     * Written only by switchScreenOrientation; gesture handlers check the lock state only while
     * this is true.
     */
    private boolean fullScreen = false; // 当前是否是全屏模式

    /**
     * Not assigned in this class; a value of zero or less makes getPlayerViewHeight fall back to
     * width / ASPECT_RATIO.
     */
    protected int playerHeight; // 播放器高度，仅在非全屏下有用
    private OrientationSensor orientationSensor; // 重力感应
    /**
     * Background playback through VodPlayService starts only when this is non-null; otherwise
     * lifecycle pauses go to the pause branch.
     */
    private PendingIntent pendingIntent; // 后台播放服务使用的PendingIntent
    private IPlayerActionListener playerActionListener;
    private CourseVideoBannerView pauseBannerView;
    /**
     * Toggled by single taps, cleared by hideControlRunnable and set to true when entering full
     * screen.
     */
    private boolean controlViewVisible;
    private boolean lockViewVisible;
    /**
     * Remembers the caller's choice so that unlocking the screen or entering full screen does not
     * turn back on a sensor that disableSensor turned off.
     */
    private boolean sensorEnabled = true; // 传感器是否被开启
    /**
     * Set in onActivityStop when the app goes to the background with background play allowed;
     * onActivityResume clears it and stops the service instead of resuming.
     */
    private boolean backgroundPlayPending;
    /**
     * When false, long-press fast forward or rewind and horizontal progress slides return early.
     */
    private boolean fastForwardEnabled = true;
    /**
     * Holds the server-configured zoom switch so that releasing the screen lock restores this
     * value, not a blanket true.
     */
    private boolean zoomEnabled = true;
    private CopyrightStatementView copyrightStatementView;

    protected CopyrightMarqueeView copyrightMarqueeView;
    protected DLNAControlView dlnaControlView;
    protected FrameLayout bannerContainer;
    private GuideView guideView;
    private ProgressSlideActionListener progressSlideListener;

    public CopyrightFinishListener copyrightFinishListener;

    CopyrightMgr copyrightMgr = new CopyrightMgr();

    /**
     * Requests the new orientation on the hosting Activity, then resets zoom and hides the
     * controls so the overlay starts from a plain state after rotation.
     */
    private OrientationSensor.OnOrientationListener orientationListener = new OrientationSensor.OnOrientationListener() {
        @Override
        public void onLandScape(int orientation) {
            ((Activity) context).setRequestedOrientation(orientation);
            // 横屏时候所有View 恢复原装
            zoomView.resetScale();
            hidePlayCtrl();
        }

        @Override
        public void onPortrait(int orientation) {
            ((Activity) context).setRequestedOrientation(orientation);
            // 竖屏时候所有View 恢复原装
            zoomView.resetScale();
            hidePlayCtrl();
        }

        // Rotation between the two landscape sides needs no change here.
        @Override
        public void onLandScapeToLandscape(int orientation) {
        }
    };

    /**
     * Each constructor ends in init, so the context must be an Activity: initPlayer and the
     * orientation listener cast it.
     */
    public MediaPlayerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MediaPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MediaPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * inflateLayout must run before initPlayer, because initPlayer wires listeners onto the views
     * it finds.
     */
    private void init(Context context) {
        setContentDescription("视频");
        this.context = context;
        inflateLayout(context);
        initPlayer();
    }

    /**
     * Takes over the shared player by registering this view as its auto-play, play, DLNA and state
     * listener, then hooks the child views to this view and binds the surface.
     */
    private void initPlayer() {
        mediaPlayer = EduMediaPlayer.getInstance();
        mediaPlayer.setAutoPlayListener(this);
        mediaPlayer.setPlayListener(this);
        mediaPlayer.setDLNAControlListener(this);

        // Paired with removeNetStateListener in unInit.
        mediaPlayer.addNetStateListener();
        mediaPlayer.setPlayerStateListener(this);
        // Stops whatever the shared instance is still running, so this view begins from a stopped
        // player.
        if (!mediaPlayer.isStopped()) {
            mediaPlayer.stop();
        }
        zoomView.setGestureListener(this);
        actionView.setPlayerActionListener(this);
        actionView.setDLNAControlListener(this);
        actionView.setLockView(screenLockView);

        // 引导层
        actionView.setGuideListener(this);

        // DLNA 控制页面
        dlnaControlView.setDLNAControlListener(this);

        // Binds the surface and the loading view into the player; unInit calls detachView to undo
        // this.
        mediaPlayer.attachView(mediaView, actionView.getLoadingView());

        // The sensor is enabled right away, and later calls to enableSensor, disableSensor and
        // onLockScreenShow switch it on and off.
        orientationSensor = new OrientationSensor((Activity) context, orientationListener);
        orientationSensor.enable();

        // 手势缩放开关由服务端配置下发，默认打开
        zoomEnabled = ShiplyServerConfig.Companion.getInstance().getDelivery().getBoolByKey("vodplayer_zoom_enable", true);
        zoomView.setScaleEnable(zoomEnabled);
    }

    private void inflateLayout(Context context) {
        // Inflates with this view as the parent, so the children found below come from
        // layout_media_player_view, and each cast assumes the matching view type in that layout.
        LayoutInflater.from(context).inflate(R.layout.layout_media_player_view, this);
        mediaView = (MediaView) findViewById(R.id.qqlive_mediaplayer_view);
        dlnaControlView = (DLNAControlView) findViewById(R.id.dlna_control);
        zoomView = (ZoomView) findViewById(R.id.player_listen_gesture);
        bannerContainer = (FrameLayout) findViewById(R.id.player_banner_container);
        actionView = (PlayerActionView) findViewById(R.id.player_controller_view);
        tipsRootLayout = (FrameLayout) findViewById(R.id.player_tips_root_layout);

        screenLockView = (PlayerScreenLockView) findViewById(R.id.player_lock_view);
        screenLockView.setIScreenLockListener(this);

        copyrightMarqueeView = (CopyrightMarqueeView) findViewById(R.id.id_copyright_marquee);
        copyrightMarqueeView.setVisibility(GONE);

        copyrightStatementView = (CopyrightStatementView) findViewById(R.id.id_copyright_statement);
        copyrightStatementView.setVisibility(GONE);

        guideView = (GuideView) findViewById(R.id.player_guide_view);
        guideView.setVisibility(VISIBLE);
    }

    /**
     * 隐藏播放控制view
     */
    private void hidePlayCtrl() {
        if (actionView != null) {
            actionView.hidePlayCtrlView();
        }
    }

    /**
     * For example, playerHeight 0 on a 720 px wide screen gives (int)(720 / 1.777…) = 405.
     */
    private int getPlayerViewHeight() {
        return playerHeight > 0 ? playerHeight : (int) (DeviceInfo.getScreenWidth(context) / ASPECT_RATIO);
    }

    private void startPlay(MediaInfoPacket mediaInfoPacket) {

        // 通知悬浮播放器关闭
        BaseFloatMediaViewManager.notifyMediaClose();

        mediaView.setVisibility(View.VISIBLE);
        // While casting is on, the DLNA panel stays visible, and it shows the render name when a
        // render was already chosen.
        if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            dlnaControlView.setVisibility(View.VISIBLE);
            if (DLNAGlobalConfig.getInstance().getSelectRender() != null) { // 投屏换个视频，能走到这里
                dlnaControlView.setRenderName(DLNAGlobalConfig.getInstance().getSelectRender().name);
            }
        }
        // Stored before startPlayer so that updatePlayerView and later callbacks read the new
        // packet.
        this.mediaInfoPacket = mediaInfoPacket;
        mediaPlayer.startPlayer(mediaInfoPacket);

        // 根据当前视频更新控制view
        updatePlayerView();

        // 版权跑马灯从头开始，并回调版权流程结束
        copyrightMarqueeView.setFrameBegin();
        if (copyrightFinishListener != null) {
            copyrightFinishListener.onFinish();
        }

        // 记录下课堂回放曝光
        Map<String, String> map = new HashMap<>();
        map.put("uid", MiscUtils.getSelfUin());
        map.put("course_id", mediaInfoPacket.courseId);
        map.put("term_id", mediaInfoPacket.termId);
        map.put("lesson_id", String.valueOf(mediaInfoPacket.lessonId));
        map.put("task_id", mediaInfoPacket.taskId);
        map.put("apply_type", String.valueOf(mediaInfoPacket.isPayed ? 1 : 0));
        Report.reportCustomData("enter_classroom_record", true, -1, map, false);

        Report.reportExposed("courseplay_fullscreen_display", map, true);

        UserActionPathReport.pushPath("play");
    }

    /**
     * 播放后，根据视频数据来更新控制view
     */
    private void updatePlayerView() {
        // Called from startPlay and onAutoPlay: it resets zoom, restarts the 5 s hide timer,
        // rebuilds the control view from the packet and passes the packet's current item to
        // onMediaInfoReady.
        zoomView.resetScale();
        checkTouch();
        actionView.updateView(this, mediaPlayer, mediaInfoPacket);
        onMediaInfoReady(mediaInfoPacket, mediaInfoPacket.currentInfo());
        if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            showDLNAConnectedView(); // 如果已经投屏，需要显示“正在投屏视频”
        }
    }

    /**
     * 显示播放控件
     */
    private void showPlayCtrl() {
        if (actionView != null) {
            actionView.showPlayCtrlView();
        }
    }

    /**
     * 根据屏幕方向切换暂停页横竖屏样式
     */
    private void applyBannerOrientation(boolean isFullScreen) {
        if (pauseBannerView == null) {
            return;
        }
        FrameLayout.LayoutParams bannerParams = (FrameLayout.LayoutParams) pauseBannerView.getLayoutParams();
        if (!isFullScreen) {
            bannerParams.height = getPlayerViewHeight();
            pauseBannerView.setPortrait();
        } else {
            bannerParams.height = Math.min(DeviceInfo.getScreenWidth(context), DeviceInfo.getScreenHeight(context));
            pauseBannerView.setLandscape();
        }
        pauseBannerView.setLayoutParams(bannerParams);
    }

    /**
     * 超时隐藏控制View，拖动进度中则延后再试
     */
    private Runnable hideControlRunnable = new Runnable() { // 隐藏所有View
        @Override
        public void run() {
            // Hiding clears controlViewVisible, tells the marquee the controls are gone and lets
            // actionView run its timeout.
            if (!actionView.isOnSeeking()) {
                controlViewVisible = false;
                copyrightMarqueeView.setControlVisibility(false);
                actionView.touchTimerOut();
            } else {
                ThreadMgr.getInstance().getUIThreadHandler().postDelayed(this, 5000L);
            }
        }
    };

    /**
     * 重新计时，5秒后自动隐藏控制View
     */
    protected void checkTouch() {
        // Removing first keeps a single pending hide, so each call moves the deadline to 5 s from
        // now.
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(hideControlRunnable);
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(hideControlRunnable, 5000L);
    }

    /**
     * 禁用方向传感器
     */
    public void disableSensor() {
        // The flag is cleared even if the sensor does not exist yet, so later lock releases and
        // full-screen switches keep the sensor off.
        sensorEnabled = false;
        if (orientationSensor != null) {
            orientationSensor.disable();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // actionView decides which events count as activity that restarts the hide timer; every
        // event is still dispatched normally.
        if (actionView.isResetControlViewTime(ev)) {
            checkTouch();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 添加弹窗视图
     */
    protected void addTipsView(View view, ViewGroup.LayoutParams layoutParams) {
        // A null layoutParams makes the tips layer use its default layout params for the view.
        if (layoutParams != null) {
            tipsRootLayout.addView(view, layoutParams);
        } else {
            tipsRootLayout.addView(view);
        }
    }

    /**
     * Unlike enableSensor and disableSensor, this leaves sensorEnabled unchanged, so a later lock
     * release or full-screen switch applies the stored flag again.
     */
    public void enableAutoOrientation(boolean enable) {
        if (orientationSensor != null) {
            if (enable) {
                orientationSensor.enable();
            } else {
                orientationSensor.disable();
            }
        }
    }

    /**
     * 启用方向传感器
     */
    public void enableSensor() {
        sensorEnabled = true;
        if (orientationSensor != null) {
            orientationSensor.enable();
        }
    }

    /**
     * 延时隐藏播放控制view
     */
    protected void hidePlayCtrlDelayed(long delayMilll) {
        // Goes through getPlayerActionView, which has no null check, unlike hidePlayCtrl.
        getPlayerActionView().hidePlayCtrlView(delayMilll);
    }

    /**
     * 提供给子类使用，用来获取当前播放的资源包，来扩展更多功能
     */
    protected MediaInfoPacket getMediaInfoPacket() {
        return mediaInfoPacket;
    }

    /**
     * 获取Player此刻的静音状态
     *
     * @return 是否静音, 默认是false
     */
    public boolean getMute() {

        // Returns false when there is no player.
        LogUtils.i(LOG_TAG, "getMute:");
        if (mediaPlayer != null) {
            return mediaPlayer.getMute();
        } else {
            LogUtils.i(LOG_TAG, "getMute failed, mMediaPlayer is null, default return false");
            return false;
        }
    }

    public PlayerActionView getPlayerActionView() {
        return actionView;
    }

    /**
     * 隐藏视频控件
     */
    public void hideControlView() {
        if (actionView != null) {
            actionView.hideControlView();
        }
    }

    /**
     * 初始化视频暂停页位置
     */
    public void initVideoPauseBannerView(String page, HookItemBean item) {
        // The banner is created once; later calls only swap the hook item, so the page value from
        // the first call stays. The view is not added here: setPlayerPauseBanner(true) puts it
        // into bannerContainer.
        LogUtils.d(LOG_TAG, "initVideoPauseBannerView");
        if (pauseBannerView == null) {
            pauseBannerView = new CourseVideoBannerView(context, item);
            pauseBannerView.setPortrait();
            pauseBannerView.setPage(page);
        } else {
            pauseBannerView.setHookItem(item);
        }
        FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        bannerParams.gravity = Gravity.CENTER;
        // Starts at the portrait height; applyBannerOrientation adjusts it when the screen mode
        // changes.
        bannerParams.height = (int) (DeviceInfo.getScreenWidth(context) / ASPECT_RATIO);
        pauseBannerView.setLayoutParams(bannerParams);
    }

    public void hideSpeedOptLayoutIfOutside(MotionEvent event) {
        actionView.hideSpeedOptLayoutIfOutside(event);
    }

    /**
     * 判断是否在全屏状态
     */
    public boolean isInFullScreen() {
        return this.fullScreen;
    }

    /**
     * 删除弹窗视图
     */
    protected void removeTipsView(View view) {
        tipsRootLayout.removeView(view);
    }

    public void onActivityPause() {
        // Background play needs both the user setting and a PendingIntent; the service starts only
        // for a running or paused player.
        if (SettingUtil.isAllowBackgroundPlay() && pendingIntent != null) {
            PlayerState playState = mediaPlayer.getPlayerState();
            if (playState == PlayerState.State_Running //
                    || playState == PlayerState.State_Pause) {
                VodPlayService.startVodPlayService(context, pendingIntent);
            }
        } else {
            // 如果手机打开DLNA，此时app切后台，不能暂停
            PlayerState playState = mediaPlayer.getPlayerState();
            if ((playState == PlayerState.State_Running //
                    || playState == PlayerState.State_Pause) //
                    && !DLNAGlobalConfig.getInstance().isEnableDLNA()) {
                mediaPlayer.pause();
            }
        }
        if (actionView != null) {
            // Told that the page is no longer resumed; onActivityResume and onActivityStop set
            // this flag as well.
            actionView.setOnResume(false);
        }
        if (actionView != null && actionView.getPlayerGestureView() != null) { //视频消失长按提示消失
            actionView.getPlayerGestureView().onLongPressEffectCancel();
        }
    }

    public void onActivityResume() {
        // Reached when onActivityStop had started the background service: it stops the service and
        // matches the pause overlay to the player's real state.
        if (SettingUtil.isAllowBackgroundPlay() && backgroundPlayPending) {

            backgroundPlayPending = false;
            VodPlayService.stopVodPlayService(context);
            if (mediaPlayer.getPlayerState() == PlayerState.State_Pause) {
                actionView.getLoadingView().showPauseView(true);
            } else if (mediaPlayer.getPlayerState() == PlayerState.State_Running) {
                actionView.getLoadingView().showPauseView(false);
            }
        } else {
            // Otherwise resumes, unless the user had paused by hand.
            if (!mediaPlayer.isManualPaused()) {
                mediaPlayer.resume();
            }
        }
        if (actionView != null) {
            actionView.setOnResume(true);
        }

        // Each return to the foreground records "play" in the user path, as startPlay does.
        UserActionPathReport.pushPath("play");
    }

    /**
     * Differs from onActivityPause by also requiring the app to be out of the foreground before
     * using the service, and by setting backgroundPlayPending for the next resume.
     */
    public void onActivityStop() {
        PlayerState playState = mediaPlayer.getPlayerState();
        EduLog.i(LOG_TAG, "allowBackground: " + SettingUtil.isAllowBackgroundPlay() + " isAppForeGround: " + AppRunTime.getInstance().isAppForeGround());
        EduLog.i(LOG_TAG, "playState: " + playState);
        // 允许后台播放且已退到后台
        if (SettingUtil.isAllowBackgroundPlay() && pendingIntent != null && !AppRunTime.getInstance().isAppForeGround()) {
            //进入后台设置标志位，回到前台时停止VodPlayService
            backgroundPlayPending = true;
            if (playState == PlayerState.State_Running //
                    || playState == PlayerState.State_Pause) {
                VodPlayService.startVodPlayService(context, pendingIntent);
            }
        } else {
            // 如果手机打开DLNA，此时app切后台，不能暂停
            if ((playState == PlayerState.State_Running //
                    || playState == PlayerState.State_Pause) //
                    && !DLNAGlobalConfig.getInstance().isEnableDLNA()) {
                mediaPlayer.pause();
            }
        }
        if (actionView != null) {
            actionView.setOnResume(false);
        }
        if (actionView != null && actionView.getPlayerGestureView() != null) { //视频消失长按提示消失
            actionView.getPlayerGestureView().onLongPressEffectCancel();
        }
    }

    @Override
    public void onAutoPlay(MediaInfoPacket mediaInfo) {
        this.mediaInfoPacket = mediaInfo;
        updatePlayerView();
    }

    @Override
    public void onBackPressed() {
        if (playerActionListener != null) {
            playerActionListener.onBackPressed();
        }
    }

    @Override
    public void onBrightnessSlide(float percent) {
        // While in full screen with the lock engaged, brightness gestures are dropped; outside
        // full screen the lock is not checked.
        if (fullScreen && screenLockView.isLockState()) {
            return;
        }
        actionView.getPlayerGestureView().onBrightnessSlide(percent);
    }

    @Override
    public void onChangeDLNARender() {
        LogUtils.d(LOG_TAG, "onChangeDLNARender");
        // Opens the render search screen for picking another cast target.
        DLNASearchActivity.gotoDLNAActivity(this);
    }

    @Override
    public void onControlViewStateChanged(boolean visible) {
        // Notifies the outer listener and the marquee, which moves itself according to whether the
        // controls are shown.
        if (playerActionListener != null) {
            playerActionListener.onControlViewStateChanged(visible);
        }
        if (copyrightMarqueeView != null) {
            copyrightMarqueeView.setControlVisibility(visible);
        }
    }

    @Override
    public void onDefinitionChange(DefinitionInfo definitionInfo) {
        // A definition equal to the current one, compared as strings, changes nothing.
        MediaInfo curMediaInfo = mediaInfoPacket.currentInfo();
        if (TextUtils.equals(curMediaInfo.getDefinitionInfo().getDefinition(), definitionInfo.getDefinition())) {
            LogUtils.i(LOG_TAG, "onDefinitionChange 播放清晰度==传入清晰度");
            return;
        }

        float ratio = mediaPlayer.getSpeedRatioType().ratio;
        mediaPlayer.stop();
        curMediaInfo.setDefinitionInfo(definitionInfo);
        mediaInfoPacket.mRatio = ratio;
        play(mediaInfoPacket);
    }

    @Override
    public void onDoubleTap(MotionEvent event) {
        // Double taps are dropped while locked in full screen.
        if (fullScreen && screenLockView.isLockState()) {
            return;
        }
        actionView.getPlayerGestureView().onDoubleTap(event);
    }

    @Override
    public void onGestureEnd() {
        actionView.getPlayerGestureView().endGesture();
        if (progressSlideListener != null) {
            progressSlideListener.onProgressSlideActionEnd();
        }
    }

    /**
     * 主要用来屏蔽锁屏状态不做跟多手势的操作
     */
    @Override
    public void onLockScreenShow(boolean enable) {
        // Locking hides the controls and turns off rotation and zoom; unlocking shows the
        // controls, turns the sensor on only when sensorEnabled, restores the configured zoom and
        // restarts the hide timer.
        if (enable) {
            hidePlayCtrl();
            orientationSensor.disable();
            zoomView.setScaleEnable(false);
        } else {
            showPlayCtrl();
            if (sensorEnabled) {
                orientationSensor.enable();
            }
            zoomView.setScaleEnable(zoomEnabled);
            checkTouch();
        }
    }

    @Override
    public void onLongPressFF() {
        if (!fastForwardEnabled) {
            LogUtils.i(LOG_TAG, "this is RenShe course，enable_fast_forward is false, so cant support long press triple speed");
            return;
        }
        if (fullScreen && screenLockView.isLockState()) {
            return;
        }

        if (!mediaPlayer.isPlaying()) {
            LogUtils.i(LOG_TAG, "mMediaPlayer isn't Playing, onLongPressFF return");
            return;
        }

        if (mediaPlayer != null) {
            guideView.showFFFRGuide(false);
        }

        actionView.getPlayerGestureView().onLongPressFF();
        hidePlayCtrl();

        Map<String, String> clkReport = new HashMap<>();
        clkReport.put("page", "course");
        clkReport.put("module", "forward_bar");
        clkReport.put("platform", "3");
        Report.reportCustomData("exposure", true, -1, clkReport, false);
    }

    @Override
    public void onLongPressFR() {
        if (!fastForwardEnabled) {
            LogUtils.i(LOG_TAG, "this is RenShe course，enable_fast_forward is false, so cant support long press triple speed");
            return;
        }
        if (fullScreen && screenLockView.isLockState()) {
            return;
        }

        if (!mediaPlayer.isPlaying()) {
            LogUtils.i(LOG_TAG, "mMediaPlayer isn't Playing, onLongPressFR return");
            return;
        }

        if (mediaPlayer != null) {
            guideView.showFFFRGuide(false);
        }

        actionView.getPlayerGestureView().onLongPressFR();
        hidePlayCtrl();

        Map<String, String> clkReport = new HashMap<>();
        clkReport.put("page", "course");
        clkReport.put("module", "backward_bar");
        clkReport.put("platform", "3");
        Report.reportCustomData("exposure", true, -1, clkReport, false);
    }

    @Override
    public void onMediaSelected(String name) {
        mediaPlayer.stop();
        mediaInfoPacket.locateInfo(name);
        play(mediaInfoPacket);
    }

    @Override
    public void onPlay(MediaInfoPacket mediaInfo) {
        this.mediaInfoPacket = mediaInfo;
        zoomView.resetScale();
        actionView.updateSpeedView(mediaPlayer.getSpeedRatioType().typeName);
    }

    /* (non-Javadoc)
     * @see
     * com.tencent.edu.module.dlna.IDLNAControlListener#onPlayThroughDLNA()
     */
    @Override
    public void onPlayThroughDLNA() {
        LogUtils.d(LOG_TAG, "onPlayThroughDLNA");
        mediaPlayer.stop();
        DLNAGlobalConfig.getInstance().setEnableDLNA(true);
        dlnaControlView.setVisibility(View.VISIBLE);
        actionView.showPlaySpeedView(false);
        actionView.hideScreenShot();

        showDLNAConnectedView();
        play(mediaInfoPacket);
    }

    @Override
    public void onPlayerResume() {
        // Each resume of the player asks the guide view to show its guide.
        guideView.showGuide();
    }

    @Override
    public void onProgressSlide(float percent) {
        if (!fastForwardEnabled) {
            LogUtils.i(LOG_TAG, "this is RenShe course，enable_fast_forward is false, so cant drag the progress bar");
            return;
        }
        if (fullScreen && screenLockView.isLockState()) {
            return;
        }

        actionView.getPlayerGestureView().onProgressSlide(percent);
        boolean isShowOtherProCancel = actionView.getPlayerGestureView().showBrightOrVol();
        if (progressSlideListener != null) {
            if (!isShowOtherProCancel) {
                progressSlideListener.onProgressSlideActionBegin();
            }
        }
    }

    @Override
    public void onSingleTapConfirmed(MotionEvent event) {
    }

    @Override
    public void onSingleTapUp(MotionEvent motionEvent) {
        Log.d(LOG_TAG, "onSingleTapUp called");

        if (fullScreen) {
            // 全屏下才有锁屏的操作
            if (screenLockView.isLockState()) {
                lockViewVisible = !(screenLockView.getVisibility() == View.VISIBLE);
                screenLockView.show(lockViewVisible);
                return;
            } else {
                screenLockView.show(!controlViewVisible);
            }
        } else {
            // 非全屏不显示锁屏按钮
            screenLockView.show(false);
        }
        controlViewVisible = !controlViewVisible;
        if (controlViewVisible) { // 切换到显示
            showPlayCtrl();
            checkTouch();
        } else { // 切换到隐藏
            hidePlayCtrl();
        }
    }

    @Override
    public void onStopDLNARender() {
        LogUtils.d(LOG_TAG, "onStopDLNARender");
        mediaPlayer.stop();
        DLNAGlobalConfig.getInstance().setEnableDLNA(false);
        DLNAGlobalConfig.getInstance().saveSelectRenderUUID("");
        dlnaControlView.setVisibility(View.INVISIBLE);

        actionView.showPlaySpeedView(true);
        actionView.showScreenShot();
        play(mediaInfoPacket);
    }

    @Override
    public void onVideoScaleChange(int width, int height, float topOffset) {
        // Zoom changes are dropped while locked in full screen.
        if (fullScreen) {
            if (screenLockView.isLockState()) {
                return;
            }
        }
        actionView.getPlayerGestureView().onVideoScaleChange(width, height, topOffset);
    }

    @Override
    public void onVolumeSlide(float percent) {
        // Volume gestures are dropped while locked in full screen.
        if (fullScreen && screenLockView.isLockState()) {
            return;
        }
        actionView.getPlayerGestureView().onVolumeSlide(percent);
    }

    /**
     * 播放一个视频，有版权声明时先展示声明
     */
    public void play(final MediaInfoPacket mediaInfoPacket) {
        // A null packet fails the debug assertion and then returns without playing.
        if (mediaInfoPacket == null) {
            AssertUtils.eduAssert(mediaInfoPacket != null, "MediaInfoPacket is null when play video");
            return;
        }
        if (copyrightStatementView != null && copyrightStatementView.isCopyrightEnable()) {
            // When the statement is shown, playback waits; startPlay runs when the listener later
            // reports show as false. The listener is set again on every call, so the packet from
            // the latest call is the one played.
            copyrightMgr.setStatementListener(show -> {
                if (show) {
                    copyrightStatementView.setVisibility(View.VISIBLE);
                } else {
                    copyrightStatementView.setVisibility(View.GONE);
                    startPlay(mediaInfoPacket); // 不展示版权声明时正常播放
                }
            });
            copyrightMgr.showStatement(mediaInfoPacket.courseId);
        } else {
            LogUtils.i(LOG_TAG, "play intercept ==> copyright info is empty not show");
            startPlay(mediaInfoPacket);
        }
    }

    /**
     * Closes the floating player, stores the packet and starts the cast through onPlayThroughDLNA.
     */
    public void playDLNA(MediaInfoPacket mediaInfo) {
        LogUtils.d(LOG_TAG, "playDLNA");
        BaseFloatMediaViewManager.notifyMediaClose();
        this.mediaInfoPacket = mediaInfo;
        onPlayThroughDLNA();
        // Runs after onPlayThroughDLNA because startPlay, when it runs directly, makes the surface
        // visible.
        mediaView.setVisibility(View.INVISIBLE);
    }

    public void release() {
        mediaPlayer.release();
    }

    public void resetScale() {
        if (zoomView != null) {
            zoomView.resetScale();
        }
    }

    /**
     * 播放出错后重新播放
     */
    public void retryPlayWhenFailed() {
        LogUtils.e(LOG_TAG, "retryPlayWhenFailed");
        play(mediaInfoPacket);
    }

    /**
     * 跳转到指定播放位置
     */
    public void seekTo(int msec) {
        LogUtils.i(LOG_TAG, "seekTo");
        if (mediaPlayer != null) {
            // The position is given in milliseconds; nothing happens without a player except a log
            // line.
            mediaPlayer.seek(msec);
        } else {
            LogUtils.i(LOG_TAG, "mMediaPlayer.seek failed, mMediaPlayer is null");
        }
    }

    /**
     * 设置版权信息
     */
    public void setCopyright(CourseCopyrightEntity entity) {
        if (entity != null) {
            copyrightStatementView.setCopyright(entity);
            copyrightMarqueeView.setCopyright(entity);
        }
    }

    public void setEnableAdjustSpeed(boolean enable) {
        actionView.setEnableAdjustSpeed(enable);
    }

    public void setEnableFastForward(boolean enable) {
        // Stored here for the gesture guards and passed on to actionView for its own controls.
        fastForwardEnabled = enable;
        actionView.setEnableFastForward(enable);
    }

    /**
     * 收藏按钮点击事件
     */
    public void setFavBtnListener(View.OnClickListener listener) {
        actionView.setFavBtnListener(listener);
    }

    public void setForbidDownload() {
        actionView.setForbidDownload();
    }

    public void setHideLandCourse() {
        actionView.setHideLandCourse();
    }

    /**
     * 设置Player进入静音状态
     */
    public void setMute(boolean isMute) {
        LogUtils.i(LOG_TAG, "setMute:" + isMute);
        if (mediaPlayer != null) {
            mediaPlayer.setMute(isMute);
        } else {
            LogUtils.i(LOG_TAG, "setMute failed, mMediaPlayer is null");
        }
    }

    public void setNextDegreeClass(boolean haveNextDegreeClass) {
        actionView.setNextDegreeClass(haveNextDegreeClass);
    }

    public void setOrientationChangeListener(IOrientationChangeListener listener) {
        actionView.setOrientationChangeListener(listener);
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        // Without a PendingIntent, leaving the page pauses the player instead of starting
        // VodPlayService.
        this.pendingIntent = pendingIntent;
    }

    /**
     * 设置播放完成监听
     */
    public void setPlayCompeteListener(EduMediaPlayer.IVodPlayCompleteListener l) {
        if (mediaPlayer != null) {
            mediaPlayer.setPlayCompeteListener(l);
        }
    }

    /**
     * 设置播放相关事件监听
     */
    public void setPlayerActionListener(IPlayerActionListener playerActionListener) {
        this.playerActionListener = playerActionListener;
    }

    /**
     * 设置是否展示或销毁暂停页view
     *
     * @param needShow true展示，否则销毁
     */
    protected void setPlayerPauseBanner(boolean needShow) {
        // Does nothing until initVideoPauseBannerView has run. Showing makes the banner visible,
        // reports exposure and adds it; hiding sends the fetch event and then removes it.
        if (pauseBannerView == null) {
            return;
        }
        if (needShow) {
            pauseBannerView.setVisibility(VISIBLE);
            pauseBannerView.reportExposureEvent();
        } else {
            EventMgr.getInstance().notify("ev_fetch_video_paused_banner_hook", null);
        }
        showPlayerPauseBanner(pauseBannerView, needShow);
    }

    public void setProgressSlideActionListener(ProgressSlideActionListener listener) {
        progressSlideListener = listener;
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        if (actionView != null) {
            actionView.setSeekBarChangeListener(listener);
        }
    }

    /**
     * 设置分享点击事件
     */
    public void setShareBtnListener(View.OnClickListener listener) {
        actionView.setShareBtnListener(listener);
    }

    public void setShowGuidEnable(boolean enable) {
        guideView.setGuideEnable(enable);
    }

    /**
     * 设置标题长度限制
     */
    public void setTitleLenLimit(int limit) {
        actionView.setTitleLenLimit(limit);
    }

    /**
     * 设置视频播放成功监听
     */
    public void setVodPlaySucListener(EduMediaPlayer.VodPlaySucListener vodPlaySucListener) {
        LogUtils.i(LOG_TAG, "setVodPlaySucListener:");
        if (mediaPlayer != null) {
            mediaPlayer.setVodPlaySucListener(vodPlaySucListener);
        } else {
            LogUtils.i(LOG_TAG, "setVodPlaySucListener failed, mMediaPlayer is null");
        }
    }

    /**
     * 设置视频播放成功监听
     */
    public void setVodPlaySucListenerForVol(EduMediaPlayer.VodPlaySucListenerForVol vodPlaySucListenerForVol) {
        LogUtils.i(LOG_TAG, "setVodPlaySucListenerForVol:");
        if (mediaPlayer != null) {
            mediaPlayer.setVodPlaySucListenerForVol(vodPlaySucListenerForVol);
        } else {
            LogUtils.i(LOG_TAG, "setVodPlaySucListenerForVol failed, mMediaPlayer is null");
        }
    }

    /**
     * 显示视频控件
     */
    public void showControlView() {
        if (actionView != null) {
            actionView.showControlView();
        }
    }

    public void showDLNAConnectedView() {
        if (dlnaControlView != null) {
            dlnaControlView.showDLNAConnectedView();
        }
    }

    /**
     * 显示或隐藏投屏按钮
     */
    public void showDlnaBtn(boolean isVisible) {
        actionView.showDlnaBtn(isVisible);
    }

    /**
     * 显示或隐藏下载按钮
     */
    public void showDownloadBtn(boolean isVisible) {
        actionView.showDownloadBtn(isVisible);
    }

    @Override
    public void showFFRGuide(boolean needShow) {
        if (guideView != null) {
            guideView.showFFFRGuide(needShow);
        }
    }

    /**
     * 显示或者隐藏收藏按钮
     *
     * @param visible  是否显示
     * @param selected 是否选中
     */
    public void showFavBtn(boolean visible, boolean selected) {
        actionView.showFavBtn(visible, selected);
    }

    /**
     * 显示全屏按钮
     */
    public void showFullScreenBtn(boolean isVisible) {
        actionView.showFullScreenBtn(isVisible);
    }

    /**
     * 展示暂停页view
     *
     * @param bannerView 暂停页view
     * @param needShow   true展示，否则销毁
     */
    public void showPlayerPauseBanner(View bannerView, boolean needShow) {
        // Showing first clears the container, so it holds one banner at a time; hiding removes
        // only the given view and skips null.
        LogUtils.d(LOG_TAG, "setPlayerPauseBanner");
        if (needShow) {
            bannerContainer.removeAllViews();
            bannerContainer.addView(bannerView);
        } else {
            if (bannerView != null) {
                bannerContainer.removeView(bannerView);
            }
        }
    }

    /**
     * 显示分享按钮
     */
    public void showShareBtn(boolean isVisible) {
        actionView.showShareBtn(isVisible);
    }

    /**
     * 显示静音操作view
     */
    public void showSpecificVodMuteView(int exportFrom) {
        actionView.showSpecifiVodMuteView(exportFrom);
    }

    /**
     * 展示信息提示
     *
     * @param content 提示内容
     * @param time    展示时长
     */
    public void showTipsView(String content, long time) {
        actionView.showTipsView(content, time);
    }

    public void stop() {
        mediaPlayer.stop();
    }

    /**
     * Resets zoom, records the mode and passes it to the marquee, the controls and the banner. In
     * full screen the lock button follows the controls' visibility and the sensor comes back
     * unless locked or disabled; leaving full screen hides the lock button.
     */
    public void switchScreenOrientation(boolean isFullScreen) {

        // 当前可能比较大，会影响焦距的判断，先移动到最小。免得打乱默认状态
        zoomView.resetScale();

        this.fullScreen = isFullScreen;
        copyrightMarqueeView.switchScreen(isFullScreen);
        actionView.switchScreenOrientation(isFullScreen);
        applyBannerOrientation(isFullScreen);

        if (isFullScreen) { // 切换到全屏
            screenLockView.show(actionView.getVisibility() == View.VISIBLE);
            if (!screenLockView.isLockState() && sensorEnabled) {
                orientationSensor.enable();
            }
            // The controls count as visible after the switch, so the next tap hides them.
            controlViewVisible = true;
        } else { // 切换到非全屏
            screenLockView.show(false);
        }
    }

    public void unInit() {
        // Detaches and stops playback unless casting is on.
        unInit(false);
    }

    /**
     * Cancels the hide timer, detaches the surface, stops the player unless casting or told not
     * to, drops every listener registered in initPlayer, releases the sensor, controls and
     * marquee, and removes the pause banner.
     */
    public void unInit(boolean ignoreNextStop) {
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(hideControlRunnable);
        mediaPlayer.detachView();

        // 如果是DLNA环境，需要继续播放
        // 调用方要求时不停止播放
        if (!DLNAGlobalConfig.getInstance().isEnableDLNA() && !ignoreNextStop) {
            mediaPlayer.stop();
        }

        mediaPlayer.setAutoPlayListener(null);
        mediaPlayer.setPlayListener(null);
        mediaPlayer.setDLNAControlListener(null);
        mediaPlayer.setPlayerStateListener(null);
        mediaPlayer.removeNetStateListener();
        orientationSensor.unInit();
        actionView.unInit();

        copyrightMarqueeView.onDestroy();
        // Hiding the banner also sends the fetch event for a paused banner hook.
        setPlayerPauseBanner(false);
    }

    /**
     * 由子类实现
     */
    protected void onMediaInfoReady(MediaInfoPacket info, MediaInfo mediaInfo) {

    }

    public interface CopyrightFinishListener {
        void onFinish();
    }

    /**
     * 进度滑动监听
     */
    public interface ProgressSlideActionListener {
        void onProgressSlideActionBegin();

        void onProgressSlideActionEnd();
    }

    /**
     * Passed on to actionView, which reports when seek bar dragging starts and stops.
     */
    public interface SeekBarChangeListener {
        /**
         * seek条滑动起始监听
         */
        void onStartTrackingTouch();

        /**
         * seek条滑动停止监听
         */
        void onStopTrackingTouch();
    }

}
