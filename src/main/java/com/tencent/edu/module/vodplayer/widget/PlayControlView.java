/*
 * Bottom playback control bar for a video player. It inflates a layout of time labels, a seek bar,
 * play/pause, speed, full-screen, screenshot, next and directory controls, and drives an
 * EduMediaPlayer supplied through setMediaPlayer. Player state reaches the view through an
 * event-centre callback that swaps the play icon, sizes the seek bar in seconds and starts a 500
 * ms polling task; that task refreshes progress until the player leaves the running state. User
 * drags and button clicks go back to the player, are reported as custom click data and are
 * broadcast as intents. The attribute constructor calls init, which registers observers that
 * uninit removes, and screen on/off events pause or resume playback unless background play is
 * allowed.
 */
package com.tencent.edu.module.vodplayer.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.ClickTooFastProtectUtil;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.dlna.DLNAGlobalConfig;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.module.vodplayer.event.EventCenter;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;
import com.tencent.edu.module.vodplayer.player.SpeedRatioType;
import com.tencent.edu.module.vodplayer.widget.speedratio.SpeedRatioSelector;

import java.util.HashMap;
import java.util.Map;

/**
 * 播放底部控制栏
 */
public class PlayControlView extends LinearLayout {
    private static final String TAG = "PlayControlView";

    private TextView currentTimeView;
    private TextView totalTimeView;
    /**
     * Bar progress and max are in whole seconds, while the player works in milliseconds, so every
     * conversion multiplies or divides by 1000.
     */
    private SeekBar seekBar;

    private ImageButton playButton;

    private RelativeLayout playButtonLayout;

    private SpeedRatioSelector speedRatioSelector;
    private TextView speedTextView;
    private RelativeLayout speedOptLayout;

    private ImageView fullScreenOptView;

    /**
     * Set only by setInFullScreen; it decides which orientation the full-screen button requests
     * and how the speed selector pops up.
     */
    private boolean inFullScreen;
    private View fullScreenLayout;

    private View playNextView;
    private View directoryView;

    private PlayControlViewVisibleChangeListener visibleChangeListener;

    /**
     * Set via setOnResume; the screen-on and screen-present observers resume playback only while
     * this is true.
     */
    private boolean resumeEnabled;

    /**
     * True from the start of a drag until onSeeked reports a finished seek, so it outlives the
     * touch itself; while true, updateProgress keeps polling without moving the bar.
     */
    private boolean seeking = false;
    /**
     * True only while a finger is on the bar; it gates forwarding of progress changes to
     * seekListener.
     */
    private boolean trackingTouch = false;

    /**
     * Resource ids for the play and pause icons and the layout; they stay zero unless the
     * attribute constructor fills them.
     */
    private int playDrawableRes = 0;
    private int pauseDrawableRes = 0;
    private int layoutRes = 0;

    private EduMediaPlayer mediaPlayer;

    /**
     * Set from outside through updateGestureSeekState; while true, polling leaves the bar's
     * progress to refreshSeeBarWithGesture.
     */
    private boolean gestureSeeking = false;
    // 拖动SeekBar开始时的进度（毫秒）
    private int seekStartProgress = 0;

    private Context context;
    /**
     * When false, the seek bar's touch listener swallows every touch, so the bar cannot be
     * dragged.
     */
    private boolean enableFastForward = true;
    private boolean landscapeCourseShown;
    private EventObserverHost eventObserverHost = new EventObserverHost();
    private boolean showFastForwardGuide = true;
    private ISpeedChangeListener speedChangeListener;

    private IShowGuideListener guideListener;
    private View.OnClickListener screenShotListener;
    private ImageView screenShotView;

    /**
     * Position cap compared with play positions in milliseconds; zero or less means no cap.
     */
    private long limitDuration;

    private SeekListener seekListener;
    private UpdateProgressTask updateTask;
    private MediaPlayerView.SeekBarChangeListener seekBarChangeListener;

    /**
     * Inflates nothing. init must be called with a layout before any method that touches the child
     * views.
     */
    public PlayControlView(Context context) {
        super(context);
        this.context = context;
    }

    public PlayControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Styleable indices 0, 1 and 2 pick the layout, pause icon and play icon, each falling
        // back to a default resource when the attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PlayControlView);
        playDrawableRes = typedArray.getResourceId(2, R.drawable.ic_play);
        pauseDrawableRes = typedArray.getResourceId(1, R.drawable.ic_pause);
        layoutRes = typedArray.getResourceId(0, R.layout.view_fs_playcontrol);
        typedArray.recycle();

