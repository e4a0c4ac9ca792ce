/*
 * Drives the short-video progress bar and time labels from an EduARMVideoView. Play-state events
 * reach onPlayStateChanged through EventCenter. On Prepared it fills the total-time label; on
 * Running it sizes the bar in whole seconds and starts a 500 ms polling Runnable that moves the
 * bar until playback leaves Running. The bar's own listener handles dragging: it shows the current
 * time, broadcasts seeking start and end, and seeks the player in milliseconds. Both polling and
 * seeking go through checkLimitReached, which stops playback once a positive preview limit is
 * reached, and updateView must supply the player before any of this has effect.
 */
package com.tencent.edu.module.shortvideo.playerview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.github.penfeizhou.animation.FrameAnimationDrawable;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.TimeUtil;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.module.vodplayer.event.EventCenter;
import com.tencent.edu.module.vodplayer.event.EventObserver;
import com.tencent.edu.module.vodplayer.player.EduARMVideoView;
import com.tencent.edu.module.vodplayer.report.VodDurationReport;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;

public class ShortVideoControlView extends FrameLayout {
    private EduARMVideoView videoView;
    private SeekBar progressBar;
    private TextView totalTimeText;
    private TextView currentTimeText;
    private LinearLayout progressTextLayout;
    private GifImageViewExt seekLoadingView;

    /**
     * Set from outside through updateGestureSeekState; while true the poller leaves the bar where
     * the gesture put it, though it keeps polling.
     */
    private boolean gestureSeeking = false;
    /**
     * True from the bar's touch start to its touch stop; while set, the poller skips reading the
     * position and only reschedules itself.
     */
    private boolean userSeeking = false;

    // limitDuration的作用是为了限制试看时的时长, 如果limitDuration <= 0, 表示可以完整播放视频
    private long limitDuration;

    public ShortVideoControlView(Context context) {
        super(context);
        initView(context);
    }

    public ShortVideoControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ShortVideoControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with this view as parent, so the ids looked up below must exist in that layout.
        LayoutInflater.from(context).inflate(R.layout.view_shortvideo_progress, this);
        progressTextLayout = (LinearLayout) findViewById(R.id.progress_text_layout);
        totalTimeText = (TextView) findViewById(R.id.progress_text_total);
        currentTimeText = (TextView) findViewById(R.id.progress_text_current);

        seekLoadingView = (GifImageViewExt) findViewById(R.id.apng_progress_loading);
        FrameAnimationDrawable loading = APNGDrawable.fromResource(getContext(), R.raw.short_video_seek_loading);
        loading.setLoopLimit(-1);
        seekLoadingView.setImageDrawable(loading);

        progressBar = (SeekBar) findViewById(R.id.progressbar);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // The bar counts whole seconds, so the label is formatted straight from the
                    // progress value.
                    int progress1 = seekBar.getProgress();
                    currentTimeText.setText(TimeUtil.covertTimeFormat(progress1));
                    progressTextLayout.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                userSeeking = true;
                // Broadcast so other views can react to a portrait seek; the matching false is
                // sent on release.
                EventMgr.getInstance().notify("event_portrait_seeking", true);

                VodDurationReport.setSeekStartTime(bar.getProgress());
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                progressTextLayout.setVisibility(GONE);
                userSeeking = false;
                EventMgr.getInstance().notify("event_portrait_seeking", false);

                VodDurationReport.setSeekEndTime(bar.getProgress());

                // Nothing can be seeked until updateView has supplied a player.
                if (videoView == null || bar == null) {
                    return;
                }

                // Converts bar seconds to player milliseconds, e.g. a bar value of 12 becomes
                // 12000.
                int plySliderProgress = bar.getProgress() * 1000;

                // A release past the preview limit stops playback instead of seeking.
                if (checkLimitReached(plySliderProgress)) {
                    return;
                }

                long duration = videoView.getDuration();
                int realSeek = plySliderProgress;
                // Example: with a duration of 15000 ms and the bar at 15, the target is 15000,
                // which is pulled back to 14900 before seeking.
                if (plySliderProgress >= duration) {
                    // 拖到总时长处时往前退100ms再seek
                    realSeek -= 100;
                    LogUtils.i("ShortVideoControlView", "onStopTrackingTouch total duration " + duration
                            + " pos " + realSeek);
                }

