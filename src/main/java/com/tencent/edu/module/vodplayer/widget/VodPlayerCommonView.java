/*
 * A video-on-demand player view built on MediaPlayerView. It adds manual pause and resume, tip
 * banners, a watermark marquee, mute prompts and a network check when the activity resumes. Every
 * constructor records a static init time and registers the view with EventCenter, so
 * onPlayStateChanged receives "ev_Play_State_Changed". Constructors also make
 * registerVolumeObserver the play-success callback for volume. The inFullScreen flag is kept in
 * step by orientation changes, back presses and setInFullScreen, and it decides whether play
 * controls auto-hide. unInit undoes the registrations and releases the volume receiver and the
 * watermark.
 */
package com.tencent.edu.module.vodplayer.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.dlna.DLNAGlobalConfig;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.media.DefinitionInfo;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.module.audiovideo.widget.WaterMaskCtrl;
import com.tencent.edu.module.course.detail.model.CourseCopyrightEntity;
import com.tencent.edu.module.course.detail.top.VolumeChangeObserver;
import com.tencent.edu.module.course.studyreward.StudyTaskLocalDuration;
import com.tencent.edu.module.course.util.PlayMuteMgr;
import com.tencent.edu.module.vodplayer.event.EventCenter;
import com.tencent.edu.module.vodplayer.event.EventObserver;
import com.tencent.edu.module.vodplayer.player.SpeedRatioType;
import com.tencent.edu.module.vodplayer.util.UtilPrompt;
import com.tencent.edu.module.vodplayer.widget.directory.DirectoryCoursePresenter;

public class VodPlayerCommonView extends MediaPlayerView {
    private static final String TAG = "VodPlayerCommonView";
    /**
     * Set only by showLastPlayTipsView; once true, registerVolumeObserver no longer shows the mute
     * prompt on play success.
     */
    private boolean lastPlayTipsShown;
    /**
     * Set by showCertTipsView; once true, showLastPlayTipsView does nothing.
     */
    private boolean certTipsShown;
    private boolean inFullScreen;
    private WaterMaskCtrl waterMaskCtrl;
    private VolumeChangeObserver volumeChangeObserver;
    /**
     * Baseline volume supplied through setVolume and compared in volumeListener; a value of -1
     * disables the mute-state check there, and the field starts at 0 until set.
     */
    private int volume;
    private boolean showPauseBanner = true;
    /**
     * Static, so it is shared by all instances and overwritten by each construction;
     * getLastInitTime returns the time the most recent view was created.
     */
    private static long initTime;       // 播放器初始化时间
    public long getLastInitTime() {
        return initTime;
    }

    private boolean showDownLoadBtn = true;

