package com.tencent.edu.module.course.copyright.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.module.course.detail.model.CourseCopyrightEntity;
import com.tencent.edu.module.ridewind.editCover.gallery.ScreenUtils;

/**
 * 版权声明跑马灯显示
 */
public class CopyrightMarqueeView extends LinearLayout {

    private static final String TAG = "CopyrightMarqueeView";
    /**
     * Fifteen minutes: the period between repeated show requests once the first one has fired.
     */
    private static final long SHOW_INTERVAL_MS = 1000 * 60 * 15;
    /**
     * One minute: the delay from setFrameBegin to the first show request.
     */
    private static final long FRAME_DELAY_MS = 1000 * 60;

    private View marqueeGroup;
    private TextView marqueeText;
    private HorizontalScrollView scrollView;

    private boolean frameBegin = false;
    /**
     * True while the player controls are hidden; set by setControlVisibility.
     */
    private boolean showEnable = false;
    private boolean paused = false;
    private int screenWidth;
    /**
     * Set once the marquee has been shown for the current pause, so hiding the controls again
     * during that pause does not restart it; cleared by setPlayState.
     */
    private boolean pauseMarqueeRun = false;
    /**
     * Pixel width of a five-character sample string at 12sp, measured lazily once and used as the
     * scroll distance per second.
     */
    private int charWidth = 0;

    /**
     * Mirrors the entity's statement switch; a show request is ignored while it is false.
     */
    private boolean switchEnable = false;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtils.d(TAG, "handleMessage interval show");
            // 每15分钟重新显示一次跑马灯
            CopyrightMarqueeView.this.setVisibility(VISIBLE);
            // Rescheduling from inside the handler keeps the cycle going until onDestroy removes
            // the pending message.
            this.sendEmptyMessageDelayed(0, SHOW_INTERVAL_MS);
        }
    };

    public CopyrightMarqueeView(Context context) {
        this(context, null);
    }

    public CopyrightMarqueeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CopyrightMarqueeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_copyright_marquee, this, true);
        marqueeGroup = findViewById(R.id.id_marquee_group);
        findViewById(R.id.id_marquee_close).setOnClickListener(view -> setVisibility(GONE));
        marqueeText = findViewById(R.id.id_marquee_anim_view);
        scrollView = findViewById(R.id.id_horizontal);
        // Consuming every touch stops the user from scrolling the text by hand, so only the
        // animation moves it.
        scrollView.setOnTouchListener((v, event) -> true);
        screenWidth = ScreenUtils.getScreenWidth(getContext());
    }

    /**
     * 是否能展示版权声明跑马灯
     */
    public boolean isCopyrightEnable() {
        boolean enable = marqueeText != null;
        return enable && !TextUtils.isEmpty(marqueeText.getText());
    }

    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void setControlVisibility(boolean visibility) {
        LogUtils.d(TAG, "setControlVisibility visible: " + visibility);
        // Controls visible means the marquee must stay hidden; controls hidden allows it to show.
        showEnable = !visibility;
        if (visibility) {
            setVisibility(GONE);
        } else {
            // Shows only while playback is paused, and only once per pause.
            if (paused && !pauseMarqueeRun) {
                pauseMarqueeRun = true;
                setVisibility(VISIBLE);
            }
        }
    }

    public void setCopyright(CourseCopyrightEntity copyrightEntity) {
        LogUtils.d(TAG, "setCopyright : " + copyrightEntity);
        // Without text the view is hidden, and the earlier switch value and text stay as they
        // were.
        if (copyrightEntity == null || TextUtils.isEmpty(copyrightEntity.copyRight)) {
            setVisibility(GONE);
            return;
        }
        switchEnable = copyrightEntity.isStatementOpen();
        marqueeText.setText(copyrightEntity.copyRight);
    }

    public void setFrameBegin() {
        LogUtils.d(TAG, "setFrameBegin");
        frameBegin = true;
        handler.sendEmptyMessageDelayed(0 ,FRAME_DELAY_MS);
    }

    public void setPlayState(boolean isPause) {
        LogUtils.d(TAG, "setPlayState isPause: " + isPause);
        paused = isPause;
        pauseMarqueeRun = false;
    }

    @Override
    public void setVisibility(int visibility) {
        LogUtils.d(TAG, "setVisibility : "  + visibility
                + " enableSwitch: " + switchEnable
                + " isFrameBegin: " + frameBegin
                + " isShowEnable: " + showEnable
                + " isPause: " + paused
                + " isPauseMarqueeRun: " + pauseMarqueeRun);
        if (visibility == View.VISIBLE) {
            // All four conditions must hold; otherwise a VISIBLE request is dropped without
            // changing the current visibility.
            if (switchEnable && frameBegin && showEnable && isCopyrightEnable()) {
                super.setVisibility(visibility);
                startAnim();
            }
        } else {
            if (animator != null) {
                animator.cancel();
            }
            if (marqueeText != null) {
                // Moves the text one screen width to the right so it is out of sight while hidden.
                marqueeText.setTranslationX(screenWidth);
            }
            super.setVisibility(visibility);
        }
    }

    ViewPropertyAnimator animator;

    public void startAnim() {
        // Posting runs the measurement after the current message, typically once layout has given
        // the views their sizes.
        scrollView.post(() -> {
            int rawTransX = scrollView.getWidth();
            int textWidth = marqueeText.getWidth();
            // Before layout the TextView can report zero width, so the text is measured directly
            // at 12sp instead.
            if (textWidth <= 0) {
                String text = marqueeText.getText().toString();
                Paint paint = new Paint();
                paint.setTextSize(PixelUtil.sp2px(12));
                textWidth = (int) paint.measureText(text);
            }
            // Total travel: from the scroll view's right edge until the text is fully past its
            // left edge.
            int transX = rawTransX + textWidth;
            if (charWidth == 0) {
                Paint paint = new Paint();
                paint.setTextSize(PixelUtil.sp2px(12));
                charWidth = (int) paint.measureText("一秒五个字");
            }
            // Speed is one sample width, five characters, per second; integer division truncates,
            // so transX 1500 and charWidth 60 give 25 * 1000 = 25000 ms.
            long animPeriod = transX / charWidth * 1000L;
            LogUtils.d(TAG, "textWidth: " + textWidth
                    + " rawTransX: " + rawTransX
                    + " speed:" + charWidth
                    + " duration: " + animPeriod);

            marqueeText.setTranslationX(rawTransX);
            animator = marqueeText.animate();
            // Linear motion from rawTransX to -textWidth; the listener hides the view when the run
            // ends.
            animator.translationX(-textWidth).setDuration(animPeriod).setInterpolator(new LinearInterpolator())
                    .setListener(new MarqueeAnimatorListener(CopyrightMarqueeView.this)).start();
        });
    }

    public void switchScreen(boolean isLandscapeScreen) {
        LogUtils.d(TAG, "switchScreen land: " + isLandscapeScreen);
        // The cast requires marqueeGroup to sit in a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)marqueeGroup.getLayoutParams();
        if (isLandscapeScreen) {
            params.leftMargin = PixelUtil.dp2px(80);
            params.rightMargin = PixelUtil.dp2px(80);
            params.topMargin = PixelUtil.dp2px(20);
        } else {
            params.leftMargin = PixelUtil.dp2px(16);
            params.rightMargin = PixelUtil.dp2px(16);
            params.topMargin = PixelUtil.dp2px(12);
        }
        marqueeGroup.setLayoutParams(params);
        // Hides the marquee after a screen switch, cancelling any run that was measured for the
        // old width.
        setVisibility(GONE);
    }
}
