/*
 * Full-screen player gesture overlay that turns slides, double taps and long presses into playback
 * changes on the shared EduMediaPlayer instance and shows matching feedback. Slides arrive as
 * percent values through onBrightnessSlide, onVolumeSlide and onProgressSlide. Each sets its
 * adjusting flag, and these flags block one another until endGesture schedules hideRunnable, which
 * hides the overlays and clears them. A progress slide only stores pendingSeekPos; the seek itself
 * happens in endGesture or on a display change. The same drag also drives the time text, the slide
 * bar and preview-frame requests to the EduVodPreview singleton. Long presses switch to SPEED3_0
 * (forward) or seek back repeatedly (rewind) until onLongPressEffectCancel, and the host wires
 * listeners and views through setters and calls unInit to drop the display listener.
 */
package com.tencent.edu.module.vodplayer.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.penfeizhou.animation.FrameAnimationDrawable;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.tencent.edu.R;
import com.tencent.edu.arm.player.ARMVideoFramePreview;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.common.utils.ClickTooFastProtectUtil;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;
import com.tencent.edu.module.vodplayer.player.SpeedRatioType;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.video.preview.EduVodPreview;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 手势控制控件，提供手势接口
 */

public class PlayerGestureView extends RelativeLayout {
    private static final String TAG = "edu_PlayerGestureView";
    /**
     * Compared case-insensitively with the hosting Activity's local class name in initPreview;
     * when it matches, no frame callback is installed on the preview engine.
     */
    private static final String KNOWLEDGE_PLAY_ACTIVITY = "module.knowledge.KnowledgeVideoPlayActivity";
    /**
     * Step sizes in milliseconds used by onProgressSlide when the accumulated drag is tiny: 500 ms
     * for a normalized drag in [0.001, 0.002) and 100 ms below 0.001, so slow but nonzero drags
     * still move by a fixed amount.
     */
    private static final double DEFAULT_SEEK_THRESHOLD = 500;
    private static final double LESS_SEEK_THRESHOLD = 100;
    private Context context;
    private View previewLayer;
    private View volumeBrightnessContainer;
    private ImageView operationBackground;
    private StepProgressBar stepProgressBar;
    private View timeContainer;
    private TextView curTimeText;
    private ProgressBar slideDurationProgress;
    private ImageView previewImage;
    private EduMediaPlayer mediaPlayer;
    private long lastStepTime; // 上一次进度步进时间
    /**
     * Drag amount accumulated between progress steps as a sum of 2 * percent, truncated to int on
     * each add. Its sign picks the seek direction, and it is reset to zero after every step.
     */
    private int pendingDelta;
    /**
     * Upper bound of STREAM_MUSIC, read once in initPlayerAndAudio; used to scale and clamp volume
     * slides.
     */
    private int maxVolume;
    private AudioManager audioManager;
    private boolean volumeAdjusting;  // 音量调节状态
    private boolean brightnessAdjusting;  // 亮度调节状态
    private boolean progressAdjusting;  // 进度调节状态
    private boolean landscape;  //是否横屏
    /**
     * Time of the latest onProgressSlide call. Display changes and setVideoPreviewVisible(false)
     * hide the play controls only if this is under 500 ms old.
     */
    private long lastSlideTime;
    private final int defaultFlag = 1;
    /**
     * Position in ms that the current drag would seek to; -1 means nothing is pending. It is
     * committed and reset by endGesture or by the display-change handler.
     */
    private long pendingSeekPos = -1;
    /**
     * Position in ms when the drag started, captured on the first progress step; endGesture
     * compares it with pendingSeekPos to report drag_forward or drag_back.
     */
    private int seekReferencePos = -1;
    /**
     * For videos longer than 180000 ms, a normalized drag of 1.0 moves the position by this
     * fraction of the duration.
     */
    private float slideRatio = 0.2f;
    /**
     * Last measured size; measuredHeight * 2 is the pixel span that normalizes pendingDelta in
     * onProgressSlide.
     */
    private int measuredWidth, measuredHeight;
    private MediaPlayerView mediaPlayerView;
    /**
     * Set when a progress slide shows the play controls, so hideRunnable hides them only in that
     * case.
     */
    private boolean playCtrlShown = false;
    private GestureSeekListener gestureSeekListener;
    private DisplayManager.DisplayListener displayListener;
    private PlayGestureViewUIChangeListener uiChangeListener = null;
    private boolean showFastForwardAndBackward = true;//是否显示快进快退UI，关闭时仅实现对应效果

    /**
     * Host hook: onGestureSlide fires on every onProgressSlide call that gets past its early
     * returns, and onGestureEnd fires on every endGesture.
     */
    public interface GestureCallback {
        void onGestureEnd();

        void onGestureSlide();
    }

