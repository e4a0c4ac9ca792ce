/*
 * Shows a volume/brightness overlay for a video player and applies slide gestures to the music
 * stream volume or the activity window brightness. Each slide call adds its offset to a baseline
 * captured on the first call after construction or after hideVolumeBrightnessLayout, clamps the
 * result, updates the step progress bar and icon, shows the overlay and reports the gesture.
 * hideVolumeBrightnessLayout clears both baselines so the next slide captures a fresh start, and
 * hides the overlay 500 ms later through hideHandler. Brightness slides cast the context to
 * Activity, so the view must be created with an Activity context.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.module.vodplayer.widget.StepProgressBar;
import com.tencent.edu.utils.EduLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频播放器音量亮度调节view
 */
public class VolumeBrightnessOperationView extends FrameLayout {
    private static final String logTag = "VolumeBrightnessOperationView";
    private AudioManager audioManager;
    /**
     * 最大声音
     */
    private int maxVolume;
    /**
     * 进度条最大值
     */
    private int progressMax = 16;
    /**
     * 记录当前声音
     */
    private int startVolume = -1;
    /**
     * 记录当前亮度
     */
    private float startBrightness = -1f;
    /**
     * 当前是否在调节声音或亮度
     */
    private boolean operation = true;
    private ImageView operationBgView;
    private StepProgressBar progressBar;

    private View volumeBrightnessView;

    public VolumeBrightnessOperationView(Context context) {
        super(context);
        initAudioManager();
    }

    public VolumeBrightnessOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAudioManager();
    }

    public VolumeBrightnessOperationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAudioManager();
    }

    /**
     * Reads the maximum music volume once at construction, so maxVolume stays fixed for the view's
     * life; the layout is inflated afterwards, so every constructor leaves the child views ready.
     */
    private void initAudioManager() {
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout as children; both slide methods use
        // the three found views without null checks.
        View view = View.inflate(getContext(), R.layout.layout_classroom_operation, this);
        volumeBrightnessView = view.findViewById(R.id.operation_volume_brightness);
        operationBgView = (ImageView) view.findViewById(R.id.operation_bg);
        progressBar = (StepProgressBar) view.findViewById(R.id.progressbar);
    }

    /**
     * The event id depends only on the screen mode; for example, a brightness slide in full screen
     * reports "gesture_fullscreen" with gesture=brightness. Each slide call reports once, so one
     * gesture can report many times.
     */
    private void reportGesture(String gesture, boolean isFullScreen) {
        Map<String, String> p = new HashMap<>();
        p.put("gesture", gesture);
        String eid = isFullScreen ? "gesture_fullscreen" : "gesture_halfscreen";
        Report.reportExposed(eid, p, false);
    }

    public void hideVolumeBrightnessLayout() {
        startVolume = -1;
        startBrightness = -1;

        // Removing any pending message before posting restarts the 500 ms delay, so several quick
        // calls produce a single hide.
        hideHandler.removeMessages(0);
        hideHandler.sendEmptyMessageDelayed(0, 500);

    }

    public boolean isOperation() {
        return operation;
    }

    public void onBrightnessSlide(float percent, boolean isFullScreen) {
        // A negative baseline means no gesture is in progress, so the start brightness is read
        // only on the first call of a gesture.
        if (startBrightness < 0) {
            startBrightness = ((Activity) getContext()).getWindow().getAttributes().screenBrightness;
            // A window brightness of -1 means the window follows the system level, so the system
            // setting (0 to 255) is read instead and scaled to 0..1; for example, 128 gives about
            // 0.502.
            if (startBrightness == -1f) {
                try {
                    int brightInt = Settings.System.getInt(getContext().getContentResolver(), "screen_brightness");
                    startBrightness = brightInt * 1.0f / 255f;
                    EduLog.i(logTag, "brightness:" + brightInt);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
            // If the setting could not be read, or the level is zero, the baseline falls back to
            // 0.5.
            if (startBrightness <= 0) {
                startBrightness = 0.5f;
            }
            if (startBrightness < 0.01f) {
                startBrightness = 0.01f;
            }
        }
        WindowManager.LayoutParams lpa = ((Activity) getContext()).getWindow().getAttributes();
        // The percent is an absolute offset from the baseline, not a step: a baseline of 0.5 with
        // percent 0.3 gives 0.8, and with percent 0.7 gives 1.2, which is clamped to 1.0.
        float brightness = startBrightness + percent;

        lpa.screenBrightness = brightness;
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.01f;
        }
        ((Activity) getContext()).getWindow().setAttributes(lpa);
        SettingUtil.setScreenBrightness(lpa.screenBrightness);
        // The bar level is the brightness times 16, truncated: 0.8 gives 12 and 1.0 gives 16.
        progressBar.update((int) (lpa.screenBrightness * progressMax), progressMax);
        operationBgView.setImageResource(R.drawable.bri_high);
        ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) operationBgView.getLayoutParams();
        // The brightness icon uses a 23 dp top margin and the volume icon 32 dp, so each slide
        // sets it again.
        layoutParams.topMargin = PixelUtil.dp2px(23);
        operationBgView.setLayoutParams(layoutParams);

        volumeBrightnessView.setVisibility(View.VISIBLE);

        String ex = "brightness";
        reportGesture(ex, isFullScreen);
    }

    /**
     * A Handler built without a looper binds to the looper of the thread that creates the view; it
     * handles only the delayed hide message.
     */
    private Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            volumeBrightnessView.setVisibility(View.GONE);
        }
    };

    public void onVolumeSlide(float percent, boolean isFullScreen) {
        // The current stream volume is read only once per gesture; later calls in the same gesture
        // reuse it as the baseline.
        if (startVolume == -1) {
            // 获取系统音量
            startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (startVolume < 0) {
                startVolume = 0;
            }
        }
        // 变更音量
        int index = (int) (percent * maxVolume) + startVolume;
        // The offset is scaled by maxVolume and truncated toward zero before the baseline is
        // added; with percent 0.25, max 15 and start 5, 3.75 becomes 3 and the index is 8.
        LogUtils.d(logTag, "onVolumeSlide:mVolume:%d, curVolume:%d, mMaxVolume:%d", startVolume, index, maxVolume);
        if (index > maxVolume) {
            index = maxVolume;
        } else if (index < 0) {
            index = 0;
        }

        // Passing flags 0 changes the volume without showing the system volume UI or playing a
        // sound.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);

        // 变更进度条
        int vp = 0;
        // The check avoids dividing by zero when the stream reports no volume steps; index 8 of 15
        // gives 8 / 15 × 16 ≈ 8.53, shown as 8.
        if (maxVolume > 0) {
            vp = (int) (index / (float) maxVolume * progressMax);
        }
        progressBar.update(vp, progressMax);
        // The muted icon is shown only when the clamped index is exactly 0.
        operationBgView.setImageResource(index == 0 ? R.drawable.vol_none : R.drawable.vol_high);

        MarginLayoutParams layoutParams = (MarginLayoutParams) operationBgView.getLayoutParams();
        layoutParams.topMargin = PixelUtil.dp2px(32);
        operationBgView.setLayoutParams(layoutParams);

        volumeBrightnessView.setVisibility(View.VISIBLE);

        String ex = "volume";
        reportGesture(ex, isFullScreen);
    }

    public void setOperation(boolean b) {
        operation = b;
    }
}
