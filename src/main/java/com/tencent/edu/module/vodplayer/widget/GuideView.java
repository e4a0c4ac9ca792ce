/*
 * Shows a one-time gesture tutorial overlay over the video player in two variants: a pause,
 * progress, brightness and volume sequence, and a long-press sequence. Each variant's shown flag
 * lives in a static field and is persisted to UserDB as 1. Because of this, a variant appears at
 * most once, even across instances, and each constructor reloads both flags. The public show
 * methods set gestureType and call showGuideByType, which makes the container visible, starts the
 * chosen sequence and blocks the left-bottom prompt. Each sequence chains APNG animations through
 * end callbacks. Its last callback hides the overlay through dismissGuide after a delay, and the
 * close button does the same at once.
 */
package com.tencent.edu.module.vodplayer.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.course.detail.top.PromptsViewMutualValue;

import java.util.HashMap;
import java.util.Map;

/**
 * 点播播放页手势新手引导。
 * 每种引导只显示一次，显示状态保存在 UserDB 中。
 */
public class GuideView extends FrameLayout {
    /**
     * Shared by all instances and reloaded from UserDB in every constructor; true once the
     * pause-style guide has been shown.
     */
    private static boolean guideShown = false;
    private static final String guideShownKey = "VideoGuideHasShow";
    /**
     * Same role for the long-press guide; showFFFRGuide(false) sets it without showing anything.
     */
    private static boolean ffFrGuideShown = false;
    private static final String ffFrGuideShownKey = "VideoFFFRGuideHasShow";

    private Context context;
    private final String logTag = "GuideView";

    /**
     * Final with constant initializers, so these are compile-time constants, which the switch in
     * showGuideByType needs for its case labels; the public entry points assign one of them to
     * gestureType.
     */
    private final int pauseGuideType = 0;
    private final int pressGuideType = 1;

    /**
     * Per instance and true by default; setGuideEnable(false) blocks both show methods without
     * touching the persisted flags.
     */
    private boolean guideEnabled = true;
    /**
     * Stays -1 until a show method assigns 0 or 1.
     */
    private int gestureType = -1;
    private FrameLayout container;
    private TextView leftText1;
    private TextView leftText2;
    private TextView rightText1;
    private TextView rightText2;
    private ImageView leftBackground;
    private ImageView rightBackground;
    private ImageView leftTriangle;
    private ImageView rightTriangle;
    private ImageView closeButton;
    private GifImageViewExt leftFocusGif;
    private GifImageViewExt rightFocusGif;

    public GuideView(@NonNull Context context) {
        this(context, null);
    }

    public GuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here; the flags are read and the layout inflated now, so
     * every view field is set before any show call.
     */
    public GuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Clears all four texts so the next sequence starts blank, hides the overlay and lifts the
     * left-bottom prompt block set in showGuideByType; the close button and each sequence's final
     * delayed step end here.
     */
    private void dismissGuide() {
        LogUtils.i(logTag, "gesture guide dismiss");
        leftText1.setText("");
        leftText2.setText("");
        rightText1.setText("");
        rightText2.setText("");
        container.setVisibility(INVISIBLE);
        PromptsViewMutualValue.setLeftBottomCanShow(true);
    }