                videoView.seekTo(realSeek);

            }
        });

        EventCenter.getInstance().addObserver(this);
    }

    private void postProgressUpdate() {
        // The first poll runs 500 ms later on the UI thread, and the Runnable reschedules itself
        // after that.
        ThreadMgr.postToUIThread(progressUpdater, 500);
    }

    /**
     * Each pass reads the position in milliseconds and writes whole seconds to the bar. It reposts
     * itself every 500 ms only while the state is Running, so a pause or stop ends the loop until
     * the next Running event starts it again.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (videoView == null) {
                return;
            }

            if (!userSeeking) {
                long position = videoView.getPosition();

                // A zero duration gives no usable timeline, so the bar is held at the start.
                if (0 == videoView.getDuration()) {
                    position = 0;
                }

                // 限制时长的逻辑, 如果播放到达限制时长则停止播放.
                if (checkLimitReached(position)) {
                    return;
                }

                if (!gestureSeeking) {
                    progressBar.setProgress((int) position / 1000);
                }

                if (videoView.getPlayerState() == PlayerState.State_Running) {
                    ThreadMgr.postToUIThread(this, 500);
                }
            } else {
                // 用户拖动进度条时暂不刷新, 稍后再检查
                ThreadMgr.postToUIThread(this, 500);
            }
        }
    };

    /**
     * 检测试看逻辑的结束条件是否已经达到
     */
    private boolean checkLimitReached(long position) {
        // The position is in milliseconds, and a limit of zero or below never triggers. On a hit,
        // the player is stopped and ev_video_stopped is broadcast, and a true result makes the
        // caller skip its own seek or bar update.
        if (limitDuration > 0 && position >= limitDuration) {
            videoView.stop();
            EventMgr.getInstance().notify("ev_video_stopped", null);
            return true;
        }
        return false;
    }

    private void setMediaPlayer(EduARMVideoView mediaPlayer) {
        videoView = mediaPlayer;
        if (mediaPlayer == null) {
            return;
        }

        // Short videos loop, so reaching the end restarts playback instead of finishing it.
        videoView.setLooping(true);
        LogUtils.d("mediaPlayer", "setLooping");
    }

    /**
     * Registered through EventCenter in initView; each branch does nothing until a player is
     * attached.
     */
    @EventObserver(event = "ev_Play_State_Changed")
    public void onPlayStateChanged(PlayerState state, String fileId, String url) {
        if (state == PlayerState.State_Prepared) {
            if (videoView == null) {
                return;
            }
            long duration = videoView.getDuration();
            totalTimeText.setText(TimeUtil.covertTimeFormat((int) (duration / 1000)));
        } else if (state == PlayerState.State_Running) {
            if (videoView == null) {
                return;
            }
            long duration = videoView.getDuration();
            // The maximum is in seconds, e.g. a duration of 90500 ms gives 90.
            progressBar.setMax((int) (duration) / 1000);

            long currentPosition = videoView.getPosition();
            progressBar.setProgress((int) (currentPosition) / 1000);

            // Every Running event starts polling again, which resumes bar updates after a pause.
            postProgressUpdate();

            // 防止短视频播放时锁屏
            setKeepScreenOn();
        } else if (state == PlayerState.State_Stopped) {
            if (videoView == null) {
                return;
            }
            long duration = videoView.getDuration();
            progressBar.setProgress((int) (duration));
        }
    }

    public void setKeepScreenOn() {
        Activity currentActivity = EduFramework.getAppLifeMonitor().getCurrentActivity();
        if (currentActivity != null) {
            currentActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Milliseconds, compared directly against player positions.
     */
    public void setLimitDuration(long limitDuration) {
        this.limitDuration = limitDuration;
    }

    public void updateView(EduARMVideoView videoView, long previewDuration) {
        this.videoView = videoView;
        setMediaPlayer(videoView);

        setLimitDuration(previewDuration);
    }

    public void updateGestureSeekState(boolean seeking) {
        gestureSeeking = seeking;
    }

    /**
     * The value goes to the bar unchanged, so it is in the bar's units, which the Running handler
     * sets to whole seconds.
     */
    public void setProgress(long progress) {
        if (progressBar != null) {
            progressBar.setProgress((int) progress);
        }
    }

    public void unInit() {
        EventCenter.getInstance().delObserver(this);
        // Drops any queued poll so it cannot run after the view is released.
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(progressUpdater);
    }

    public void setSeekLoadingVisible(boolean visible) {
        // The loading animation and the bar take each other's place.
        seekLoadingView.setVisibility(visible ? VISIBLE : GONE);
        progressBar.setVisibility(visible ? GONE : VISIBLE);
    }
}