    /**
     * Told VISIBLE when a long press starts and INVISIBLE on cancel, even when the built-in
     * fast-forward/backward UI is turned off.
     */
    public interface PlayGestureViewUIChangeListener {
        void fastForwardUIVisibility(int visibility);

        void fastBackwardUIVisibility(int visibility);
    }

    /**
     * Receives decoded preview frames from the preview engine and shows them in the preview
     * ImageView. The view is reached through the WeakReference wrapper and is skipped when get()
     * returns null.
     */
    private static class PreviewFrameCallback implements ARMVideoFramePreview.Callback {

        private final WeakReference<ImageView> imageRef;

        public PreviewFrameCallback(ImageView previewImage) {
            imageRef = new WeakReference<>(previewImage);
        }

        @Override
        public void onSuccess(final byte[] data) {
            LogUtils.d(TAG, "show preview done");
            if (imageRef == null) {
                return;
            }
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    ImageView imageView = imageRef.get();
                    if (imageView != null) {
                        imageView.setVisibility(View.VISIBLE);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        imageView.setImageBitmap(bitmap);
                    }
                }
            });
        }

        @Override
        public void onFailure() {
            EduLog.d(TAG, "preview onFailure");
        }
    }

    /**
     * onGestureSeeking gets the candidate position in ms on each progress step, and
     * onGestureSeekState(true) follows it. False is sent when the overlay is hidden or the display
     * changes.
     */
    public interface GestureSeekListener {
        void onGestureSeekState(boolean isOn);

        void onGestureSeeking(long pos);
    }

    /**
     * All three constructors defer to initViews, so layout inflation, player and audio setup and
     * preview setup happen on every creation path.
     */
    public PlayerGestureView(Context context) {
        super(context);
        initViews(context);
    }

    public PlayerGestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PlayerGestureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void setPlayGestureViewUIChangeListener(PlayGestureViewUIChangeListener listener) {
        this.uiChangeListener = listener;
    }

    /**
     * Requests a preview frame at pos seconds and does nothing while the preview engine is
     * disabled. The image is shown black at once and filled later by PreviewFrameCallback.
     * Example: pos 75 becomes 75,000,000 microseconds.
     */
    private void showPreviewFrame(long pos) {
        if (!EduVodPreview.getInstance().isEnable()) {
            return;
        }
        previewImage.setVisibility(View.VISIBLE);
        previewImage.setBackgroundColor(Color.BLACK);
        pos = pos * 1000 * 1000; // 秒转微秒
        LogUtils.d(TAG, "show preview start %s", pos);
        EduVodPreview.getInstance().seekLoadFrame(pos);
    }

    /**
     * Unregisters the listener added by registerDisplayListener and clears the field, so a second
     * call does nothing.
     */
    private void releaseDisplayListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && displayListener != null) {
            DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            displayManager.unregisterDisplayListener(displayListener);
            displayListener = null;
        }
    }

    /**
     * No-op until setPreviewLayer has supplied the layer.
     */
    private void setPreviewLayerVisibility(int visibility) {
        if (previewLayer == null){
            return;
        }
        if (landscape && EduVodPreview.getInstance().isEnable()) {
            previewLayer.setVisibility(visibility);
        } else {
            previewLayer.setVisibility(visibility);
        }

    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until an Activity is found. Returns
     * null if the chain ends without one, for example for an application context.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Inflates the layout into this view and looks up every child before initPreview runs, because
     * initPreview needs previewImage's context to find the hosting Activity.
     */
    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_player_gesture_view, this);
        volumeBrightnessContainer = findViewById(R.id.operation_volume_brightness);
        operationBackground = (ImageView) findViewById(R.id.operation_bg);
        stepProgressBar = (StepProgressBar) findViewById(R.id.progressbar);
        timeContainer = findViewById(R.id.timecontainer);
        curTimeText = (TextView) findViewById(R.id.curtime);
        slideDurationProgress = (ProgressBar) findViewById(R.id.slide_duration_progress);
        previewImage = (ImageView) findViewById(R.id.preview);
        multiSpeedContainer = findViewById(R.id.multi_speed_container);
        ffContainer = findViewById(R.id.ffcontainer);
        frContainer = findViewById(R.id.frcontainer);
        ffFocusImage = (GifImageViewExt) findViewById(R.id.ff_focus_image);
        frFocusImage = (GifImageViewExt) findViewById(R.id.fr_focus_image);
        ffBackgroundImage = (GifImageViewExt) findViewById(R.id.ff_background_image);
        frBackgroundImage = (GifImageViewExt) findViewById(R.id.fr_background_image);

        initPlayerAndAudio(context);
        initPreview(context);
    }

    /**
     * 快进快退UI控件和逻辑
     */
    private static final int LONG_PRESS_FLAG = -1;
    /**
     * Animated focus and background images for the fast-forward (ff) and rewind (fr) overlays,
     * filled with APNG drawables by onLongPressFF and onLongPressFR.
     */
    private GifImageViewExt ffFocusImage;
    private GifImageViewExt frFocusImage;
    private GifImageViewExt ffBackgroundImage;
    private GifImageViewExt frBackgroundImage;
    private View multiSpeedContainer;
    private View ffContainer;
    private View frContainer;
    /**
     * True while a long press is active; frLongPressed also keeps seekDelayRunnable repeating.
     */
    private boolean ffLongPressed;
    private boolean frLongPressed;
    /**
     * Speed in effect before fast-forward started. onLongPressEffectCancel restores and clears it,
     * and it is null when there is nothing to restore.
     */
    private SpeedRatioType savedSpeedRatio;


    /**
     * Rewind loop for a long press: each run seeks 6000 ms back, clamped at 0, and reposts itself
     * after 2000 ms while frLongPressed is true. Example: from 10000 ms it seeks to 4000, then 0,
     * then stays at 0. Clearing frLongPressed stops the loop at its next run.
     */
    Runnable seekDelayRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.d(TAG, "seekDelayRunnable: ");
            if (!frLongPressed) {
                return;
            }

            long result = mediaPlayer.getPlayPos() - 6000;
            if (result <= 0) {
                mediaPlayer.seek((int) 0);
            } else {
                mediaPlayer.seek((int) result);
            }
            ThreadMgr.getInstance().getUIThreadHandler().postDelayed(seekDelayRunnable, 2000);
        }
    };

    /**
     * Binds the shared EduMediaPlayer instance and the audio service; maxVolume is set here, so
     * volume slides depend on this having run.
     */
    private void initPlayerAndAudio(Context context) {
        mediaPlayer = EduMediaPlayer.getInstance();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // 获取系统最大音量
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }


    /**
     * Configures the shared preview engine with a cache folder under storage, 120x90 frames and a
     * cache of 20 * 1024 * 1024 = 20,971,520 bytes. The frame callback is set on that singleton,
     * so the most recently initialised view receives frames. Ends by registering the display
     * listener.
     */
    private void initPreview(Context context) {
        String cachePath = FileUtils.getStorageDirectory() + "/preview";
        EduVodPreview.getInstance().setCachePath(cachePath);
        EduVodPreview.getInstance().setPreViewSize(context, 120, 90);
        EduVodPreview.getInstance().setCacheSize(20 * 1024 * 1024);
        Activity activity = findActivity(previewImage.getContext());
        String localClassName = activity.getLocalClassName();
        if (!KNOWLEDGE_PLAY_ACTIVITY.equalsIgnoreCase(localClassName)) {
            EduVodPreview.getInstance().setFrameCallback(new PreviewFrameCallback(previewImage));
        }
        registerDisplayListener();
    }

    /**
     * On API 17 and up, listens for display changes, with callbacks delivered on the UI thread
     * handler.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void registerDisplayListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            displayListener = new DisplayManager.DisplayListener() {
                @Override
                public void onDisplayAdded(int displayId) {
                }

                @Override
                public void onDisplayRemoved(int displayId) {
                }

                // Tells the seek listener at once that seeking stopped. After one second it hides
                // the time, preview and volume/brightness overlays and commits any pending seek of
                // an active progress drag. The play controls are hidden only when the last slide
                // is under 500 ms old at the moment that delayed runnable runs.
                @Override
                public void onDisplayChanged(int displayId) {
                    ThreadMgr.postToUIThread(new Runnable() {
                        @Override
                        public void run() {
                            timeContainer.setVisibility(GONE);

                            // 屏幕旋转的时候隐藏
                            if (mediaPlayerView != null && System.currentTimeMillis() - lastSlideTime < 500) {
                                mediaPlayerView.getPlayerActionView().hidePlayCtrlViewWithoutAnim();
                            }
                            previewLayer.setVisibility(GONE);
                            volumeBrightnessContainer.setVisibility(GONE);
                            // Seeks to the pending position so a drag cut short by a display
                            // change still takes effect. pendingSeekPos is reset, but
                            // progressAdjusting stays set until hideRunnable runs.
                            if (progressAdjusting && mediaPlayer != null) {
                                if (pendingSeekPos >= 0) {
                                    mediaPlayer.seek((int) pendingSeekPos);
                                    pendingSeekPos = -1;
                                }
                            }
                        }
                    }, 1 * 1000);
                    if (gestureSeekListener != null) {
                        gestureSeekListener.onGestureSeekState(false);
                    }
                }

            };
            DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            displayManager.registerDisplayListener(displayListener, ThreadMgr.getInstance().getUIThreadHandler());
        }
    }

    private void hidePreviewImage() {
        if (!EduVodPreview.getInstance().isEnable()) {
            previewImage.setVisibility(GONE);
            LogUtils.i(TAG, "preview visibility gone ");
        }
    }

    public void unInit() {
        releaseDisplayListener();
        mediaPlayerView = null;
        onLongPressEffectCancel();
    }

    /**
     * Finishes a gesture. Resetting startVolume and startBrightness makes the next slide read
     * fresh baselines. A pending progress drag is reported and then seeked to; the report has no
     * module key when the position did not change. Finally hideRunnable is rescheduled 500 ms out
     * after removing any earlier post, so overlays stay up while gestures follow one another.
     */
    public void endGesture() {
        startVolume = -1;
        // 亮度记录恢复初始设置

        startBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;

        if (progressAdjusting && mediaPlayer != null) {
            if (pendingSeekPos >= 0) {
                Map<String, String> map = new HashMap<>();
                map.put("page", "course");
                map.put("platform", "3");
                // Direction is judged against the position where the drag began: a later position
                // counts as forward, an earlier one as back.
                if (pendingSeekPos > seekReferencePos) {
                    map.put("module", "drag_forward");
                } else if (pendingSeekPos < seekReferencePos) {
                    map.put("module", "drag_back");
                }

                Report.reportCustomData("click", true, -1, map, false);

                int currPos = (int) pendingSeekPos;
                mediaPlayer.seek(currPos);
                // Offers the fast-forward guide only when the built-in fast-forward/backward UI is
                // on.
                if (this.showFastForwardAndBackward && guideListener != null) {
                    guideListener.showFFRGuide(true);
                }
                pendingSeekPos = -1;
                seekReferencePos = -1;
            }
        }

        if (gestureCallback != null) {
            gestureCallback.onGestureEnd();
        }
        EduFramework.getUiHandler().removeCallbacks(this.hideRunnable);

        EduFramework.getUiHandler().postDelayed(this.hideRunnable, 500);
    }

    /**
     * Unlike setPreviewLayerVisibility, this does not check previewLayer, so setPreviewLayer must
     * have been called first. INVISIBLE keeps the layer's layout space.
     */
    public void hideCorPos() {
        curTimeText.setText("");
        previewLayer.setVisibility(INVISIBLE);
    }

    /**
     * True from the first accepted progress slide until hideRunnable runs after endGesture.
     */
    public boolean isProcessAdjusting() {
        return progressAdjusting;
    }

    /**
     * Sets window brightness to the gesture's starting brightness plus percent, clamped to [0.01,
     * 1]. The start is read once per gesture: the window value, or the system setting divided by
     * 255 when the window does not override it. Values at or below 0 become 0.5, and tiny ones
     * become 0.01. Example: start 0.4 and percent 0.3 give 0.7 and a bar of (int)(0.7 * 16) = 11
     * of 16 steps. Requires the context to be an AppCompatActivity.
     */
    public void onBrightnessSlide(float percent) {
        if (progressAdjusting) {
            return;
        }
        brightnessAdjusting = true;

        // startBrightness is negative only before the first slide of a gesture, because endGesture
        // resets it to BRIGHTNESS_OVERRIDE_NONE (-1).
        if (startBrightness < 0) {
            startBrightness = ((AppCompatActivity) context).getWindow().getAttributes().screenBrightness;
            if (startBrightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) {
                try {
                    int systemBrightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                    startBrightness = systemBrightness * 1.0f / 255;
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }

            // If reading the setting failed, the value is still negative and falls to 0.5 here.
            if (startBrightness <= 0.00f) {
                startBrightness = 0.50f;
            } else if (startBrightness < 0.01f) {
                startBrightness = 0.01f;
            }
        }

        WindowManager.LayoutParams attributes = ((AppCompatActivity) context).getWindow().getAttributes();
        attributes.screenBrightness = startBrightness + percent;
        if (attributes.screenBrightness > 1.0f) {
            attributes.screenBrightness = 1.0f;
        } else if (attributes.screenBrightness < 0.01f) {
            attributes.screenBrightness = 0.01f;
        }
        ((AppCompatActivity) context).getWindow().setAttributes(attributes);
        // Also stores the new level through SettingUtil.
        SettingUtil.setScreenBrightness(attributes.screenBrightness);
        stepProgressBar.update((int) ((attributes.screenBrightness) * stepCount), stepCount);
        operationBackground.setImageResource(R.drawable.bri_high);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) operationBackground.getLayoutParams();
        layoutParams.topMargin = PixelUtil.dp2px(23);
        operationBackground.setLayoutParams(layoutParams);
        volumeBrightnessContainer.setVisibility(View.VISIBLE);
        Map<String, String> map = new HashMap<>();
        map.put("gesture", "brightness");

        Report.reportExposed("gesture_fullscreen", map, false);
    }

    /**
     * Toggles pause and resume, ignoring taps under 500 ms apart. A running player is paused with
     * the manual-pause flag set; any other state resumes and clears that flag. The gesture is
     * reported and a PLAYER_WAS_DOUBLE_CLICK broadcast is sent even when mediaPlayer is null.
     */
    public void onDoubleTap(MotionEvent e) {
        if (ClickTooFastProtectUtil.isClickTooFast("PlayerGestureView", 500)) {
            LogUtils.d(TAG, "double tap too fast");
            return;
        }
        if (mediaPlayer != null) {
            if (mediaPlayer.getPlayerState() == PlayerState.State_Running) {
                mediaPlayer.setManualPaused(true);
                mediaPlayer.pause();
                Tips.showShortToast(R.string.player_pause);
            } else {
                mediaPlayer.setManualPaused(false);
                mediaPlayer.resume();
            }
        }

        Map<String, String> map = new HashMap<>();
        map.put("gesture", "pause");
        Report.reportExposed("gesture_fullscreen", map, false);

        getContext().sendBroadcast(new Intent("PLAYER_WAS_DOUBLE_CLICK"));
    }


    /**
     * Ends both long-press effects. It hides every ff/fr view, restores the speed saved by
     * onLongPressFF and clears both flags, which stops seekDelayRunnable at its next run, then
     * tells uiChangeListener to hide both. With no long press active it only hides views and
     * notifies the listener.
     */
    public void onLongPressEffectCancel() {
        LogUtils.d(TAG, "onLongPressEffectCancel: ");
        multiSpeedContainer.setVisibility(GONE);
        ffContainer.setVisibility(INVISIBLE);
        frContainer.setVisibility(INVISIBLE);
        ffFocusImage.setVisibility(INVISIBLE);
        frFocusImage.setVisibility(INVISIBLE);
        ffBackgroundImage.setVisibility(INVISIBLE);
        frBackgroundImage.setVisibility(INVISIBLE);
        if (mediaPlayer != null && savedSpeedRatio != null) {
            LogUtils.i(TAG, "setSpeedRatioType: " + savedSpeedRatio);
            mediaPlayer.setSpeedRatioType(savedSpeedRatio);
            savedSpeedRatio = null;
        }
        ffLongPressed = false;
        frLongPressed = false;

        if (uiChangeListener != null) {
            uiChangeListener.fastBackwardUIVisibility(INVISIBLE);
            uiChangeListener.fastForwardUIVisibility(INVISIBLE);
        }

    }

    /**
     * Starts fast-forward by saving the current speed and switching to SPEED3_0 until
     * onLongPressEffectCancel. The focus image margin is 80dp from the left in landscape and 12dp
     * in portrait. The listener is notified before the showFastForwardAndBackward check, so with
     * the built-in UI off only the speed change and the callback happen.
     */
    public void onLongPressFF() {
        LogUtils.d(TAG, "onLongPressFF: ");
        if (landscape) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ffFocusImage.getLayoutParams();
            layoutParams.setMargins(PixelUtil.dp2px(80), 0, 0, 0);
            ffFocusImage.setLayoutParams(layoutParams);
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ffFocusImage.getLayoutParams();
            layoutParams.setMargins(PixelUtil.dp2px(12), 0, 0, 0);
            ffFocusImage.setLayoutParams(layoutParams);
        }
        ffLongPressed = true;
        if (mediaPlayer != null) {
            savedSpeedRatio = mediaPlayer.getSpeedRatioType();
            mediaPlayer.setSpeedRatioType(SpeedRatioType.SPEED3_0);
        }
        if (uiChangeListener != null) {
            uiChangeListener.fastForwardUIVisibility(View.VISIBLE);
        }
        if (!this.showFastForwardAndBackward)
            return;
        multiSpeedContainer.setVisibility(VISIBLE);
        ffContainer.setVisibility(VISIBLE);
        FrameAnimationDrawable ffFocusDrawable = APNGDrawable.fromResource(context, R.raw.apng_vod_ff_focus);
        ffFocusDrawable.setLoopLimit(LONG_PRESS_FLAG);
        ffFocusImage.setImageDrawable(ffFocusDrawable);
        ffFocusImage.setVisibility(VISIBLE);

        FrameAnimationDrawable backgroundDrawable = APNGDrawable.fromResource(context, R.raw.apng_vod_ff_background);
        backgroundDrawable.setLoopLimit(LONG_PRESS_FLAG);
        ffBackgroundImage.setImageDrawable(backgroundDrawable);
        ffBackgroundImage.setVisibility(VISIBLE);
    }

    /**
     * Starts rewind without a speed change: it posts seekDelayRunnable at once, first removing any
     * queued copy so only one loop runs. Margins mirror onLongPressFF on the right side.
     */
    public void onLongPressFR() {
        LogUtils.d(TAG, "onLongPressFR: ");
        if (landscape) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) frFocusImage.getLayoutParams();
            layoutParams.setMargins(0, 0, PixelUtil.dp2px(80), 0);
            frFocusImage.setLayoutParams(layoutParams);
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) frFocusImage.getLayoutParams();
            layoutParams.setMargins(0, 0, PixelUtil.dp2px(12), 0);
            frFocusImage.setLayoutParams(layoutParams);
        }

        frLongPressed = true;
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(seekDelayRunnable);
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(seekDelayRunnable, 0);
        if (uiChangeListener != null) {
            uiChangeListener.fastBackwardUIVisibility(View.VISIBLE);
        }
        if (!this.showFastForwardAndBackward)
            return;
        multiSpeedContainer.setVisibility(VISIBLE);
        frContainer.setVisibility(VISIBLE);
        FrameAnimationDrawable frFocusDrawable = APNGDrawable.fromResource(context, R.raw.apng_vod_fr_focus);
        frFocusDrawable.setLoopLimit(LONG_PRESS_FLAG);
        frFocusImage.setImageDrawable(frFocusDrawable);
        frFocusImage.setVisibility(VISIBLE);

        FrameAnimationDrawable backgroundDrawable = APNGDrawable.fromResource(context, R.raw.apng_vod_fr_background);
        backgroundDrawable.setLoopLimit(LONG_PRESS_FLAG);
        frBackgroundImage.setImageDrawable(backgroundDrawable);
        frBackgroundImage.setVisibility(VISIBLE);
    }


    /**
     * Records the size from the measure specs; onProgressSlide uses measuredHeight to normalize
     * drags.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (width != measuredWidth || height != measuredHeight) {
            measuredWidth = width;
            measuredHeight = height;
        }
    }

    /**
     * Turns a drag into a candidate seek position without seeking, and returns early while
     * brightness or volume is being adjusted. Calls more than 20 ms after the last step apply the
     * accumulated pendingDelta; calls in between only accumulate. The candidate starts from
     * pendingSeekPos, or from the play position on the first call, and is published to the time
     * text, progress bar, preview and listeners.
     */
    public void onProgressSlide(float percent) {
        lastSlideTime = System.currentTimeMillis();
        if (mediaPlayer == null) {
            return;
        }
        if (brightnessAdjusting || volumeAdjusting) {
            return;
        }
        progressAdjusting = true;
        playCtrlShown = true;
        timeContainer.setVisibility(View.VISIBLE);
        if (mediaPlayerView != null) {
            mediaPlayerView.getPlayerActionView().showPlayCtrlViewWithoutAnim();
        }
        // Continuing from pendingSeekPos makes each step relative to the previous step rather than
        // to the live play position.
        long mNewPosition = pendingSeekPos == -1 ? mediaPlayer.getPlayPos() : pendingSeekPos;
        if (seekReferencePos == -1) {
            seekReferencePos = (int) mNewPosition;
        }
        long playEndTime = mediaPlayer.getDuration();

        // 每隔20ms按累计的滑动距离步进一次进度
        long seekTime = lastSlideTime - lastStepTime;
        // The stepping call does not add its own percent; only drag gathered by earlier calls
        // moves the position.
        if (seekTime > 20L) {
            double stepValue;
            // Videos over 180000 ms scale by duration: with curV = |pendingDelta| / (2 *
            // measuredHeight), the step is duration * 0.2 * curV. Example: 600000 ms, height 1000
            // and delta 40 give curV 0.02 and a 2400 ms step.
            if (playEndTime > 180000) {
                stepValue = (playEndTime * slideRatio) * (Math.abs(pendingDelta) / (float) (measuredHeight * 2));
                double curV = Math.abs(pendingDelta) / (float) (measuredHeight * 2);
                if (curV < 0.002f && curV >= 0.001f) {
                    stepValue = DEFAULT_SEEK_THRESHOLD;
                } else if (curV < 0.001f) {
                    stepValue = LESS_SEEK_THRESHOLD;
                }

                // A positive delta moves back and a negative one moves forward, clamped to [0,
                // duration]; a zero delta leaves the position unchanged.
                if (pendingDelta >= 1) {
                    mNewPosition -= stepValue;
                    if (mNewPosition < 0) {
                        mNewPosition = 0;
                    }
                } else if (pendingDelta <= -1) {
                    mNewPosition += stepValue;
                    if (mNewPosition > playEndTime) {
                        mNewPosition = playEndTime;
                    }
                }
                lastStepTime = lastSlideTime;
                pendingDelta = 0;
            } else {
                // Shorter videos map a normalized drag of 1.0 to 60000 ms. Example: height 1000
                // and delta 40 give curV 0.02 and a 1200 ms step.
                stepValue = (Math.abs(pendingDelta) / (float) (measuredHeight * 2)) * 60000f;
                double curV = Math.abs(pendingDelta) / (float) (measuredHeight * 2);
                if (curV < 0.002f && curV >= 0.001f) {
                    stepValue = DEFAULT_SEEK_THRESHOLD;
                } else if (curV < 0.001f) {
                    stepValue = LESS_SEEK_THRESHOLD;
                }

                if (pendingDelta >= 1) {
                    mNewPosition -= stepValue;
                    if (mNewPosition < 0) {
                        mNewPosition = 0;
                    }
                } else if (pendingDelta <= -1) {
                    mNewPosition += stepValue;
                    if (mNewPosition > playEndTime) {
                        mNewPosition = playEndTime;
                    }
                }
                lastStepTime = lastSlideTime;
                pendingDelta = 0;
            }
        } else {
            // Between steps the drag is only accumulated; the compound assignment truncates each
            // sum to int.
            pendingDelta += 2 * percent;
        }

        // Durations of an hour or more use stringOfTime and shorter ones use StringOfTimeEx; both
        // receive seconds.
        long hour = playEndTime / 3600000;
        String totalTime;
        if (hour > 0) {
            totalTime = DateUtil.stringOfTime(mNewPosition / 1000);
            curTimeText.setText(totalTime);
        } else {
            totalTime = DateUtil.StringOfTimeEx(mNewPosition / 1000);
            curTimeText.setText(totalTime);
        }

        updateProgressBar(mNewPosition, playEndTime);
        pendingSeekPos = mNewPosition;
        if (gestureCallback != null) {
            gestureCallback.onGestureSlide();
        }
        // Preview frames are requested in seconds and only in landscape; portrait hides the image
        // and relies on the slide progress bar.
        if (landscape) {
            showPreviewFrame(mNewPosition / 1000);
        } else {
            previewImage.setVisibility(GONE);
        }
        setPreviewLayerVisibility(VISIBLE);

        LogUtils.d(TAG, "progress: %s", mNewPosition);
        if (gestureSeekListener != null) {
            gestureSeekListener.onGestureSeeking(mNewPosition);
            gestureSeekListener.onGestureSeekState(true);
        }
    }

    /**
     * Works in whole seconds, with the duration as max and the position as progress; for example,
     * 125400 ms becomes 125. The bar is resized to the current width of the time text so the two
     * line up.
     */
    private void updateProgressBar(long newPosition, long sumTime) {
        int sumSec = (int) (sumTime / 1000);
        int newPositionSec = (int) (newPosition / 1000);
        if (slideDurationProgress.getMax() != sumSec) {
            slideDurationProgress.setMax(sumSec);
        }
        slideDurationProgress.setProgress(newPositionSec);
        int widthPx = curTimeText.getWidth();
        ViewGroup.LayoutParams layoutParams = slideDurationProgress.getLayoutParams();
        if (layoutParams.width != widthPx) {
            layoutParams.width = widthPx;
            slideDurationProgress.setLayoutParams(layoutParams);
        }
    }

    public void onVideoScaleChange(int width, int height, float scale) {
        if (mediaPlayer != null) {
            mediaPlayer.setVideoScale(width, height, scale);
        }
    }

    /**
     * Volume at the start of the current gesture; -1 means it is read on the next slide.
     * endGesture resets it.
     */
    private int startVolume = -1;
    /**
     * Number of segments in the step bar shared by volume and brightness.
     */
    private int stepCount = 16;

    /**
     * Sets STREAM_MUSIC to the gesture's start volume plus percent * maxVolume, clamped to [0,
     * maxVolume], with no AudioManager flags. Example: max 15, start 5 and percent 0.2 give index
     * 3, volume 8 and (int)(8 / 15 * 16) = 8 bar steps. Ignored while a progress drag is active.
     */
    public void onVolumeSlide(float percent) {
        if (progressAdjusting) {
            return;
        }
        volumeAdjusting = true;

        if (startVolume == -1) {
            startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (startVolume < 0) {
                startVolume = 0;
            }
        }

        int mVolume = startVolume;
        // The int cast truncates toward zero, so a percent smaller than 1 / maxVolume changes
        // nothing.
        int index = (int) (percent * maxVolume);
        int curVolume = mVolume + index;

        LogUtils.d(TAG, "onVolumeSlide:mVolume:%d, curVolume:%d, mMaxVolume:%d", mVolume, curVolume, maxVolume);
        if (curVolume > maxVolume) {
            curVolume = maxVolume;
        } else if (curVolume < 0) {
            curVolume = 0;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, 0);
        int progress = 0;
        // Guards the division when the stream reports a maximum of 0.
        if (maxVolume > 0) {
            progress = (int) (((float) curVolume / maxVolume) * stepCount);
        }
        stepProgressBar.update(progress, stepCount);
        int volResId = curVolume == 0 ? R.drawable.vol_none : R.drawable.vol_high;
        operationBackground.setImageResource(volResId);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) operationBackground.getLayoutParams();
        layoutParams.topMargin = PixelUtil.dp2px(32);
        operationBackground.setLayoutParams(layoutParams);
        volumeBrightnessContainer.setVisibility(View.VISIBLE);
        Map<String, String> map = new HashMap<>();
        map.put("gesture", "volume");
        Report.reportExposed("gesture_fullscreen", map, false);
    }

    /**
     * Brightness (0..1) at the start of the current gesture; a negative value means it is read on
     * the next slide.
     */
    private float startBrightness = -1.0f;

    public void setGestureCallback(GestureCallback gestureCallback) {
        this.gestureCallback = gestureCallback;
    }

    public void setGestureSeekListener(GestureSeekListener l) {
        gestureSeekListener = l;
    }

    public void setGuideListener(IShowGuideListener guideListener) {
        this.guideListener = guideListener;
    }

    /**
     * External layer shown during progress drags and previews; setPreviewLayerVisibility skips it
     * while it is unset.
     */
    public void setPreviewLayer(View previewLayer) {
        this.previewLayer = previewLayer;
    }

    /**
     * Shows or hides the time and preview overlays for an externally driven preview. Here pos is
     * in seconds: it is formatted directly and passed to showPreviewFrame, unlike the millisecond
     * positions in onProgressSlide. Hiding follows the display-change rule for the play controls,
     * and the seek listener receives enable either way.
     */
    public void setVideoPreviewVisible(boolean enable, long pos) {
        if (enable) {
            timeContainer.setVisibility(View.VISIBLE);
            if (mediaPlayerView != null) {
                mediaPlayerView.getPlayerActionView().showPlayCtrlViewWithoutAnim();
            }
            long duration = mediaPlayer.getDuration();
            long hour = duration / 3600000;
            if (hour > 0) {
                curTimeText.setText(DateUtil.stringOfTime(pos));
            } else {
                curTimeText.setText(DateUtil.StringOfTimeEx(pos));
            }
            setPreviewLayerVisibility(VISIBLE);
            showPreviewFrame(pos);
        } else {
            timeContainer.setVisibility(GONE);
            if (mediaPlayerView != null && System.currentTimeMillis() - lastSlideTime < 500) {
                mediaPlayerView.getPlayerActionView().hidePlayCtrlViewWithoutAnim();
            }
            setPreviewLayerVisibility(GONE);
        }
        if (gestureSeekListener != null) {
            gestureSeekListener.onGestureSeekState(enable);
        }

    }

    /**
     * True while a brightness or volume adjustment has not yet been cleared by hideRunnable.
     */
    public boolean showBrightOrVol() {
        return brightnessAdjusting || volumeAdjusting;
    }

    public void setMediaPlayerView(MediaPlayerView mediaPlayerView) {
        this.mediaPlayerView = mediaPlayerView;
    }

    public void setShowFastForwardAndBackWard(boolean show) {
        this.showFastForwardAndBackward = show;
    }

    /**
     * Stores the orientation, which picks long-press margins and decides whether drags request
     * preview frames. Any long-press effect is cancelled first. Landscape hides the slide progress
     * bar and portrait shows it.
     */
    public void switchScreenOrientation(boolean isLandscape) {
        LogUtils.d(TAG, "switchScreenOrientation %s", isLandscape);
        this.landscape = isLandscape;
        onLongPressEffectCancel();
        if (isLandscape) {
            slideDurationProgress.setVisibility(GONE);
            hidePreviewImage();
        } else {
            slideDurationProgress.setVisibility(VISIBLE);
        }
    }

    private GestureCallback gestureCallback;
    private IShowGuideListener guideListener;

    /**
     * Runs 500 ms after endGesture. It hides the overlays and any play controls shown by a
     * progress drag, tells the seek listener that seeking stopped, clears each adjusting flag
     * while reporting that gesture, and ends any long-press effect. Clearing the flags here is
     * what lets the other gesture kinds start again.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.d(TAG, "run: ");
            volumeBrightnessContainer.setVisibility(View.GONE);
            timeContainer.setVisibility(View.GONE);
            if (mediaPlayerView != null && playCtrlShown) {
                mediaPlayerView.getPlayerActionView().hidePlayCtrlViewWithoutAnim();
                playCtrlShown = false;
            }
            setPreviewLayerVisibility(GONE);
            if (gestureSeekListener != null) {
                gestureSeekListener.onGestureSeekState(false);
            }

            if (progressAdjusting) {
                progressAdjusting = false;
                Map<String, String> map = new HashMap<>();
                map.put("gesture", "seek");

                Report.reportExposed("gesture_fullscreen", map, false);
            }
            if (brightnessAdjusting) {
                brightnessAdjusting = false;
                Map<String, String> map = new HashMap<>();
                map.put("gesture", "brightness");

                Report.reportExposed("gesture_fullscreen", map, false);
            }
            if (volumeAdjusting) {
                volumeAdjusting = false;
                Map<String, String> map = new HashMap<>();
                map.put("gesture", "volume");

                Report.reportExposed("gesture_fullscreen", map, false);
            }
            onLongPressEffectCancel();
        }
    };
}