    private void initViews() {
        LogUtils.i(logTag, "init guide view");
        // Any stored value other than 1 counts as not shown.
        guideShown = UserDB.readIntValue(guideShownKey) == 1;
        ffFrGuideShown = UserDB.readIntValue(ffFrGuideShownKey) == 1;
        // Inflated with attachToRoot true, so the returned view is this GuideView and the layout's
        // children are added to it.
        View v = LayoutInflater.from(context).inflate(R.layout.gesture_guide_video_layout, this, true);
        container = v.findViewById(R.id.new_guide_whole_container);
        leftFocusGif = container.findViewById(R.id.left_focus_image);
        leftBackground = container.findViewById(R.id.left_background_image);
        rightFocusGif = container.findViewById(R.id.right_focus_image);
        rightBackground = container.findViewById(R.id.right_background_image);
        closeButton = container.findViewById(R.id.new_guide_close);
        leftText1 = container.findViewById(R.id.left_focus_text1);
        leftText2 = container.findViewById(R.id.left_focus_text2);
        rightText1 = container.findViewById(R.id.right_focus_text1);
        rightText2 = container.findViewById(R.id.right_focus_text2);
        leftTriangle = container.findViewById(R.id.left_tri_image);
        rightTriangle = container.findViewById(R.id.right_tri_image);

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissGuide();
            }
        });
    }

    /**
     * Only gestureType 0 or 1 reaches the clickable, prompt and event steps below; any other value
     * returns right after the container is made visible.
     */
    private void showGuideByType() {
        LogUtils.i(logTag, "show guide gesture type = " + gestureType);
        container.setVisibility(VISIBLE);
        switch (gestureType) {
            case pauseGuideType:
                showPauseGuide();
                break;
            case pressGuideType:
                showFastForwardRewindGuide();
                break;
            default:
                return;
        }
        // A clickable container consumes touches, so they do not fall through to views beneath the
        // overlay.
        container.setClickable(true);
        // Pairs with dismissGuide, which sets this back to true.
        PromptsViewMutualValue.setLeftBottomCanShow(false);
        EventMgr.getInstance().notify("ev_guidedlg_show", null);
    }

    /**
     * Plays fastFrGuide once on the left while the right side is cleared; its end callback fills
     * the right side with fastFrGuide2, its text, background and triangle; 3000 ms after
     * fastFrGuide2 ends, the overlay is dismissed.
     */
    private void showFastForwardRewindGuide() {
        final APNGDrawable fastFrGuide = APNGDrawable.fromResource(context, R.raw.apng_vod_fr_press_guide);
        final APNGDrawable fastFrGuide2 = APNGDrawable.fromResource(context, R.raw.apng_vod_ff_press_guide);
        // A loop limit of 1 makes each animation run one pass and then end, which is what lets the
        // end callbacks advance the chain.
        fastFrGuide.setLoopLimit(1);
        fastFrGuide2.setLoopLimit(1);
        fastFrGuide.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
            @Override
            public void onAnimationEnd(Drawable drawable) {
                super.onAnimationEnd(drawable);
                rightText1.setText(R.string.guidedlg_long_press_ff_3);
                rightFocusGif.setImageDrawable(fastFrGuide2);
                rightFocusGif.setVisibility(VISIBLE);
                rightBackground.setImageResource(R.drawable.bg_vod_right_guide);
                rightBackground.setVisibility(VISIBLE);
                rightTriangle.setImageResource(R.drawable.ic_vod_right_tri);
                rightTriangle.setVisibility(VISIBLE);

                // Removing the callback keeps this step from running again for the same drawable.
                fastFrGuide.clearAnimationCallbacks();
            }
        });

        fastFrGuide2.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
            @Override
            public void onAnimationEnd(Drawable drawable) {
                super.onAnimationEnd(drawable);

                // Waits 3000 ms on the UI thread after the last animation before hiding the
                // overlay.
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        container.setVisibility(INVISIBLE);
                        dismissGuide();
                        fastFrGuide2.clearAnimationCallbacks();
                    }
                }, 3000L);
            }
        });
        leftText1.setText(R.string.guidedlg_long_press_fr_3);
        leftFocusGif.setImageDrawable(fastFrGuide);
        leftFocusGif.setVisibility(VISIBLE);
        leftBackground.setImageResource(R.drawable.bg_vod_left_guide);
        leftBackground.setVisibility(VISIBLE);
        leftTriangle.setImageResource(R.drawable.ic_vod_left_tri);
        leftTriangle.setVisibility(VISIBLE);

        // Clears text and right-side images that an earlier pause guide may have left in these views.
        leftText2.setText("");
        rightText1.setText("");
        rightText2.setText("");
        rightFocusGif.setVisibility(INVISIBLE);
        rightBackground.setVisibility(INVISIBLE);

        // Sends a broadcast with this action each time this sequence starts.
        context.sendBroadcast(new Intent("FASTFORWARD_OR_FASTBACKWARD_GUIDE_PAGE_SHOW"));
    }

    /**
     * Runs four animations in order, each one brought in by the previous one's end callback:
     * pauseGuide on the left, progressGuide on the right, brightnessGuide replacing the left and
     * volumeGuide replacing the right; 1000 ms after volumeGuide ends, the overlay is dismissed.
     */
    private void showPauseGuide() {
        final APNGDrawable pauseGuide = APNGDrawable.fromResource(context, R.raw.apng_vod_pause_click_guide);
        final APNGDrawable progressGuide = APNGDrawable.fromResource(context, R.raw.apng_vod_process_slide_guide);
        final APNGDrawable brightnessGuide = APNGDrawable.fromResource(context, R.raw.apng_vod_brightness_slide_guide);
        final APNGDrawable volumeGuide = APNGDrawable.fromResource(context, R.raw.apng_vod_volume_slide_guide);
        pauseGuide.setLoopLimit(1);
        progressGuide.setLoopLimit(1);
        brightnessGuide.setLoopLimit(1);
        volumeGuide.setLoopLimit(1);

        pauseGuide.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
            @Override
            public void onAnimationEnd(Drawable drawable) {
                super.onAnimationEnd(drawable);
                // Starts the right-side animation that was parked below, so the progress step only
                // begins once the pause step is over.
                progressGuide.start();
                pauseGuide.clearAnimationCallbacks();
            }
        });

        progressGuide.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
            @Override
            public void onAnimationEnd(Drawable drawable) {
                super.onAnimationEnd(drawable);
                // The left text pair switches from the pause hint to the brightness hint as its
                // animation is swapped in.
                leftText1.setText(R.string.guidedlg_adjust_brightness);
                leftText2.setText(R.string.guidedlg_left_slide_up_and_down);
                leftFocusGif.setImageDrawable(brightnessGuide);
                leftFocusGif.setVisibility(VISIBLE);
                leftBackground.setVisibility(VISIBLE);
                progressGuide.clearAnimationCallbacks();
            }
        });

        brightnessGuide.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
            @Override
            public void onAnimationEnd(Drawable drawable) {
                super.onAnimationEnd(drawable);

                rightText1.setText(R.string.guidedlg_adjust_volume);
                rightText2.setText(R.string.guidedlg_right_slide_up_and_down);
                rightFocusGif.setImageDrawable(volumeGuide);
                rightFocusGif.setVisibility(VISIBLE);
                rightBackground.setVisibility(VISIBLE);

                brightnessGuide.clearAnimationCallbacks();
            }
        });

        volumeGuide.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
            @Override
            public void onAnimationEnd(Drawable drawable) {
                super.onAnimationEnd(drawable);
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        container.setVisibility(INVISIBLE);
                        dismissGuide();
                        volumeGuide.clearAnimationCallbacks();
                    }
                }, 1000L);
            }
        });

        leftFocusGif.setImageDrawable(pauseGuide);
        leftFocusGif.setVisibility(VISIBLE);

        // Turning auto-play off and then calling start and stop parks the progress animation on
        // the right until pauseGuide's end callback starts it.
        progressGuide.setAutoPlay(false);
        progressGuide.start();
        progressGuide.stop();
        rightFocusGif.setImageDrawable(progressGuide);
        rightFocusGif.setVisibility(VISIBLE);

        leftBackground.setImageResource(R.drawable.bg_vod_left_guide);
        rightBackground.setImageResource(R.drawable.bg_vod_right_guide);

        // The initial texts describe the first two steps; later callbacks overwrite the left pair
        // and then the right pair.
        leftText1.setText(R.string.guidedlg_pause_or_play);
        leftText2.setText(R.string.guidedlg_double_click_on_the_screen);
        rightText1.setText(R.string.guidedlg_ff_or_fr);
        rightText2.setText(R.string.guidedlg_sliding_screen);
    }

    /**
     * 设置是否要显示新手引导
     */
    public void setGuideEnable(boolean enabled) {
        this.guideEnabled = enabled;
    }

    /**
     * With false, only records the guide as shown, both persisted and static, so it never appears
     * later. With true, it shows the guide only if it is still unshown and guides are enabled,
     * marking it shown first. It then sends an exposure report with page, module and platform
     * fields.
     */
    public void showFFFRGuide(boolean show) {
        if (!show) {
            UserDB.writeValue(ffFrGuideShownKey, 1);
            ffFrGuideShown = true;
        } else {
            if (!ffFrGuideShown && guideEnabled) {
                UserDB.writeValue(ffFrGuideShownKey, 1);
                ffFrGuideShown = true;
                gestureType = pressGuideType;
                showGuideByType();

                Map<String, String> perf = new HashMap<>();
                perf.put("page", "course");
                perf.put("module", "guide_bar");
                perf.put("platform", "3");
                Report.reportCustomData("exposure", true, -1L, perf, false);
            }
        }
    }

    /**
     * Shows the pause-style guide once; the flag is persisted before showing, so any later call,
     * on this or any other instance, does nothing.
     */
    public void showGuide() {
        if (guideEnabled && !guideShown) {
            UserDB.writeValue(guideShownKey, 1);
            guideShown = true;
            gestureType = pauseGuideType;
            showGuideByType();
        }
    }
}