    public VodPlayerCommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initListeners();
    }

    public VodPlayerCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public VodPlayerCommonView(Context context) {
        super(context);
        initListeners();
    }

    /**
     * Called from all three constructors, so every instance is registered with EventCenter until
     * unInit removes it.
     */
    private void initListeners() {
        initTime = System.currentTimeMillis();
        EventCenter.getInstance().addObserver(this);
        setVodPlaySucListenerForVol(this::registerVolumeObserver);
    }

    /**
     * Runs on each play success; the observer is created once and reused, while registerReceiver
     * is called every time. unInit nulls the observer, so the next play after unInit builds a new
     * one.
     */
    private void registerVolumeObserver() {
        if (volumeChangeObserver == null) {
            volumeChangeObserver = new VolumeChangeObserver(getContext());
            volumeChangeObserver.setVolumeChangeListener(volumeListener);
        }
        volumeChangeObserver.registerReceiver();
        if (!lastPlayTipsShown) {
            showMutePromptsView(volumeChangeObserver.getCurrentMusicVolume());
        }
    }

    @Override
    protected void onMediaInfoReady(MediaInfoPacket mediaInfoPacket, MediaInfo mediaInfo) {
        LogUtils.d(TAG, "video start play");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The watermark marquee is restarted here and on every orientation change, so it is
        // re-laid out for the new screen size.
        if (waterMaskCtrl != null) {
            waterMaskCtrl.restart();
        }

        // Leaving full screen by back press switches the DLNA view back to portrait. The flag is
        // cleared only when a DLNA view exists; otherwise it stays until setInFullScreen or an
        // orientation change.
        if (inFullScreen && dlnaControlView != null) {
            inFullScreen = false;
            dlnaControlView.switchScreenOrientation(false);
        }
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        checkNetworkOnResume();
    }

    @Override
    public void onDefinitionChange(DefinitionInfo newDefinitionInfo) {
        super.onDefinitionChange(newDefinitionInfo);
        // Re-applies the hidden state chosen with setShowDownLoadBtn(false) once the base class
        // has handled the new definition.
        if (!showDownLoadBtn) {
            showDownloadBtn(false);
        }
    }

    private void checkNetworkOnResume() {
        UtilPrompt.checkNetWork(EduFramework.getAppLifeMonitor().getCurrentActivity(), new UtilPrompt.CheckNetworkCallback() {
            // Records that the user confirmed, so the delayed pause posted in onShowTipsDialog is
            // skipped.
            private boolean confirmed;
            @Override
            public void onConfirm() {
                super.onConfirm();
                confirmed = true;
                // The manual-pause flag must be cleared first, because resumePlayer does nothing
                // while it is set.
                mediaPlayer.setManualPaused(false);
                resumePlayer();
            }

            @Override
            public void onCancel() {
                super.onCancel();

                EventMgr.getInstance().notify("ev_video_stopped", null);
            }

            @Override
            public void onShowTipsDialog() {
                super.onShowTipsDialog();
                // After 800 ms the player is paused as a manual pause unless onConfirm already
                // ran. A later resumePlayer call is then blocked until the flag is cleared.
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!confirmed) {
                            pausePlayer(true);
                        }
                    }
                }, 800);
            }
        });
    }

    public void showLastPlayTipsView() {
        if (!certTipsShown) {
            lastPlayTipsShown = true;
            LogUtils.i(TAG, "showLastPlayTipsView...");
            showTipsView("已为您定位上次观看位置", 3000);
        }
    }

    /**
     * Records whether the pause came from the user. While DLNA casting is enabled only the flag
     * changes and local playback is not paused.
     */
    public void pausePlayer(boolean isManual) {
        mediaPlayer.setManualPaused(isManual);
        if (!DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            mediaPlayer.pause();
        }
    }

    public void resumePlayer() {
        // A pause made with isManual true blocks this call until the flag is cleared, for example
        // by onConfirm.
        if (!mediaPlayer.isManualPaused()) {
            mediaPlayer.setManualPaused(false);
            mediaPlayer.resume();
        }
    }

    public long getPlayDuration() {
        return mediaPlayer.getDuration();
    }

    public long getPlayPos() {
        return mediaPlayer.getPlayPos();
    }

    /**
     * When DLNA is enabled, every state just shows the DLNA connected view. Running hides the
     * pause banner, sets the marquee's paused state to false and auto-hides the controls after
     * 2000 ms when not in full screen. Pause, Stopped and Stopping show the controls when not in
     * full screen and the banner as set by showPauseBanner. Only Pause sets the marquee's paused
     * state to true. All other states are ignored.
     */
    @EventObserver(event = "ev_Play_State_Changed")
    public void onPlayStateChanged(PlayerState playerState, String albumId, String videoId) {
        if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            showDLNAConnectedView();
        } else {
            if (playerState == PlayerState.State_Running) {
                copyrightMarqueeView.setPlayState(false);
                if (!inFullScreen) {
                    hidePlayCtrlDelayed(2000);
                }
                setPlayerPauseBanner(false);
            } else if (playerState == PlayerState.State_Pause
                    || playerState == PlayerState.State_Stopped
                    || playerState == PlayerState.State_Stopping) {

                if (playerState == PlayerState.State_Pause) {
                    copyrightMarqueeView.setPlayState(true);
                }

                if (!inFullScreen) {
                    getPlayerActionView().showPlayCtrlView();
                }
                setPlayerPauseBanner(showPauseBanner);
            }
        }
    }

    @Override
    public MediaInfoPacket getMediaInfoPacket() {
        if (mediaPlayer != null) {
            return mediaPlayer.getMediaInfoPacket();
        }

        return null;
    }

    /**
     * Returns 0 for both width and height when no player exists.
     */
    public int getVideoWidth() {
        if (mediaPlayer != null) {
            return mediaPlayer.getVideoWidth();
        }
        return 0;
    }

    public int getVideoHeight() {
        if (mediaPlayer != null) {
            return mediaPlayer.getVideoHeight();
        }
        return 0;
    }

    @Override
    public void setCopyright(CourseCopyrightEntity copyright) {
        copyrightFinishListener = () -> {
            if (copyright != null) {
                LogUtils.d(TAG, "config water type ：" + copyright.waterMark);
                showWaterMask(copyright.waterMark);
            }
        };
        super.setCopyright(copyright);

    }

    public boolean isPlaying() {
        // Only State_Running counts; pause, stop and other states all give false.
        return mediaPlayer.getPlayerState() == PlayerState.State_Running;
    }

    public void setScreenShotListener(IScreenShotListener listener) {
        if (actionView != null) {
            actionView.setScreenShotListener(listener);
        }
    }

    public void setCastScreenListener(ICastScreenListener listener) {
        if (actionView != null) {
            actionView.setCastScreenListener(listener);
        }
    }

    // 防录屏
    public void setDefendRecord(boolean enable) {
        if (actionView != null) {
            actionView.setDefendRecord(enable);
        }
    }

    @Override
    public void checkTouch() {
        super.checkTouch();
    }

    public void showMutePromptsView(int currVolume) {
        LogUtils.d(TAG, "mutePromptsView volume: " + currVolume);
        showSpecificVodMuteView(currVolume);
    }

    /**
     * Besides the tip, this sets certTipsShown, which makes later showLastPlayTipsView calls
     * no-ops, and it makes the mute view visible.
     */
    public void showCertTipsView(String text) {
        certTipsShown = true;
        LogUtils.i(TAG, "showCertTipsView...");
        showTipsView(text, 3000);
        actionView.setMuteViewVisible(true);
    }

    /**
     * Only types 1 and 2 show a marquee, and other values are ignored. The type is set only when
     * the controller is first created, so a later call with the other type re-shows the marquee
     * with the first type.
     */
    public void showWaterMask(int type) {
        if (type == 1 || type == 2) {
            if (waterMaskCtrl == null) {
                waterMaskCtrl = new WaterMaskCtrl();
                waterMaskCtrl.setMarqueeType(type);
            }
            waterMaskCtrl.showMarqueeView(this);
        }
    }

    public void setInFullScreen(boolean in) {
        inFullScreen = in;
    }

    @Override
    public void setOrientationChangeListener(IOrientationChangeListener listener) {
        // Wraps the caller's listener, which must be non-null because it is called without a
        // check. The caller is notified first, then the watermark restarts, the DLNA view follows
        // the new orientation, and landscape is stored as the full-screen state.
        super.setOrientationChangeListener(landscape -> {
            listener.onScreenOrientation(landscape);
            if (waterMaskCtrl != null) {
                waterMaskCtrl.restart();
            }
            if (dlnaControlView != null) {
                dlnaControlView.switchScreenOrientation(landscape);
            }
            inFullScreen = landscape;
        });
    }

    /**
     * When a baseline volume is set (not -1) and mute is on, any change from that baseline turns
     * off the global PlayMuteMgr.muteEnabled. For example, with setVolume(0), muteEnabled true and
     * a change to 3, muteEnabled becomes false. The mute prompt is shown on every change either
     * way.
     */
    private VolumeChangeObserver.VolumeChangeListener volumeListener = new VolumeChangeObserver.VolumeChangeListener() {
        @Override
        public void onVolumeChanged(int currVolume) {
            LogUtils.d(TAG, "onVolumeChanged volume: " + currVolume);
            // mute status change
            if (volume != -1 && PlayMuteMgr.muteEnabled) {
                if (currVolume != volume) {
                    PlayMuteMgr.muteEnabled = false;
                }
            }
            showMutePromptsView(currVolume);
        }
    };


    @Override
    public void unInit() {
        LogUtils.d(TAG, "unInit");
        if (volumeChangeObserver != null) {
            volumeChangeObserver.unregisterReceiver();
            volumeChangeObserver = null;
        }
        if (waterMaskCtrl != null) {
            waterMaskCtrl.unInit();
        }
        showPauseBanner = true;
        super.unInit();
        setVodPlaySucListener(null);
        setVodPlaySucListenerForVol(null);

        StudyTaskLocalDuration.resetDuration();
        EventCenter.getInstance().delObserver(this);
    }

    public void setDisplayPresenter(DirectoryCoursePresenter directoryCoursePresenter) {
        actionView.setDisplayPresenter(directoryCoursePresenter);
    }

    public void setSpeedRatioType(SpeedRatioType speedRatioType) {
        mediaPlayer.setSpeedRatioType(speedRatioType);
        // Both the portrait and the landscape controllers are looked up and must exist in the
        // layout. Both get the speed, but only the portrait one gets this view as guide listener.
        PlayControlView playControlView = (PlayControlView)findViewById(R.id.controller);
        PlayControlView playControlViewLandscape = (PlayControlView)findViewById(R.id.controller_landscape);
        playControlView.setPlaySpeed(speedRatioType);
        playControlViewLandscape.setPlaySpeed(speedRatioType);
        playControlView.setGuideListener(this);
    }

    public SpeedRatioType getSpeedRatioType() {
        return mediaPlayer.getSpeedRatioType();
    }

    public void setShowPauseBanner(boolean showPauseBanner) {
        this.showPauseBanner = showPauseBanner;
    }

    public void setShowDownLoadBtn(boolean showDownLoadBtn) {
        this.showDownLoadBtn = showDownLoadBtn;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            // Regaining focus in full screen hides the system bars again, but only when the
            // context is an Activity.
            if (inFullScreen && getContext() instanceof Activity) {
                MiscUtils.hideSystemUI(((Activity) getContext()).getWindow().getDecorView());
            }
        }
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    /**
     * Returns false when no player exists.
     */
    public boolean hasNext() {
        boolean hasNext = false;
        if (mediaPlayer != null) {
            hasNext = mediaPlayer.hasNext();
        }

        return hasNext;
    }

}