        init(layoutRes);
    }

    /**
     * Polling step posted to the UI thread. It holds the view through a WeakReference, so a queued
     * run does nothing once the reference yields null.
     */
    private static class UpdateProgressTask implements Runnable {
        private final WeakReference<PlayControlView> viewRef;

        public UpdateProgressTask(PlayControlView playControlView) {
            viewRef = new WeakReference<PlayControlView>(playControlView);
        }

        @Override
        public void run() {
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().updateProgress();
            }
        }
    }

    /**
     * Posts one polling run 500 ms ahead; updateProgress then re-posts itself while playback runs.
     */
    private void scheduleProgressUpdate() {
        ThreadMgr.postToUIThread(updateTask, 500);
    }

    /**
     * Sends a custom click report for the course page, with element as the module key.
     */
    private void reportClick(String element) {
        Map<String, String> info = new HashMap<>();
        info.put("page", "course");
        info.put("module", element);
        info.put("platform", "3");
        Report.reportCustomData("click", true, -1, info, false);
    }

    /**
     * Enforces limitDuration. At or past the cap it stops the player, posts ev_video_stopped and
     * returns true so callers skip their normal work. Example: with a cap of 60000, a position of
     * 60000 stops playback; a cap of 0 never triggers.
     */
    private boolean checkLimitReached(long playPos) {
        if (limitDuration > 0 && playPos >= limitDuration) {
            mediaPlayer.stop();
            EventMgr.getInstance().notify("ev_video_stopped", null);
            return true;
        }
        return false;
    }

    private enum PlayBtnStatus {
        PLAY,  // 未播放
        PAUSE  // 播放中
    }

    /**
     * A null argument keeps the shown text and only rebuilds the accessibility description from
     * it, as init does for the initial label.
     */
    private void setCurrentTime(String timeString) {
        if (timeString != null) {
            currentTimeView.setText(timeString);
            currentTimeView.setContentDescription("当前播放进度：" + timeString);
        } else {
            currentTimeView.setContentDescription("当前播放进度：" + currentTimeView.getText());
        }
    }

    private void setTotalTime(String timeString) {
        if (timeString != null) {
            totalTimeView.setText(timeString);
            totalTimeView.setContentDescription("视频总时长：" + timeString);
        } else {
            totalTimeView.setContentDescription("视频总时长：" + totalTimeView.getText());
        }
    }

    /**
     * PLAY shows the play icon (player not running), and PAUSE shows the pause icon (player
     * running).
     */
    private void updatePlayButton(PlayBtnStatus playBtnStatus) {
        if (playBtnStatus == PlayBtnStatus.PLAY) {
            playButton.setBackgroundResource(playDrawableRes);
            playButton.setContentDescription("播放");
        } else {
            playButton.setBackgroundResource(pauseDrawableRes);
            playButton.setContentDescription("暂停");
        }
    }

    /**
     * Polling body; it returns without re-posting when no player is set. While not seeking, it
     * reads the position, applies the limit, and moves the bar unless a gesture seek is active. It
     * re-posts only while the player runs, so polling stops on pause or stop and restarts from
     * onPlayStateChanged. While seeking it only re-posts, waiting for onSeeked.
     */
    private void updateProgress() {
        if (null == mediaPlayer) {
            return;
        }
        if (!seeking) {
            // With DLNA enabled, the duration is re-read on every poll and the bar resized, rather
            // than only on entering the running state.
            if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
                long totalDuration = mediaPlayer.getDuration();
                setTotalTime(DateUtil.stringOfTime(totalDuration / 1000));
                seekBar.setMax((int) totalDuration / 1000);
            }
            long playPos = mediaPlayer.getPlayPos();
            if (0 == mediaPlayer.getDuration()) { // 时长为0时进度按0处理
                playPos = 0;
            }
            // Returning here also ends polling, since the player was just stopped.
            if (checkLimitReached(playPos)) {
                return;
            }
            if (!gestureSeeking) {
                // Milliseconds become seconds, e.g. a position of 83500 sets progress 83.
                seekBar.setProgress((int) playPos / 1000);
            }

            if (mediaPlayer.getPlayerState()
                    == PlayerState.State_Running) {
                ThreadMgr.postToUIThread(updateTask, 500);
            }
        } else {
            ThreadMgr.postToUIThread(updateTask, 500);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @SuppressWarnings("checkstyle:MethodLength")
    private void initListeners() {
        // Returning true consumes the touch so the bar never starts tracking; false lets SeekBar
        // handle it normally.
        seekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (!enableFastForward) {
                    LogUtils.i(TAG, "this is RenShe course，enable_fast_forward is false, so cant drag the progress bar");
                    return true;
                }
                return false;
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also runs for programmatic progress changes, so the time label follows both
                // polling and dragging; progress here is in seconds.
                setCurrentTime(DateUtil.stringOfTime(progress));
                if (seekListener != null && trackingTouch) {
                    seekListener.onSeek(true, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // seeking is set here but cleared only by onSeeked, not by onStopTrackingTouch.
                seeking = true;
                trackingTouch = true;
                if (seekBarChangeListener != null) {
                    seekBarChangeListener.onStartTrackingTouch();
                }
                if (mediaPlayer != null && seekBar != null) {
                    // Remembers the drag start in milliseconds (progress 90 gives 90000), so the
                    // release can tell a forward drag from a backward one.
                    seekStartProgress = seekBar.getProgress() * 1000;
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mediaPlayer != null && seekBar != null) {
                    // Released position in milliseconds, compared with both the limit and the drag
                    // start.
                    int p = seekBar.getProgress() * 1000;
                    // A drop beyond the limit stops playback instead of seeking. Both flags are
                    // cleared here and the listeners are told the drag ended, because no seek
                    // completion will follow.
                    if (checkLimitReached(p)) {
                        seeking = false;
                        trackingTouch = false;
                        if (seekListener != null) {
                            seekListener.onSeek(false, 0);
                        }
                        if (seekBarChangeListener != null) {
                            seekBarChangeListener.onStopTrackingTouch();
                        }
                        return;
                    }
                    Map<String, String> info = new HashMap<>();
                    info.put("page", "course");
                    info.put("platform", "3");
                    // Example: starting at 90000 and releasing at 120000 reports drag_forward.
                    // Releasing on the same second adds no module key and sends no broadcast, but
                    // the report still goes out.
                    if (p > seekStartProgress) {
                        info.put("module", "drag_forward");
                        getContext().sendBroadcast(new Intent("PLAYER_SEEK_FORWARD"));
                    } else if (p < seekStartProgress) {
                        info.put("module", "drag_back");
                        getContext().sendBroadcast(new Intent("PLAYER_SEEK_BACKWARD"));
                    }
                    Report.reportCustomData("click", true, -1, info, false);
                    // seeking stays true after this call, so polling does not overwrite the bar
                    // until the seek completes.
                    mediaPlayer.seek(p);

                    if (showFastForwardGuide && guideListener != null) {
                        guideListener.showFFRGuide(true);
                    }
                }
                trackingTouch = false;
                if (seekListener != null) {
                    seekListener.onSeek(false, 0);
                }
                if (seekBarChangeListener != null) {
                    seekBarChangeListener.onStopTrackingTouch();
                }
            }
        });

        // Shared by the button and its surrounding layout, so a tap on either area toggles
        // playback.
        OnClickListener playClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The action is posted to the UI thread handler rather than run inline, and it is
                // throttled: a second tap within 500 ms under the same tag is ignored.
                final Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        if (ClickTooFastProtectUtil.isClickTooFast(TAG, 500)) {
                            LogUtils.d(TAG, "click playBtn too fast");
                            return;
                        }
                        {
                            if (mediaPlayer == null) {
                                return;
                            }

                            // Running pauses and marks the pause as manual, so screen-on events
                            // will not resume it. Stopped starts the current media again, and any
                            // other state resumes. The icon is not changed here;
                            // onPlayStateChanged updates it.
                            if (mediaPlayer.getPlayerState()
                                    == PlayerState.State_Running) {
                                mediaPlayer.setManualPaused(true);
                                mediaPlayer.pause();
                                getContext().sendBroadcast(new Intent("PLAYER_CLICK_PAUSE"));
                            } else if (mediaPlayer.getPlayerState()
                                    == PlayerState.State_Stopped) {
                                mediaPlayer.setManualPaused(false);
                                mediaPlayer.play(mediaPlayer.getMediaInfoPacket());
                                getContext().sendBroadcast(new Intent("PLAYER_CLICK_PLAY"));
                            } else {
                                mediaPlayer.setManualPaused(false);
                                mediaPlayer.resume();
                                getContext().sendBroadcast(new Intent("PLAYER_CLICK_RESUME"));
                            }
                        }
                    }
                };

                ThreadMgr.getInstance().getUIThreadHandler().post(r);
            }
        };

        // Each speed option dismisses the selector, notifies speedChangeListener, then updates the
        // label and broadcasts the ratio via setPlaySpeed, and reports the choice. Ids outside the
        // five cases only dismiss the selector.
        OnClickListener speedClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                speedRatioSelector.dismiss();
                switch (v.getId()) {
                    case R.id.speed_ratio2_0:
                        speedChangeListener.onSelect(SpeedRatioType.SPEED2_0);
                        setPlaySpeed(SpeedRatioType.SPEED2_0);
                        reportClick("speed_2.0");
                        break;
                    case R.id.speed_ratio1_5:
                        speedChangeListener.onSelect(SpeedRatioType.SPEED1_5);
                        setPlaySpeed(SpeedRatioType.SPEED1_5);
                        reportClick("speed_1.5");
                        break;
                    case R.id.speed_ratio1_25:
                        speedChangeListener.onSelect(SpeedRatioType.SPEED1_25);
                        setPlaySpeed(SpeedRatioType.SPEED1_25);
                        reportClick("speed_1.25");
                        break;
                    case R.id.speed_ratio1_0:
                        speedChangeListener.onSelect(SpeedRatioType.SPEED1_0);
                        setPlaySpeed(SpeedRatioType.SPEED1_0);
                        reportClick("speed_1.0");
                        break;
                    case R.id.speed_ratio0_8:
                        speedChangeListener.onSelect(SpeedRatioType.SPEED0_8);
                        setPlaySpeed(SpeedRatioType.SPEED0_8);
                        reportClick("speed_0.8");
                        break;
                }
            }

        };
        speedRatioSelector.setOnClickListener(speedClickListener);

        playButton.setOnClickListener(playClickListener);

        playButtonLayout.setOnClickListener(playClickListener);

        // Delegates to the listener set through setOnScreenShotListener, so that listener may be
        // registered after init.
        screenShotView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (screenShotListener != null) {
                    screenShotListener.onClick(v);
                }
            }
        });

        // Layouts without a next button stop here; everything below needs playNextView.
        if (null == playNextView) {
            return;
        }

        OnClickListener playNextClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                final Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        if (mediaPlayer == null) {
                            return;
                        }
                        mediaPlayer.playNext();
                    }
                };
                ThreadMgr.getInstance().getUIThreadHandler().post(r);
            }
        };
        playNextView.setOnClickListener(playNextClickListener);
    }

    private boolean isResumeEnabled() {
        return resumeEnabled;
    }

    /**
     * Decodes the resource and scales it to width by height pixels with filtering; it returns null
     * instead of throwing when memory runs out.
     */
    @SuppressWarnings("checkstyle:MagicNumber")
    public BitmapDrawable getNewDrawable(int rId, int width, int height) {

        try {
            Bitmap bitmap_temp = BitmapFactory.decodeResource(context.getResources(),
                    rId);

            Bitmap bitmap = Bitmap.createScaledBitmap(bitmap_temp, width, height, true);

            BitmapDrawable mBitmapDrawable = new BitmapDrawable(bitmap);
            mBitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
            return mBitmapDrawable;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Duration and position come straight from the player in milliseconds, so the player must
     * already be set.
     */
    public long getPlayDuration() {
        return mediaPlayer.getDuration();
    }

    public long getPlayPos() {
        return mediaPlayer.getPlayPos();
    }

    public View getFullScreenLayout() {
        return fullScreenLayout;
    }

    public void hideScreenShot() {
        screenShotView.setVisibility(GONE);
    }

    public void hideSpeedOptLayout() {
        speedRatioSelector.dismiss();
    }

    /**
     * Order matters here. The polling task is created before any child view, every view is looked
     * up before initListeners wires them, and the selector is built around the speed label.
     * setPlaySpeed(null) shows 1.0 and broadcasts it. Observers are registered last, and uninit
     * removes them.
     */
    public void init(int layoutId) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        updateTask = new UpdateProgressTask(this);

        // Attaches the layout to this view, so the later findViewById calls on v and on this
        // search the same tree.
        View v = inflater.inflate(layoutId, this, true);

        currentTimeView = (TextView) v.findViewById(R.id.tv_time);
        setCurrentTime(null);

        totalTimeView = (TextView) v.findViewById(R.id.tv_duration);
        setTotalTime(null);

        playButton = (ImageButton) v.findViewById(R.id.play_btn);
        playButtonLayout = (RelativeLayout) v.findViewById(R.id.play_btn_ll);
        playNextView = v.findViewById(R.id.rl_play_next);
        directoryView = v.findViewById(R.id.rl_directory);
        updatePlayButton(PlayBtnStatus.PLAY);
        seekBar = (SeekBar) v.findViewById(R.id.vod_play_seekbar);
        // The bar stays disabled until the player reports the running state.
        seekBar.setEnabled(false);

        speedTextView = (TextView) findViewById(R.id.play_ratio_type);
        setPlaySpeed((SpeedRatioType) null);
        speedOptLayout = (RelativeLayout) findViewById(R.id.speed_opt_rl);

        fullScreenOptView = (ImageView) findViewById(R.id.fullscreen_opt);

        fullScreenLayout = findViewById(R.id.fullscreen_ll);
        controlViewLayout = (FrameLayout) findViewById(R.id.control_view_layout);

        speedRatioSelector = new SpeedRatioSelector(speedTextView);

        screenShotView = (ImageView) findViewById(R.id.iv_screenshot);

        initListeners();
        EventCenter.getInstance().addObserver(this);
        EventMgr.getInstance().addEventObserver("ev_ScreenOn", screenOnObserver);
        EventMgr.getInstance().addEventObserver("ev_ScreenOff", screenOffObserver);
        EventMgr.getInstance().addEventObserver("ev_ScreenPresent", screenPresentObserver);
    }

    /**
     * Assigned in init and used only for hit tests.
     */
    private FrameLayout controlViewLayout;

    /**
     * Hit tests in screen coordinates, telling whether a tap falls on the controls or on the speed
     * popup.
     */
    public boolean isClickControlViewLayout(float x, float y) {
        return isInViewGroup(speedRatioSelector.getSpeedRatioLayout(), x, y)
                || isInViewGroup(controlViewLayout, x, y);
    }

    public boolean isClickSpeedOptLayout(float x, float y) {
        return isInViewGroup(speedRatioSelector.getSpeedRatioLayout(), x, y)
                || isInViewGroup(speedOptLayout, x, y);
    }

    /**
     * Builds the view's rectangle in screen coordinates. A view at (100, 200) sized 50 by 40
     * covers x 100 to 150 and y 200 to 240, so x and y must be raw screen coordinates, not
     * view-local ones.
     */
    public boolean isInViewGroup(ViewGroup vg, float x, float y) {
        int[] location = new int[2];
        vg.getLocationOnScreen(location);
        RectF rectF = new RectF(location[0], location[1], location[0] + vg.getWidth(), location[1] + vg.getHeight());
        return rectF.contains(x, y);
    }

    public boolean isOnSeeking() {
        return seeking;
    }

    public boolean isSpeedOptShow() {
        return speedRatioSelector.isShowing();
    }

    /**
     * Screen-on resumes only when background play is off, the screen is not locked, the user did
     * not pause manually and resume is enabled.
     */
    private EventObserver screenOnObserver = new EventObserver(eventObserverHost) {
        @Override
        public void onEvent(String message, Object data) {
            if (SettingUtil.isAllowBackgroundPlay()) {
                return;
            }
            if (!AndroidUtil.isScreenLocked(context) && mediaPlayer != null && (!mediaPlayer.isManualPaused()) &&
                    isResumeEnabled()) {
                mediaPlayer.resume();
            }
        }
    };

    /**
     * Screen-off pauses and resets the icon to play unless background play is allowed. The pause
     * is not marked manual, so a later screen-on can resume it.
     */
    private EventObserver screenOffObserver = new EventObserver(eventObserverHost) {
        @Override
        public void onEvent(String message, Object data) {
            if (SettingUtil.isAllowBackgroundPlay()) {
                return;
            }
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
            if (playButton != null) {
                updatePlayButton(PlayBtnStatus.PLAY);
            }
        }
    };

    /**
     * Same rule as screen-on but without the lock check.
     */
    private EventObserver screenPresentObserver = new EventObserver(eventObserverHost) {
        @Override
        public void onEvent(String message, Object data) {
            if (SettingUtil.isAllowBackgroundPlay()) {
                return;
            }
            if (mediaPlayer != null && (!mediaPlayer.isManualPaused()) && isResumeEnabled()) {
                mediaPlayer.resume();
            }
        }
    };

    /**
     * EventCenter calls this for ev_Play_State_Changed once init has registered the view.
     */
    @com.tencent.edu.module.vodplayer.event.EventObserver(event = "ev_Play_State_Changed")
    @SuppressWarnings("checkstyle:MagicNumber")
    public void onPlayStateChanged(PlayerState playerState, String message, String param) {
        // Running: shows pause, enables the bar, sizes it in seconds from the duration, restarts
        // polling and keeps the screen on for the current activity.
        if (playerState == PlayerState.State_Running) {
            updatePlayButton(PlayBtnStatus.PAUSE);
            seekBar.setEnabled(true);
            long totalDuration = mediaPlayer.getDuration();
            LogUtils.i(TAG, "mMediaPlayer.getDuration():" + totalDuration);
            setTotalTime(DateUtil.stringOfTime(totalDuration / 1000));
            seekBar.setMax((int) totalDuration / 1000);
            long playPos = mediaPlayer.getPlayPos();
            seekBar.setProgress((int) playPos / 1000);

            scheduleProgressUpdate();
            Activity activity = EduFramework.getAppLifeMonitor().getCurrentActivity();
            if (activity != null) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            // Without a next button the rest is skipped. While the landscape course list is shown,
            // the button follows whether the player has a next item.
            if (null == playNextView) {
                return;
            }

            if (landscapeCourseShown) {
                boolean hasNextMedia = mediaPlayer.hasNext();
                playNextView.setVisibility(hasNextMedia ? VISIBLE : GONE);
            }

        } else if (playerState == PlayerState.State_Stopped) {
            // Stopped disables the bar and lets the screen turn off; any other state only shows
            // the play icon.
            updatePlayButton(PlayBtnStatus.PLAY);
            seekBar.setEnabled(false);
            Activity activity = EduFramework.getAppLifeMonitor().getCurrentActivity();
            if (activity != null) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } else {
            updatePlayButton(PlayBtnStatus.PLAY);
        }
    }

    @com.tencent.edu.module.vodplayer.event.EventObserver(event = "ev_Play_State_Seeked")
    public void onSeeked() {
        seeking = false;
    }

    public void refreshSeeBarWithGesture(long position) {
        // Takes a position in milliseconds: 125000 moves the bar to 125 and the label to that
        // time. The bar is enabled in case playback has not started yet.
        seekBar.setEnabled(true);

        seekBar.setProgress((int) (position / 1000));
        setCurrentTime(DateUtil.stringOfTime((int) (position / 1000)));
    }

    public void setClickDirectoryListener(View.OnClickListener onClickListener) {
        if (null == directoryView) {
            return;
        }
        directoryView.setOnClickListener(onClickListener);
    }

    public void setCurSpeedType(SpeedRatioType curSpeedType) {
        speedRatioSelector.setCurSpeedType(curSpeedType);
    }

    public void setEnableFastForward(boolean enable) {
        enableFastForward = enable;
    }

    public void setFullScreenViewChangeListener(final IOrientationChangeListener listener) {
        // A click requests the opposite of inFullScreen, so the caller must keep setInFullScreen
        // current.
        fullScreenLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onScreenOrientation(!inFullScreen);
            }
        });
    }

    public void setGuideListener(IShowGuideListener listener) {
        guideListener = listener;
    }

    public void setInFullScreen(boolean inFullScreen) {
        this.inFullScreen = inFullScreen;
    }

    /**
     * Zero or a negative value turns the cap off.
     */
    public void setLimitDuration(long limitDuration) {
        this.limitDuration = limitDuration;
    }

    public void setMediaPlayer(EduMediaPlayer mediaPlayer) {
        // Must be set before playback events arrive, since onPlayStateChanged reads the player
        // directly.
        this.mediaPlayer = mediaPlayer;
    }

    public void setOnResume(boolean isResume) {
        this.resumeEnabled = isResume;
    }

    public void setOnScreenShotListener(View.OnClickListener onScreenShotListener) {
        screenShotListener = onScreenShotListener;
    }

    public void setPlayControlViewVisibleChangeListener(PlayControlViewVisibleChangeListener listener) {
        visibleChangeListener = listener;
    }

    public void setPlaySpeed(@NonNull String speed) {
        // Shows a raw label only, without the accessibility text or broadcast that the
        // SpeedRatioType overload produces.
        speedTextView.setText(speed);
    }

    public void setPlaySpeedViewClickListener(View.OnClickListener onClickListener) {
        speedOptLayout.setOnClickListener(onClickListener);
    }

    public void setSeekBarChangeListener(MediaPlayerView.SeekBarChangeListener seekBarChangeListener) {
        this.seekBarChangeListener = seekBarChangeListener;
    }

    public void setSeekListener(SeekListener seekListener) {
        this.seekListener = seekListener;
    }

    public void setShowFastForwardAndBackWard(boolean showFastForwardGuide) {
        this.showFastForwardGuide = showFastForwardGuide;
    }

    public void setSpeedChangeListener(ISpeedChangeListener listener) {
        speedChangeListener = listener;
    }

    public void showFullScreenBtn(boolean show) {
        fullScreenLayout.setVisibility(show ? VISIBLE : GONE);
    }

    public void showPlaySpeed(boolean showPlaySpeed) {
        speedOptLayout.setVisibility(showPlaySpeed ? VISIBLE : GONE);
    }

    public void showScreenShot() {
        screenShotView.setVisibility(VISIBLE);
    }

    public void showSpeedOptWithAnimation(boolean show) {
        speedRatioSelector.popup(inFullScreen, show);
    }

    public void showWithAnimation(final boolean show, final Animation aniView) {
        // Skips when the view is already in the target state, so the animation is not replayed.
        // Otherwise it starts the animation, switches visibility and reports both to the listener.
        if (getVisibility() == (show ? VISIBLE : GONE)) {
            return;
        }

        startAnimation(aniView);
        setVisibility(show ? VISIBLE : GONE);

        if (visibleChangeListener != null) {
            visibleChangeListener.animationCallBack(aniView);
            visibleChangeListener.visibilityCallBack(show ? VISIBLE : GONE);
        }
    }

    public void uninit() {
        // Undoes the registrations made in init and drops any pending polling run; call it before
        // the view is discarded.
        EventCenter.getInstance().delObserver(this);
        EventMgr.getInstance().delEventObserver("ev_ScreenOn", screenOnObserver);
        EventMgr.getInstance().delEventObserver("ev_ScreenOff", screenOffObserver);
        EventMgr.getInstance().delEventObserver("ev_ScreenPresent", screenPresentObserver);
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(updateTask);
    }

    public void updateGestureSeekState(boolean state) {
        gestureSeeking = state;
    }

    // 设置横屏时课程目录是否展示，以及下一集按钮是否展示
    public void updateLandScapeCourseDisplay(boolean isShow, boolean hasNextMedia) {
        // The flag is kept so later running-state events can refresh the next button from the
        // player.
        landscapeCourseShown = isShow;
        LogUtils.d(TAG, "updateLandScapeCourseDisplay isShow " + isShow);
        playNextView.setVisibility(hasNextMedia ? VISIBLE : GONE);
        directoryView.setVisibility(isShow ? VISIBLE : GONE);

    }

    public void setPlaySpeed(SpeedRatioType speedType) {
        // A null type falls back to 1.0. The label, its accessibility text and a
        // PLAY_SPEED_SETTING broadcast carrying the ratio are all updated.
        if (speedType == null) {
            speedType = SpeedRatioType.SPEED1_0;
        }

        speedTextView.setText(speedType.typeName);
        speedTextView.setContentDescription("选择播放倍速，当前为：" + speedType.contentDescription);
        Intent intent = new Intent("PLAY_SPEED_SETTING");
        intent.putExtra("speed", speedType.ratio);
        getContext().sendBroadcast(intent);
    }

    /**
     * Receives the animation and the resulting visibility from showWithAnimation.
     */
    public interface PlayControlViewVisibleChangeListener {
        /**
         * @param animation  动画
         */
        void animationCallBack(Animation animation);

        /**
         * @param visibility 可见性
         */
        void visibilityCallBack(int visibility);
    }

    /**
     * During a drag, onSeek(true, seconds) is sent for each progress change, and onSeek(false, 0)
     * is sent when the drag ends.
     */
    public interface SeekListener {
        void onSeek(boolean seeking, long pos);
    }
}
