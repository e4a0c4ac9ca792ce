/*
 * Specialises SimplePlayerView for one page of a short-video feed. The orientationEnabled flag,
 * set by setIsCurPlayerView, marks the page on screen, and only that page restarts playback after
 * network prompts or network recovery. resumePlayer replays after an error and starts at once if a
 * first frame has rendered; otherwise it sets resumeOnFirstFrame so that onFirstFrame starts
 * playback, and stop and unInit clear both flags. onFirstFrame and onPlayError reach sibling views
 * through parentView, which only the two-argument constructor sets. Landscape taps toggle playback
 * or the landscape action view, while portrait taps go to an OnUserTapListener.
 */
package com.tencent.edu.module.shortvideo.playerview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.net.INetStateListener;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.module.course.studyreward.StudyTaskLocalDuration;
import com.tencent.edu.module.shortvideo.ShortVideoBusView;
import com.tencent.edu.module.shortvideo.report.ShortVideoReport;
import com.tencent.edu.module.vodplayer.event.EventCenter;
import com.tencent.edu.module.vodplayer.player.SpeedRatioType;
import com.tencent.edu.module.vodplayer.util.UtilPrompt;
import com.tencent.edu.module.vodplayer.widget.IOrientationChangeListener;
import com.tencent.edu.utils.EduLog;

/**
 * 短视频播放Presentation
 **/
public class ShortVideoPlayerView extends SimplePlayerView {
    private static final String TAG23 = "VodPlayerCommonView";
    /**
     * Created once and reused, so unregisterNetListener removes the same instance that was added.
     */
    private INetStateListener netStateListener;
    /**
     * Page container searched for the cover and bus views; it stays null unless passed to the
     * constructor.
     */
    private View parentView;
    /**
     * True from the first rendered frame until stop or unInit.
     */
    private boolean firstFrameRendered;
    /**
     * Set by rePlay and cleared by play or onBufferComplete.
     */
    private boolean replayPending;
    /**
     * Records a requested start that is waiting for the first frame.
     */
    private boolean resumeOnFirstFrame;

    public ShortVideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ShortVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ShortVideoPlayerView(Context context) {
        super(context);
        initView();
    }

    public ShortVideoPlayerView(Context context, View parentView) {
        super(context);
        initView();
        this.parentView = parentView;
    }

    /**
     * Runs on every activity resume, and the network prompt decides whether playback continues.
     */
    private void checkNetworkForPlay() {
        UtilPrompt.checkNetWorkForShortVideo(EduFramework.getAppLifeMonitor().getCurrentActivity(), new UtilPrompt.CheckNetworkCallback() {
            @Override
            public void onConfirm() {
                super.onConfirm();
                // Only the on-screen page resumes.
                if (orientationEnabled) {
                    resumePlayer();
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();
                // Declining the prompt reports the video as stopped.
                EventMgr.getInstance().notify("ev_video_stopped", null);
            }

            @Override
            public void onShowTipsDialog() {
                super.onShowTipsDialog();
                // Pauses 800 ms after the tips dialog is shown.
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        pausePlayer(true);
                    }
                }, 800);
            }
        });
    }

    private void initView() {
        setContentDescription("视频");
        // Undone in unInit together with the network listener.
        EventCenter.getInstance().addObserver(this);
        registerNetListener();
    }

    @Override
    protected void onMediaInfoUpdated(MediaInfoPacket mediaInfoPacket, MediaInfo mediaInfo) {
        LogUtils.d(TAG23, "video start play");
    }

    @Override
    public void play(MediaInfoPacket mediaInfoPkt) {
        super.play(mediaInfoPkt);
        replayPending = false;
    }

    /**
     * Pauses and marks a replay as pending; the next play or buffer completion clears the mark.
     */
    public void rePlay() {
        replayPending = true;
        videoView.pause();
    }

    @Override
    public void unInit() {
        super.unInit();
        firstFrameRendered = false;
        resumeOnFirstFrame = false;
        // Resets the shared local study duration along with this view's first-frame state.
        StudyTaskLocalDuration.resetDuration();
        EventCenter.getInstance().delObserver(this);
        unregisterNetListener();
    }

    public void registerObservers() {
        registerVolumeListening(getContext());
    }

    public void unregisterObservers() {
        unregisterVolumeListening();
    }

    public boolean isPlaying() {
        return videoView.getPlayerState() == PlayerState.State_Running;
    }

    public boolean isPause() {
        return videoView.getPlayerState() == PlayerState.State_Pause;
    }

    public boolean isStop() {
        return videoView.getPlayerState() == PlayerState.State_Stopped;
    }

    @Override
    public void onBufferComplete() {
        super.onBufferComplete();
        LogUtils.i(TAG23, "onBufferComplete fileId: " + videoBean.getFileId());
        if (replayPending) {
            replayPending = false;
        }
    }

    @Override
    public void onPlayError(int code, int extra, String msg) {
        super.onPlayError(code, extra, msg);
        LogUtils.i(TAG23, "onPlayError");

        // Only a page built with a parent view can notify the bus view.
        if (parentView != null) {
            ShortVideoBusView busView = (ShortVideoBusView) parentView.findViewById(R.id.controllerView);

            if (busView != null) {
                busView.onPlayError();
            }
        }
    }

    @Override
    public void onRendering() {
        super.onRendering();
        LogUtils.i(TAG23, "onRendering");
        // Forwards the event with the current fileId to the listener, if one is set.
        if (simplePlayerListener != null) {
            simplePlayerListener.onRendering(videoBean.getFileId());
        }
    }

    @Override
    public void onFirstFrame() {
        LogUtils.i(TAG23, "onFirstFrame fileId:" + videoBean.getFileId());
        // The first frame is reported, and then the cover image is hidden now that video is
        // visible.
        ShortVideoReport.reportFirstFrame(getMediaInfoPacket().currentInfo(), videoBean.getFileId());
        firstFrameRendered = true;
        if (parentView != null) {
            ImageView imageView = (ImageView) parentView.findViewById(R.id.iv_cover);
            if (imageView != null) {
                imageView.setVisibility(GONE);
            }

            ShortVideoBusView busView = (ShortVideoBusView) parentView.findViewById(R.id.controllerView);

            if (busView != null) {
                busView.onFirstFrame();
            }
        }
        // Completes a resumePlayer call that arrived before any frame was ready.
        if (resumeOnFirstFrame) {
            videoView.start();
            resumeOnFirstFrame = false;
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        checkNetworkForPlay();
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDoubleTap(MotionEvent e) {
        super.onDoubleTap(e);
        // In landscape, a locked screen ignores the gesture. Otherwise a double tap resumes a
        // paused video, or pauses and shows the landscape action view. In portrait the tap goes to
        // the tap listener.
        if (isLandscape) {
            if (isLandscapeLocked()) {
                return;
            }

            if (isPause()) {
                videoView.start();
            } else {
                videoView.pause();
                showLandscapePlayerActionView(true);
            }
        } else {
            if (userTapListener != null) {
                userTapListener.onDoubleTap();
            }
        }
    }

    @Override
    public void onSingleTapUp(MotionEvent e) {
        super.onSingleTapUp(e);
    }

    @Override
    public void onSingleTapConfirmed(MotionEvent e) {
        super.onSingleTapConfirmed(e);

        // A landscape single tap calls showLandscapePlayerActionView with false; in portrait the
        // tap goes to the tap listener.
        if (isLandscape) {
            showLandscapePlayerActionView(false);
        } else {
            if (userTapListener != null) {
                userTapListener.onSingleTap();
            }
        }
    }

    /**
     * 注册网络监听器
     */
    private void registerNetListener() {
        if (netStateListener == null) {
            netStateListener = new INetStateListener() {
                @Override
                public void onNet2None() {
                    // Only shows a toast and leaves playback as it is.
                    Tips.showShortToast(R.string.fullscreen_nonetworkconnected);
                }

                @Override
                public void onNet2Wifi(int preNetType) {
                    EduLog.d(TAG23, "registerNetChangeListener onNet2Wifi resumePlayer");
                    // On Wi-Fi, only a player in the error state is restarted.
                    if (videoView.getPlayerState() != PlayerState.State_PlayError) {
                        return;
                    }
                    Tips.showShortToast(R.string.fullscreen_wificonnected);
                    if (orientationEnabled) {
                        play(getMediaInfoPacket());
                    }
                }

                @Override
                public void onNet2Mobile(int preNetType) {
                    // Runs 1000 ms later on the UI thread. It shows the mobile-data prompt with a
                    // default callback, then replays the player if it is in error and on screen.
                    ThreadMgr.postToUIThread(() -> {
                        UtilPrompt.checkNetWorkForShortVideo(AppRunTime.getInstance().getCurrentActivity(), new UtilPrompt.CheckNetworkCallback());
                        EduLog.d(TAG23, "registerNetChangeListener onNet2Mobile resumePlayer");
                        if (videoView.getPlayerState() != PlayerState.State_PlayError) {
                            return;
                        }
                        if (orientationEnabled) {
                            play(getMediaInfoPacket());
                        }
                    }, 1000L);
                }
            };
        }
        EduLog.d(TAG23, "addNetStateListener");
        addNetStateListener(netStateListener);
    }

    private void unregisterNetListener() {
        EduLog.d(TAG23, "unregisterNetChangeListener");
        removeNetStateListener(netStateListener);
    }

    private void pauseAndMute() {
        videoView.pause();
        videoView.setMute(false);
    }

    public void setIsCurPlayerView(boolean isCurPlayerView) {
        // orientationEnabled also serves as the on-screen flag that the network and resume paths
        // read.
        this.orientationEnabled = isCurPlayerView;
    }

    /**
     * 功能描述：恢复播放视频
     */
    public void resumePlayer() {
        LogUtils.i(TAG23, "resumePlayer fileId %s status %s", videoBean.getFileId(), videoView.getPlayerState());
        // A player in error is restarted from the media packet instead of being started.
        if (videoView.getPlayerState() == PlayerState.State_PlayError) {
            play(getMediaInfoPacket());
        } else {
            if (firstFrameRendered) {
                videoView.start();
            } else {
                // A start before any frame exists is deferred to onFirstFrame.
                resumeOnFirstFrame = true;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // When focus returns in landscape, the system bars are hidden again, but only if the
        // context is an Activity.
        if (hasWindowFocus && isLandscape) {
            if (getContext() instanceof Activity) {
                Activity activity = (Activity) getContext();
                MiscUtils.hideSystemUI(activity.getWindow().getDecorView());
            }
        }
    }

    private OnUserTapListener userTapListener;

    public void setOnUserTapListener(OnUserTapListener listener) {
        this.userTapListener = listener;
    }

    @Override
    public void setOrientationChangeListener(IOrientationChangeListener listener) {
        // Wraps the listener so the isLandscape field follows orientation. The caller's listener
        // runs first and still sees the old value.
        super.setOrientationChangeListener(new IOrientationChangeListener() {
            @Override
            public void onScreenOrientation(boolean isLandscape) {
                listener.onScreenOrientation(isLandscape);
                ShortVideoPlayerView.this.isLandscape = isLandscape;
            }
        });
    }

    @Override
    public void stop() {
        super.stop();
        // The next resume must wait for a new first frame.
        firstFrameRendered = false;
        resumeOnFirstFrame = false;
    }

    public SpeedRatioType getSpeedRatioType() {
        // Maps the player's raw speed ratio to its enum value.
        return SpeedRatioType.ratioOf(videoView.getPlaySpeedRatio());
    }

    public long getPlayDuration() {
        return videoView.getDuration();
    }

    public long getPlayPos() {
        return videoView.getPosition();
    }

    public int getPlayWidth() {
        return videoView.getVideoWidth();
    }

    public int getPlayHeight() {
        return videoView.getVideoHeight();
    }

    /**
     * Receives taps only in portrait; landscape taps are handled inside this view.
     */
    public interface OnUserTapListener {
        void onDoubleTap();

        void onSingleTap();
    }
}
